package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "subscriptionDetails" section of the home's subscription info: a title and a message, read
 * like its sibling SubscriptionPromoBean.
 */
public class SubscriptionDetailsBean implements Serializable {

    private static final long serialVersionUID = 5318006712985412307L;

    /**
     * Public and mutable, so isValid must be checked where the values are used.
     */
    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    /**
     * Empty strings, so a default instance is never null but is always invalid.
     */
    public SubscriptionDetailsBean() {
        this.title = "";
        this.message = "";
    }

    /**
     * optString returns "" for missing keys, so parsed fields are never null. A null object leaves
     * both fields null.
     */
    public SubscriptionDetailsBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.title = jsonObject.optString("title");
            this.message = jsonObject.optString("message");
        }
    }

    /**
     * Details need both a non-empty title and a non-empty message.
     */
    public boolean isValid() {
        // The null checks cover the constructor given a null object, which leaves both fields
        // null.
        return title != null && !title.isEmpty() && message != null && !message.isEmpty();
    }
}
