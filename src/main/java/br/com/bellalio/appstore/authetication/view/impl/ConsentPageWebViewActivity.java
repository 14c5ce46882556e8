/*
 * Runs a subscription consent page in the WebView inherited from WebViewActivity and turns where
 * the page ends up into an activity result. onCreate reads the success and no-MSISDN code lists,
 * the listenable redirect URL and the query parameter key from the presenter and
 * subscriptionWebBean. It then loads the subscribe URL with JavaScript enabled and an optional
 * X-MSISDN header. When a redirect targets the listenable URL and contains the key, getStatus maps
 * the parameter's value to a result code and the activity finishes. Main-frame load and HTTP
 * errors also finish it with a code from getErrorStatus, and every error is sent to the error
 * reporter.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.presenter.ErrorReporterPresenter;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.prinevo.utils.NetworkUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConsentPageWebViewActivity extends WebViewActivity {


    private static final String TAG = ConsentPageWebViewActivity.class.getSimpleName();
    /**
     * Compared with the parameter value ignoring case, and only after the success list, so a value
     * in both counts as success.
     */
    private static final String NO_PAYMENT_PROVIDER_FOUND_STATUS_CODE = "200";

    private ErrorReporterPresenter errorReporterPresenter;
    private String HTTPS_URL;
    private String HTTP_URL;
    /**
     * Static, so it is shared by all instances and reassigned by each onCreate.
     */
    private static String paramKey;
    private String[] SUCCESS_STATUS_CODE;
    private String[] NO_MSISDN_FOUND_STATUS_CODE;
    /**
     * Redirect trail keyed "URL_0", "URL_1" and so on in arrival order. Only the request-based
     * shouldOverrideUrlLoading fills it, and getStatus sends it and clears it when the value is
     * not a success code.
     */
    private Map<String, String> urlRedirect;

    /**
     * The caller's onActivityResult receives the codes set below under
     * REQUEST_CODE_ALTERNATIVE_SUBSCRIBE_FLOW.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ConsentPageWebViewActivity.class);
        activity.startActivityForResult(intent, RequestCode.REQUEST_CODE_ALTERNATIVE_SUBSCRIBE_FLOW);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_comp_webview_subscription, false);

        // The presenter is initialised before its consent success codes are read below.
        mPresenter.init();

        urlRedirect = new HashMap<>();

        errorReporterPresenter = AppStoreApplication.getInstance().provideErrorReporterPresenter();

        SUCCESS_STATUS_CODE = mPresenter.getConsentSuccessStatusCodes();
        NO_MSISDN_FOUND_STATUS_CODE = subscriptionWebBean.getNoMsisdnStatusCode();

        String listenableRedirectUrl = subscriptionWebBean.getListenableRedirectUrl();
        HTTP_URL = "http://" + listenableRedirectUrl;
        HTTPS_URL = "https://" + listenableRedirectUrl;

        paramKey = subscriptionWebBean.getParameterKey();
        // The client and JavaScript are set before loadUrl so the first navigation is handled by
        // ConsentPageWebViewClient.
        mWebView.setWebViewClient(new ConsentPageWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        Log.i(TAG, String.format("Chamando URL: %s", subscriptionWebBean.getSubscribeUrl()));
        // The header map may be empty, in which case the page loads with no extra header.
        mWebView.loadUrl(subscriptionWebBean.getSubscribeUrl(), addMsisdnHeader());
    }

    @Override
    public void onBackPressed() {

        // Back steps through the WebView history first; only at its start does the default back
        // behavior run, leaving whatever result is set so far.
        if (mWebView.canGoBack()) {

            mWebView.goBack();

        } else {

            super.onBackPressed();
        }
    }

    /**
     * Example with paramKey "status" and url "...?status=X": if X is in SUCCESS_STATUS_CODE the
     * result is SUBSCRIPTION_SUCESS; if X is "200" the result is -1001; if X is in the no-MSISDN
     * list the result is NO_MSISDN_FOUND_STATUS_CODE. Any other X, no query name matching the key,
     * or an exception while parsing or matching gives GENERIC_ERROR.
     */
    private int getStatus(String url) {

        // A case-sensitive substring test over the whole URL, while the name match below ignores
        // case. A key that appears only in the path still enters the loop and ends at
        // GENERIC_ERROR when no query name matches.
        if (url.contains(paramKey)) {

            try {

                // Consegue capturar o status code
                Uri uri = Uri.parse(url);

                Set<String> queryParameterNames = uri.getQueryParameterNames();
                for (String key : queryParameterNames) {

                    if (paramKey.equalsIgnoreCase(key)) {
                        String statusCodeString = uri.getQueryParameter(key);
                        Log.i(TAG, String.format("StatusCode: %s", statusCodeString));
                        // Success is checked before the report, so a successful flow never sends
                        // the redirect trail.
                        if(Arrays.asList(SUCCESS_STATUS_CODE).contains(uri.getQueryParameter(key))){
                            return ResultCodes.SUBSCRIPTION_SUCESS;
                        }else{
                            // Sent before clearing, for every non-success value, including values
                            // that end up as GENERIC_ERROR.
                            errorReporterPresenter.sendReport(urlRedirect);
                            urlRedirect.clear();
                            if (NO_PAYMENT_PROVIDER_FOUND_STATUS_CODE.equalsIgnoreCase(uri.getQueryParameter(key))) {
                                return -1001;
                            } else if (Arrays.asList(NO_MSISDN_FOUND_STATUS_CODE).contains(uri.getQueryParameter(key))) {
                                return ResultCodes.NO_MSISDN_FOUND_STATUS_CODE;
                            }
                        }
                        // Only the first matching query name is examined; a value in neither list
                        // leaves the loop and reaches the GENERIC_ERROR return below.
                        break;
                    }
                }

            } catch (Exception e) {

                Log.e(TAG, String.format("*ERROR* Erro buscar o statusCode. url %s", url));
                return ResultCodes.GENERIC_ERROR;

            }
        }

        Log.e(TAG, String.format("*ERROR* Url sem statusCode. url %s", url));
        return ResultCodes.GENERIC_ERROR;

    }

    /**
     * X-MSISDN is added only when NetworkUtil.isMobile reports false and the stored user id is
     * non-empty; otherwise the map stays empty.
     */
    private Map<String, String> addMsisdnHeader() {
        Map<String, String> headers = new HashMap<>();

        if (!NetworkUtil.isMobile(AppStoreApplication.getInstance())) {
            String userId = AppStoreApplication.getInstance().provideHomeRepository().recoverUserId();

            if (!userId.isEmpty()) {
                headers.put("X-MSISDN", userId);

                Log.i(TAG, String.format("Adding header X-MSISDN %s", userId));
            }
        }

        return headers;
    }

    /**
     * An error code of -2 maps to HTTP_CONECTION_OUT. Any other code, including every HTTP status
     * passed from onReceivedHttpError such as 404 or 500, maps to GENERIC_ERROR.
     */
    private int getErrorStatus(int errorCode) {

        int statusCode;

        if (-2 == errorCode) {

            statusCode = HttpCons.HTTP_CONECTION_OUT;

        } else {

            statusCode = ResultCodes.GENERIC_ERROR;
        }

        return statusCode;
    }

    @Override
    public void reload() {

    }

    @Override
    public void changeLoginButtonVisibility(int visibility) {

    }

    /**
     * Each shouldOverrideUrlLoading override still returns the parent client's answer after its
     * own handling; the error callbacks do not call the parent.
     */
    public class ConsentPageWebViewClient extends MyWebViewClient {

        @TargetApi(Build.VERSION_CODES.N)
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();

            // Recorded before the target check, so the final listenable URL is part of the trail
            // too. The key uses the current size, so the third URL gets "URL_2", and numbering
            // restarts at "URL_0" after a clear.
            urlRedirect.put("URL_" + urlRedirect.size(), url);

            LogUtil.debug("INFO", String.format("Redirected to URL: %s", url));

            if (url != null && (url.startsWith(HTTP_URL) || url.startsWith(HTTPS_URL)) && url.contains(paramKey)) {


                int statusCode = getStatus(url);

                Log.i(TAG, String.format("statusCode: %d, URL: %s", statusCode, subscriptionWebBean.getSubscribeUrl()));

                // The result is set before finish so the code reaches the caller; the method still
                // returns the parent client's decision afterwards.
                setResult(statusCode);
                finish();

            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Platforms before API 24 call only this overload, which adds nothing to urlRedirect, so a
         * non-success value there reports an empty trail.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.debug("INFO", String.format("Redirected to URL: %s", url));

            if (url != null && (url.startsWith(HTTP_URL) || url.startsWith(HTTPS_URL)) && url.contains(paramKey)) {

                int statusCode = getStatus(url);

                Log.i(TAG, String.format("statusCode: %d, URL: %s", statusCode, subscriptionWebBean.getSubscribeUrl()));

                setResult(statusCode);
                finish();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            // An HTTP error status is never -2, so this always yields GENERIC_ERROR.
            int statusCode = getErrorStatus(errorResponse.getStatusCode());

            Log.e(
                    TAG,
                    String.format("[onReceivedHttpError] request: %s, httpStatus: %d, ReasonPhrase %s, statusCode: %d",
                            request.getUrl().toString(),
                            errorResponse.getStatusCode(),
                            errorResponse.getReasonPhrase(),
                            statusCode
                    )
            );

            Map<String, String> params = new HashMap<>();
            params.put("class", this.getClass().getSimpleName());
            params.put("errorCode", String.valueOf(errorResponse.getStatusCode()));
            params.put("description", String.valueOf(errorResponse.getReasonPhrase()));
            params.put("failingUrl", view.getOriginalUrl());
            params.put("currentUrl", view.getUrl());
            params.put("headerRequest", request.getRequestHeaders().toString());
            errorReporterPresenter.sendReport(params);

            // An HTTP error on the main frame ends the consent flow with 500 or -1001.
            if (request.isForMainFrame()) {
                setResult(statusCode);
                finish();
            }


        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            int statusCode = getErrorStatus(error.getErrorCode());

            Log.e(
                    TAG,
                    String.format("[onReceivedError]  errorCode: %d , description: %s, statusCode: %d",
                            error.getErrorCode(),
                            error.getDescription(),
                            statusCode
                    )
            );

            Map<String, String> params = new HashMap<>();
            params.put("class", this.getClass().getSimpleName());
            params.put("errorCode", String.valueOf(error.getErrorCode()));
            params.put("description", String.valueOf(error.getDescription()));
            params.put("failingUrl", view.getOriginalUrl());
            params.put("currentUrl", view.getUrl());
            params.put("headerRequest", request.getRequestHeaders().toString());
            errorReporterPresenter.sendReport(params);

            // Sub-resource errors are only logged and reported; only a main-frame error ends the
            // flow.
            if (request.isForMainFrame()) {
                setResult(statusCode);
                finish();
            }
        }

        /**
         * The request-based overload above does not call super, so on API 23+ errors are not
         * forwarded here. This overload has no frame information, so any error it receives
         * finishes the activity.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            int statusCode = getErrorStatus(errorCode);

            Log.e(
                    TAG,
                    String.format("[onReceivedError]  errorCode: %d , description: %s , failingUrl: %s, statusCode: %d",
                            errorCode,
                            description,
                            failingUrl,
                            statusCode
                    )
            );

            Map<String, String> params = new HashMap<>();
            params.put("class", this.getClass().getSimpleName());
            params.put("errorCode", String.valueOf(errorCode));
            params.put("description", description);
            params.put("failingUrl", view.getOriginalUrl());
            params.put("currentUrl", view.getUrl());
            errorReporterPresenter.sendReport(params);

            setResult(statusCode);
            finish();
        }
    }

}
