/*
 * Read-only pair of a flag and a URL that Gson maps from the keys authWebViewEnabled and
 * authWebViewUrl; with no setters, only the constructor or deserialization can set them.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthWebView implements Serializable {

    @SerializedName("authWebViewEnabled")
    private boolean authWebViewEnabled;

    @SerializedName("authWebViewUrl")
    private String  authWebViewUrl;

    public AuthWebView(boolean authWebViewEnabled, String authWebViewUrl) {
        this.authWebViewEnabled = authWebViewEnabled;
        this.authWebViewUrl = authWebViewUrl;
    }

    public String getAuthWebViewUrl() {
        return authWebViewUrl;
    }

    public boolean isAuthWebViewEnabled() {
        return authWebViewEnabled;
    }

}
