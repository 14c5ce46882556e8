/*
 * Reads and writes the user's download and sharing preferences, and delegates the
 * big-files-only-on-Wi-Fi check to DownloadUtil. Each dialog has a "do not show" flag that
 * defaults to false, so the dialogs appear until a flag is saved as true.
 */
package br.com.bellalio.appstore.mediadetails.repository;

import android.content.Context;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.util.DownloadUtil;

public class SettingsRepository {

	private Context context;


	public SettingsRepository(Context context) {
		this.context = context;
	}

	public boolean willShowDialogNotInWiFi() {

        // Inverts the stored "do not show" flag. It returns true when nothing is saved.
        return !PreferencesUtils.getBooleanPreference(context, R.string.appstore_pref_check_do_not_show_dialog_not_in_wifi, false);
	}


	public boolean willShowDialogDownloadWillOnlyStartWhenInWiFi() {
	    return !PreferencesUtils
	            .getBooleanPreference(context, R.string.appstore_pref_check_do_not_show_dialog_download_only_in_wifi, false);

	}

	/**
	 * The boolean is stored as the "do not show" flag, so passing true makes
	 * willShowDialogDownloadWillOnlyStartWhenInWiFi return false.
	 */
	public void savePreferenceDoNotShowDialogDownloadWillStartOnlyInWiFi(boolean isWifi) {
		PreferencesUtils.savePreference(context, R.string.appstore_pref_check_do_not_show_dialog_download_only_in_wifi, isWifi);
	}

	/**
	 * Writes the flag read by willShowDialogNotInWiFi. Passing true suppresses that dialog.
	 */
	public void savePreferenceDoNotShowDialogDownloadWillBeInMobileNetwork(boolean isNotWifi) {
		PreferencesUtils.savePreference(context, R.string.appstore_pref_check_do_not_show_dialog_not_in_wifi, isNotWifi);
	}

    public boolean shouldShareOnFacebook() {
        // Defaults to true when the preference was never saved.
        return PreferencesUtils.getBooleanPreference(context,
                R.string.appstore_pref_facebook_checkBox_compartilhar, true);
    }

    public boolean isDownloadBigFilesOnlyOnWiFi() {
        return DownloadUtil.isDownloadBigFilesOnlyOnWiFi(context.getApplicationContext());
    }
}
