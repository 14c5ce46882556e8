/*
 * Decides how to open a target given as a web URL or a package name. Web URLs go to a view intent,
 * installed packages are launched through their launch intent, and packages not found send the
 * user to a store page. The installed-app checks read a package list that is loaded once and kept
 * in a static field until clearPackageCache is called, so later installs or removals go unseen
 * until then. The SIM toolkit package gets special handling: any known toolkit package counts as
 * installed, alternative launchers are tried when the standard one is missing, and the
 * five-argument variants can block it or show messages supplied by the caller.
 */
package br.com.prinevo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import br.com.prinevo.utils.log.LogUtil;

import com.example.utils.R;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    private static final String TAG = PackageUtils.class.getSimpleName();

    /**
     * Shared cache of installed applications; null means it is not loaded yet.
     */
    private static List<ApplicationInfo> packages;

    public static boolean isInstalledApp(Context context, String uri) {
        // Search package list cache
        if (packages == null) {
            // Loaded on the first call only; later calls, including those from executeAppAction
            // and getVersionCode, reuse this list even if apps were installed or removed since.
            packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        }

        // Known SIM toolkit packages
        if (isKnownStkPackage(uri)) {
            // For a toolkit package, the list is matched against every known toolkit name, so
            // asking for one returns true when any of the four is installed, not necessarily the
            // one asked for.
            for (ApplicationInfo packageInfo : packages) {
                for (String stkPackage : getKnownStkPackages()) {
                    if (stkPackage.equals(packageInfo.packageName)) {
                        return true;
                    }
                }
            }
        } else {
            // And general packages
            for (ApplicationInfo packageInfo : packages) {
                // Exact, case-sensitive match on the package name; uri must not be null on this
                // branch.
                if (uri.equals(packageInfo.packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void clearPackageCache() {
        // The next isInstalledApp call reloads the list from the package manager.
        packages = null;
    }

    public static void executeAppAction(Context context, String packagename) {
        if (isInstalledApp(context, packagename)) {
            Intent launcher =
                    context.getPackageManager().getLaunchIntentForPackage(packagename);

            // When the standard toolkit package has no launch intent, the alternatives in
            // getSimCardIntent are tried.
            if (launcher == null && packagename.equals("com.android.stk")) {
                launcher = getSimCardIntent(context);
            }

            // An installed non-toolkit package with no launch intent does nothing; only the
            // toolkit case shows a message.
            if (launcher != null) {
                context.startActivity(launcher);
            } else if (packagename.equals("com.android.stk")) {
                Toast.makeText(context, "Chip não detectado", Toast.LENGTH_SHORT).show();
            }

        } else {
            // A package missing from the cached list sends the user to its store page instead.
            openAppPageAtGooglePlay(context, packagename);
        }
    }

    /**
     * @param context
     * @param packagename
     * @param msgNotFound exibida quando o menu do chip não é encontrado.
     * @param msgNoBlocked exibida quando o usuário não tem acesso ao menu do chip.
     * @param isPermitted se o menu do chip pode ser aberto.
     */
    public static void executeAppAction(Context context, String packagename, String msgNotFound,
            String msgNoBlocked, boolean isPermitted) {

        if (isInstalledApp(context, packagename)) {
            Intent launcher =
                    context.getPackageManager().getLaunchIntentForPackage(packagename);

            if (launcher == null && packagename.equals("com.android.stk")) {
                launcher = getSimCardIntent(context);
            }

            if (launcher != null) {
                if (packagename.equals("com.android.stk")) {
                    // isPermitted gates only the toolkit; other packages launch regardless of it.
                    if (isPermitted) {
                        context.startActivity(launcher);
                    } else {
                        Toast.makeText(context, msgNoBlocked, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    context.startActivity(launcher);
                }
            } else if (packagename.equals("com.android.stk")) {
                // msgNotFound is shown only for the toolkit, when neither the standard nor an
                // alternative launcher exists.
                Toast.makeText(context, msgNotFound, Toast.LENGTH_SHORT).show();
            }

        } else {
            openAppPageAtGooglePlay(context, packagename);
        }
    }

    public static void executeAction(Context context, String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Intent intentAcao = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
            // application context.
            intentAcao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentAcao);
        } else {
            executeAppAction(context, uri);
        }
    }

    public static void executeAction(Context context, String uri, String msgNotFound,
            String msgNoBlocked, boolean isPermitted) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Intent intentAcao = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intentAcao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentAcao);
        } else {
            executeAppAction(context, uri, msgNotFound, msgNoBlocked, isPermitted);
        }
    }

    public static void openAppPageAtGooglePlay(Context context, String packagename) {
        Intent intentSotre = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.url_google_play, packagename)));
        intentSotre.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentSotre);
    }

    public static String getVersion(Context context) {
        // A NameNotFoundException leaves this empty string as the result.
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.debug(TAG, "Erro ao recuperar a versão do aplicativo");
        }

        return version;
    }

    public static int getVersionCode(Context context, String packagename) {
        // Stays -1 when the cached list says the package is not installed or the lookup fails.
        int version = -1;

        if (isInstalledApp(context, packagename)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packagename, 0);
                version = pi.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.debug(TAG, "Erro ao recuperar a versão do aplicativo");
            }
        }

        return version;
    }

    public static Intent getSimCardIntent(Context context){
        // Tries the standard toolkit package first, then three alternative packages, in order; the
        // first launch intent found wins, or the result is null if none has one.
        Intent launcher = context.getPackageManager().
                getLaunchIntentForPackage("com.android.stk");
        //special samsung case
        if(launcher == null)launcher = context.getPackageManager().
                getLaunchIntentForPackage("com.sec.android.app.latin.launcher.stk");

        if(launcher == null)launcher = context.getPackageManager().
                getLaunchIntentForPackage("com.lge.stkfake");

        if(launcher == null)launcher = context.getPackageManager().
                getLaunchIntentForPackage("com.mediatek.StkSelection");
        return launcher;
    }

    public static List<String> getKnownStkPackages() {
        // A new list is built on every call, so changes a caller makes to it do not affect other
        // callers.
        List<String> stkPackages = new ArrayList<>();
        stkPackages.add("com.android.stk");
        stkPackages.add("com.sec.android.app.latin.launcher.stk");
        stkPackages.add("com.lge.stkfake");
        stkPackages.add("com.mediatek.StkSelection");
        return stkPackages;
    }

    public static boolean isKnownStkPackage(String packag) {
        // Null or empty names are rejected before the list lookup; matching is exact.
        return (packag != null && !packag.equals("")) && getKnownStkPackages().contains(packag);
    }
}
