/*
 * Shows a terms page in a WebView, taking its address from the launching activity's intent extras
 * or, when the intent has no extras, from the web service API. It then adds a locale query through
 * the inherited getURLWithLocale. It inflates the same layout as its superclass but keeps its own
 * copies of the view fields and the error flag, so the superclass's view setup and loading are not
 * used here, while its onCreate and analytics lifecycle still run. The WebView client callbacks
 * and the retry button switch between the loading, error and page layouts, and hasError keeps a
 * failed load on the error layout.
 */
package br.com.bellalio.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;

public class TermsFragment extends WebViewFragment {

    /**
     * Intent extra key read in onCreateView for the terms address.
     */
    public static final String TERMS_URL = "TERMS_URL";
    protected static final String TAG = TermsFragment.class.getSimpleName();
    private View mView;
    private Button btnTry;
    private LinearLayout layoutLoading;
    private LinearLayout layoutError;
    private WebView webView;
    private boolean hasError;
    /**
     * Set once per onCreateView and reused by the retry button, so a retry reloads the same
     * locale-tagged address.
     */
    String urlTerms = "" ;

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appstore_fragment_webview, container, false);
        loadViewComponents();
        loadListeners();
        Intent intent = getActivity().getIntent();

        // Any extras on the intent select this branch, even ones unrelated to TERMS_URL; the API
        // address is used only when the intent carries no extras.
        if (intent != null && intent.getExtras() != null){
            urlTerms = intent.getStringExtra(TERMS_URL);
        }
        else {
            urlTerms = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlTerms() ;
        }

        // Applied after the source is chosen, so the address from the extra and the address from
        // the API both get the locale query.
        urlTerms = getURLWithLocale(urlTerms);



        // Auth headers are sent with every load, the retry included.
        loadUrl(webView, urlTerms);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the WebView after the view hierarchy is torn down; a later onCreateView finds a
        // new WebView in a freshly inflated layout.
        webView.destroy();
    }

    @Override
    public void loadViewComponents() {
        webView = (WebView) mView.findViewById(R.id.frag_webview);
        btnTry = (Button) mView.findViewById(R.id.frag_webview_retry_btn);
        layoutLoading = (LinearLayout) mView.findViewById(R.id.frag_webview_loading_layout);
        layoutError = (LinearLayout) mView.findViewById(R.id.frag_webview_error_layout);
    }


    @Override
    public void loadListeners() {
        btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoading.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                loadUrl(webView, urlTerms);
                // Reset after the load call so that an error reported for this new load can set it
                // again and decide the layout.
                hasError = false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished : [url: " + url + "]");
                // After an error, the finishing callback of the same load leaves the error layout
                // in place.
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                }
                ((NestedScrollView) webView.getParent()).requestLayout();
                ((NestedScrollView) webView.getParent()).fullScroll(View.FOCUS_UP);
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
        });
    }
    /**
     * Shared by the first load and the retry; the parameter shadows the field of the same name.
     */
    private void loadUrl(WebView webview, String urlTerms) {

        webview.loadUrl(urlTerms, AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        LogUtil.debug(TAG, "Termos", "================================Fim da Busca dos Termos============================");
    }
}
