/*
 * Static get, save and remove helpers over the default shared preferences for String, boolean, int
 * and long values. Each overload that takes an int resource id turns it into a key string and
 * delegates to the String-key overload, so both forms address the same entry. Reads return the
 * given default when the key is absent. Reading a key that was stored with another type throws
 * ClassCastException, as SharedPreferences does.
 */
package br.com.prinevo.medescope.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the application's default shared preferences.
 * <p>
 * A key is either the preference name itself or the id of a string resource holding that name.
 * Every write is applied asynchronously (SharedPreferences.Editor.apply); reads made afterwards in
 * the same process already see the new value.
 */
public final class PreferencesUtils {

    /**
     * Private constructor; the class only has static helpers and is never instantiated.
     */
    private PreferencesUtils() {
    }

    /**
     * Looked up on each call; the platform caches SharedPreferences instances per file, so this
     * repeat lookup is cheap.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * An id that is not a string resource throws Resources.NotFoundException.
     */
    private static String key(Context context, int keyResId) {
        return context.getString(keyResId);
    }

    // ---- save ----

    public static void savePreference(Context context, String key, String value) {
        // With SharedPreferences, putting a null string is the same as removing the key.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void savePreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreference(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Each resource-id overload resolves the key, then calls the String-key save of the same value
     * type.
     */
    public static void savePreference(Context context, int keyResId, String value) {
        savePreference(context, key(context, keyResId), value);
    }

    public static void savePreference(Context context, int keyResId, boolean value) {
        savePreference(context, key(context, keyResId), value);
    }

    public static void savePreference(Context context, int keyResId, int value) {
        savePreference(context, key(context, keyResId), value);
    }

    public static void savePreference(Context context, int keyResId, long value) {
        savePreference(context, key(context, keyResId), value);
    }

    // ---- read ----

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Resource-id reads resolve the key the same way, so a value saved by name and one saved by
     * resource id are one entry.
     */
    public static String getStringPreference(Context context, int keyResId, String defaultValue) {
        return getStringPreference(context, key(context, keyResId), defaultValue);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean getBooleanPreference(Context context, int keyResId, boolean defaultValue) {
        return getBooleanPreference(context, key(context, keyResId), defaultValue);
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static int getIntPreference(Context context, int keyResId, int defaultValue) {
        return getIntPreference(context, key(context, keyResId), defaultValue);
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static long getLongPreference(Context context, int keyResId, long defaultValue) {
        return getLongPreference(context, key(context, keyResId), defaultValue);
    }

    // ---- remove ----

    public static void removePreference(Context context, String key) {
        // Removing a key that is absent has no effect.
        getPreferences(context).edit().remove(key).apply();
    }

    public static void removePreference(Context context, int keyResId) {
        removePreference(context, key(context, keyResId));
    }
}
