package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the download and play authorization services: the URL to fetch the file from, or to
 * open the HTML5 game or video at.
 */
public class DownloadBean {

    /**
     * Null when the answer has no "url" key.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
