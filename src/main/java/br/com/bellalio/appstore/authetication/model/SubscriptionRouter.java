/*
 * Chooses which subscription screen to open from the app configuration's web-view flag. When the
 * flag is set, both subscription entry points open the web-view screen for result with the
 * frontend id. Otherwise the native screen opens, either for result or not. The voucher screen
 * opens only under the same flag and is skipped otherwise.
 */
package br.com.bellalio.appstore.authetication.model;

import android.app.Activity;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionActivity;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionWebViewActivity;
import br.com.bellalio.appstore.authetication.view.impl.VoucherSubscriptionWebViewActivity;

/**
 * Escolhe a tela de assinatura (web view ou nativa) conforme a configuracao.
 */
public class SubscriptionRouter {

    public static void goToSubscription(Activity activity, String frontendId) {
        goToSubscription(activity, false, frontendId);
    }

    public static void goToSubscriptionForResult(Activity activity, String frontendId) {
        goToSubscription(activity, true, frontendId);
    }

    private static void goToSubscription(Activity activity, boolean startForResult, String frontendId) {
        // In the web-view branch startForResult is ignored, and frontendId is used only here
        // because the native screen receives neither value.
        if (AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isSubscriptionWebView()) {
            SubscriptionWebViewActivity.startForResult(activity, frontendId);
            return;
        }

        if (startForResult) {
            SubscriptionActivity.startForResult(activity);
        } else {
            SubscriptionActivity.start(activity);
        }
    }

    public static void goToVoucher(BaseActivity context, String frontendId) {
        if (!AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isSubscriptionWebView())
            return;

        VoucherSubscriptionWebViewActivity.startForResult(context, frontendId);
    }
}
