/*
 * Subscription web page variant for voucher sign-ups: the only change is the page URL, built from
 * the shared parameters and the bean's voucher URL. startForResult launches it so the outcome
 * comes back under the subscription-web request code.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.app.Activity;
import android.content.Intent;

import br.com.bellalio.appstore.constants.RequestCode;

import java.util.Map;

public class VoucherSubscriptionWebViewActivity extends SubscriptionWebViewActivity {

    public static void startForResult(Activity activity, String origin) {
        Intent intent = new Intent(activity, VoucherSubscriptionWebViewActivity.class);
        // The caller's origin is passed along as an intent extra.
        intent.putExtra("origin", origin);
        activity.startActivityForResult(intent, RequestCode.REQUEST_CODE_SUBSCRIPTION_WEB);
    }

    @Override
    protected String createURL() {

        // Shared query parameters come from the parent class, and only the base URL differs from
        // the plain subscription page.
        Map<String, String> params = getBaseParams();
        String baseUrl = subscriptionWebBean.getVoucherSubscribeUrl();
        return addParams(baseUrl, params);
    }
}
