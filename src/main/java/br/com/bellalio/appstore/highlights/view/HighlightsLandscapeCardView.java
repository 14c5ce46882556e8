/*
 * Renders a section as a vertical list of landscape cards. getView inflates the layout and returns
 * null unless sectionTitle succeeded and there is at least one media. It then sets up a
 * RecyclerView with a vertical LinearLayoutManager, a bottom gap between items and an
 * AppsLinearListAdapter bound to the DTO's medias.
 */
package br.com.bellalio.appstore.highlights.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.AppsLinearListAdapter;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.highlights.model.HighlightsLandscapeCardViewAnalytics;
import br.com.bellalio.appstore.mediadetails.adapter.DividerItemDecoration;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public class HighlightsLandscapeCardView extends HighlightBaseView {


    @Override
    public View getView(HighlightBannerDTO highlightBannerDTO) {
        HighlightViewClickListener listener = highlightBannerDTO.getListener();
        final String title = highlightBannerDTO.getTitle();
        List<MediaBean> medias = highlightBannerDTO.getMedias();
        final Integer position = highlightBannerDTO.getPosition();
        final String sectionAlias = highlightBannerDTO.getSectionAlias();

        View carouselView = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_landscape_card, null, false);
        boolean inflated = sectionTitle(highlightBannerDTO, carouselView);

        if (!canInflateView(medias, inflated))
            return null;

        final HighlightsLandscapeCardViewAnalytics highlightsLandscapeCardViewAnalytics = new HighlightsLandscapeCardViewAnalytics() {
            @Override
            public void sendData(int viewMediaIndex, String mediaAliasOrName) {
                sentAnalytics("landscape_card", position, viewMediaIndex, title, mediaAliasOrName, sectionAlias);
            }
        };

        RecyclerView mRecyclerView = (RecyclerView) carouselView.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // remeasuring itself when items change.
        mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration();
        // The dimension is converted to whole pixels and used as the gap below each item.
        int spaceBetween = mContext.getResources().getDimensionPixelSize(R.dimen.appsclub_recycler_margin);
        divider.setSpaceBottom(spaceBetween);

        mRecyclerView.addItemDecoration(divider);
        // The adapter receives the DTO's activity and the landscape card item layout.
        AppsLinearListAdapter appsGridAdapter = new AppsLinearListAdapter(highlightBannerDTO.getActivity(), R.layout.appstore_comp_landscape_card);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppStoreApplication.getInstance().getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(appsGridAdapter);
        appsGridAdapter.setAppList(highlightBannerDTO.getMedias());

        // With nested scrolling off, the enclosing scrolling container drives the scrolling and
        // the list does not scroll on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        return carouselView;
    }

    // Title view and must have at least one media.
    private boolean canInflateView(List<MediaBean> medias, boolean inflated) {
        // For example, one media with a filled title passes, while zero medias make getView return
        // null.
        return inflated && medias.size() >= 1;
    }


}
