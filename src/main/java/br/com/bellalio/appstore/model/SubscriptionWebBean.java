/*
 * Carries the settings for a web subscription flow, filled by Gson from the SerializedName keys
 * and exposed through plain getters and setters. There is no constructor logic, so any key absent
 * from the payload leaves strings and the array null and both flags false. isValid decides whether
 * the flow has enough data, and the voucher URL getter falls back to the normal subscribe URL.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SubscriptionWebBean {

     @SerializedName("subscribeUrl")
    private String subscribeUrl;

    @SerializedName("listenableRedirectUrl")
    private String listenableRedirectUrl;

    @SerializedName("parameterKey")
    private String parameterKey;

    @SerializedName("title")
    private String title;

    @SerializedName("alternativeSubscriptionFlow")
    private boolean alternativeSubscriptionFlow;

    @SerializedName("openSubscriptionPageOnBrowser")
    private boolean openSubscriptionPageOnBrowser;

    /**
     * Read from a snake_case key, unlike the other fields; the getter returns this same array
     * reference.
     */
    @SerializedName("no_msisdn_status_code")
    private String[] noMsisdnStatusCode;

    @SerializedName("voucherSubscribeUrl")
    private String voucherSubscribeUrl;

    @SerializedName("subscribeUrlPreload")
    private String subscribeUrlPreload;

    public String getSubscribeUrl() {
        return subscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAlternativeSubscriptionFlow() {
        return alternativeSubscriptionFlow;
    }

    public void setAlternativeSubscriptionFlow(boolean alternativeSubscriptionFlow) {
        this.alternativeSubscriptionFlow = alternativeSubscriptionFlow;
    }

    public String getListenableRedirectUrl() {
        return listenableRedirectUrl;
    }

    public void setListenableRedirectUrl(String listenableRedirectUrl) {
        this.listenableRedirectUrl = listenableRedirectUrl;
    }

    public String[] getNoMsisdnStatusCode() {
        return noMsisdnStatusCode;
    }

    public void setNoMsisdnStatusCode(String[] noMsisdnStatusCode) {
        this.noMsisdnStatusCode = noMsisdnStatusCode;
    }

    public boolean isValid() {
        // Requires subscribeUrl, listenableRedirectUrl and parameterKey to be non-null and
        // non-empty; title, the flags, and the voucher and preload URLs play no part. For example,
        // a payload with all three but no title is still valid.
        return !TextUtils.isEmpty(subscribeUrl) && !TextUtils.isEmpty(listenableRedirectUrl) && !TextUtils.isEmpty(parameterKey);
    }

    public String getVoucherSubscribeUrl() {
        // Falls back when the voucher URL is null or empty: with voucherSubscribeUrl "" and
        // subscribeUrl set, this returns subscribeUrl. If both are empty, the result is whatever
        // subscribeUrl holds, possibly null.
        return TextUtils.isEmpty(voucherSubscribeUrl) ? subscribeUrl : voucherSubscribeUrl;
    }

    public void setVoucherSubscribeUrl(String voucherSubscribeUrl) {
        this.voucherSubscribeUrl = voucherSubscribeUrl;
    }

    public String getSubscribeUrlPreload() {
        return subscribeUrlPreload;
    }

    public void setSubscribeUrlPreload(String subscribeUrlPreload) {
        this.subscribeUrlPreload = subscribeUrlPreload;
    }

    public boolean isOpenSubscriptionPageOnBrowser() {
        return openSubscriptionPageOnBrowser;
    }

    public void setOpenSubscriptionPageOnBrowser(boolean openSubscriptionPageOnBrowser) {
        this.openSubscriptionPageOnBrowser = openSubscriptionPageOnBrowser;
    }
}
