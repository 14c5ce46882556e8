/*
 * Checks and requests the external-storage write permission through the support-library compat
 * helpers, and keeps a flag in local storage for when the user chose never to be asked again. The
 * permission check uses the stored context, while requesting, the rationale check and the settings
 * redirect need the calling activity. The never-ask flag is a boolean under a fixed key in the
 * injected LocalRepository, so hasCheckedNeverShowAgain reads the repository default until
 * checkedNeverShowAgain has run.
 */
package br.com.prinevo.veronica.repository.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import br.com.prinevo.veronica.model.Constants;
import br.com.prinevo.veronica.repository.LocalRepository;
import br.com.prinevo.veronica.repository.PermissionRepository;

public class PermissionRepositoryImpl implements PermissionRepository {

    private Context mContext;

    /**
     * Request code sent with the permission request; the platform hands this same value back with
     * the user's answer.
     */
    private static final int PERMISSION_STORAGE = 203;
    private br.com.prinevo.veronica.repository.LocalRepository localRepository;

    public PermissionRepositoryImpl(Context context, br.com.prinevo.veronica.repository.LocalRepository localRepository) {
        this.mContext = context;
        this.localRepository = localRepository;
    }

    @Override
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void askStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_STORAGE);
    }

    @Override
    public boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void checkedNeverShowAgain() {
        // The flag is only ever set to true here, and nothing in this class clears it.
        this.localRepository.persist("br.com.prinevo.veronica.CHECKED_NEVER_ASK_AGAIN", true);
    }

    @Override
    public boolean hasCheckedNeverShowAgain() {
        return this.localRepository.recoverBoolean("br.com.prinevo.veronica.CHECKED_NEVER_ASK_AGAIN");
    }

    @Override
    public void redirectApplicationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package" scheme URI with this app's package name so the settings screen opens
        // on this application's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_PERMISSION_CONFIGURATION);
    }
}
