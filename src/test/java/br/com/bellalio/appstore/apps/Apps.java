package br.com.bellalio.appstore.apps;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.prinevo.medescope.repository.PreferencesUtils;

/**
 * Preconditions of the apps jobs, saved the way the app saves them after its start and sign-in:
 * the home answer, the user token, the chosen country group and frontend (br-apps).
 */
final class Apps {

    /**
     * Sent as the frontend header and persisted as the selected frontend, so the two always agree.
     */
    static final String FRONTEND = "br-apps";

    private Apps() {
    }

    /** The home as the splash saves it for an anonymous user, with the frontend chosen. */
    static void anonymous(String backend) {
        // No X-MSISDN is sent, so no token is saved.
        save(home(backend, "/appstore/home", null), null);
    }

    /** A user the carrier identified (X-MSISDN): the home and token the sign-in saves. */
    static void signedIn(String backend, String msisdn) {
        // The call stores the user token header in slot 0.
        String[] tokenAndBody = new String[2];
        HomeBean home = home(backend, "/appstore/home/private", msisdn, tokenAndBody);
        save(home, tokenAndBody[0]);
    }

    private static HomeBean home(String backend, String path, String msisdn) {
        return home(backend, path, msisdn, new String[2]);
    }

    /**
     * POSTs an empty JSON object with the frontend header and parses the answer into a HomeBean.
     * token[0] gets the user token header, or null when it is absent. An IOException becomes an
     * AssertionError so the calling test fails.
     */
    private static HomeBean home(String backend, String path, String msisdn, String[] token) {
        Context c = AppStoreApplication.getInstance();
        try {
            HttpURLConnection h = (HttpURLConnection) new URL(backend + path).openConnection();
            h.setRequestMethod("POST");
            h.setDoOutput(true);
            h.setRequestProperty(c.getString(R.string.header_x_app_frontend), FRONTEND);
            if (msisdn != null) {
                h.setRequestProperty("X-MSISDN", msisdn);
            }
            h.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            // Reading a header sends the request and waits for the response, so the body must be
            // written first.
            token[0] = h.getHeaderField(c.getString(R.string.header_x_mip_user_token));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = h.getInputStream()) {
                byte[] b = new byte[8192];
                // Stops at -1, the end of the stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
            }
            return new Gson().fromJson(out.toString("UTF-8"), HomeBean.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void save(HomeBean home, String token) {
        AppStoreApplication a = AppStoreApplication.getInstance();
        a.provideHomeRepository().saveHome(home);
        // Only a present token is saved. An anonymous save leaves any earlier token in place.
        if (token != null) {
            PreferencesUtils.savePreference(a, R.string.appstore_preference_user_token, token);
        }
        FrontendService frontends = a.provideFrontendService();
        // Group "br" and frontend br-apps, the same values the header sends.
        frontends.persistFrontendGroupId("br");
        frontends.persistSelectedFrontend(FRONTEND, "apps");
    }

    /** A phone ready to download: storage mounted, storage permission granted, unknown sources on, the
     * system's download provider there. */
    static void phoneReadyToInstall() {
        AppStoreApplication a = AppStoreApplication.getInstance();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(a).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.provider.Settings.Global.putInt(a.getContentResolver(), android.provider.Settings.Global.INSTALL_NON_MARKET_APPS, 1);
        // Registers the package so a check for the download provider finds it.
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).installPackage(downloads);
    }

    /** The newest request handed to DownloadManager, or null. */
    static android.app.DownloadManager.Request lastDownload() {
        org.robolectric.shadows.ShadowDownloadManager dm = org.robolectric.Shadows.shadowOf(
                (android.app.DownloadManager) AppStoreApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE));
        android.app.DownloadManager.Request last = null;
        // Scans ids 0 to 99 and keeps the highest one with a request. A request with id 100 or
        // above is never found.
        for (long id = 0; id < 100; id++) {
            last = dm.getRequest(id) != null ? dm.getRequest(id) : last;
        }
        return last;
    }

    /**
     * DownloadManager's part: fetches the request's URI (with its headers) into its destination,
     * marks it with the status and reports it complete. Returns the HTTP status.
     */
    static int completeDownload(android.app.DownloadManager.Request request) {
        return completeDownload(request, false);
    }

    /** The same, failing (as on a full disk) when fail is set. */
    static int completeDownload(android.app.DownloadManager.Request request, boolean fail) {
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = org.robolectric.Shadows.shadowOf(request);
        try {
            HttpURLConnection h = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            for (android.util.Pair<String, String> header : r.getRequestHeaders()) {
                h.setRequestProperty(header.first, header.second);
            }
            int code = h.getResponseCode();
            // On a status other than 200, or when fail is set, no file is written and the status
            // is FAILED. The broadcast is sent either way.
            if (code == 200 && !fail) {
                java.io.File f = new java.io.File(r.getDestination().getPath());
                // Parent directories are created, and an earlier file at the destination is
                // replaced.
                f.getParentFile().mkdirs();
                try (InputStream in = h.getInputStream()) {
                    java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                // Total size and bytes so far are equal, as for a complete download.
                r.setTotalSize(f.length());
                r.setBytesSoFar(f.length());
                r.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            } else {
                r.setStatus(android.app.DownloadManager.STATUS_FAILED);
            }
            AppStoreApplication.getInstance().sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, r.getId()));
            // Returns the real HTTP status even when fail forced FAILED.
            return code;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The package installer's part: the app is on the phone, with a launcher activity. */
    static android.content.ComponentName install(String pkg, int versionCode) {
        android.content.pm.PackageManager pm = AppStoreApplication.getInstance().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        org.robolectric.Shadows.shadowOf(pm).installPackage(info);
        // An activity named pkg + ".Main" with a MAIN/LAUNCHER filter, so a launch intent for pkg
        // resolves to it.
        android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
        org.robolectric.Shadows.shadowOf(pm).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        org.robolectric.Shadows.shadowOf(pm).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** The dialog on screen (the app's LabradorDialog), or null. */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A call of the user's own elsewhere (another phone, the web): the HTTP status. */
    static int call(String method, String url, String msisdn) {
        try {
            HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
            h.setRequestMethod(method);
            // Only the MSISDN header is sent; no frontend header, unlike home().
            h.setRequestProperty("X-MSISDN", msisdn);
            return h.getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views with this id under the view, in order. */
    static java.util.List<String> texts(android.view.View root, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only TextViews with this id count. Depth-first recursion keeps the layout order.
        if (root.getId() == id && root instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i), id));
            }
        }
        return out;
    }
}
