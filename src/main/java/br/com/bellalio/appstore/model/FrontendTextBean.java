/*
 * Holds nine display strings: a subscription title, description, subscribe button and success
 * footer, without-trial variants of the description and button, a splash message and two double
 * opt-in descriptions. The values come from a JSON object, from a positional constructor or from
 * setters. isValid reports whether the five core texts are all present. The optional variants are
 * not checked, so code reading them must handle empty or null values.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FrontendTextBean implements Serializable {

    private static final long serialVersionUID = -4140949469180120424L;
    /**
     * Equals the simple class name, FrontendTextBean.
     */
    public static final String FRONTEND_KEY = FrontendTextBean.class.getSimpleName();

    private String subscriptionTitle;
    private String subscriptionDescription;
    /**
     * The without-trial variants pair with subscriptionDescription and
     * subscriptionButtonSubscribe, but isValid requires only that pair.
     */
    private String subscriptionDescriptionWithoutTrial;
    private String subscriptionButtonSubscribe;
    private String subscriptionButtonSubscribeWithoutTrial;
    private String subscriptionSuccessFooter;
    private String splashMessage;
    private String subscriptionDoubleOptInDescWithTrial;
    private String subscriptionDoubleOptInDescWithoutTrial;

    public FrontendTextBean() {

    }

    /**
     * jsonObject is dereferenced without a null check, so a null argument throws
     * NullPointerException. Missing keys become empty strings through optString. The two double
     * opt-in fields read keys whose names differ from the fields:
     * subscriptionDoubleOptInDescription and subscriptionDoubleOptInDescriptionWithoutTrial.
     */
    public FrontendTextBean(JSONObject jsonObject) {
        subscriptionTitle = jsonObject.optString("subscriptionTitle");
        subscriptionDescription = jsonObject.optString("subscriptionDescription");
        subscriptionDescriptionWithoutTrial = jsonObject.optString("subscriptionDescriptionWithoutTrial");
        subscriptionButtonSubscribe = jsonObject.optString("subscriptionButtonSubscribe");
        subscriptionButtonSubscribeWithoutTrial = jsonObject.optString("subscriptionButtonSubscribeWithoutTrial");
        subscriptionSuccessFooter = jsonObject.optString("subscriptionSuccessFooter");
        splashMessage = jsonObject.optString("splashMessage");
        subscriptionDoubleOptInDescWithTrial = jsonObject.optString("subscriptionDoubleOptInDescription");
        subscriptionDoubleOptInDescWithoutTrial = jsonObject.optString("subscriptionDoubleOptInDescriptionWithoutTrial");
    }

    /**
     * All nine parameters are Strings in the field order above, so swapping two still compiles and
     * quietly stores text in the wrong field; nulls are kept as given.
     */
    public FrontendTextBean(String subscriptionTitle, String subscriptionDescription, String subscriptionDescriptionWithoutTrial,
                            String subscriptionButtonSubscribe, String subscriptionButtonSubscribeWithoutTrial, String subscriptionSuccessFooter, String splashMessage, String subscriptionDoubleOptInDescWithTrial,
                            String subscriptionDoubleOptInDescWithoutTrial) {
        this.subscriptionTitle = subscriptionTitle;
        this.subscriptionDescription = subscriptionDescription;
        this.subscriptionDescriptionWithoutTrial = subscriptionDescriptionWithoutTrial;
        this.subscriptionButtonSubscribe = subscriptionButtonSubscribe;
        this.subscriptionButtonSubscribeWithoutTrial = subscriptionButtonSubscribeWithoutTrial;
        this.subscriptionSuccessFooter = subscriptionSuccessFooter;
        this.splashMessage = splashMessage;
        this.subscriptionDoubleOptInDescWithTrial = subscriptionDoubleOptInDescWithTrial;
        this.subscriptionDoubleOptInDescWithoutTrial = subscriptionDoubleOptInDescWithoutTrial;
    }

    public String getSubscriptionTitle() {
        return subscriptionTitle;
    }

    public String getSubscriptionDescription() {
        return subscriptionDescription;
    }

    public String getSubscriptionButtonSubscribe() {
        return subscriptionButtonSubscribe;
    }

    public String getSubscriptionSuccessFooter() {
        return subscriptionSuccessFooter;
    }

    public String getSplashMessage() {
        return splashMessage;
    }

    public String getSubscriptionDescriptionWithoutTrial() {
        return subscriptionDescriptionWithoutTrial;
    }

    public String getSubscriptionButtonSubscribeWithoutTrial() {
        return subscriptionButtonSubscribeWithoutTrial;
    }

    /**
     * Holds the text that the JSON constructor reads from the subscriptionDoubleOptInDescription
     * key.
     */
    public String getSubscriptionDoubleOptInDescWithTrial() {
        return subscriptionDoubleOptInDescWithTrial;
    }

    public void setSubscriptionTitle(String subscriptionTitle) {
        this.subscriptionTitle = subscriptionTitle;
    }

    public void setSubscriptionDescription(String subscriptionDescription) {
        this.subscriptionDescription = subscriptionDescription;
    }

    public void setSubscriptionButtonSubscribe(String subscriptionButtonSubscribe) {
        this.subscriptionButtonSubscribe = subscriptionButtonSubscribe;
    }

    public void setSubscriptionSuccessFooter(String subscriptionSuccessFooter) {
        this.subscriptionSuccessFooter = subscriptionSuccessFooter;
    }

    public void setSplashMessage(String splashMessage) {
        this.splashMessage = splashMessage;
    }

    public void setSubscriptionDescriptionWithoutTrial(String subscriptionDescriptionWithoutTrial) {
        this.subscriptionDescriptionWithoutTrial = subscriptionDescriptionWithoutTrial;
    }

    public void setSubscriptionButtonSubscribeWithoutTrial(String subscriptionButtonSubscribeWithoutTrial) {
        this.subscriptionButtonSubscribeWithoutTrial = subscriptionButtonSubscribeWithoutTrial;
    }

    public void setSubscriptionDoubleOptInDescWithTrial(String subscriptionDoubleOptInDescWithTrial) {
        this.subscriptionDoubleOptInDescWithTrial = subscriptionDoubleOptInDescWithTrial;
    }

    public String getSubscriptionDoubleOptInDescWithoutTrial() {
        return subscriptionDoubleOptInDescWithoutTrial;
    }

    public void setSubscriptionDoubleOptInDescWithoutTrial(String subscriptionDoubleOptInDescWithoutTrial) {
        this.subscriptionDoubleOptInDescWithoutTrial = subscriptionDoubleOptInDescWithoutTrial;
    }

    /**
     * Returns true only when the title, description, subscribe button, success footer and splash
     * message are all non-null and non-empty. For example, a JSON object missing splashMessage
     * yields an empty string there and makes this false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getSubscriptionTitle())
                && !TextUtils.isEmpty(getSubscriptionDescription())
                && !TextUtils.isEmpty(getSubscriptionButtonSubscribe())
                && !TextUtils.isEmpty(getSubscriptionSuccessFooter())
                && !TextUtils.isEmpty(getSplashMessage());
    }


}
