/*
 * Plain holder for a flag and a URL that Gson fills from the JSON keys isAuthWebRequired and
 * authWebUrl; the no-argument constructor lets Gson create it before setting the fields.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthWebBean implements Serializable {

    @SerializedName("isAuthWebRequired")
    private boolean isAuthWebRequired;

    @SerializedName("authWebUrl")
    private String authWebUrl;

    public AuthWebBean(boolean isAuthWebRequired, String authWebUrl) {
        this.isAuthWebRequired = isAuthWebRequired;
        this.authWebUrl = authWebUrl;
    }

    /**
     * Leaves the flag false and the URL null until Gson or the setters fill them.
     */
    public AuthWebBean() {
    }

    public boolean isAuthWebRequired() {
        return isAuthWebRequired;
    }

    public void setAuthWebRequired(boolean authWebRequired) {
        isAuthWebRequired = authWebRequired;
    }

    public String getAuthWebUrl() {
        return authWebUrl;
    }

    public void setAuthWebUrl(String authWebUrl) {
        this.authWebUrl = authWebUrl;
    }
}
