/*
 * Checks and requests storage permission, keeps a flag set by checkedNeverShowAgain and read by
 * hasCheckedNeverShowAgain, and opens the app's settings.
 */
package br.com.prinevo.veronica.repository;

import android.app.Activity;

public interface PermissionRepository {

    boolean shouldShowRationale(Activity activity);

    boolean hasStoragePermission();

    void askStoragePermission(Activity activity);

    void checkedNeverShowAgain();

    boolean hasCheckedNeverShowAgain();

    void redirectApplicationSettings(Activity activity);
}
