/*
 * Bundles everything one highlight banner needs: the host activity, a click listener, the section
 * title, button text and event, the media list, background and category icon URLs, the section's
 * position on screen and its alias. All values are set once in the constructor, and the class
 * offers only getters. CarouselPageAdapter reads the medias, listener, position, title and alias
 * from it.
 */
package br.com.bellalio.appstore.highlights.model;

import android.support.v4.app.FragmentActivity;

import br.com.bellalio.appstore.highlights.view.HighlightBaseView;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public class HighlightBannerDTO {

    private FragmentActivity activity;
    private HighlightBaseView.HighlightViewClickListener listener;
    private String title;
    private String button;
    private List<MediaBean> medias;
    private String urlBackground;
    private String buttonEvent;
    private String iconCategoryUrl;
    /**
     * The section's position on screen; CarouselPageAdapter sends it to analytics when a page is
     * tapped.
     */
    private Integer position;
    /**
     * Alias that identifies the section; it is also sent to analytics when a page is tapped.
     */
    private String sectionAlias;

    public HighlightBannerDTO(FragmentActivity activity, HighlightBaseView.HighlightViewClickListener listener, String title, String button, List<MediaBean> medias, String urlBackground, String buttonEvent, String iconCategoryUrl, Integer position, String sectionAlias) {
        this.activity = activity;
        this.listener = listener;
        this.title = title;
        this.button = button;
        this.medias = medias;
        this.urlBackground = urlBackground;
        this.buttonEvent = buttonEvent;
        this.iconCategoryUrl = iconCategoryUrl;
        this.position = position;
        this.sectionAlias = sectionAlias;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public HighlightBaseView.HighlightViewClickListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public String getUrlBackground() {
        return urlBackground;
    }

    public String getButtonEvent() {
        return buttonEvent;
    }

    public String getIconCategoryUrl() {
        return iconCategoryUrl;
    }

    public Integer getPosition() {
        return position;
    }

    public String getSectionAlias() {
        return sectionAlias;
    }
}
