/*
 * Holds button visibility flags and a recharge URL read by Gson. Absent keys give false for each
 * flag and null for the URL.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionConfigurationBean {

    /**
     * Three of the flags are hide flags and one is a show flag. So true hides the subscribe, renew
     * or cancel button but shows the recharge button.
     */
    @SerializedName("hide_subscribe_btn")
    private boolean subscribeBtn;
    @SerializedName("hide_renew_btn")
    private boolean renewBtn;
    @SerializedName("hide_cancel_btn")
    private boolean cancelBtn;

    @SerializedName("show_recharge_btn")
    private boolean rechargeBtn;

    @SerializedName("recharge_url")
    private String rechargeUrl;

    public SubscriptionConfigurationBean() {
    }

    public boolean hideSubscribeBtn() {
        return subscribeBtn;
    }

    public boolean hideRenewBtn() {
        return renewBtn;
    }

    public boolean hideCancelBtn() {
        return cancelBtn;
    }

    public boolean showRechargeBtn() {
        return rechargeBtn;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }
}
