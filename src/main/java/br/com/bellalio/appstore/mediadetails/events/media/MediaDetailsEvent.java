/*
 * Carries everything a media details display needs in one object: text fields, screenshots,
 * ratings, pricing, disclaimer, similar apps, media types, age rating and video duration. All 23
 * values are set once through a single positional constructor and exposed only by getters. The
 * lists are kept and returned as the same references the caller passed, so later changes to them
 * by the caller remain visible through this event.
 */
package br.com.bellalio.appstore.mediadetails.events.media;

import br.com.bellalio.appstore.model.DisclaimerBean;
import br.com.bellalio.appstore.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class MediaDetailsEvent {
    /**
     * Typed as a concrete ArrayList, so callers must pass that class rather than any List.
     */
    private final ArrayList<String> screenShots;
    private final String appVersionName;
    private final String appPublicationDate;
    /**
     * Size and its unit are kept as separate strings; nothing here combines or validates them.
     */
    private final String size;
    private final String sizeUnit;
    private final String description;
    private final String appRecentChanges;
    /**
     * The numeric rating and formattedRating are stored independently, and this class does not
     * keep them consistent with each other.
     */
    private final float appRating;
    private final String formattedRating;
    private final String appRatingCount;
    private final String previewUrl;
    private final String bannerUrl;
    private final String name;
    private final String owner;
    private final String appPrice;
    private final String benefit;
    private final String currency;
    private final DisclaimerBean disclaimer;
    private final List<MediaBean> similarApps;
    private final List<String> mediaTypes;
    private final String appAgeRating;
    /**
     * Boxed Boolean, so it can be null.
     */
    private final Boolean publicDownload;
    private final String appDurationVideo;

    /**
     * Most of the 23 parameters are adjacent Strings, so passing two of them in the wrong order
     * compiles silently and only shows up as wrong fields at runtime.
     */
    public MediaDetailsEvent(ArrayList<String> screenShots, String appVersionName, String appPublicationDate, String size, String sizeUnit, String description, String appRecentChanges, float appRating, String formattedRating,
                             String appRatingCount, String previewUrl, String bannerUrl, String name, String owner, String appPrice, String benefit, String currency,
                             DisclaimerBean disclaimer, List<MediaBean> similarApps, List<String> mediaTypes, String appAgeRating, Boolean publicDownload, String appDurationVideo) {
        this.screenShots = screenShots;
        this.appVersionName = appVersionName;
        this.appPublicationDate = appPublicationDate;
        this.size = size;
        this.sizeUnit = sizeUnit;
        this.description = description;
        this.appRecentChanges = appRecentChanges;
        this.appRating = appRating;
        this.formattedRating = formattedRating;
        this.appRatingCount = appRatingCount;
        this.previewUrl = previewUrl;
        this.bannerUrl = bannerUrl;
        this.name = name;
        this.owner = owner;
        this.appPrice = appPrice;
        this.benefit = benefit;
        this.currency = currency;
        this.disclaimer = disclaimer;
        this.similarApps = similarApps;
        this.mediaTypes = mediaTypes;
        this.appAgeRating = appAgeRating;
        this.publicDownload = publicDownload;
        this.appDurationVideo = appDurationVideo;
    }

    public ArrayList<String> getScreenShots() {
        return screenShots;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppPublicationDate() {
        return appPublicationDate;
    }

    public String getSize() {
        return size;
    }

    public String getSizeUnit() {
        return sizeUnit;
    }

    public String getDescription() {
        return description;
    }

    public String getAppRecentChanges() {
        return appRecentChanges;
    }

    public float getAppRating() {
        return appRating;
    }

    public String getFormattedRating() {
        return formattedRating;
    }

    public String getAppRatingCount() {
        return appRatingCount;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getAppPrice() {
        return appPrice;
    }

    public String getBenefit() {
        return benefit;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public DisclaimerBean getDisclaimer() {
        return disclaimer;
    }

    public List<MediaBean> getSimilarApps() {
        return similarApps;
    }

    public List<String> getMediaTypes() {
        return mediaTypes;
    }

    public String getAppAgeRating() {
        return appAgeRating;
    }

    /**
     * May return null; unboxing the result into a boolean would then throw NullPointerException.
     */
    public Boolean getPublicDownload() {
        return publicDownload;
    }

    public String getAppDurationVideo() {
        return appDurationVideo;
    }
}
