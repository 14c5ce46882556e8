/*
 * Shows a section's medias as swipeable pages with a page indicator. getView returns null for
 * fewer than two medias. Otherwise it inflates the carousel layout, fills its header, binds a
 * CarouselPageAdapter to the ViewPager and links the indicator to that pager. In RTL locales the
 * adapter is told so and the whole view is mirrored.
 */
package br.com.bellalio.appstore.highlights.view;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import br.com.prinevo.viewpageindicator.PageIndicator;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.adapter.CarouselPageAdapter;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;
import java.util.Locale;

/**
 * Component that displays multiple medias in a paged carousel.
 */
public class HighlightsCarousel extends HighlightBaseView {

    /**
     * Inflation in this class uses this field, which holds the application context.
     */
    private Context mContext = AppStoreApplication.getInstance().getApplicationContext();

    @Override
    public View getView(HighlightBannerDTO highlightBannerDTO) {

        List<MediaBean> medias = highlightBannerDTO.getMedias();
        if (!canInflateView(medias))
            return null;


        boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        View carouselView = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_carousel, null, false);

        // The title result is ignored here, so the carousel is returned even when the header was
        // not filled.
        sectionTitle(highlightBannerDTO, carouselView);

        ViewPager mViewPager = (ViewPager) carouselView.findViewById(R.id.appstore_highlight_section_carousel);
        CarouselPageAdapter adapter = new CarouselPageAdapter(highlightBannerDTO, imageLoader, rtl);

        mViewPager.setAdapter(adapter);
        PageIndicator mIndicator = (PageIndicator) carouselView.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager, 1073741824);


        if (rtl)
            carouselView.setRotationY(180);

        return carouselView;
    }

    /**
     * Must have more than one Media.
     */
    private boolean canInflateView(List<MediaBean> medias) {
        // Sizes 0 and 1 give false; 2 or more give true.
        return !(medias.size() <= 1);
    }
}
