package br.com.bellalio.appstore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import br.com.bellalio.appstore.exception.EmptyApkException;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.shortcut.ShortcutUrl;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Headers;
import retrofit2.Response;

/**
 * Small helpers shared by the screens, the services and the validators.
 */
public final class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    private Utils() {
    }

    // ---- screen units and resources ----

    public static float dipToPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    public static float pixelsToDip(Context context, float pixels) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * The density bucket sent to the server ("ldpi" ... "xxxhdpi"), the same one the shortcut
     * URLs carry.
     */
    public static String getDensity(Context context) {
        return ShortcutUrl.getDensity(context);
    }

    /**
     * True when the screen size class is at least the given one
     * (Configuration.SCREENLAYOUT_SIZE_SMALL, _NORMAL, _LARGE or _XLARGE).
     */
    public static boolean isLayoutSizeAtLeast(Context context, int size) {
        int currentSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // An undefined size class never counts as at least any size, even when the size asked for
        // is itself undefined.
        return currentSize != Configuration.SCREENLAYOUT_SIZE_UNDEFINED && currentSize >= size;
    }

    // ---- views ----

    /**
     * Shows the message as the field's error; a null message clears it.
     */
    public static void setEditTextError(EditText editText, String message) {
        editText.setError(message);
    }

    /**
     * Detaches the drawables of the view and of all its descendants, so a destroyed screen does
     * not keep its bitmaps alive, and empties the view groups. A null view is ignored.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // Clearing the callback drops the drawable's reference back to its view.
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are unbound before removeAllViews below, since the loop reaches them
            // through getChildAt.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                unbindDrawables(viewGroup.getChildAt(i));
            }
            // An AdapterView manages its own children and does not allow removing them.
            if (!(viewGroup instanceof AdapterView)) {
                viewGroup.removeAllViews();
            }
        }
    }

    // ---- activities ----

    public static void startActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Without an activity there is no task to start in, so a new task is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system package installer for the APK file at the given path. Does nothing when
     * the file does not exist.
     */
    public static void openActivityPromptInstall(Context context, String apkPath) {
        if (!fileExists(apkPath)) {
            LogUtil.error(TAG, "APK not found: " + apkPath);
            return;
        }
        File apkFile = new File(apkPath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getApkUri(context, apkFile), MIME_TYPE_APK);
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * From Android 7 a file: URI may not leave the app, so the file is shared through the app's
     * FileProvider (authority: package name + ".fileprovider") when one is declared.
     */
    private static Uri getApkUri(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            } catch (IllegalArgumentException e) {
                LogUtil.error(TAG, "No FileProvider path for " + apkFile, e);
            }
        }
        return Uri.fromFile(apkFile);
    }

    /**
     * Launches the installed app with this package name, or opens its store page.
     */
    public static void executeAppAction(Context context, String packageName) {
        PackageUtils.executeAppAction(context, packageName);
    }

    // ---- files ----

    public static boolean fileExists(String path) {
        // A null or empty path counts as missing without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Free bytes, usable by this app, on the internal storage partition that holds the app data
     * (where packages are installed).
     */
    public static long fsAvailableCapacity(Context context) {
        return context.getFilesDir().getUsableSpace();
    }

    /**
     * Sum of the uncompressed sizes of all entries of the zip (APK) file at the given path.
     *
     * @throws EmptyApkException when the file is missing, is not a readable zip or holds no data
     */
    public static long retrieveUncompressedSize(String apkPath) throws EmptyApkException {
        if (!fileExists(apkPath)) {
            throw new EmptyApkException();
        }

        long total = 0;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                // getSize is -1 when an entry's size is unknown, so only positive sizes are added.
                long size = entries.nextElement().getSize();
                if (size > 0) {
                    total += size;
                }
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Could not read the zip file " + apkPath, e);
            throw new EmptyApkException();
        } finally {
            // The zip is closed whether reading succeeded or not; a failure to close is only
            // logged, so a computed total is still returned.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "Could not close the zip file " + apkPath, e);
                }
            }
        }

        // A zip with no entries, or with only empty or unknown-size ones, sums to 0 and is treated
        // as an empty APK.
        if (total <= 0) {
            throw new EmptyApkException();
        }
        return total;
    }

    // ---- collections ----

    public static boolean isListEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    // ---- HTTP ----

    /**
     * The headers as a map from name to value. Names are matched ignoring case; for a name that
     * appears more than once the last value is kept. A null argument gives an empty map.
     */
    public static Map<String, String> getHeaders(Headers headers) {
        // With a case-insensitive map "Content-Type" and "content-type" share one key, so a later
        // value replaces an earlier one.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                map.put(headers.name(i), headers.value(i));
            }
        }
        return map;
    }

    /**
     * True for a successful (2xx) response that carries a body.
     */
    public static boolean isValidResponse(Response<?> response) {
        // isSuccessful is true only for codes 200 to 299.
        return response != null && response.isSuccessful() && response.body() != null;
    }

    // ---- user data ----

    /**
     * The signed-in user's MSISDN (the user id of the home data), or null when there is no user,
     * the user is logged out or has no id.
     */
    public static String getMSISDN(HomeBean homeBean) {
        // The user is checked for null before the logged-out check and before its id is read.
        if (homeBean == null || homeBean.user == null || homeBean.userExistsAndIsLoggedOut()) {
            return null;
        }
        return TextUtils.isEmpty(homeBean.user.userId) ? null : homeBean.user.userId;
    }

    public static boolean validateEmailAddress(String email) {
        // Null or empty gives false before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
