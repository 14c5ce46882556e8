package br.com.bellalio.appstore.activity;

import android.app.Activity;
import android.os.Bundle;

import br.com.bellalio.appstore.util.Utils;
import br.com.prinevo.utils.log.LogUtil;

/**
 * Started by a notification click on a finished download (extra "uri": the APK's path): opens the
 * package installer for that file and closes itself. It has no screen of its own.
 */
public class InstallReceiverActivity extends Activity {

    private static final String TAG = InstallReceiverActivity.class.getSimpleName();
    private static final String EXTRA_URI = "uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apkPath = getIntent().getStringExtra(EXTRA_URI);
        LogUtil.debug(TAG, "Install " + apkPath);
        // A missing extra opens nothing, but the screen still closes below.
        if (apkPath != null) {
            Utils.openActivityPromptInstall(this, apkPath);
        }
        // Runs whether or not the installer opened, so this screen never shows.
        finish();
    }
}
