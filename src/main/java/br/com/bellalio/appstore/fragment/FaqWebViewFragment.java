/*
 * Shows the FAQ page in a WebView with loading and error layouts. The URL comes from the host
 * activity's intent extra FAQ_URL, is localized by getURLWithLocale, and is loaded with the REST
 * adapter's auth headers. A WebViewClient switches between the loading, page and error layouts and
 * uses hasError so a finished load does not hide an error. The retry button resets the layouts to
 * loading and loads the same URL again, and the WebView is destroyed in onDestroyView.
 */
package br.com.bellalio.appstore.fragment;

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

public class FaqWebViewFragment extends WebViewFragment{

    protected static final String TAG = TermsFragment.class.getSimpleName();

    private View mView;
    private WebView webView;
    /**
     * Intent extra key the host activity uses to pass the FAQ page URL.
     */
    public static final String FAQ_URL = "FAQ_URL";
    /**
     * Localized URL kept in a field so the retry button can reload the same page.
     */
    String urlTerms = "";
    private Button btnTry;
    private LinearLayout layoutLoading;
    private LinearLayout layoutError;
    /**
     * Set by onReceivedError and cleared on retry. onPageFinished can fire after a failed load,
     * and this flag keeps the error layout visible in that case.
     */
    private boolean hasError;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FaqWebViewFragment.
     */
    public static FaqWebViewFragment newInstance() {
        return new FaqWebViewFragment();
    }

    public FaqWebViewFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_webview, container, false);

        loadViewComponents();
        loadListeners();

        // The URL is read from the host activity's intent, not from fragment arguments.
        urlTerms = getActivity().getIntent().getStringExtra(FAQ_URL);


        urlTerms = getURLWithLocale(urlTerms);


        loadUrl(webView, urlTerms);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed along with the view hierarchy, after the superclass call.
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
                // Shows the loading layout and hides the page and error layouts before reloading.
                layoutLoading.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                loadUrl(webView, urlTerms);
                // Cleared so the next onPageFinished may show the page again.
                hasError = false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d(TAG, "onPageFinished : [url: " + url + "]");

                // Reveals the page only when no error was reported since the last load or retry.
                if(!hasError) {
                    webView.setVisibility(View.VISIBLE);

                    //modificando visibilidades
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                }
                // Scrolls back to the top once the page is laid out.
                ((NestedScrollView) webView.getParent()).requestLayout();
                ((NestedScrollView) webView.getParent()).fullScroll(View.FOCUS_UP);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.d(TAG, "onReceivedError : [errorCode: " + errorCode + "] " +
                        "[description: " + description + "] [failingUrl: " + failingUrl + "]");

                //modificando visibilidades
                layoutError.setVisibility(View.VISIBLE);
                // The error layout replaces both the page and the loading layout.
                webView.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                hasError = true;
            }
        });
    }

    private void loadUrl(WebView webView, String urlTerms) {
        // The auth headers are sent as extra HTTP headers with this page request.
        webView.loadUrl(urlTerms, AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        LogUtil.debug(TAG,"Termos","================================Fim da Busca do Faq============================");
    }
}
