/*
 * Shows a subscription web page in a WebView and builds the page's URL from the presenter, the
 * launching intent and the stored configuration. startForResult launches the screen. onCreate sets
 * up the layout and presenter, installs a client that keeps same-host navigation inside the
 * WebView, exposes a JavaScript bridge named "Android", turns off caching and loads the page.
 * createURL collects the base parameters, adds flags from the configuration and appends them to
 * the subscribe URL. loadUrl sends that URL with the REST adapter's default headers, and reload
 * repeats it.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.prinevo.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionWebViewActivity extends WebViewActivity {
    private static String ORIGIN_QUERY_PARAM = "origin";
    private static String FRONTEND_QUERY_PARAM = "x-app-frontend";
    private static String MSISDN_QUERY_PARAM = "msisdn";
    private static String X_MIP_ACCESS_TOKEN = "X-MIP-ACCESS-TOKEN";
    private static String X_APP_LOCALE = "X-APP-LOCALE";
    private TextView mButtonLogon;
    private ConfigurationRepository configurationRepository;
    private String VOUCHER_SUBSCRIPTION_PARAM = "VOUCHER_SUBSCRIPTION_PARAM";

    private ConfigurationBean configurationBean;
    private boolean authWebViewEnabled;
    private String authWebViewUrl;

    /**
     * getBaseParams reads the origin extra back, so the screen needs that extra; the result comes
     * back to the caller under REQUEST_CODE_SUBSCRIPTION_WEB.
     */
    public static void startForResult(Activity activity, String origin) {
        Intent intent = new Intent(activity, SubscriptionWebViewActivity.class);
        intent.putExtra(ORIGIN_QUERY_PARAM, origin);
        activity.startActivityForResult(intent, RequestCode.REQUEST_CODE_SUBSCRIPTION_WEB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_comp_webview_subscription, false);
        super.initActionBar(subscriptionWebBean.getTitle(), true);
        // This runs before loadUrl, which asks the presenter for the msisdn, the frontend and the
        // voucher flag.
        mPresenter.init();


        mWebView.setWebViewClient(new MyWebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the subscription page's own host loads beside the Android bridge; any other
                // page opens outside the app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(createURL()).getHost())) {
                    // Returning false lets the WebView load the page itself. createURL is rebuilt
                    // on every navigation, so the configuration is read again each time.
                    return false;
                }
                startIntent(url);
                // Returning true stops the WebView from loading the URL that startIntent has
                // already handed off.
                return true;
            }
        });
        mWebView.addJavascriptInterface(new WebAppInterface(), "Android");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadUrl();
    }

    protected String createURL() {
        Map<String, String> params = getBaseParams();
        String baseUrl = subscriptionWebBean.getSubscribeUrl();
        configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();

        configurationBean = configurationRepository.getConfiguration();
        // When there is no auth web view section, the two fields keep their earlier values, which
        // start as false and null, so the flags below are left out.
        if(configurationBean.getAuthWebView() != null) {
            authWebViewEnabled = configurationBean.getAuthWebView().isAuthWebViewEnabled();
            authWebViewUrl = configurationBean.getAuthWebView().getAuthWebViewUrl();
        }
        // Both a URL and the enabled switch are needed; "X-APP-WIFI" then carries whether the
        // current connection is Wi-Fi.
        if(authWebViewUrl != null && authWebViewEnabled) {
            params.put("show-auth-web-view", "true");
            params.put("X-APP-WIFI", String.valueOf(NetworkUtil.isWifi(getBaseContext())));
        }

        // For example, if login is not limited to the mobile network and the msisdn page is not
        // hidden, this gives "show-change-account=true"; if either one is true, it gives false.
        boolean showChangeAccount = !configurationRepository.isLoginOnlyMobileNetwork() &&
                                    !configurationRepository.isMsisdnSubscriptionPageHidden();
        params.put("show-change-account", String.valueOf(showChangeAccount));

        return addParams(baseUrl, params);
    }

    protected Map<String, String> getBaseParams() {
        String msisdn = mPresenter.getMsisdn();
        String frontend = mPresenter.getFrontend();
        // getExtras() is dereferenced directly, so the intent must carry extras.
        String origin = getIntent().getExtras().getString(ORIGIN_QUERY_PARAM);
        String locale = getResources().getConfiguration().locale.toString();
        // Keeps only the part between the first and second colon, so a resource "A:B" gives "B"; a
        // string with no colon makes the index fail.
        String accesstoken = getString(R.string.header_x_mip_access_token).split(":")[1];
        String isVoucherSubscription = String.valueOf(mPresenter.isVoucherSubscription());
        Map<String, String> params = new HashMap<>();
        params.put(MSISDN_QUERY_PARAM, msisdn);
        params.put(ORIGIN_QUERY_PARAM, origin);
        params.put(FRONTEND_QUERY_PARAM, frontend);
        params.put(X_APP_LOCALE, locale);
        params.put(X_MIP_ACCESS_TOKEN, accesstoken);
        params.put(VOUCHER_SUBSCRIPTION_PARAM, isVoucherSubscription);
        return params;
    }

    /**
     * Values are appended as they are, with no encoding, in HashMap order. For example, "/p" with
     * {a=1, b=2} becomes "/p?a=1&b=2", with the pairs in any order.
     */
    protected String addParams(String baseUrl, Map<String, String> params) {
        String url = baseUrl;
        if (!url.endsWith("?"))
            url += "?";

        for (String key : params.keySet()) {
            if (!url.endsWith("?"))
                url += "&";

            String value = params.get(key);
            url += key + "=" + value;
        }
        return url;
    }

    private void loadUrl() {
        String url = createURL();
        // The default headers go with the page request itself, in addition to any header-named
        // values that are already in the query.
        mWebView.loadUrl(url, AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getDefaultHeaders());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass has handled the result, so the presenter sees every
        // request code.
        mPresenter.onResult(requestCode, resultCode, data);
    }

    @Override
    public void reload() {
        loadUrl();
    }

    @Override
    public void changeLoginButtonVisibility(int visibility) {
        //no use
    }
}
