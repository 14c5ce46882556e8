/*
 * Holds remote app configuration that Gson deserializes; each field's JSON key comes from its
 * annotation and sometimes differs from the Java name. Nested beans group the sign-in SMS,
 * subscription, web auth, wizard and notification settings. Most setters return this so calls can
 * be chained, while four return void. Three accessors do more than return a field:
 * getCryptorEnable compares type with "1", isValid delegates to the sign-in SMS config, and
 * getMyAppsNotification creates a default bean when none is set.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigurationBean implements Serializable {

    private static final long serialVersionUID = -742066301030854113L;

    @SerializedName("type")
    private String type;

    /**
     * signInSMSConfig and myAppsNotificationBean have package access, unlike the other fields; a
     * direct read of myAppsNotificationBean can see null, which getMyAppsNotification never
     * returns.
     */
    @SerializedName("signInSMSConfig")
    SignInSMSConfigurationBean signInSMSConfig;

    @SerializedName("subscription_config")
    private SubscriptionConfigurationBean subscriptionConfigurationBean;

    /**
     * A missing consent_status_code key leaves this null; the getter hands out this same array, so
     * changes made through it show up in the bean.
     */
    @SerializedName("consent_status_code")
    private String[] consentSucessStatusCode;

    @SerializedName("authWeb")
    private AuthWebBean authWebBean;

    @SerializedName("subscriptionWeb")
    private SubscriptionWebBean subscriptionWebBean;

    /**
     * Gson leaves the fields of absent keys untouched, so each boolean flag stays false when its
     * key is missing from the configuration.
     */
    @SerializedName("loginOnlyMobileNetwork")
    private boolean loginOnlyMobileNetwork;

    @SerializedName("voucherSubscription")
    private boolean voucherSubscription;

    @SerializedName("faqUrl")
    private String faqUrl;

    @SerializedName("msisdnFormat")
    private String msisdnFormat;

    @SerializedName("isZeroRemovedFromMSISDN")
    private boolean isZeroRemovedFromMSISDN;

    @SerializedName("isMsisdnSubscriptionPageHidden")
    private boolean isMsisdnSubscriptionPageHidden;

    @SerializedName("hideSubscriptionFee")
    private boolean hideSubscriptionFee;


    @SerializedName("removeUserTextMask")
    private boolean removeUserTextMask;

    /**
     * The JSON key has a V2 suffix that the Java field lacks; isSubscriptionWebView and
     * setSubscriptionWebView read and write this V2 value.
     */
    @SerializedName("subscriptionWebViewV2")
    private boolean subscriptionWebView;

    @SerializedName("leaderboardUrl")
    private String leaderboardUrl;

    @SerializedName("tournamentUrl")
    private String tournamentUrl;

    @SerializedName("parentalControlUrl")
    private String parentalControlUrl;

    @SerializedName("hasGamesPC")
    private boolean hasGamesPC;

    @SerializedName("myAppsNotification")
    MyAppsNotificationBean myAppsNotificationBean;

    /**
     * Read and written through isHideContentCard and setHideContentCard, not through accessors
     * named after the field.
     */
    @SerializedName("hideMediaProperties")
    private boolean hideMediaProperties;

    @SerializedName("pcWebViewReloadList")
    private String[] pcWebViewReloadList;

    @SerializedName("hidePcTabMyApps")
    private boolean hidePcTabMyApps;

    @SerializedName("authWebView")
    private AuthWebView authWebView;

    @SerializedName("wizardWebView")
    private WizardWebView wizardWebView;

    @SerializedName("tapadURL")
    private String tapadURL;

    @SerializedName("smsSubscription")
    private SmsSubscription smsSubscription;

    @SerializedName("rechargePortalUrl")
    private String rechargePortalUrl;

    public AuthWebBean getAuthWebBean() {
        return authWebBean;
    }

    public ConfigurationBean setAuthWebBean(AuthWebBean authWebBean) {
        this.authWebBean = authWebBean;
        return this;
    }

    /**
     * The no-argument constructor Gson uses; each single-argument constructor below sets one
     * nested bean and leaves every other field at its default.
     */
    public ConfigurationBean() {
    }

    public ConfigurationBean setHideContentCard(boolean hideMediaProperties) {
        this.hideMediaProperties = hideMediaProperties;
        return this;
    }

    public boolean isHidePcTabMyApps() {
        return hidePcTabMyApps;
    }

    public ConfigurationBean setHidePcTabMyApps(boolean hidePcTabMyApps) {
        this.hidePcTabMyApps = hidePcTabMyApps;
        return this;
    }

    public ConfigurationBean(SignInSMSConfigurationBean signInSMSConfig) {
        this.signInSMSConfig = signInSMSConfig;
    }

    public ConfigurationBean(MyAppsNotificationBean myAppsNotificationBean) {
        this.myAppsNotificationBean = myAppsNotificationBean;
    }

    public boolean isHideContentCard() {
        return hideMediaProperties;
    }

    public SignInSMSConfigurationBean getSignInConfig() {
        return signInSMSConfig;
    }

    /**
     * Replaces a null with a default MyAppsNotificationBean and stores it, so this getter never
     * returns null and later calls return the same instance; the first call changes the bean.
     */
    public MyAppsNotificationBean getMyAppsNotification() {
        if (myAppsNotificationBean == null) {
            myAppsNotificationBean = new MyAppsNotificationBean();
        }
        return myAppsNotificationBean;
    }

    /**
     * setSignInConfig and setSignInSMSConfig write the same field; only setSignInSMSConfig returns
     * this for chaining.
     */
    public void setSignInConfig(SignInSMSConfigurationBean signInSMSConfig) {
        this.signInSMSConfig = signInSMSConfig;
    }

    public SubscriptionWebBean getSubscriptionWebBean() {
        return subscriptionWebBean;
    }

    public ConfigurationBean setSubscriptionWebBean(SubscriptionWebBean subscriptionWebBean) {
        this.subscriptionWebBean = subscriptionWebBean;
        return this;
    }

    public boolean isSubscriptionWebView() {
        return subscriptionWebView;
    }

    public ConfigurationBean setSubscriptionWebView(boolean subscriptionWebView) {
        this.subscriptionWebView = subscriptionWebView;
        return this;
    }

    public ConfigurationBean(SubscriptionConfigurationBean subscriptionConfigurationBean) {
        this.subscriptionConfigurationBean = subscriptionConfigurationBean;
    }

    public SubscriptionConfigurationBean getSubscriptionConfigurationBean() {
        return subscriptionConfigurationBean;
    }

    /**
     * True only when type is exactly "1"; null, "01" or "true" all give false, and calling equals
     * on the literal keeps a null type from throwing.
     */
    public boolean getCryptorEnable() {
        return "1".equals(type);
    }

    /**
     * Needs a non-null sign-in SMS config that itself reports valid; a configuration without
     * signInSMSConfig is invalid whatever its other fields hold.
     */
    public boolean isValid() {
        return signInSMSConfig != null && signInSMSConfig.isValid();
    }

    public String[] getConsentSucessStatusCode() {
        return consentSucessStatusCode;
    }

    public ConfigurationBean setSignInSMSConfig(SignInSMSConfigurationBean signInSMSConfig) {
        this.signInSMSConfig = signInSMSConfig;
        return this;
    }

    public ConfigurationBean setMyAppsNotificationBean(MyAppsNotificationBean myAppsNotificationBean) {
        this.myAppsNotificationBean = myAppsNotificationBean;
        return this;
    }

    public boolean isLoginOnlyMobileNetwork() {
        return loginOnlyMobileNetwork;
    }

    public void setLoginOnlyMobileNetwork(boolean loginOnlyMobileNetwork) {
        this.loginOnlyMobileNetwork = loginOnlyMobileNetwork;
    }

    public ConfigurationBean setVoucherSubscription(boolean voucherSubscription) {
        this.voucherSubscription = voucherSubscription;
        return this;
    }

    public ConfigurationBean setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
        return this;
    }

    public String getTapadURL() {
        return tapadURL;
    }

    public ConfigurationBean setTapadURL(String tapadURL) {
        this.tapadURL = tapadURL;
        return this;
    }

    /**
     * This flag has no setter, so only deserialization or the default false sets it; hasGamesPC
     * works the same way.
     */
    public boolean isZeroRemovedFromMSISDN() {
        return isZeroRemovedFromMSISDN;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public boolean isVoucherSubscription() {
        return voucherSubscription;
    }

    public String getMsisdnFormat() {
        return msisdnFormat;
    }

    public ConfigurationBean setMsisdnFormat(String msisdnFormat) {
        this.msisdnFormat = msisdnFormat;
        return this;
    }

    public String getLeaderboardUrl() {
        return leaderboardUrl;
    }

    public String getParentalControlUrl() {
        return parentalControlUrl;
    }

    public String getTournamentUrl() {
        return tournamentUrl;
    }

    public ConfigurationBean setLeaderboardUrl(String leaderboardUrl) {
        this.leaderboardUrl = leaderboardUrl;
        return this;
    }

    public ConfigurationBean setParentalControlUrl(String parentalControlUrl) {
        this.parentalControlUrl = parentalControlUrl;
        return this;
    }

    public ConfigurationBean setTournamentUrl(String tournamentUrl) {
        this.tournamentUrl = tournamentUrl;
        return this;
    }

    public boolean isRemoveUserTextMask() {
        return removeUserTextMask;
    }

    public void setRemoveUserTextMask(boolean removeUserTextMask) {
        this.removeUserTextMask = removeUserTextMask;
    }

    public boolean isMsisdnSubscriptionPageHidden() {
        return isMsisdnSubscriptionPageHidden;
    }

    public void setMsisdnSubscriptionPageHidden(boolean msisdnSubscriptionPageHidden) {
        isMsisdnSubscriptionPageHidden = msisdnSubscriptionPageHidden;
    }

    public boolean isHideSubscriptionFee() {
        return hideSubscriptionFee;
    }

    public ConfigurationBean setHideSubscriptionFee(boolean hideSubscriptionFee) {
        this.hideSubscriptionFee = hideSubscriptionFee;
        return this;
    }

    public String[] getPcWebViewReloadList() {
        return pcWebViewReloadList;
    }

    public ConfigurationBean setPcWebViewReloadList(String[] pcWebViewReloadList) {
        this.pcWebViewReloadList = pcWebViewReloadList;
        return this;
    }

    public AuthWebView getAuthWebView() {
        return authWebView;
    }

    public ConfigurationBean setAuthWebView(AuthWebView authWebView) {
        this.authWebView = authWebView;
        return this;
    }

    public WizardWebView getWizardWebView() {
        return wizardWebView;
    }

    public ConfigurationBean setWizardWebView(WizardWebView wizardWebView) {
        this.wizardWebView = wizardWebView;
        return this;
    }

    public SmsSubscription getSmsSubscription() {
        return smsSubscription;
    }

    public ConfigurationBean setSmsSubscription(SmsSubscription smsSubscription) {
        this.smsSubscription = smsSubscription;
        return this;
    }

    public String getRechargePortalUrl() {
        return rechargePortalUrl;
    }

    public ConfigurationBean setRechargePortalUrl(String rechargePortalUrl) {
        this.rechargePortalUrl = rechargePortalUrl;
        return this;
    }

    public boolean hasGamesPC() {
        return hasGamesPC;
    }
}
