/*
 * Displays one web address passed through fragment arguments, loading it with the REST adapter's
 * auth headers and switching between loading, page and error layouts as WebView callbacks report
 * progress or failure. onCreate reads the address and section alias before onCreateView uses them.
 * An empty address skips loading and shows the error layout, and in that case the retry button
 * does nothing. A timed analytics event tagged with the section alias runs while the fragment is
 * both resumed and visible, driven by onResume, onPause and setUserVisibleHint. Subclasses can
 * reuse getURLWithLocale to add a language query to an address.
 */
package br.com.bellalio.appstore.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment  {

    protected static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * Bundle key for the section alias; the URL key is a literal repeated in newInstance and
     * onCreate, so both places must change together.
     */
    private static final String SECTION_KEY = "section";

    private View mView;
    private Button btnTry;
    private LinearLayout layoutLoading;
    private LinearLayout layoutError;
    private WebView webView;
    private String url;
    /**
     * Set by the legacy error callback and read in onPageFinished, so a failed load keeps the
     * error layout instead of revealing the page.
     */
    private boolean hasError;
    /**
     * True between onResume and onPause; analytics start only while it holds.
     */
    private boolean fragmentResume = false;
    /**
     * Tracks whether a timed web_view event is open, so each start is ended at most once.
     */
    private boolean startedTimer = false;

    private HomeAnalyticsPresenter homeAnalyticsPresenter;
    private String sectionAlias;

    public static WebViewFragment newInstance(String url, String sectionAlias) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extraWebViewUrl", url);
        bundle.putString(SECTION_KEY, sectionAlias);

        webViewFragment.setArguments(bundle);

        return webViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments url stays null, and canShowWebView treats that as nothing to load.
        if (getArguments() != null) {
            url = getArguments().getString("extraWebViewUrl");
            sectionAlias = getArguments().getString(SECTION_KEY);
        }

        homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appstore_fragment_webview, container, false);
        loadViewComponents();
        loadListeners();

        if (canShowWebView()) {
            webView.getSettings().setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes each load fetch from the network rather than reuse cached
            // content.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url, AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        } else {
            layoutError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
        }

        return mView;
    }

    private boolean canShowWebView() {
        // Null, empty and whitespace-only addresses are rejected; for example, "  " trims to an
        // empty string and the method returns false.
        return !(url == null || "".equalsIgnoreCase(url.trim()));
    }

    public void loadViewComponents() {
        webView = (WebView) mView.findViewById(R.id.frag_webview);
        btnTry = (Button) mView.findViewById(R.id.frag_webview_retry_btn);
        layoutLoading = (LinearLayout) mView.findViewById(R.id.frag_webview_loading_layout);
        layoutError = (LinearLayout) mView.findViewById(R.id.frag_webview_error_layout);
    }

    public void loadListeners() {
        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address the retry returns at once and leaves the error layout shown.
                if (!canShowWebView()) {
                    return;
                }
                layoutLoading.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                webView.loadUrl(url, AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
                // Reset after the load call so the new load's callbacks decide the layout afresh.
                hasError = false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished : [url: " + url + "]");
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError : [errorCode: " + errorCode + "]" + " [description: " + description + "]" + " [failingUrl: " + failingUrl + "]");
                layoutError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                hasError = true;
            }


            // On API 23 and up the HTTP error callback only shows the error layout; it neither
            // hides the page nor sets hasError, so onPageFinished can hide it again.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                layoutError.setVisibility(View.VISIBLE);
                Log.e(TAG, String.format("*ERROR*  statusCode: %d, ReasonPhrase %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase()));
            }

            // Like the HTTP error callback, this only reveals the error layout and logs; it leaves
            // hasError and the other layouts unchanged.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                layoutError.setVisibility(View.VISIBLE);
                Log.e(TAG, String.format("*ERROR*  errorCode: %d , description: %s", error.getErrorCode(), error.getDescription()));
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentResume = true;
        analyticsTimer(getUserVisibleHint());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared before analyticsTimer is called, so a running timer takes the ending branch.
        fragmentResume = false;
        analyticsTimer(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can arrive before onResume; in that case fragmentResume is false and nothing starts
        // until onResume runs.
        analyticsTimer(isVisibleToUser);
    }

    /**
     * Starts the timed event when the fragment is resumed, visible and not yet timing; any other
     * call ends a running event. For example, onResume with a visible hint starts it, a later
     * setUserVisibleHint(false) ends it, and setUserVisibleHint(true) while resumed starts it
     * again. A repeated visible call while already timing also ends it.
     */
    private void analyticsTimer(boolean isVisibleToUser) {
        Map<String, String> param = new HashMap<>();
        // A missing section alias goes into the map as a null value.
        param.put("section_alias", sectionAlias);

        if (fragmentResume && isVisibleToUser && !startedTimer) {
            startedTimer = true;
            homeAnalyticsPresenter.sendAnalytics("web_view", param);
        } else if (startedTimer) {
            homeAnalyticsPresenter.endTimedAnalytics("web_view");
            startedTimer = false;
        }
    }

    /**
     * Reads the locale from the same auth headers sent with each load, using a header name held in
     * a string resource, and appends only its first two characters as a Locale query parameter.
     * Without a locale header, or with an empty one, the address comes back unchanged. For
     * example, pt-BR turns .../terms into .../terms?Locale=pt. An attached activity is needed to
     * resolve the resource.
     */
    protected String getURLWithLocale(String urlTerms) {
        Map<String, String> headers = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
        String locale = headers.get(getActivity().getString(R.string.header_x_app_locale));
        if (locale != null && !locale.isEmpty()){
            urlTerms = urlTerms + "?Locale=" + locale.substring(0,2);
        }
        return urlTerms;
    }
}
