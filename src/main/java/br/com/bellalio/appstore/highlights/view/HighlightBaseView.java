/*
 * Holds the setup shared by the highlight section views. Subclasses inflate a layout in getView
 * and return null to drop a section. Dependencies and the hide flag come from the application
 * singleton when an instance is created, so the application must already be initialized.
 * sectionTitle and sectionBannerTag fill the common header and report whether a title exists,
 * which subclasses use as a gate. sentAnalytics logs clicks as CLICK_HIGHLIGHTS_MEDIA events.
 */
package br.com.bellalio.appstore.highlights.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MediaListActivity;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.CategoryBean;
import br.com.bellalio.appstore.model.MediaBean;

import java.lang.ref.WeakReference;

public abstract class HighlightBaseView {


    protected ImageLoader imageLoader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
    protected Context mContext = AppStoreApplication.getInstance().getApplicationContext();
    protected String mCachedPriceTo;
    private IMetricsService iMetricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
    /**
     * Read once at construction, so an existing instance does not see later configuration changes;
     * when true, cards skip prices, video and benefit content.
     */
    protected boolean hideMediaProperties = AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideContentCard();

    /**
     * Returning null tells the caller the section has nothing to show.
     */
    public abstract View getView(HighlightBannerDTO highlightBannerDTO);

    /**
     * Variant of sectionTitle for tag banners: instead of a text button, the background image is
     * loaded, and when a button event exists, tapping it opens the category list. A blank title
     * hides the header and returns false before anything else is touched.
     */
    protected boolean sectionBannerTag(HighlightBannerDTO bannerDTO, View view) {
        final View titleDescription = view.findViewById(R.id.appstore_highlight_section_title_description);
        final TextView textTitle = (TextView) view.findViewById(R.id.appstore_highlights_section_textTitle);
        final ImageView banner = (ImageView) view.findViewById(R.id.appstore_highlight_section_banner_image);
        final ImageView toChange = (ImageView) view.findViewById(R.id.compCategoryListItem_imageCategory);
        if (hasToShowTitle(bannerDTO.getTitle())) {
            titleDescription.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(bannerDTO.getTitle());

            if (hasText(bannerDTO.getIconCategoryUrl())) {
                toChange.setVisibility(View.VISIBLE);
                imageLoader.loadImage(bannerDTO.getIconCategoryUrl(), toChange, R.drawable.appstore_ic_rounded_placeholder);
            } else {
                toChange.setVisibility(View.GONE);
            }

            if (hasText(bannerDTO.getUrlBackground())) {
                banner.setVisibility(View.VISIBLE);
                imageLoader.loadImage(bannerDTO.getUrlBackground(), banner, R.drawable.appstore_img_highlights_placeholder);
            } else {
                banner.setVisibility(View.GONE);
            }

            // The category is built from the button event and the section title, and the listener
            // goes on the banner image, not on the root view.
            if (hasText(bannerDTO.getButtonEvent())) {
                final CategoryBean categoryBean = new CategoryBean(bannerDTO.getButtonEvent(), bannerDTO.getTitle());
                banner.setOnClickListener(new CategoryClickListener(categoryBean, bannerDTO.getActivity()));
            }

            return true;
        }
        titleDescription.setVisibility(View.GONE);
        return false;
    }

    /**
     * Fills the header and returns true only for a non-blank title; the category icon appears when
     * its URL has text, and the action button only when both its label and event are non-blank.
     */
    protected boolean sectionTitle(HighlightBannerDTO bannerDTO, View view) {
        final View titleDescription = view.findViewById(R.id.appstore_highlight_section_title_description);
        final TextView textTitle = (TextView) view.findViewById(R.id.appstore_highlights_section_textTitle);
        final TextView buttonAction = (TextView) view.findViewById(R.id.appstore_highlights_section_btnAction);
        final ImageView toChange = (ImageView) view.findViewById(R.id.compCategoryListItem_imageCategory);
        if (hasToShowTitle(bannerDTO.getTitle())) {
            titleDescription.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(bannerDTO.getTitle());
            if (hasText(bannerDTO.getIconCategoryUrl())) {
                toChange.setVisibility(View.VISIBLE);
                imageLoader.loadImage(bannerDTO.getIconCategoryUrl(), toChange, R.drawable.appstore_ic_rounded_placeholder);
            } else {
                toChange.setVisibility(View.GONE);
            }
            if (hasToShowButton(bannerDTO.getButton(), bannerDTO.getButtonEvent())) {
                buttonAction.setVisibility(View.VISIBLE);
                buttonAction.setText(bannerDTO.getButton());
                // Tapping the button opens the media list for a category built from the event and
                // title; when the button is not shown, no listener is set on it.
                final CategoryBean categoryBean = new CategoryBean(bannerDTO.getButtonEvent(), bannerDTO.getTitle());
                buttonAction.setOnClickListener(new CategoryClickListener(categoryBean, bannerDTO.getActivity()));
            }
            return true;
        }
        titleDescription.setVisibility(View.GONE);
        return false;
    }

    /**
     * These three checks share one rule: null or whitespace-only counts as absent, e.g. "  " trims
     * to "" and gives false.
     */
    private boolean hasToShowTitle(String title) {
        return title != null && !"".equals(title.trim());
    }

    public boolean hasToShowButton(String button, String buttonEvent) {
        return hasText(button) && (hasEvent(buttonEvent));
    }

    private boolean hasEvent(String event) {
        return event != null && !"".equals(event.trim());
    }

    private boolean hasText(String text) {
        return text != null && !"".equals(text.trim());
    }

    /**
     * Being static, it is callable from the card's static click listener. It fetches the metric
     * service on each call, and both positions go through toString, so a null position throws
     * NullPointerException.
     */
    public static void sentAnalytics(String typeOfView, Integer positionAtScreen, Integer positionAtView, String sectionName, String mediaName, String sectionAlias) {
        final AnalyticsCustomEventBuilder analyticsCustomEventBuilder = new AnalyticsCustomEventBuilder()
                .with("highlights_type_of_view", typeOfView)
                .with("highlights_position_screen", positionAtScreen.toString())
                .with("highlights_position_block", positionAtView.toString())
                .with("highlights_section_name", sectionName)
                .with("section_alias", sectionAlias)
                .with("app_name", mediaName);
        AppStoreApplication.getInstance().getMetricsFactory().providesMetricService().logEvent("CLICK_HIGHLIGHTS_MEDIA", analyticsCustomEventBuilder);
    }

    /**
     * Instance variant that logs an already built event through the service cached at
     * construction, under the same event name.
     */
    public void sendAnalytics(AnalyticsCustomEventBuilder analyticsCustomEventBuilder) {
        iMetricsService.logEvent("CLICK_HIGHLIGHTS_MEDIA", analyticsCustomEventBuilder);
    }

    /**
     * Keeps the activity in a WeakReference, so a pending listener does not hold it; each tap
     * opens the media list for the stored category.
     */
    public static class CategoryClickListener implements View.OnClickListener {
        private CategoryBean category;
        private WeakReference<Activity> activity;

        public CategoryClickListener(CategoryBean category, Activity activity) {
            this.category = category;
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            MediaListActivity.start(activity.get(), category);
        }
    }

    /**
     * Callback that receives the media whose card or banner was tapped.
     */
    public interface HighlightViewClickListener {
        void onViewClickListener(MediaBean mediaBean);
    }

}
