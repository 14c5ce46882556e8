/*
 * Gives access to device state for one Context: Wi-Fi and connectivity checks, APK files, and the
 * unknown-sources setting. It also keeps two kinds of values in preferences. One is a counter per
 * permission, stored under PERMISSION_REQUEST_COUNT plus the permission name. The other is an MD5
 * of the last system data string, which hasNotSentTheSameSystemDataBefore compares against.
 */
package br.com.bellalio.appstore.mediadetails.repository;

import android.content.Context;
import android.provider.Settings;

import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.MD5Util;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.DownloadUtil;
import br.com.prinevo.utils.NetworkUtil;

import java.io.File;

public class DeviceRepository {

	private static final String TAG = "DeviceRepository";
	public static final String PERMISSION_REQUEST_COUNT = "permission_request_count_";
	public static final String SYSTEM_DATA_HASH = "SYSTEM_DATA_HASH";

	private Context context;

	public DeviceRepository(Context context) {
		this.context = context;
	}

	public boolean isInWiFi() {
		return DownloadUtil.isWiFiConnected(context);
	}

	public boolean isInMobileNetwork() {
		return NetworkUtil.checkConnectivity(context);
	}

	public boolean fileExists(MediaBean media) {
		// The file name comes from the media's name plus version, looked up through the
		// application context.
		return DownloadUtil.fileExists(context.getApplicationContext(), media.getNameWithVersion());
	}

	/**
	 * Returns false for a null path or a missing file. Otherwise it returns the result of
	 * File.delete.
	 */
	public boolean removeApk(String mediaUri) {
		boolean apkRemoved = false;
		
		if (mediaUri == null) {
			LogUtil.error(TAG, "MediaUri cant be null.");
			return apkRemoved;
		}
		
		File apk = new File(mediaUri);
        if(apk.exists()) {
        	apkRemoved = apk.delete();
        }

        return apkRemoved;
	}

	public boolean isAllowedInstallationForUnknownSources() {
		boolean isPreloadedDevice = false;
		boolean isUnknownSourcesMarked = false;

		// If a lookup throws, any flag not yet read stays false. A failure therefore counts as not
		// allowed, unless the preloaded flag was already read as true.
		try {
			isPreloadedDevice = DeviceData.isPreloaded(context);
			isUnknownSourcesMarked = DeviceData.isUnknownSourcesMarked(context);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return isUnknownSourcesMarked || isPreloadedDevice;
	}

	public void incrementPermissionRequestCount(String permission) {
		// The count starts at 0 when nothing is stored, so the first call saves 1.
		int countPermission = getCountPermission(permission) + 1;
		PreferencesUtils.savePreference(context, PERMISSION_REQUEST_COUNT + permission, countPermission);
	}

	public int getCountPermission(String permission) {
		return PreferencesUtils.getIntPreference(context, PERMISSION_REQUEST_COUNT + permission, 0);
	}


	public void saveSystemDataHash(String systemDataHash) {
		// Only the MD5 of the raw string is stored. Pass the raw system data here, as
		// hasNotSentTheSameSystemDataBefore hashes its argument the same way before comparing.
		PreferencesUtils.savePreference(context, SYSTEM_DATA_HASH, MD5Util.md5(systemDataHash));
	}

	public boolean hasNotSentTheSameSystemDataBefore(String systemDataHash) {
		String currentMd5SystemDataHash = MD5Util.md5(systemDataHash);

		LogUtil.debug(DeviceRepository.class.getSimpleName(), " SystemData Hash: " + currentMd5SystemDataHash);

		// The hex comparison ignores case. The result is true when the new hash differs from the
		// one saved last.
		boolean systemDataChanged = ! (currentMd5SystemDataHash.equalsIgnoreCase(PreferencesUtils.getStringPreference(context, SYSTEM_DATA_HASH, "")));
		LogUtil.debug(DeviceRepository.class.getSimpleName(), " SystemData are equal than last one sent: " + systemDataChanged);

		return systemDataChanged;
	}

}
