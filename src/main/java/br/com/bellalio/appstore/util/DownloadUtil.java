package br.com.bellalio.appstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.prinevo.medescope.Medescope;
import br.com.prinevo.medescope.exception.DownloadBaseException;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DownloadUtil {

    private static final String TAG = DownloadUtil.class.getName();
    public static final String ACTION_NOTIFICATION_SUCCESS = "br.com.mcare.donwloadlib.action.notification.sucess";
    public static final String ACTION_NOTIFICATION_ERROR = "br.com.mcare.donwloadlib.action.notification.error";
    public static final String ACTION_NOTIFICATION_DISMISS = "br.com.mcare.donwloadlib.action.notification.dismiss";
    public static final String ACTION_NOTIFICATION_DOWNLOADING = "br.com.mcare.donwloadlib.action.notification.downloading";

    public static final String FILES_MD5 = "donwloadlib_files_md5";
    public static final String SETTINGS_DOWNLOAD = "donwloadlib_pref_settings_download";
    public static final String SETTINGS_DOWNLOAD_NETWORK_WIFI = "donwloadlib_pref_network_wifi_only";

    public static final String FEATURE_DOWNLOAD = "FEATURE_DOWNLOAD";
    public static final String FEATURE_DOWNLOAD_DEBUG = "FEATURE_DOWNLOAD_DEBUG";

    public static final String DOWNLOAD_LIST = "downloadList";
    public static final String EXTRA_PROGRESS_STATUS = "progressStatus";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_DOWNLOAD_ID = "id_download";
    public static final String EXTRA_DOWNLOAD_URL = "downloadURL";
    public static final String EXTRA_FILE_NAME = "fileNamE";
    public static final String EXTRA_PATH_DIRECTORY = "pathDirectory";
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";
    public static final String EXTRA_FILE_SIZE = "fileSize";
    public static final String JSON_DATA = "jsonData";

    /**
     * Method to check the file size
     *
     * @param context
     * @param fileSize
     * @return true if it is a small file or false large file
     */
    public static boolean isSmallFile(final Context context, final Long fileSize) {
        // The threshold is a string resource parsed as a long, and a null fileSize throws on
        // unboxing. Sizes equal to the threshold count as large.
        return fileSize < Long.valueOf(context.getString(R.string.downloadlib_size_default_file));
    }

    /**
     * Method to check if a wifi connection is available
     *
     * @param context
     * @return
     */
    public static boolean isWiFiConnected(final Context context) {
        LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Check Connectivity!");

        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns true only when the Wi-Fi network exists, is of Wi-Fi type and is connected;
        // other connections report false.
        if (wifiNetwork != null
                && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && wifiNetwork.isConnected()) {
            LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Connectivity is Wifi and V\u00e1lid!");
            return true;
        }
        LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Connectivity not available!");
        return false;
    }

    /**
     * Method to check if the downloaded file is valid
     *
     * @param file
     * @param fileMD5
     * @return true if its a valid md5 or false for a invalid md5
     */
    public static boolean validateHashFileDownloaded(final File file, final String fileMD5) {
        LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Checking Hash MD5 Of File");
        final StringBuffer sb = new StringBuffer("");
        try {
            final MessageDigest complete = MessageDigest.getInstance("MD5");
            // The stream is closed once reading ends, on every path.
            final FileInputStream fis = new FileInputStream(file);
            try {
                final byte[] buffer = new byte[1024];
                for (int numRead; (numRead = fis.read(buffer)) != -1; ) {
                    complete.update(buffer, 0, numRead);
                }
            } finally {
                fis.close();
            }
            final byte[] md5 = complete.digest();

            for (int i = 0; i < md5.length; i++) {
                // Each byte becomes exactly two lowercase hex digits: adding 0x100 then dropping
                // the leading 1 keeps the zero, so 0x0a gives "0a". The expected hash must
                // therefore be lowercase to match.
                sb.append(Integer.toString((md5[i] & 0xff) + 0x100, 16).substring(1));
            }
            LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Compare Hash Of File To Origin");
            if (sb.toString().equals(fileMD5)) {
                LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Hash Of The Downloaded File Is Valid");
                return true;
            }

        } catch (final Exception e) {
            LogUtil.error(TAG, FEATURE_DOWNLOAD, e);
        }
        LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Hash Of The Downloaded File Is Not Valid");
        return false;
    }

    /**
     * Get the path destination of file
     *
     * @param destinationDirectory
     * @param fileName
     * @return
     */
    public static String getDestinationPath(final String destinationDirectory, final String fileName) {
        LogUtil.debug(TAG, FEATURE_DOWNLOAD, "Get Destination Path of File!");
        final File file = new File(destinationDirectory);
        // Creates missing parent directories; the result of mkdirs is ignored.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        final File destinationFile = new File(destinationDirectory, fileName);
        // Any existing file at that path is deleted, so the caller always gets a path to a fresh
        // file.
        if (destinationFile.exists()) {
            destinationFile.delete();
        }
        return destinationFile.getAbsolutePath();
    }

    /**
     * delete file
     *
     * @param filePath
     * @param fileName
     * @return true if it is deleted or false if not
     */
    public static boolean deleteFile(final String filePath, final String fileName) {
        final File file = new File(filePath, fileName);
        if (file.exists()) {
            return file.delete();
        }
        // Also returns false when the file did not exist, so false does not tell the two cases
        // apart.
        return false;
    }

    /**
     * Checks if the download of big file is set to be only on wifi
     */
    public static boolean isDownloadBigFilesOnlyOnWiFi(final Context context) {
        // Defaults to false, so large files may download on any network until the user chooses
        // otherwise.
        return PreferencesUtils.getBooleanPreference(context, SETTINGS_DOWNLOAD_NETWORK_WIFI, false);
    }

    /**
     * Save in shared pref the user Settings about download
     */
    public static void saveSettingsDownloadPreferences(final Context context, final boolean wifiOnly) {
        PreferencesUtils.savePreference(context, SETTINGS_DOWNLOAD_NETWORK_WIFI, Boolean.valueOf(wifiOnly));
    }

    /**
     * Load the md5 value of a file from shared preferences
     */
    public static String loadMd5OfFileInPreferences(final Context context, final String fileName) {
        LogUtil.debug(TAG, "Load MD5 (from shared prefs) for file " + fileName);
        SharedPreferences preferences = context.getSharedPreferences(FILES_MD5, 0);
        // Returns an empty string when no hash was stored for this file name.
        return preferences.getString(fileName, "");
    }

    /**
     * Check if file exists in the path
     *
     * @param context
     * @param fileName
     * @return
     */
    public static boolean fileExists(final Context context, final String fileName) {
        try {
            return new File(Medescope.getInstance(context).getDownloadDirectoryToRead(fileName)).exists();
        } catch (final DownloadBaseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
