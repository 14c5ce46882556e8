/*
 * Looks up Activity.overridePendingTransition by reflection once, when the class loads, and calls
 * it when present, so transition animations can be requested without failing where the method does
 * not exist.
 */
package br.com.prinevo.utils;

import android.app.Activity;

import java.lang.reflect.Method;

public class VersionHelper {

    private static Method overridePendingTransition;

    static {
        try {
            overridePendingTransition = Activity.class.getMethod("overridePendingTransition",
                    int.class, int.class);
        } catch (NoSuchMethodException e) {
            // Method doesn't exists
            overridePendingTransition = null;
        }
    }

    public static void overridePendingTransition(Activity activity, int animIn, int animOut) {
        // A null field means the lookup at class load failed, so the call is skipped.
        if (overridePendingTransition != null) {
            try {
                // Any invocation failure is swallowed, and no transition is applied.
                overridePendingTransition.invoke(activity, animIn, animOut);
            } catch (Exception e) {
                // Do Nothing
            }
        }
    }
}
