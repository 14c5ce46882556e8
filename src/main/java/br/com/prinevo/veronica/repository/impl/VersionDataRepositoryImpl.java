/*
 * Reads the installed app's version code from the PackageManager, and stores a last-known version
 * code and name in preferences directly through PreferencesUtils rather than through
 * LocalRepository. The persist methods reject non-positive codes and empty names and return
 * whether they wrote. Recovery gives 0 or an empty string when nothing was saved.
 */
package br.com.prinevo.veronica.repository.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import br.com.prinevo.veronica.repository.VersionDataRepository;
import br.com.prinevo.medescope.repository.PreferencesUtils;

public class VersionDataRepositoryImpl implements VersionDataRepository {

    private static final String PREF_LAST_KNOWN_VERSION_CODE = "br.com.prinevo.veronica.LAST_KNOWN_VERSION_CODE";
    private static final String PREF_LAST_KNOWN_VERSION_NAME = "br.com.prinevo.veronica.LAST_KNOWN_VERSION_NAME";
    private static final String TAG = VersionDataRepositoryImpl.class.getName();
    private final Context mContext;

    public VersionDataRepositoryImpl(Context context) {
        // Keeps the application context so the repository can outlive the caller's activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public int recoverCurrentVersionCode() {
        // Stays 0 if the lookup of the app's own package fails, the same value
        // recoverLastKnownVersionCode gives when nothing is saved.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Erro ao procurar a chave!", e);
        }
        return versionCode;
    }

    @Override
    public boolean persistLastKnownVersionCode(int versionCode) {
        // Zero and negative codes are refused, so 0 keeps meaning "unknown" for both the installed
        // code and the stored code.
        if (versionCode <= 0) {
            return false;
        }

        PreferencesUtils.savePreference(mContext, PREF_LAST_KNOWN_VERSION_CODE, versionCode);

        return true;
    }

    @Override
    public int recoverLastKnownVersionCode() {
        return PreferencesUtils.getIntPreference(mContext, PREF_LAST_KNOWN_VERSION_CODE, 0);
    }

    @Override
    public boolean persistLastKnownVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return false;
        }

        PreferencesUtils.savePreference(mContext, PREF_LAST_KNOWN_VERSION_NAME, versionName);

        return true;
    }

    @Override
    public String recoverLastKnownVersionName() {
        return PreferencesUtils.getStringPreference(mContext, PREF_LAST_KNOWN_VERSION_NAME, "");
    }

}
