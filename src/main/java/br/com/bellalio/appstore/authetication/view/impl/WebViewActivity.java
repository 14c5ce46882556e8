/*
 * Abstract base activity for a subscription web page, holding a WebView together with loading and
 * error panels. onCreate binds the views, wires the retry button, creates the presenter and titles
 * the action bar from the presenter's bean. The presenter drives the screen through the
 * SubscriptionWebView callbacks: a progress dialog, toasts, error dialogs, redirecting to the
 * success screen, or finishing with a result code. WebAppInterface passes calls from page
 * JavaScript to the presenter, and MyWebViewClient toggles the loading and error panels. Neither
 * inner class is attached to the WebView in this class.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionWebViewPresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.SubscriptionWebViewPresenterImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionWebView;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.SubscriptionWebBean;

public abstract class WebViewActivity extends BaseActivity implements SubscriptionWebView {

    protected static final String TAG = WebViewActivity.class.getSimpleName();
    protected WebView mWebView;
    protected Button mButton;
    protected LinearLayout mLinearLayoutProgress, mLinearLayoutError;
    /**
     * Passed to subscribe when the page reports a subscription with no voucher.
     */
    protected static final String NO_VOUCHER = "";


    protected SubscriptionWebViewPresenter mPresenter;
    /**
     * Read once in onCreate and kept for subclasses, which build their page URL from it.
     */
    protected SubscriptionWebBean subscriptionWebBean;

    /**
     * Null until showProgressDialog runs, which is why dismissal is guarded.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutResID, boolean initializeActionBar) {
        // The action bar is set up later rather than here, because its title comes from the
        // presenter's bean, which does not exist yet at this point.
        super.onCreate(savedInstanceState, layoutResID, false);
        mWebView = (WebView) findViewById(R.id.appstore_subscription_webview);
        mLinearLayoutProgress = (LinearLayout) findViewById(R.id.appstore_subscription_webview_layoutLoading);
        mLinearLayoutError = (LinearLayout) findViewById(R.id.appstore_subscription_webview_layoutError);
        mButton = (Button) findViewById(R.id.webview_btnTry);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        mPresenter = new SubscriptionWebViewPresenterImpl(this);
        subscriptionWebBean = mPresenter.getSubscriptionWebBean();
        super.initActionBar(subscriptionWebBean.getTitle(), true);

    }

    @Override
    public void login() {
        AuthActivity.startActivityForResult(this);
    }

    @Override
    public void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so the user cannot dismiss it; it stays up until
        // dismissProgressDialog is called.
        mProgressDialog = ProgressDialog.show(this, "", message, true, false);
    }

    @Override
    public void showYouAreNotSubscribed() {
        Toast.makeText(mContext, getString(R.string.appstore_subscription_dialog_you_are_not_subscribed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void alreadySubscribed() {
        Toast.makeText(mContext, getString(R.string.appstore_subscription_dialog_already_subscriber), Toast.LENGTH_LONG).show();
    }

    @Override
    public void dismissProgressDialog() {
        // The guard covers a dialog that was never shown and one that is already hidden.
        if (canDismiss())
            mProgressDialog.dismiss();
    }

    private boolean canDismiss() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    public void redirectToSuccessSubscription() {
        Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
        startActivity(intent);
    }

    @Override
    public void finishSubscriptionWithResult(int resultCode) {
        // The code goes back to whoever started this activity for a result, for example the
        // subscription-web request in the voucher subclass.
        setResult(resultCode);
        finish();
    }

    @Override
    public void showDialogError(MessageDialog messageDialog) {

        // A dialog cannot be attached to an activity that is finishing, so only the message is
        // shown, as a toast on the application context.
        if(mContext == null || isFinishing()) {
            Toast.makeText(AppStoreApplication.getInstance(),messageDialog.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Single-button dialog whose only action is to close itself; it can also be cancelled with
        // back.
        new LabradorDialog.DialogRequestBuilder()
                .withTitle(messageDialog.getTitle())
                .withMessage(messageDialog.getMessage())
                .withPositiveButton(messageDialog.getPositiveButton())
                .isCancelable(true).positiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).build().show(this);

    }

    /**
     * JavaScript calls these methods on a WebView thread rather than the UI thread. That is why
     * the subscribe calls are posted with runOnUiThread before the presenter updates views.
     */
    protected class WebAppInterface {
        /**
         * This method can be called from Javascript page using Android.method_Name();
         */
        @JavascriptInterface
        public void onSubscribeButtonClicked() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.subscribe(NO_VOUCHER);
                }
            });
        }

        @JavascriptInterface
        public void onSubscribeByVoucherButtonClicked(final String voucher) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.subscribe(voucher);
                }
            });
        }

        @JavascriptInterface
        public void open(String url) {
            // The presenter decides what to do with the URL and may come back through startIntent.
            mPresenter.openIntent(url);
        }

        @JavascriptInterface
        public void openAuthActivity(String url){
            // Opens the auth screen for a result, handing it the URL supplied by the page.
            AuthActivity.startActivityForResult(WebViewActivity.this, url);
        }

        @JavascriptInterface
        public void openAuthActivityForcePincodeFlow() {
            AuthActivity.startActivityForResult(WebViewActivity.this, true);
        }

        @JavascriptInterface
        public void deleteUserToken() {
            AppStoreApplication application = AppStoreApplication.getInstance();
            // Clears the stored user token through the application context, so it works even while
            // the activity is going away.
            PreferencesUtils.removePreference(application, R.string.appstore_preference_user_token);
        }


        @JavascriptInterface
        public void finishActivity(){
            // Finishes without calling setResult, unlike finishSubscriptionWithResult.
            WebViewActivity.this.finish();
        }

    }

    public void retry() {
        // Reloads the current page and swaps the error panel for the loading panel; onPageFinished
        // hides the loading panel again.
        mWebView.reload();
        mLinearLayoutError.setVisibility(View.GONE);
        mLinearLayoutProgress.setVisibility(View.VISIBLE);
    }


    protected class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished load, error pages included, so an error panel that was shown
            // stays visible while the spinner goes.
            mLinearLayoutProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Passes the HTTP status code, such as 404, into the same check that the network error
            // codes use.
            if (showErrorMessage(errorResponse.getStatusCode(), view.getOriginalUrl(), request.getUrl().toString())) {
                mLinearLayoutError.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, String.format("*ERROR*  statusCode: %d, ReasonPhrase %s, URL: %s",
                    errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString()));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (showErrorMessage(error.getErrorCode(), view.getOriginalUrl(), request.getUrl().toString())) {
                mLinearLayoutError.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, String.format("*ERROR*  errorCode: %d , description: %s, url: %s",
                    error.getErrorCode(), error.getDescription(), request.getUrl().toString()));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older overload compares against the view's current URL rather than failingUrl.
            if (showErrorMessage(errorCode, view.getOriginalUrl(), view.getUrl())) {
                mLinearLayoutError.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, String.format("*ERROR*  errorCode: %d , description: %s , failingUrl: %s", errorCode, description, failingUrl));
        }

        /**
         * Returns false only when the original URL is non-empty, differs from the failing URL
         * ignoring case, and the code is 404 or ERROR_CONNECT. Example: the page from URL A loads,
         * then a resource at B returns 404, so the result is false and the panel stays hidden. If
         * A itself returns 404, the URLs match and the result is true.
         */
        private boolean showErrorMessage(int errorCode, String originalUrl, String url) {
            if (!TextUtils.isEmpty(originalUrl) && !originalUrl.equalsIgnoreCase(url)) {
                switch (errorCode) {
                    case 404:
                    case WebViewClient.ERROR_CONNECT:
                        return false;
                    default:
                        return true;
                }
            }
            return true;
        }
    }

    @Override
    public void startIntent(String mUrl) {
        // Hands the URL to whichever app handles ACTION_VIEW, under the external-subscription
        // request code.
        Uri uri = Uri.parse(mUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(it, RequestCode.SUBSCRIPTION_EXTERNAL_REQUEST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class, and the presenter is released last.
        mWebView.destroy();
        mPresenter.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or adding items, so this screen contributes no menu
        // entries.
        return true;
    }
}
