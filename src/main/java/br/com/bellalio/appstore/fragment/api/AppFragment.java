/*
 * Switches a screen between its content and a loading or error panel, both looked up by id inside
 * the background view given at construction. showProgressView and showErrorView go through
 * changeView, which hides the one or two content views and shows one of the two panels.
 * hideLayoutError makes the content visible again and hides both panels. The two error helpers set
 * the error image and message before showing that panel, and the retry button's listener is
 * attached through the same background view.
 */
package br.com.bellalio.appstore.fragment.api;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bellalio.appstore.R;

public class AppFragment {

    /**
     * Root that is searched for the loading layout, error layout, retry button, image and message;
     * every method except the two error helpers skips its work when this is null.
     */
    private View mFragmentsBgView;
    /**
     * Content that is hidden while a panel shows; the secondary view stays null when the
     * two-argument constructor is used, and every visibility change then skips it.
     */
    private View mContentViewPrimary, mContentViewSecondary;

    public AppFragment(View fragmentBgView, View contentViewPrimary) {
        this.mFragmentsBgView = fragmentBgView;
        this.mContentViewPrimary = contentViewPrimary;
    }

    public AppFragment(View fragmentBgView, View contentViewPrimary, View contentViewSecondary) {
        this.mFragmentsBgView = fragmentBgView;
        this.mContentViewPrimary = contentViewPrimary;
        this.mContentViewSecondary = contentViewSecondary;
    }

    public void showProgressView() {
        this.changeView(false);
    }

    /**
     * Hides both panels but leaves the content views as they are, so after showProgressView the
     * screen shows neither a panel nor content until hideLayoutError runs.
     */
    public void hideProgressView() {
        if (mFragmentsBgView != null) {
            LinearLayout layoutLoading = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutLoading);
            if (layoutLoading != null)
                layoutLoading.setVisibility(View.GONE);
        }

        if (mFragmentsBgView != null) {
            LinearLayout layoutError = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutError);
            if (layoutError != null)
                layoutError.setVisibility(View.GONE);
        }
    }

    public void showErrorView() {
        this.changeView(true);
    }

    /**
     * Sets the alert image and the generic message first, so the panel already shows them when it
     * becomes visible.
     */
    public void showGenericError() {
        ((ImageView)mFragmentsBgView.findViewById(R.id.fragShowError_imgError)).setImageResource(R.drawable.appstore_img_alert_gray);
        ((TextView)mFragmentsBgView.findViewById(R.id.fragShowError_textMessage)).setText(R.string.appstore_errorMsg_dialogGenericError2);
        this.showErrorView();
    }

    public void showNoConnectioError() {
        ((ImageView)mFragmentsBgView.findViewById(R.id.fragShowError_imgError)).setImageResource(R.drawable.appstore_img_web_gray);
        ((TextView)mFragmentsBgView.findViewById(R.id.fragShowError_textMessage)).setText(R.string.appstore_errorMsg_textNoConnection);
        this.showErrorView();
    }

    /**
     * Reverses changeView: makes any content views that were given visible and hides both panels.
     */
    public void hideLayoutError() {
        if (mContentViewPrimary != null)
            mContentViewPrimary.setVisibility(View.VISIBLE);

        if (mContentViewSecondary != null)
            mContentViewSecondary.setVisibility(View.VISIBLE);

        if (mFragmentsBgView != null) {
            LinearLayout layoutLoading = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutLoading);
            LinearLayout layoutError = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutError);

            if (layoutLoading != null)
                layoutLoading.setVisibility(View.GONE);

            if (layoutError != null)
                layoutError.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the progress and error paths: true shows the error panel and hides the loading
     * one, and false does the opposite. In both cases the content views are hidden first, and a
     * panel whose id is not found is skipped.
     */
    private void changeView(boolean showError) {
        if (mContentViewPrimary != null)
            mContentViewPrimary.setVisibility(View.GONE);

        if (mContentViewSecondary != null)
            mContentViewSecondary.setVisibility(View.GONE);

        if (mFragmentsBgView != null) {
            LinearLayout layoutLoading = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutLoading);
            LinearLayout layoutError = (LinearLayout) mFragmentsBgView.findViewById(R.id.fragShowError_layoutError);

            if (showError) {
                if (layoutLoading != null)
                    layoutLoading.setVisibility(View.GONE);

                if (layoutError != null)
                    layoutError.setVisibility(View.VISIBLE);

            } else {
                if (layoutLoading != null)
                    layoutLoading.setVisibility(View.VISIBLE);

                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null listener is ignored rather than clearing one already set, and nothing happens if the
     * retry button is not found under the background view.
     */
    public void setErrorButtonOnClickListener(View.OnClickListener onClickListener) {
        if (mFragmentsBgView != null && onClickListener != null) {
            Button btnError = (Button) mFragmentsBgView.findViewById(R.id.fragShowError_btnRetry);
            if (btnError != null) {
                btnError.setOnClickListener(onClickListener);
            }
        }
    }

}
