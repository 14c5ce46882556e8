/*
 * Opens one of two PC pages in a WebView. The e-mail page or the portal is chosen by an intent
 * flag, and loadPage asks the REST manager for both the URL and the auth headers. The page client
 * and the chrome client drive the progress bar. A load error shows the error panel, and its retry
 * button hides the panel and reloads. Saved state brings the WebView's pages back after
 * recreation, so the start URL is loaded only on a fresh launch. Pause and resume share the
 * mPaused flag, so the reload-list check runs only when the user returns to the screen.
 */
package br.com.bellalio.appstore.pc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.constants.ExtraNames;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.prinevo.utils.log.LogUtil;

/**
 * The PC games pages, shown in a WebView with the user's auth headers: the PC portal (sign-in to
 * the PC games), or, for a redeemed PC game of My games, the page that sends the game to the
 * user's e-mail. Pages whose address holds an entry of the configuration's pcWebViewReloadList are
 * loaded again each time the user comes back to the screen.
 */
public class PcWebViewActivity extends BaseActivity {

    private static final String TAG = PcWebViewActivity.class.getSimpleName();
    /**
     * Intent extra key for the page choice; when it is absent it reads as false, so the
     * one-argument start opens the portal.
     */
    private static final String EXTRA_EMAIL_PAGE = "extraPcEmailPage";

    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * Puts the error layout over the WebView inside the root view; the retry listener set below
     * hides it and reloads the current page.
     */
    private AppFragment mPanels;
    /**
     * Set in onPause and cleared at the end of onResume, so the first resume after onCreate never
     * triggers the reload check.
     */
    private boolean mPaused;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PcWebViewActivity.class));
    }

    /**
     * @param emailPage true opens the page that sends the game to the user's e-mail
     * @param media     the PC game, its name is the screen title
     */
    public static void start(Activity activity, boolean emailPage, MediaBean media) {
        Intent intent = new Intent(activity, PcWebViewActivity.class);
        intent.putExtra(EXTRA_EMAIL_PAGE, emailPage);
        intent.putExtra(ExtraNames.EXTRA_MEDIA, media);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_pc_webview, false);

        MediaBean media = (MediaBean) getIntent().getSerializableExtra(ExtraNames.EXTRA_MEDIA);
        // With no media, which is the portal case, or with an empty name, the generic PC title is
        // used instead.
        initActionBar(media != null && !TextUtils.isEmpty(media.name)
                ? media.name : getString(R.string.appstore_screen_pc_title), true);

        mWebView = (WebView) findViewById(R.id.appstore_screen_pc_webview_web);
        mProgress = (ProgressBar) findViewById(R.id.appstore_screen_pc_webview_progress);
        mPanels = new AppFragment(findViewById(R.id.appstore_screen_pc_webview_root), mWebView);
        mPanels.setErrorButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPanels.hideLayoutError();
                mWebView.reload();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new PcWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
            }
        });

        // A recreated activity restores the page history that onSaveInstanceState wrote, rather
        // than loading the start URL again.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            loadPage(getIntent().getBooleanExtra(EXTRA_EMAIL_PAGE, false));
        }
    }

    private void loadPage(boolean emailPage) {
        // The URL and the headers come from the same manager. The headers are passed only on this
        // first load; later navigation inside the page does not add them here.
        WebServiceManager manager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
        WebServiceApi api = manager.providesWebServiceApi();
        String url = emailPage ? api.getUrlPcEmailPage() : api.getUrlPcAuthenticate();
        LogUtil.debug(TAG, "Loading " + url);
        mWebView.loadUrl(url, manager.getAuthHeaders());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Example: with reload list ["checkout"], coming back to a URL containing "checkout"
        // reloads it, while a URL without that text stays as it was left.
        if (mPaused && shouldReload(mWebView.getUrl())) {
            mWebView.reload();
        }
        mPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        mPaused = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * The back key walks back through the pages before it leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press steps back one page in the history; when there is none left, the key
        // goes to the activity and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Substring match against the configured list; an empty URL, a null list or a list of only
     * empty entries gives false.
     */
    private boolean shouldReload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] reloadList = AppStoreApplication.getInstance().getConfigurationRepository().getPcWebViewReloadList();
        if (reloadList == null) {
            return false;
        }
        for (String entry : reloadList) {
            // Empty entries are skipped because every URL contains the empty string and would
            // always reload.
            if (!TextUtils.isEmpty(entry) && url.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    private class PcWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.error(TAG, "Error " + errorCode + " loading " + failingUrl + ": " + description);
            // Hides the progress bar, which onPageFinished would otherwise hide, and shows the
            // error panel whose retry button reloads.
            mProgress.setVisibility(View.GONE);
            mPanels.showNoConnectioError();
        }
    }
}
