/*
 * Wraps a subscription's promo and details, parsed either from a JSON object or by Gson through
 * the SerializedName keys. The getters never return null or an invalid part; they return a newly
 * built empty bean instead. isValid only asks whether both parts were set.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionInfoBean implements Serializable {

    private static final long serialVersionUID = 303186579144474864L;

    @SerializedName("subscriptionPromo")
    public SubscriptionPromoBean subscriptionPromoBean;


    @SerializedName("subscriptionDetails")
    public SubscriptionDetailsBean subscriptionDetailsBean;

    public SubscriptionInfoBean(JSONObject infoJson) throws JSONException {
        if (infoJson != null) {
            // getJSONObject throws JSONException when either key is missing or is not an object,
            // so a partial payload fails the whole construction. A null argument leaves both
            // fields null.
            subscriptionPromoBean = new SubscriptionPromoBean(infoJson.getJSONObject("subscriptionPromo"));
            subscriptionDetailsBean = new SubscriptionDetailsBean(infoJson.getJSONObject("subscriptionDetails"));
        }
    }

    public SubscriptionPromoBean getSubscriptionPromoBean() {
        if (subscriptionPromoBean != null && subscriptionPromoBean.isValid()) {
            return subscriptionPromoBean;
        } else {
            return new SubscriptionPromoBean();
        }
    }

    public SubscriptionDetailsBean getSubscriptionDetailsBean() {
        if (subscriptionDetailsBean != null && subscriptionDetailsBean.isValid()) {
            return subscriptionDetailsBean;
        } else {
            return new SubscriptionDetailsBean();
        }
    }

    public boolean isValid() {
        return subscriptionPromoBean != null && subscriptionDetailsBean != null;
    }

}
