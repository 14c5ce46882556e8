package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of the Graph API picture answer (redirect=0): the profile picture URL.
 */
public class FacebookBean {

    /**
     * Null when the "data" object has no "url" key.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
