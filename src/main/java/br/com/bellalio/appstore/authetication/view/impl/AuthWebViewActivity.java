/*
 * Opens a web page in a WebView to identify the user and hands the outcome back to the calling
 * activity as a result code. onCreate sets the layout and optional title, then init wires the
 * message repository, presenter and error reporter before setWebView picks the URL and starts
 * loading behind a progress dialog. The nested client reads the user identification from each
 * finished page's URL, sets SUCCESS or AUTHENTICATION_FAILED, and finishes the activity once any
 * page completes. Load and HTTP errors dismiss the dialog, go to the error reporter, and may set a
 * result code taken from the presenter's getErrorStatus mapping.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.authetication.presenter.AuthWebViewPresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.AuthWebViewPresenterImpl;
import br.com.bellalio.appstore.authetication.view.AuthWebView;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.presenter.ErrorReporterPresenter;
import br.com.bellalio.appstore.service.retrofit.HttpCons;

import java.util.HashMap;
import java.util.Map;

public class AuthWebViewActivity extends BaseActivity implements AuthWebView {

    /**
     * Compared in onReceivedHttpError with the status after the presenter's mapping, not with the
     * raw HTTP status.
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int PAGE_NOT_FOUND_ERROR = 404;
    /**
     * Used by the one-argument startForResult; the four-argument overload lets the caller choose
     * its own request code.
     */
    public static final int REQUEST_CODE = 3302;
    private static final String TAG = AuthWebViewActivity.class.getSimpleName();

    /**
     * Holds this activity; it is cast back to Activity whenever the presenter shows an error
     * dialog.
     */
    private Context mContext;

    private AuthWebViewPresenter mPresenter;

    private WebView authWebView;

    private ProgressDialog authProgressDialog;

    /**
     * Error message most recently fetched from the repository; it is overwritten before each
     * dialog.
     */
    private MessageDialog message;

    private MessageRepository messageRepository;
    private ErrorReporterPresenter errorReporterPresenter;

    /**
     * Starts with no extras, so setWebView falls back to the presenter's composed URL and onCreate
     * sets no action-bar title.
     */
    public static void startForResult(Activity activity) {

        Intent intent = new Intent(activity, AuthWebViewActivity.class);

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Loads the given URL (instead of the configured one) under the given title.
     */
    public static void startForResult(Activity activity, String url, String title, int requestCode) {
        // The URL extra takes precedence in setWebView, and the title extra makes onCreate
        // initialise the action bar.
        activity.startActivityForResult(new Intent(activity, AuthWebViewActivity.class)
                .putExtra(ExtraNames.EXTRA_WEB_VIEW_URL, url).putExtra(ExtraNames.EXTRA_TITLE, title), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_auth_webview, false);
        // Without EXTRA_TITLE, initActionBar is not called here at all.
        if (getIntent().hasExtra(ExtraNames.EXTRA_TITLE)) {
            initActionBar(getIntent().getStringExtra(ExtraNames.EXTRA_TITLE), false);
        }

        // init runs after super.onCreate, which receives the layout holding R.id.auth_web_view
        // that setWebView looks up.
        init();
    }

    private void init() {

        mContext = this;

        messageRepository = AppStoreApplication.getInstance().provideMessageRepository();

        // Built before setWebView, which may call getComposedURL and showDialogError on it.
        mPresenter = new AuthWebViewPresenterImpl(this);

        errorReporterPresenter = AppStoreApplication.getInstance().provideErrorReporterPresenter();

        setWebView();
    }

    @Override
    public void setWebView() {

        // An explicit EXTRA_WEB_VIEW_URL wins; otherwise the presenter composes the URL. A null
        // from either path leads to the error branch below.
        String composedURL = getIntent().hasExtra(ExtraNames.EXTRA_WEB_VIEW_URL)
                ? getIntent().getStringExtra(ExtraNames.EXTRA_WEB_VIEW_URL) : mPresenter.getComposedURL();


        authWebView = (WebView) findViewById(R.id.auth_web_view);
        // The client is set before loadUrl so the first page's callbacks reach AuthWebViewClient.
        authWebView.setWebViewClient(new AuthWebViewClient());

        if (composedURL != null) {

            // Shown before loading starts; whichever of onPageFinished, the error callbacks or a
            // redirect fires first dismisses it.
            showProgressDialog(getString(R.string.appstore_screenSignSms_textAutenticado));
            authWebView.loadUrl(composedURL);

        } else {

            // No URL means nothing loads, so no client callback calls finish; only the generic
            // error dialog is shown here.
            message = messageRepository.getErrorGeneric();
            mPresenter.showDialogError((Activity) mContext, message);
        }

    }

    /**
     * Shared handler for main-frame load failures: it dismisses a visible progress dialog, records
     * statusCode as the activity result and shows the generic error dialog. It does not finish the
     * activity itself.
     */
    private void onRecievedError(int statusCode) {


        if (authProgressDialog != null && authProgressDialog.isShowing()) {

            authProgressDialog.dismiss();
        }

        // This code stays the result unless a later onPageFinished with a non-null identification
        // overwrites it with SUCCESS or AUTHENTICATION_FAILED.
        setResult(statusCode);

        message = messageRepository.getErrorGeneric();
        mPresenter.showDialogError((Activity) mContext, message);
    }

    @Override
    public void showProgressDialog(String description) {

        // Skipping the dialog on a finishing activity leaves authProgressDialog with its previous
        // value, possibly null.
        if (!isFinishing()) {
            // Empty title, indeterminate, and not cancelable, so the user cannot dismiss it with
            // back.
            authProgressDialog = ProgressDialog.show(this, "", description, true, false);
        }
    }


    /**
     * Inner, non-static class, so it can read the presenter, dialog and repositories and call
     * setResult and finish on the enclosing activity.
     */
    private class AuthWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Three outcomes: null only sends a report and leaves any earlier result untouched; an
            // empty string shows the generic error and sets AUTHENTICATION_FAILED; any other value
            // sets SUCCESS.
            String msisdn = mPresenter.getUserIdentification(url);

            if (msisdn != null) {


                if (authProgressDialog != null && authProgressDialog.isShowing()) {

                    authProgressDialog.dismiss();
                }

                if (msisdn.isEmpty()) {

                    message = messageRepository.getErrorGeneric();

                    mPresenter.showDialogError((Activity) mContext, message);

                    setResult(ResultCodes.AUTHENTICATION_FAILED);

                    Map<String, String> params = new HashMap<>();
                    // this.getClass() is the inner client here, so the report's class value is
                    // "AuthWebViewClient", not the activity's name.
                    params.put("class", this.getClass().getSimpleName());
                    // failingUrl records the URL first requested, before redirects, and currentUrl
                    // the one now shown.
                    params.put("failingUrl", view.getOriginalUrl());
                    params.put("currentUrl", view.getUrl());
                    errorReporterPresenter.sendReport(params);

                } else {
                    setResult(ResultCodes.SUCCESS);
                }

            } else {

                Map<String, String> params = new HashMap<>();
                params.put("class", this.getClass().getSimpleName());
                params.put("failingUrl", view.getOriginalUrl());
                params.put("currentUrl", view.getUrl());
                errorReporterPresenter.sendReport(params);
            }

            // This second dismiss covers the null branch, where the dismiss inside the non-null
            // branch did not run.
            if (authProgressDialog != null && authProgressDialog.isShowing()) {

                authProgressDialog.dismiss();
            }

            // Runs on every page finish, so the activity closes after the first completed page
            // whatever the outcome. The caller gets the last result set before this call, or the
            // default RESULT_CANCELED if none was set.
            finish();
        }


        /**
         * Called on API 23+ for HTTP error responses; the progress dialog is dismissed before the
         * frame is checked.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            // The raw HTTP status goes through the presenter's mapping before being compared with
            // 500 or HTTP_CONECTION_OUT. The raw value is still what gets reported and logged.
            int statusCode = mPresenter.getErrorStatus(errorResponse.getStatusCode());

            if (authProgressDialog.isShowing()) {

                authProgressDialog.dismiss();
            }


            // A failed sub-resource is only reported; the page itself loaded.
            if (request.isForMainFrame()) {
                // Any mapped status other than these two shows no dialog, though for the main
                // frame it still becomes the result below.
                if (statusCode == INTERNAL_SERVER_ERROR) {

                    message = messageRepository.getErrorGeneric();
                    mPresenter.showDialogError((Activity) mContext, message);

                } else if (statusCode == HttpCons.HTTP_CONECTION_OUT) {

                    message = messageRepository.getErrorNoInternetWithTryAgain();
                    mPresenter.showDialogError((Activity) mContext, message);
                }
            }


            // Every HTTP error, main frame or sub-resource, is sent to the reporter together with
            // the text of the request headers map.
            Map<String, String> params = new HashMap<>();
            params.put("class", this.getClass().getSimpleName());
            params.put("errorCode", String.valueOf(errorResponse.getStatusCode()));
            params.put("description", String.valueOf(errorResponse.getReasonPhrase()));
            params.put("failingUrl", view.getOriginalUrl());
            params.put("currentUrl", view.getUrl());
            params.put("headerRequest", request.getRequestHeaders().toString());
            errorReporterPresenter.sendReport(params);

            Log.e(
                    TAG,
                    String.format("[onReceivedHttpError] request: %s, httpStatus: %d, ReasonPhrase %s, statusCode: %d",
                            request.getUrl().toString(),
                            errorResponse.getStatusCode(),
                            errorResponse.getReasonPhrase(),
                            statusCode
                    )
            );

            // Only a main-frame error changes the result; sub-resource failures leave it as it
            // was.
            if (request.isForMainFrame()) {
                setResult(statusCode);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // Uses the same presenter mapping as for HTTP errors, but fed a WebView error code
            // instead of an HTTP status.
            int statusCode = mPresenter.getErrorStatus(error.getErrorCode());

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

            // Sub-resource failures are only logged and reported; a main-frame failure goes
            // through onRecievedError for the dialog and the result.
            if (request.isForMainFrame()) {
                onRecievedError(statusCode);
            }

        }

        /**
         * The request-based overload above does not call super, so on API 23+ WebViewClient's
         * forwarding of main-frame errors to this method is bypassed, and this one serves older
         * platforms. It has no frame information, so every error reaches onRecievedError.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            int statusCode = mPresenter.getErrorStatus(errorCode);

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


            onRecievedError(statusCode);
        }

        /**
         * Runs on API 24+ for navigations the WebView asks about, such as redirects, but not for
         * the initial loadUrl. It only dismisses the progress dialog and returns WebViewClient's
         * default, so the WebView keeps loading. Before API 24 the dialog stays up until
         * onPageFinished or an error.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (authProgressDialog != null && authProgressDialog.isShowing()) {

                authProgressDialog.dismiss();
            }

            return super.shouldOverrideUrlLoading(view, request);
        }


    }
}
