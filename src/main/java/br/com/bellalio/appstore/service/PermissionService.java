/*
 * Declares checks for whether a permission is granted and counters for how often each permission
 * was requested.
 */
package br.com.bellalio.appstore.service;

import android.app.Activity;

public interface PermissionService {
    boolean isPermissionGranted(String permission);

    boolean isFirstRequest(String permission);

    void incrementPermissionRequestCount(String permission);

    boolean hasMarkedNeverAskAgain(Activity activity, String permission);

    int getRequestCount(String permission);
}
