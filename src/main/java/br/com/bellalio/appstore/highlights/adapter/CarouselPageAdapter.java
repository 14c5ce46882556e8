/*
 * Feeds a ViewPager an endless carousel of banner images built from the media list of a
 * HighlightBannerDTO. The pager is told there are Integer.MAX_VALUE pages, and instantiateItem
 * maps each page position back onto the list by modulo. For each page it inflates a view that
 * loads the media's banner URL into an image. A tap on a page sends an analytics event with the
 * section's screen position, the 1-based item index, the title and the alias, then hands that
 * media to the listener taken from the DTO.
 */
package br.com.bellalio.appstore.highlights.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.highlights.view.HighlightBaseView;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CarouselPageAdapter extends PagerAdapter {

    HighlightBaseView.HighlightViewClickListener listener;

    private ImageLoader imageLoader;
    private List<MediaBean> mMedias;
    private Integer positionAtScreen;
    private String titleSection;
    private String sectionAlias;
    private boolean isRTLModeOn;
    private WeakReference<Context> contextWeakReference;

    public CarouselPageAdapter(HighlightBannerDTO highlightBannerDTO, ImageLoader imageLoader, boolean isRTLModeOn) {
        this.imageLoader = imageLoader;
        this.mMedias = highlightBannerDTO.getMedias();
        this.listener = highlightBannerDTO.getListener();
        this.positionAtScreen = highlightBannerDTO.getPosition();
        this.titleSection = highlightBannerDTO.getTitle();
        this.sectionAlias = highlightBannerDTO.getSectionAlias();
        this.isRTLModeOn = isRTLModeOn;
    }

    /**
     * Number of distinct media. It must be above zero, because instantiateItem takes the page
     * position modulo this value.
     */
    public int getRealCount() {
        return mMedias.size();
    }

    @Override
    public int getCount() {
        // Reports an effectively unbounded page count so the user can keep swiping; the actual
        // items repeat through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the page index onto the list: with 3 media, page 7 gives index 1, which is
        // reported to analytics as item 2.
        final int realPosition = position % getRealCount();
        final MediaBean media = mMedias.get(realPosition);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.appstore_comp_highlights_item_carousel, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.appstore_highlights_item_carousel);
        if (isRTLModeOn) {
            // Mirrors the image about its vertical axis when right-to-left mode is on.
            imageView.setRotationY(180);
        }

        ImageViewTreeObserverUtil.loadImageAfterLoaded(imageView, imageLoader, R.drawable.appstore_img_highlights_placeholder, media.banner_url);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightBaseView.sentAnalytics("carrousel", positionAtScreen, realPosition + 1, titleSection, media.name, sectionAlias);
                // Looks the media up again by the captured real position and passes it to the
                // section's click listener.
                listener.onViewClickListener(mMedias.get(realPosition));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, using the view object returned as the
        // page key.
        container.removeView((View) object);
    }

    public Context getContext() {
        // Rebuilds the weak reference to the application instance if it was never set or its
        // referent has been cleared.
        if (this.contextWeakReference == null || this.contextWeakReference.get() == null) {
            this.contextWeakReference = new WeakReference<>(AppStoreApplication.getInstance());
        }
        return this.contextWeakReference.get();
    }
}
