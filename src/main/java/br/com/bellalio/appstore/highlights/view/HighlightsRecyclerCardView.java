/*
 * Shows a section as a horizontal, snapping strip of grid cards that loads more items as the user
 * reaches its end. getView configures the HighlightsCardPresenter with the section alias and the
 * initial count, and reuses its layout and adapter across calls. It also attaches a snap helper
 * and an OnHorizontallyScrollListener, which asks the presenter for more items at the far edge.
 * The presenter answers through the HighlightsCardView callbacks, which append medias, toggle the
 * progress bar and clear isLoading. getView must run before showMore, because showMore uses the
 * snap helper that getView creates.
 */
package br.com.bellalio.appstore.highlights.view;

import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.AppsGridListAdapter;
import br.com.bellalio.appstore.adapter.AppsListAdapter;
import br.com.bellalio.appstore.highlights.GravitySnapHelper;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.highlights.model.HighlightsLandscapeCardViewAnalytics;
import br.com.bellalio.appstore.highlights.presenter.HighlightsCardPresenter;
import br.com.bellalio.appstore.highlights.presenter.impl.HighlightsCardPresenterImpl;
import br.com.bellalio.appstore.mediadetails.adapter.DividerItemDecoration;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;
import java.util.Locale;

public class HighlightsRecyclerCardView extends HighlightBaseView implements HighlightsCardView {

    private View mView;
    private AppsListAdapter mAdapter;
    /**
     * True for a right-to-left default locale; it decides which edge counts as the end of the
     * strip.
     */
    private boolean isRTLModeOn;

    private HighlightsCardPresenter mPresenter;
    private ProgressBar mMoreContentProgressBar;

    /**
     * Set by showProgress and cleared by showMore; while it is set, the scroll listener shows or
     * hides the progress bar.
     */
    private boolean isLoading;
    private GravitySnapHelper snapHelper;

    /**
     * The action string goes to the presenter unchanged; the presenter reports back to this
     * object.
     */
    public HighlightsRecyclerCardView(String action) {
        mPresenter = new HighlightsCardPresenterImpl(this, action);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final HighlightBannerDTO highlightBannerDTO) {
        // The section's button event is used as the paging alias, and the first request range is
        // the number of medias already delivered, for example 10 for a DTO holding 10 medias.
        mPresenter.withSectionAlias(highlightBannerDTO.getButtonEvent()).setFirstRequestRange(highlightBannerDTO.getMedias().size());
        HighlightViewClickListener listener = highlightBannerDTO.getListener();
        final String title = highlightBannerDTO.getTitle();
        List<MediaBean> medias = highlightBannerDTO.getMedias();
        final Integer position = highlightBannerDTO.getPosition();
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_description_card, null, false);
        }

        // Looked up on every call, so the progress callbacks act on the current layout's bar.
        mMoreContentProgressBar = (ProgressBar) mView.findViewById(R.id.more_items_progress);

        boolean inflated = sectionTitle(highlightBannerDTO, mView);

        if (!canInflateView(medias, inflated))
            return null;

        final HighlightsLandscapeCardViewAnalytics highlightsLandscapeCardViewAnalytics = new HighlightsLandscapeCardViewAnalytics() {
            @Override
            public void sendData(int viewMediaIndex, String mediaAliasOrName) {
                sentAnalytics("landscape_card", highlightBannerDTO.getPosition(), viewMediaIndex, highlightBannerDTO.getTitle(), mediaAliasOrName, highlightBannerDTO.getSectionAlias());
            }
        };

        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppStoreApplication.getInstance().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // specify adapters
        if (mAdapter == null) {
            // Created only once: later calls reuse it and replace its list, and the analytics
            // callback stays the one built from the first DTO.
            mAdapter = new AppsGridListAdapter(highlightBannerDTO.getActivity(), R.layout.appstore_comp_highlight_grid_item, true);
            ((AppsGridListAdapter) mAdapter).setHighlightsLandscapeCardViewAnalytics(highlightsLandscapeCardViewAnalytics);
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setAppList(highlightBannerDTO.getMedias());

        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.addItemDecoration(getDivider());
        mRecyclerView.addOnScrollListener(new OnHorizontallyScrollListener());

        isRTLModeOn = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Snapping aligns to the reading start: END in RTL, START otherwise.
        if (isRTLModeOn) {
            snapHelper = new GravitySnapHelper(isRTLModeOn, Gravity.END);
        } else {
            snapHelper = new GravitySnapHelper(isRTLModeOn, Gravity.START);
        }
        snapHelper.attachToRecyclerView(mRecyclerView);
        return mView;
    }

    private RecyclerView.ItemDecoration getDivider() {
        int spaceBetween = mContext.getResources().getDimensionPixelSize(R.dimen.appsclub_recycler_margin);
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.setSpaceRight(spaceBetween);
        return divider;
    }

    // Title view and must have at least one media.
    private boolean canInflateView(List<MediaBean> medias, boolean inflated) {
        return inflated && medias.size() >= 1;
    }

    @Override
    public void showMore(List<MediaBean> medias) {
        // After new medias are appended, snapping returns to START and loading is marked finished.
        snapHelper.updateGravity(Gravity.START);
        mAdapter.addApps(medias);
        isLoading = false;
    }

    @Override
    public void hideProgress() {
        // The bar is null until getView has run, so presenter callbacks that arrive earlier are
        // ignored here.
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        isLoading = true;
        if (mMoreContentProgressBar != null) {
            mMoreContentProgressBar.setVisibility(View.VISIBLE);
        }
    }


    public class OnHorizontallyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView vertical, int dx, int dy) {
            // Example: in LTR at the right edge with dx = 15, loadMore runs and snapping moves to
            // END. If isLoading is already set, the progress bar shows and handling stops.
            if (cannotScrollHorizontally(vertical)) {
                mPresenter.loadMore();
                if (isRTLModeOn) {
                    snapHelper.updateGravity(Gravity.START);
                } else {
                    snapHelper.updateGravity(Gravity.END);
                }

                if (isLoading && (!isRTLModeOn && dx > 0 || (isRTLModeOn && dx < 0))) {
                    showProgress();
                    return;
                }
            }
            // Scrolling back (dx negative) during a load restores start-side snapping and hides
            // the bar, while isLoading stays set until showMore.
            if (isLoading && dx < 0) {
                if (isRTLModeOn) {
                    snapHelper.updateGravity(Gravity.END);
                } else {
                    snapHelper.updateGravity(Gravity.START);
                }

                hideProgress();
            }
        }

        private boolean cannotScrollHorizontally(RecyclerView recyclerView) {
            // From API 14 the check looks toward the end side: -1 (leftward) in RTL, 1 (rightward)
            // otherwise. Earlier versions only check whether the layout manager scrolls
            // horizontally at all.
            if (Build.VERSION.SDK_INT >= 14) {
                if (isRTLModeOn) {
                    return !recyclerView.canScrollHorizontally(-1);
                } else {
                    return !recyclerView.canScrollHorizontally(1);
                }
            } else {
                return !(recyclerView.getLayoutManager().canScrollHorizontally());
            }
        }
    }

}
