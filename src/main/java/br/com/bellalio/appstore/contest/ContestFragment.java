/*
 * Shows a contest page in a WebView and turns certain links into native screens. newInstance packs
 * the user id, frontend id and section into arguments, and onCreate reads them back. onCreateView
 * inflates the layout, binds the views, installs the listeners and then loads the contest URL
 * built from the user and frontend ids. The WebViewClient switches between the loading, error and
 * content layouts using the shared hasError flag, and the retry button resets them. A timed
 * analytics event runs only while the fragment is both resumed and visible, tracked by
 * fragmentResume and startedTimer.
 */
package br.com.bellalio.appstore.contest;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.TermsActivity;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ContestFragment extends BaseFragment {

    protected static final String TAG = ContestFragment.class.getSimpleName();

    /**
     * Argument and saved-state keys; newInstance, onCreate and onSaveInstanceState rely on these
     * same keys matching.
     */
    private static final String MSISDN_KEY = "msisdn";

    private static final String FRONTEND_KEY = "frontend";

    private static final String SECTION_KEY = "section";

    private WebView webView;

    private String msisdn;

    private String sectionAlias;

    private String frontend;

    /**
     * Set by onReceivedError and cleared by the retry button; while true, onPageFinished leaves
     * the error layout on screen instead of revealing the content.
     */
    private boolean hasError;

    private Button btnTry;

    private LinearLayout layoutError;

    private LinearLayout layoutLoading;

    private View mView;

    private NestedScrollView nestedScrollView;

    private HomeAnalyticsPresenter homeAnalyticsPresenter;

    /**
     * Substring looked for in a navigated URL; if present, the query is parsed and a parameter of
     * this name, in any case, opens media details instead of loading the page.
     */
    private final String MEDIA_ID_QUERY_PARAMETER = "media_id";

    /**
     * Any navigated URL containing this substring opens in TermsActivity rather than in the
     * WebView.
     */
    private final String CONTEST_FAQ = "contest_faq";

    /**
     * True between onResume and onPause; it is one of the three conditions analyticsTimer needs
     * before it starts its timer.
     */
    private boolean fragmentResume = false;

    /**
     * Whether the timed analytics event is running, so a timer is ended only after it has been
     * started.
     */
    private boolean startedTimer = false;

    /**
     * Bundles the three values as arguments for onCreate to read back. The section may be empty,
     * since ContestWebViewActivity passes "".
     */
    public static ContestFragment newInstance(String userId, String frontendId, String section) {
        ContestFragment teste = new ContestFragment();

        Bundle args = new Bundle();
        args.putString(MSISDN_KEY, userId);
        args.putString(FRONTEND_KEY, frontendId);
        args.putString(SECTION_KEY, section);

        teste.setArguments(args);
        return teste;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();

        // Arguments take precedence; the saved state is read only when the fragment has no
        // arguments at all.
        if (getArguments() != null) {
            msisdn = getArguments().getString(MSISDN_KEY);
            frontend = getArguments().getString(FRONTEND_KEY);
            sectionAlias = getArguments().getString(SECTION_KEY);
        } else if (savedInstanceState != null) {
            msisdn = savedInstanceState.getString(MSISDN_KEY);
            frontend = savedInstanceState.getString(FRONTEND_KEY);
            sectionAlias = savedInstanceState.getString(SECTION_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(MSISDN_KEY, msisdn);
        outState.putString(FRONTEND_KEY, frontend);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and listeners set before loadUrl, so the WebViewClient is in place
        // before the first page request.
        mView = inflater.inflate(R.layout.appstore_fragment_contest_webview, container, false);
        loadViewComponents();
        loadListeners();

        // The URL comes from the web service API and is built from the user id and frontend id
        // only; the section alias is not part of it.
        String url = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlContest(msisdn, frontend);
        loadUrl(webView, url);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView along with the fragment's view; onCreateView builds and loads a new
        // one if the view is recreated.
        webView.destroy();
        nestedScrollView.destroyDrawingCache();
    }

    public void loadViewComponents(){
        webView         = (WebView) mView.findViewById(R.id.frag_webview);
        nestedScrollView= (NestedScrollView) mView.findViewById(R.id.frag_webview_Container);
        btnTry          = (Button) mView.findViewById(R.id.frag_webview_retry_btn);
        layoutLoading   = (LinearLayout) mView.findViewById(R.id.frag_webview_loading_layout);
        layoutError     = (LinearLayout) mView.findViewById(R.id.frag_webview_error_layout);
    }

    public void loadListeners(){
        // Retry goes back to the loading state and clears hasError, so the next onPageFinished can
        // reveal the content.
        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoading.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                webView.reload();
                hasError = false;
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Example: a link ending in ?media_id=42 opens MediaDetailsActivity with a
                // MediaBean built from "42" and is not loaded here. If the substring appears only
                // elsewhere in the URL, no parameter matches, handled stays false and the WebView
                // loads the link.
                if (url.contains(MEDIA_ID_QUERY_PARAMETER)) {
                    try {
                        Uri uri = Uri.parse(url);

                        Set<String> queryParameters = uri.getQueryParameterNames();

                        for (String param: queryParameters) {
                            if (MEDIA_ID_QUERY_PARAMETER.equalsIgnoreCase(param)) {
                                MediaBean mediaBean = new MediaBean(uri.getQueryParameter(param));
                                MediaDetailsActivity.start(getActivity(), mediaBean);
                                webView.stopLoading();
                                handled = true;
                            }
                        }

                    } catch(Exception ignored) {
                        // A parse failure is only logged; the navigation is then decided by
                        // handled as it stood when the exception was thrown.
                        Log.e(TAG, String.format("Erro ao fazer parse da url %s", url));
                    }
                } else if (url.contains(CONTEST_FAQ)) {
                    // mActivity comes from BaseFragment; the whole FAQ link is handed to
                    // TermsActivity.
                    TermsActivity.startActivity(mActivity, url);
                    webView.stopLoading();
                    handled = true;
                }

                // A link opened in an activity is not loaded by the WebView too.
                return handled || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                // Two-second fade-in for the content, applied only when the load ended without an
                // error.
                Animation a = AnimationUtils.loadAnimation(mView.getContext(), android.R.anim.fade_in);
                a.setDuration(2000);

                Log.d(TAG, "onPageFinished : [url: " + url + "]");

                // Skipped after onReceivedError, so the error layout shown there stays visible.
                if (!hasError) {
                    nestedScrollView.startAnimation(a);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.d(TAG, "onReceivedError : [errorCode: " + errorCode + "] [description: "
                    + description + "] [failingUrl: " + failingUrl + "]");

                // Shows the error layout with its retry button; setting hasError keeps
                // onPageFinished from replacing it.
                layoutError.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }

    private void loadUrl(WebView webView, String url) {
        // Caching is turned off so that each load fetches the contest page from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The auth headers from the REST adapter are sent as extra HTTP headers with this request.
        webView.loadUrl(url , AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());

        LogUtil.debug(TAG, "Termos",
            "================================Fim da Busca dos Termos============================");
    }

    /**
     * Used by ContestWebViewActivity.onBackPressed to step back through the WebView history before
     * leaving the screen.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentResume = true;
        // Starts the timer only if the fragment is already visible; otherwise setUserVisibleHint
        // starts it later.
        analyticsTimer(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentResume = false;
        // With fragmentResume now false, this call can only end a running timer.
        analyticsTimer(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreate; analyticsTimer uses the presenter only once
        // fragmentResume or startedTimer is true, so nothing is sent at that point.
        analyticsTimer(isVisibleToUser);
    }

    /**
     * Starts the timed event when the fragment is resumed, visible and not yet timing; any other
     * call made while timing ends it. Trace: onResume with a visible hint starts it, onPause ends
     * it, and a later setUserVisibleHint(false) with no timer running does nothing.
     */
    private void analyticsTimer(boolean visibleHint) {
        Map<String, String> analyticsParams = new HashMap<>();
        // The section alias travels only with the start event; endTimedAnalytics takes just the
        // event name.
        analyticsParams.put("section_alias", sectionAlias);

        if (fragmentResume && visibleHint && !startedTimer) {
            startedTimer = true;
            homeAnalyticsPresenter.sendAnalytics("webview_contest", analyticsParams);
        } else if (startedTimer){
            homeAnalyticsPresenter.endTimedAnalytics("webview_contest");
            startedTimer = false;
        }
    }
}
