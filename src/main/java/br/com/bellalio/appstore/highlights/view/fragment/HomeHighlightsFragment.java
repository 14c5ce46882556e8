/*
 * Shows the highlight sections of one section alias as a vertical list of views built from the
 * presenter's data. onCreateView gets a presenter from the application's highlights factory and
 * hands it this fragment and the alias. Lifecycle callbacks are forwarded to that presenter, which
 * answers through the progress, content and error callbacks. showContent clears the root layout
 * and builds one view per section, choosing a builder by the section's numeric type. The sections
 * last shown are kept and redrawn on the next start instead of being fetched again. Analytics
 * sessions start on resume or on becoming visible, and end on pause.
 */
package br.com.bellalio.appstore.highlights.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.highlights.model.SectionHighlights;
import br.com.bellalio.appstore.highlights.presenter.HighlightsPresenter;
import br.com.bellalio.appstore.highlights.view.HighlightBackgroundCard;
import br.com.bellalio.appstore.highlights.view.HighlightBannerPC;
import br.com.bellalio.appstore.highlights.view.HighlightBannerTag;
import br.com.bellalio.appstore.highlights.view.HighlightBannerView;
import br.com.bellalio.appstore.highlights.view.HighlightBannerWebView;
import br.com.bellalio.appstore.highlights.view.HighlightBaseView;
import br.com.bellalio.appstore.highlights.view.HighlightSeeAllView;
import br.com.bellalio.appstore.highlights.view.HighlightSquareCardView;
import br.com.bellalio.appstore.highlights.view.HighlightsCarousel;
import br.com.bellalio.appstore.highlights.view.HighlightsLandscapeCardView;
import br.com.bellalio.appstore.highlights.view.HighlightsRecyclerCardView;
import br.com.bellalio.appstore.highlights.view.HighlightsView;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;
import br.com.bellalio.appstore.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHighlightsFragment extends BaseFragment implements HighlightsView, View.OnClickListener, HighlightBaseView.HighlightViewClickListener {

    public static final String CACHED_SECTIONS = "CACHED_SECTIONS";
    private static final String CONTENT_JSON = "contentJson";

    /**
     * Fragment Instance
     *
     * @param section_alias alias of the highlights section to show
     * @return a new fragment for the given section
     */
    public static HomeHighlightsFragment newInstance(String section_alias) {

        // The argument key written here must match the one onCreate reads, or the alias arrives as
        // null.
        HomeHighlightsFragment fragment = new HomeHighlightsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extraSectionHighlights", section_alias);
        fragment.setArguments(bundle);

        return fragment;
    }

    // Last shown content, reused instead of reloading
    private ArrayList<SectionHighlights> mCachedSections;

    // Root View Holder
    private LinearLayout mRoot;

    // App Fragment View Holder
    private AppFragment mAppFragment;

    // Swipe Down Holder
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // Scroll View Holder
    private NestedScrollView mScrollView;
    /**
     * Keeps the last carousel view built, even from an earlier showContent call, so a later type
     * 12 section can be tied to it.
     */
    private View carousel;

    // Presenter MVP
    private HighlightsPresenter mPresenter;

    // Section alias
    private String mSectionAlias;

    // Analytics Presenter
    private HomeAnalyticsPresenter homeAnalyticsPresenter;


    /**
     * Constructor of HomeHighLights frag for section elements
     */
    public HomeHighlightsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the alias stays null, and the presenter and the analytics parameters
        // receive that null.
        if (getArguments() != null) {
            mSectionAlias = getArguments().getString("extraSectionHighlights");
        }

        this.homeAnalyticsPresenter = AppStoreApplication.getInstance().provideHomeAnalyticsPresenter();

        // Starts empty, so the first loadContent after creation always asks the presenter for
        // data.
        mCachedSections = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mFragmentView = inflater.inflate(R.layout.appstore_fragment_highlights, container, false);

        mRoot = (LinearLayout) mFragmentView.findViewById(R.id.appstore_highlight_root_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mFragmentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Utils.getColor(getActivity().getApplicationContext(), R.color.appsclub_primary));
        mScrollView = (NestedScrollView) mFragmentView.findViewById(R.id.fragHighLight_Container);

        // The presenter exists only once the view is created, so lifecycle methods that run before
        // onCreateView must not assume it is set.
        mPresenter = AppStoreApplication.getInstance().getHighlightsFactory().providesHighlightPresenter();
        mPresenter.inject(this).withAlias(mSectionAlias);

        mAppFragment = new AppFragment(mFragmentView, null);
        mAppFragment.setErrorButtonOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadContent();
                // The swipe spinner is turned off as soon as the load is requested, not when the
                // content arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return mFragmentView;
    }


    /**
     * Load content or show the cached sections
     */
    private void loadContent() {

        // A null or empty cache goes to the presenter; any cached list is redrawn directly without
        // a request.
        if (mCachedSections == null || mCachedSections.isEmpty()) {
            this.mPresenter.loadContent();
        } else {
            showContent(mCachedSections);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mPresenter.onResume();

        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.onResume();
        startSession();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards the case where the fragment is destroyed without onCreateView ever having set the
        // presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mPresenter.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return mRoot;
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }


    // ****************************************************************************************************
    //region Presenter Callbacks

    @Override
    public void showProgressView() {

        mAppFragment.showProgressView();
        // The scroll view stays hidden until showContent makes it visible again.
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressView() {
        mAppFragment.hideProgressView();
    }

    private void addChildToScrollView() {

        // Both error callbacks empty the scroll view, so mRoot is attached again here only when
        // nothing is inside; without the check a second addView would fail because mRoot already
        // has a parent.
        if (mScrollView.getChildCount() == 0) {
            mScrollView.addView(mRoot);
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent(List<SectionHighlights> sections) {

        addChildToScrollView();

        // The list is kept as the cache that onStart redraws on the next start.
        mCachedSections = (ArrayList<SectionHighlights>) sections;
        mScrollView.setVisibility(View.VISIBLE);

        // Clears the views of any earlier call so the rebuild does not add duplicates.
        mRoot.removeAllViewsInLayout();

        int size = sections.size();

        for (int i = 0; i < size; i++) {

            SectionHighlights sectionHighlights = sections.get(i);

            // Sections with no frames are skipped; only the first frame's medias feed the view.
            if (sectionHighlights.getFrames() == null || sectionHighlights.getFrames().isEmpty()) {
                continue;
            }
            List<MediaBean> sectionMedias = sectionHighlights.getFrames().get(0).getMedias();
            // Reads as (medias present and not empty) or type 12, so a type 12 section is built
            // even with null medias, while a type 1 section with an empty list is skipped.
            if (sectionMedias != null && !sectionMedias.isEmpty() || sectionHighlights.getType() == 12) {

                HighlightBannerDTO dto = new HighlightBannerDTO(
                        getActivity(),
                        this,
                        sectionHighlights.getTitle(),
                        sectionHighlights.getButtonText(),
                        sectionMedias,
                        sectionHighlights.getBackgroundURL(),
                        sectionHighlights.getButtonEvent(),
                        sectionHighlights.getIconCategoryUrl(),
                        i,
                        mSectionAlias
                );

                View v = null;
                switch (sectionHighlights.getType()) {

                    case 1:
                        v = new HighlightBannerView().getView(dto);
                        break;
                    case 3:
                        v = new HighlightsCarousel().getView(dto);
                        carousel = v;
                        break;
                    case 4:
                    case 10:
                        HighlightBackgroundCard card = new HighlightBackgroundCard();
                        // When the card reports that its button should show for this button text
                        // and event, a recycler card titled with the section title is used instead
                        // of the plain background card.
                        v = card.hasToShowButton(dto.getButton(), dto.getButtonEvent()) ? new HighlightsRecyclerCardView(dto.getTitle()).getView(dto) : card.getView(dto);
                        break;
                    case 5:
                        v = new HighlightBackgroundCard().getView(dto);
                        break;
                    case 6:
                        v = new HighlightsLandscapeCardView().getView(dto);
                        break;
                    case 7:
                        v = new HighlightSquareCardView().getView(dto);
                        break;
                    case 12:
                        HighlightSeeAllView highlightSeeAllView = new HighlightSeeAllView();
                        boolean isCarrousel = false;
                        // The carousel field may still hold a view from an earlier call, since it
                        // is never reset here.
                        if (carousel != null) {
                            highlightSeeAllView.setCarouselView(carousel);
                            isCarrousel = true;
                        }
                        v = highlightSeeAllView.getView(dto);
                        if (isCarrousel) {
                            // When a carousel was linked, v is removed from mRoot before the
                            // addView below.
                            mRoot.removeView(v);
                        }
                        break;
                    case 13:
                        v = new HighlightBannerPC().getView(dto);
                        break;
                    case 14:
                        v = new HighlightBannerWebView().getView(dto);
                        break;
                    case 15:
                        v = new HighlightBannerTag().getView(dto);
                        break;
                }

                // Types without a case leave v null and add nothing to the layout.
                if (v != null) {
                    mRoot.addView(v);
                }
            }
        }
    }

    @Override
    public void showGenericError() {

        // Emptying the scroll view detaches mRoot, which addChildToScrollView attaches again on
        // the next successful load.
        mScrollView.removeAllViews();
        mAppFragment.showGenericError();
    }

    @Override
    public void showNoConnectionError() {

        mScrollView.removeAllViews();
        mAppFragment.showNoConnectioError();
    }

    @Override
    public void hideLayoutError() {
        mAppFragment.hideLayoutError();
    }
    //endregion

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, but startSession only sends when the fragment is added
        // and the hint is now true.
        startSession();
    }

    public void startSession() {

        // Both onResume and setUserVisibleHint call this, so a fragment that is resumed while
        // hidden sends nothing until it becomes visible.
        if (isAdded() && this.getUserVisibleHint()) {
            homeAnalyticsPresenter.sendAnalytics("highlights", getParams());
        }
    }

    public void stopSession() {

        // Ends the timed "highlights" event on each pause, with no visibility check.
        homeAnalyticsPresenter.endTimedAnalytics("highlights");
    }

    private Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();

        params.put("section_alias", mSectionAlias);

        return params;
    }

    @Override
    public void onClick(View v) {

        // Only the retry button of the error layout is handled; clicks from any other view are
        // ignored.
        switch (v.getId()) {

            case R.id.fragShowError_btnRetry:
                mPresenter.loadContent();
                break;
        }
    }

    @Override
    public void onViewClickListener(MediaBean item) {
        // Only the id is filled in, taken from the clicked item's content field; every other field
        // of the new bean keeps its default.
        MediaBean mediaBean = new MediaBean();
        mediaBean.id = item.content;
        MediaDetailsActivity.start(getActivity(), mediaBean);
    }

}
