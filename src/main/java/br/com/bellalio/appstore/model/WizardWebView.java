package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped flag and URL of the web-page wizard (configuration "wizardWebView"), the same shape
 * as AuthWebView; no setters, so values come only from the constructor or from deserialization.
 */
public class WizardWebView implements Serializable {

    /**
     * A payload without "enabled" leaves false, so the wizard stays off. Without "url" the URL is
     * null.
     */
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("url")
    private String url;

    public WizardWebView(boolean enabled, String url) {
        this.enabled = enabled;
        this.url = url;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }
}
