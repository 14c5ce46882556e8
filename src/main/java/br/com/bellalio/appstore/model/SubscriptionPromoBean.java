/*
 * Holds a promo title and message, and reports them usable only when both are non-empty text.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPromoBean implements Serializable {

    private static final long serialVersionUID = -4888800457806726857L;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    public SubscriptionPromoBean() {
        this.title = "";
        // Empty rather than null, but isValid still returns false for this placeholder.
        this.message = "";
    }

    public SubscriptionPromoBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null){
            // optString yields an empty string for a missing key, so an absent title makes isValid
            // false. A null argument leaves both fields null.
            this.title = jsonObject.optString("title");
            this.message = jsonObject.optString("message");
        }
    }

    public boolean isValid() {
        return title != null && !title.isEmpty() && message != null && !message.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage () {
        return message;
    }
}
