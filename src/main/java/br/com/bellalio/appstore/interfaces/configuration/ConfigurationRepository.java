/*
 * Declares how app configuration is read and written: a whole ConfigurationBean can be loaded,
 * saved or fetched, and individual settings come out as boolean, int, String or String array
 * getters. Several numeric and boolean settings also have their own save method, so one value can
 * be changed without saving a whole bean. The interface itself sets no order in which these calls
 * must be made.
 */
package br.com.bellalio.appstore.interfaces.configuration;

import br.com.bellalio.appstore.model.AuthWebView;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.model.SignInSMSConfigurationBean;
import br.com.bellalio.appstore.model.SmsSubscription;
import br.com.bellalio.appstore.model.SubscriptionWebBean;
import br.com.bellalio.appstore.model.WizardWebView;

public interface ConfigurationRepository {
    /**
     * Returns void, so this interface gives callers no way to learn whether loading succeeded.
     */
    void loadConfiguration();

    void saveConfiguration(final ConfigurationBean configuration);

    boolean shouldShowRechargeBtn();

    boolean shouldHideRenewBtn();

    boolean shouldHideCancelBtn();

    boolean shouldHideSubscribeBtn();

    SignInSMSConfigurationBean getSignInSMSConfiguration();

    String getMsisdnFormat();

    boolean hasGamesPC();

    boolean isRemoveUserTextMask();

    boolean isVoucherSubscription();

    boolean cryptorIsEnable();

    /**
     * Five int settings follow (days to notify, notification hour, days to sync, max range and min
     * range), each as a getter directly followed by its save method.
     */
    int getNumberOfDaysToNotify();

    void saveNumberOfDaysToNotify(final int value);

    int getHourNotification();

    void saveHourNotification(final int value);

    int getNumberOfDaysToSync();

    void saveNumberOfDaysToSync(final int value);

    /**
     * Max and min range are saved by separate calls, and nothing in this interface keeps the min
     * at or below the max.
     */
    int getMaxNotificationRange();

    void saveMaxNotificationRange(final int value);

    int getMinNotificationRange();

    void saveMinNotificationRange(final int value);

    boolean isSubscriptionWebView();

    SubscriptionWebBean getSubscriptionWebviewBean();

    /**
     * The getter and the setter here are named differently: isMsisdnSubscriptionPageHidden is read
     * back after saveSubscriptionPageMsisdnVisibility, whose argument is named contentHidden.
     */
    boolean isMsisdnSubscriptionPageHidden();

    void saveSubscriptionPageMsisdnVisibility(boolean contentHidden);

    boolean isZeroRemovedFromMSISDN();

    void saveZeroRemoveFromMSISDNOption(boolean canRemove);

    WizardWebView getWizardWebView();

    AuthWebView getAuthWebView();

    boolean isHideSubscriptionFee();

    String getLeadeboardUrl();

    String getTournamentUrl();

    String getFaqUrl();

    String getRechargePortalUrl();

    boolean isLoginOnlyMobileNetwork();

    void saveLoginOnlyMobileNetwork(boolean canLoginOnlyByMobileNetwork);

    String getTapadURL();

    ConfigurationBean getConfiguration();

    SmsSubscription getSmsSubscription();

    boolean isHideContentCard();

    void saveHideContentCard(boolean hideContentCard);

    boolean isHidePcTabMyApps();

    void saveHidePcTabMyApps(boolean hidePcTabMyApps);

    String getParentalControlUrl();

    String[] getConsentSuccessStatusCodes();

    String[] getPcWebViewReloadList();

}
