/*
 * Saves the app's downloaded configuration in shared preferences and builds it back from there
 * when asked. loadConfiguration starts an asynchronous Retrofit request. Its callback hands a
 * successful, valid body to saveConfiguration, which spreads the bean across many preference keys.
 * Some keys are the string constants below and some are string resource ids. Readers such as
 * getConfiguration then assemble fresh beans from those keys, with a hard-coded or resource
 * default for anything never stored. Each request outcome is announced on the event bus as a
 * success, generic error or no-connection event, alongside a version-control headers event.
 */
package br.com.bellalio.appstore.repository;

import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.events.RequestConfigurationErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationNoConnectionErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationSuccessEvent;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.model.AuthWebBean;
import br.com.bellalio.appstore.model.AuthWebView;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.model.MyAppsNotificationBean;
import br.com.bellalio.appstore.model.SignInSMSConfigurationBean;
import br.com.bellalio.appstore.model.SmsSubscription;
import br.com.bellalio.appstore.model.SubscriptionConfigurationBean;
import br.com.bellalio.appstore.model.SubscriptionWebBean;
import br.com.bellalio.appstore.model.VersionControlHeaders;
import br.com.bellalio.appstore.model.WizardWebView;
import br.com.bellalio.appstore.presenter.VersionControlHeadersEvent;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.configuration.ConfigurationAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every getter reads preferences at call time, so values written by a later saveConfiguration show
 * up on the next call with no cache to refresh.
 */
public class ConfigurationRepositoryImpl implements ConfigurationRepository {

    /**
     * Preference keys kept as plain strings; the other settings use keys taken from string
     * resources, so renaming either kind makes previously saved values unreachable under the new
     * key.
     */
    static final String APPSTORE_CONFIG_TAPAD_URL = "tapadURL";
    static final String APPSTORE_MSISDN_FORMAT = "msisdnFormat";
    static final String APPSTORE_LEADERBOARD_URL = "leaderboardUrl";
    static final String APPSTORE_PARENTAL_CONTROL_URL = "parentalControlUrl";
    static final String APPSTORE_TOURNAMENT_URL = "tournamentUrl";
    static final String APPSTORE_REMOVE_USER_TEXT_MASK = "removeUserTextMask";
    static final String APPSTORE_CONFIG_SMS_AUTH_PREFIX = "appstore_config_sms_auth_prefix";
    static final String APPSTORE_CONFIG_SMS_AUTH_SUFFIX_NUMBER = "sms_authorization_suffix_pincode_number";
    static final String APPSTORE_CONFIG_SMS_PIN_CODE_SIZE = "sms_pin_code_size";
    static final String APPSTORE_CONFIG_SUBSCRIPTION_WEBVIEW = "subscriptionWebView";
    static final String APPSTORE_CONFIG_VOUCHER_SUBSCRIPTION = "voucherSubscription";
    /**
     * The consent success codes live under this single key as one JSON array string, not as
     * separate entries.
     */
    static final String APPSTORE_CONFIG_CONSENT_PAGE_ = "consent_status_code";
    static final String APPSTORE_CONFIG_FAQ_URL = "faqUrl";
    static final String APPSTORE_SUBSCRIPTION_PAGE_MSISDN_VISIBILITY = "isMsisdnSubscriptionPageHidden";
    static final String APPSTORE_HIDE_CONTENT_CARD = "hideMediaProperties";
    static final String APPSTORE_HIDE_SUBSCRIPTION_FEE = "hideSubscriptionFee";
    static final String APPSTORE_HIDE_PC_TAB_MY_APPS = "hidePcTabMyApps";
    static final String APPSTORE_REMOVING_ZERO_FROM_MSISDN = "isZeroRemovedFromMSISDN";
    static final String APPSTORE_CONFIG_PC_WEB_VIEW_RELOAD_LIST = "pcWebViewReloadList";
    /**
     * Shared Gson instance that turns the status-code and reload-list arrays into JSON strings for
     * storage and parses them back.
     */
    static final Gson gson = new Gson();

    private boolean voucherSubscription;

    /**
     * Default consent success codes. getConsentSuccessStatusCodes serializes them to JSON when
     * nothing is stored, so the stored value and the default pass through the same parsing step.
     */
    private static final String[] SUCCESS_STATUS_CODE = new String[]{"0", "2", "3", "5", "6", "8"};
    /**
     * Default for the no-MSISDN status codes read by getConsentNoWifiStatusCodes, handled the same
     * JSON way.
     */
    private static final String[] CONSENT_PAGE_NO_MSISDN_FOUND_DEFAULT_STATUS = new String[]{"204"};
    /**
     * Fallbacks for the notification getters below. The last two are millisecond bounds, the
     * maximum being 3,600,000 ms (60 × 60 × 1000).
     */
    private static final int DEFAULT_NUMBER_OF_DAYS_TO_NOTIFY_USER = 15;
    private static final int DEFAULT_NUMBER_OF_DAYS_TO_SYNC = 13;
    private static final int DEFAULT_HOUR_NOTIFICATION = 14;
    private static final int DEFAULT_MIN_RANGE_MILLIS = 0;
    private static final int DEFAULT_MAX_RANGE_MILLIS = 3600000;
    /**
     * Log tag for request failures reported from the callback.
     */
    private static final String TAG = ConfigurationRepositoryImpl.class.getSimpleName();

    /**
     * Builds a bean by reading each setting back through its getter, so it reflects the last saved
     * configuration plus defaults for anything never saved. Several values that saveConfiguration
     * writes are not placed in this bean and are read only through their own getters. These
     * include the cryptor flag, the consent codes, the mobile-network login flag and the MSISDN
     * options.
     */
    @Override
    public ConfigurationBean getConfiguration() {
        return new ConfigurationBean()
                .setSignInSMSConfig(getSignInSMSConfiguration())
                .setMyAppsNotificationBean(getMyAppsNotification())
                .setSubscriptionWebBean(getSubscriptionWebviewBean())
                .setSubscriptionWebView(isSubscriptionWebView())
                .setVoucherSubscription(isVoucherSubscription())
                .setFaqUrl(getFaqUrl())
                .setMsisdnFormat(getMsisdnFormat())
                .setAuthWebBean(getAuthWebBean())
                .setLeaderboardUrl(getLeaderboardUrl())
                .setParentalControlUrl(getParentalControlUrl())
                .setTournamentUrl(getTournamentUrl())
                .setHideSubscriptionFee(isHideSubscriptionFee())
                .setPcWebViewReloadList(getPcWebViewReloadList())
                .setHideContentCard(isHideContentCard())
                .setHidePcTabMyApps(isHidePcTabMyApps())
                .setAuthWebView(getAuthWebView())
                .setWizardWebView(getWizardWebView())
                .setSmsSubscription(getSmsSubscription())
                .setRechargePortalUrl(getRechargePortalUrl())
                .setTapadURL(getTapadURL())
        ;
    }

    /**
     * Wraps only the notification settings in a bean, for callers that need those without reading
     * every other key.
     */
    public ConfigurationBean getMyAppsNotificationConfig() {
        return new ConfigurationBean(getMyAppsNotification());
    }

    /**
     * Gathers hour, sync and notify day counts and the min/max range from preferences. With
     * nothing saved this yields hour 14, sync 13 days, notify 15 days and a range of 0 to
     * 3,600,000 ms.
     */
    private MyAppsNotificationBean getMyAppsNotification() {
        final MyAppsNotificationBean myAppsNotificationBean = new MyAppsNotificationBean();
        myAppsNotificationBean.setNotificationHour(getHourNotification());
        myAppsNotificationBean.setQuantityDaysSync(getNumberOfDaysToSync());
        myAppsNotificationBean.setQuantityDaysNotification(getNumberOfDaysToNotify());
        myAppsNotificationBean.setNotificationMaxRangeMillis(getMaxNotificationRange());
        myAppsNotificationBean.setNotificationMinRangeMillis(getMinNotificationRange());
        return myAppsNotificationBean;
    }

    /**
     * Reads the SMS sign-in prefix, suffix and pin size with app resource values as defaults, so
     * sign-in has values before any configuration is downloaded. The pin size is only overwritten
     * when the server sets one, so it can stay at the resource value indefinitely.
     */
    @Override
    public SignInSMSConfigurationBean getSignInSMSConfiguration() {

        String prefix = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_SMS_AUTH_PREFIX,
                AppStoreApplication.getInstance().getString(R.string.sms_authorization_prefix_token));

        String suffix = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance().getApplicationContext(), APPSTORE_CONFIG_SMS_AUTH_SUFFIX_NUMBER,
                AppStoreApplication.getInstance().getString(R.string.sms_authorization_suffix_pincode_number));

        int smsPinCodeSize = PreferencesUtils.getIntPreference(AppStoreApplication.getInstance().getApplicationContext(),
                APPSTORE_CONFIG_SMS_PIN_CODE_SIZE,
                AppStoreApplication.getInstance().getResources().getInteger(R.integer.sms_pin_code_size));

        return new SignInSMSConfigurationBean(prefix, suffix, smsPinCodeSize);

    }

    /**
     * Flag and URL default to false and an empty string, which is also what callers see after
     * saveAuthWebBean removed both keys for a null bean.
     */
    public AuthWebBean getAuthWebBean() {

        boolean isAuthWebRequired = PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_auth_web_required, false);

        String authWebUrl = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_url, "");


        return new AuthWebBean(isAuthWebRequired, authWebUrl);

    }


    /**
     * Writes every part of a downloaded configuration to preferences. The bean, its sign-in config
     * and its notification bean are dereferenced without null checks. If any of them is null, a
     * NullPointerException stops the save part way, leaving earlier keys already updated. Nested
     * beans differ on null. Auth web, auth web view, wizard web view, SMS subscription and
     * recharge URL get their keys removed. The subscription web and subscription configuration
     * beans are skipped, keeping old values.
     */
    @Override
    public void saveConfiguration(ConfigurationBean configuration) {
        AppStoreApplication instance = AppStoreApplication.getInstance();
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_SMS_AUTH_PREFIX, configuration.getSignInConfig().getPrefix());
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_SMS_AUTH_SUFFIX_NUMBER, configuration.getSignInConfig().getSuffix());

        // The pin size is written only when the server sent one; otherwise the previously stored
        // size, or the resource default, stays in effect.
        if (configuration.getSignInConfig().hasPinCodeSizeSet()) {

            PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_SMS_PIN_CODE_SIZE, configuration.getSignInConfig().getSmsPinCodeSize());
        }

        updateNotificationData(configuration);
        saveSubscriptionWebBean(configuration.getSubscriptionWebBean());
        saveSubscriptionConfigurationBean(configuration.getSubscriptionConfigurationBean());
        saveCryptorEnable(configuration.getCryptorEnable());
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_SUBSCRIPTION_WEBVIEW, configuration.isSubscriptionWebView());
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_VOUCHER_SUBSCRIPTION, configuration.isVoucherSubscription());
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_FAQ_URL, configuration.getFaqUrl());
        PreferencesUtils.savePreference(instance, APPSTORE_CONFIG_TAPAD_URL, configuration.getTapadURL());
        // Null or empty code arrays are ignored by this save, so the last non-empty list, or the
        // built-in default, remains.
        saveConsentSuccessStatusCodes(configuration.getConsentSucessStatusCode());
        saveLoginOnlyMobileNetwork(configuration.isLoginOnlyMobileNetwork());
        saveAuthWebBean(configuration.getAuthWebBean());
        PreferencesUtils.savePreference(instance, APPSTORE_MSISDN_FORMAT, configuration.getMsisdnFormat());
        PreferencesUtils.savePreference(instance, APPSTORE_LEADERBOARD_URL, configuration.getLeaderboardUrl());
        PreferencesUtils.savePreference(instance, APPSTORE_PARENTAL_CONTROL_URL, configuration.getParentalControlUrl());
        PreferencesUtils.savePreference(instance, APPSTORE_TOURNAMENT_URL, configuration.getTournamentUrl());
        PreferencesUtils.savePreference(instance, APPSTORE_REMOVE_USER_TEXT_MASK, configuration.isRemoveUserTextMask());
        saveSubscriptionPageMsisdnVisibility(configuration.isMsisdnSubscriptionPageHidden());
        saveHideContentCard(configuration.isHideContentCard());
        saveHidePcTabMyApps(configuration.isHidePcTabMyApps());
        saveZeroRemoveFromMSISDNOption(configuration.isZeroRemovedFromMSISDN());
        PreferencesUtils.savePreference(instance, APPSTORE_HIDE_SUBSCRIPTION_FEE, configuration.isHideSubscriptionFee());
        // As with the status codes, a null or empty reload list is not written and the previous
        // list is kept.
        savePcWebViewReloadList(configuration.getPcWebViewReloadList());
        saveAuthWebView(configuration.getAuthWebView());
        saveWizardWebView(configuration.getWizardWebView());
        saveSmsSubscription(configuration.getSmsSubscription());
        saveRechargePortalUrl(configuration.getRechargePortalUrl());
        saveHasGamesPC(configuration.hasGamesPC());
    }

    /**
     * Copies the five notification values. A zero or negative day count is dropped by the save
     * methods, e.g. a sync count of 0 leaves a stored 13 unchanged. The hour and both range values
     * are saved exactly as received.
     */
    private void updateNotificationData(ConfigurationBean configuration) {
        saveNumberOfDaysToNotify(configuration.getMyAppsNotification().getQuantityDaysNotification());
        saveNumberOfDaysToSync(configuration.getMyAppsNotification().getQuantityDaysSync());
        saveHourNotification(configuration.getMyAppsNotification().getNotificationHour());
        saveMinNotificationRange(configuration.getMyAppsNotification().getNotificationMinRangeMillis());
        saveMaxNotificationRange(configuration.getMyAppsNotification().getNotificationMaxRangeMillis());
    }

    /**
     * A null bean clears both keys, so getAuthWebBean falls back to false and an empty URL rather
     * than keeping an older server value.
     */
    private void saveAuthWebBean(AuthWebBean authWebBean) {

        if (authWebBean == null) {

            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_required);
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_url);

        } else {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_required, authWebBean.isAuthWebRequired());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_url, authWebBean.getAuthWebUrl());
        }
    }

    /**
     * A null bean leaves every subscription key as it was, unlike saveAuthWebBean which clears its
     * keys. The no-MSISDN codes inside are only written when non-empty.
     */
    private void saveSubscriptionWebBean(SubscriptionWebBean subscriptionWebBean) {
        if (subscriptionWebBean != null) {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_url, subscriptionWebBean.getSubscribeUrl());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_url_preloaded, subscriptionWebBean.getSubscribeUrlPreload());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_action_bar_title, subscriptionWebBean.getTitle());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_param_key, subscriptionWebBean.getParameterKey());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_alternative_subscription_flow, subscriptionWebBean.isAlternativeSubscriptionFlow());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.subscribe_listenable_redirect_url, subscriptionWebBean.getListenableRedirectUrl());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.voucher_subscribe_url, subscriptionWebBean.getVoucherSubscribeUrl());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.open_subscription_page_external_client, subscriptionWebBean.isOpenSubscriptionPageOnBrowser());
            saveConsentNoWifiStatusCodes(subscriptionWebBean.getNoMsisdnStatusCode());
        }
    }

    /**
     * Returns the stored notify day count, or 15 when none was saved; only positive counts are
     * ever stored.
     */
    @Override
    public int getNumberOfDaysToNotify() {
        return PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_number_of_days_to_notify, DEFAULT_NUMBER_OF_DAYS_TO_NOTIFY_USER);
    }

    /**
     * Returns the stored sync day count, or 13 when none was saved.
     */
    @Override
    public int getNumberOfDaysToSync() {
        return PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_number_of_days_to_sync, DEFAULT_NUMBER_OF_DAYS_TO_SYNC);
    }

    /**
     * Zero or negative values are ignored without error, so a missing or zero server value keeps
     * the stored or default count.
     */
    @Override
    public void saveNumberOfDaysToSync(int quantityOfDays) {
        if (quantityOfDays > 0) {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_number_of_days_to_sync, quantityOfDays);
        }
    }

    @Override
    public void saveNumberOfDaysToNotify(int quantityOfDays) {
        if (quantityOfDays > 0) {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_number_of_days_to_notify, quantityOfDays);
        }
    }

    /**
     * Stores the flag as given; isLoginOnlyMobileNetwork reads it back with false as the default.
     */
    @Override
    public void saveLoginOnlyMobileNetwork(boolean loginOnlyMobileNetwork) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_login_only_mobile_network, loginOnlyMobileNetwork);
    }

    /**
     * These four methods store a boolean under a plain-string key exactly as given; each matching
     * getter below defaults to false when the key is absent.
     */
    @Override
    public void saveSubscriptionPageMsisdnVisibility(boolean isMsisdnSubscriptionPageHidden) {

        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_SUBSCRIPTION_PAGE_MSISDN_VISIBILITY,
                isMsisdnSubscriptionPageHidden);

    }

    @Override
    public void saveHideContentCard(boolean isHideContentCard) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_HIDE_CONTENT_CARD,
                isHideContentCard);
    }

    @Override
    public void saveHidePcTabMyApps(boolean shouldHidePcTabMyApps) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_HIDE_PC_TAB_MY_APPS,
                shouldHidePcTabMyApps);
    }

    @Override
    public void saveZeroRemoveFromMSISDNOption(boolean isZeroRemovedFromMSISDN) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_REMOVING_ZERO_FROM_MSISDN,
                isZeroRemovedFromMSISDN);
    }

    /**
     * Hour of day for the notification, default 14; saveHourNotification stores any int without a
     * range check.
     */
    @Override
    public int getHourNotification() {
        return PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_hour_notification, DEFAULT_HOUR_NOTIFICATION);
    }

    @Override
    public void saveHourNotification(int hourOfDay) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_hour_notification, hourOfDay);
    }

    /**
     * The min and max range are stored independently, with no check that min stays below max.
     */
    @Override
    public int getMinNotificationRange() {
        return PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_min_range_millis, DEFAULT_MIN_RANGE_MILLIS);
    }

    @Override
    public void saveMinNotificationRange(int minRangeMillis) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_min_range_millis, minRangeMillis);
    }

    @Override
    public int getMaxNotificationRange() {
        return PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_max_range_millis, DEFAULT_MAX_RANGE_MILLIS);
    }

    @Override
    public void saveMaxNotificationRange(int maxRangeMillis) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_max_range_millis, maxRangeMillis);
    }

    /**
     * Picks the subscription URL. The regular one is used unless the install is preloaded and the
     * preloaded URL is non-empty. For example, with subscribe_url "a" and a stored preloaded value
     * of "", a preloaded install still gets "a". With no preloaded value stored, the default
     * passed in is "a" itself, giving the same result. The other string fields default to null,
     * and the preloaded URL is not copied into the bean.
     */
    @Override
    public SubscriptionWebBean getSubscriptionWebviewBean() {
        AppStoreApplication instance = AppStoreApplication.getInstance();
        String defaultUrlSubscription = PreferencesUtils.getStringPreference(instance,
                R.string.subscribe_url, null);
        if (instance.isPreloaded()) {
            String urlPreloaded = PreferencesUtils.getStringPreference(instance,
                    R.string.subscribe_url_preloaded, defaultUrlSubscription);
            if (!TextUtils.isEmpty(urlPreloaded)) {
                defaultUrlSubscription = urlPreloaded;
            }
        }
        SubscriptionWebBean subscriptionWebBean = new SubscriptionWebBean();
        subscriptionWebBean.setSubscribeUrl(defaultUrlSubscription);
        subscriptionWebBean.setParameterKey(PreferencesUtils.getStringPreference(instance, R.string.subscribe_param_key, null));
        subscriptionWebBean.setTitle(PreferencesUtils.getStringPreference(instance, R.string.subscribe_action_bar_title, null));
        subscriptionWebBean.setListenableRedirectUrl(PreferencesUtils.getStringPreference(instance,
                R.string.subscribe_listenable_redirect_url, null));
        subscriptionWebBean.setAlternativeSubscriptionFlow(PreferencesUtils.getBooleanPreference(instance,
                R.string.subscribe_alternative_subscription_flow, false));
        subscriptionWebBean.setOpenSubscriptionPageOnBrowser(PreferencesUtils.getBooleanPreference(instance,
                R.string.open_subscription_page_external_client, false));
        subscriptionWebBean.setNoMsisdnStatusCode(getConsentNoWifiStatusCodes());
        subscriptionWebBean.setVoucherSubscribeUrl(PreferencesUtils.getStringPreference(instance, R.string.voucher_subscribe_url, null));
        return subscriptionWebBean;
    }

    /**
     * Starts the request and returns at once. The outcome reaches callers only through bus events
     * from the callback, and on success the new values are saved before the success event is
     * posted.
     */
    @Override
    public void loadConfiguration() {
        final ConfigurationAsyncRetrofitFacade userAsyncRetrofitFacade = new ConfigurationAsyncRetrofitFacade();
        userAsyncRetrofitFacade.getConfiguration(getCallback(this));
    }

    @Override
    public boolean isSubscriptionWebView() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_SUBSCRIPTION_WEBVIEW, false);
    }

    @Override
    public boolean isVoucherSubscription() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_VOUCHER_SUBSCRIPTION, false);
    }

    /**
     * The FAQ, Tapad and MSISDN-format getters default to an empty string, whereas the
     * leaderboard, parental control and tournament URLs below default to null, so their callers
     * must handle null.
     */
    @Override
    public String getFaqUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_FAQ_URL, "");
    }

    @Override
    public String getTapadURL() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_TAPAD_URL, "");
    }

    @Override
    public String getMsisdnFormat() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_MSISDN_FORMAT, "");
    }

    /**
     * Reads the same key as getLeaderboardUrl; both return null when nothing is stored.
     */
    @Override
    public String getLeadeboardUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_LEADERBOARD_URL, null);
    }

    @Override
    public String getParentalControlUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_PARENTAL_CONTROL_URL, null);
    }

    @Override
    public String getTournamentUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_TOURNAMENT_URL, null);
    }

    /**
     * The boolean display flags here all default to false when their key is absent.
     */
    @Override
    public boolean isRemoveUserTextMask() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_REMOVE_USER_TEXT_MASK, false);
    }

    @Override
    public boolean isZeroRemovedFromMSISDN() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_REMOVING_ZERO_FROM_MSISDN, false);
    }

    @Override
    public boolean isMsisdnSubscriptionPageHidden() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_SUBSCRIPTION_PAGE_MSISDN_VISIBILITY, false);
    }

    @Override
    public boolean isHideSubscriptionFee() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_HIDE_SUBSCRIPTION_FEE, false);
    }

    @Override
    public boolean isHideContentCard() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_HIDE_CONTENT_CARD, false);
    }

    @Override
    public boolean isHidePcTabMyApps() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), APPSTORE_HIDE_PC_TAB_MY_APPS, false);
    }

    /**
     * The default array is turned into JSON first so that a stored string and the default go
     * through the same fromJson call. With nothing stored, the result is the six codes of
     * SUCCESS_STATUS_CODE.
     */
    @Override
    public String[] getConsentSuccessStatusCodes() {
        String json = gson.toJson(SUCCESS_STATUS_CODE);
        String statusCode = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_CONSENT_PAGE_, json);
        return gson.fromJson(statusCode, String[].class);
    }

    /**
     * A null bean leaves the subscribe, renew, cancel and recharge button settings unchanged.
     */
    private void saveSubscriptionConfigurationBean(final SubscriptionConfigurationBean subscriptionConfigurationBean) {
        if (subscriptionConfigurationBean != null) {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_subscribe_btn, subscriptionConfigurationBean.hideSubscribeBtn());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_renew_btn, subscriptionConfigurationBean.hideRenewBtn());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_cancel_btn, subscriptionConfigurationBean.hideCancelBtn());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_show_recharge_btn, subscriptionConfigurationBean.showRechargeBtn());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_recharge_url, subscriptionConfigurationBean.getRechargeUrl());
        }
    }

    private void saveCryptorEnable(boolean cryptorEnable) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_cryptor_enable, cryptorEnable);
    }

    /**
     * Unlike the other flags this defaults to true, so it reads as enabled until a configuration
     * that turns it off has been stored.
     */
    @Override
    public boolean cryptorIsEnable() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_cryptor_enable, true);
    }

    @Override
    public boolean isLoginOnlyMobileNetwork() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_login_only_mobile_network, false);
    }

    /**
     * Button visibility flags written by saveSubscriptionConfigurationBean; each is false until a
     * non-null subscription configuration has been saved.
     */
    @Override
    public boolean shouldHideSubscribeBtn() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_subscribe_btn, false);
    }

    @Override
    public boolean shouldHideRenewBtn() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_renew_btn, false);
    }

    @Override
    public boolean shouldShowRechargeBtn() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_show_recharge_btn, false);
    }

    @Override
    public boolean shouldHideCancelBtn() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_hide_cancel_btn, false);
    }

    /**
     * Stores the array as one JSON string. A null or empty array is skipped rather than clearing
     * the key, so sending no codes never resets the list to the default.
     */
    private void saveConsentSuccessStatusCodes(String[] statusCode) {
        if (statusCode != null && statusCode.length != 0) {
            String value = gson.toJson(statusCode);
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_CONSENT_PAGE_, value);
        }
    }

    /**
     * Same rule as the success codes but under a resource key; the stored JSON is read back by
     * getConsentNoWifiStatusCodes.
     */
    private void saveConsentNoWifiStatusCodes(String[] statusCode) {
        if (statusCode != null && statusCode.length != 0) {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_consent_page_no_carrier_network_status_code, new Gson().toJson(statusCode));
        }
    }

    private void savePcWebViewReloadList(String[] pcWebViewReloadList) {
        if (pcWebViewReloadList != null && pcWebViewReloadList.length != 0) {
            String value = gson.toJson(pcWebViewReloadList);
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_PC_WEB_VIEW_RELOAD_LIST,
                    value);
        }
    }

    /**
     * With nothing stored the one-element default is serialized and parsed again, so the caller
     * always receives an array built by the same fromJson step.
     */
    private String[] getConsentNoWifiStatusCodes() {
        String json = gson.toJson(CONSENT_PAGE_NO_MSISDN_FOUND_DEFAULT_STATUS);
        String statusCode = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_consent_page_no_carrier_network_status_code, json);
        return gson.fromJson(statusCode, String[].class);
    }

    /**
     * Wraps the response headers and builds the version-control data from them; in the error path
     * the map is null when there was no response.
     */
    private VersionControlHeaders extractVCHeaders(final Map<String, String> headers) {
        return new VersionControlHeaders(headers).invoke();
    }

    public String getLeaderboardUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_LEADERBOARD_URL, null);
    }

    /**
     * When nothing is stored the default is an empty string. Gson returns null for empty input, so
     * callers get null rather than an empty array until a non-empty list has been saved.
     */
    @Override
    public String[] getPcWebViewReloadList() {
        String pcWebViewReloadList = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), APPSTORE_CONFIG_PC_WEB_VIEW_RELOAD_LIST,
                "");
        return gson.fromJson(pcWebViewReloadList, String[].class);
    }

    /**
     * With no keys stored, for instance after saveAuthWebView removed them for a null bean, this
     * yields a disabled view with an empty URL.
     */
    @Override
    public AuthWebView getAuthWebView() {
        final boolean authWebViewEnabled = PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_auth_web_view_enabled, false);
        final String authWebViewUrl = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_auth_web_view_url, "");
        return new AuthWebView(authWebViewEnabled, authWebViewUrl);
    }

    private void saveAuthWebView(AuthWebView authWebView) {
        if (authWebView == null) {
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_view_enabled);
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_auth_web_view_url);

        } else {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_auth_web_view_enabled, authWebView.isAuthWebViewEnabled());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_auth_web_view_url, authWebView.getAuthWebViewUrl());
        }
    }

    /**
     * Same defaults as the auth web view: disabled with an empty URL whenever the keys are absent.
     */
    @Override
    public WizardWebView getWizardWebView() {
        final boolean enabled = PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_wizard_web_view_enabled, false);
        final String url = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_wizard_web_view_url, "");
        return new WizardWebView(enabled, url);
    }

    private void saveWizardWebView(WizardWebView wizardWebView) {
        if (wizardWebView == null) {
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_wizard_web_view_enabled);
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_wizard_web_view_url);

        } else {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_wizard_web_view_enabled, wizardWebView.getEnabled());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_wizard_web_view_url, wizardWebView.getUrl());
        }
    }

    /**
     * With nothing stored, or after saveSmsSubscription removed the keys, this gives 0, an empty
     * command and cancellation disabled.
     */
    @Override
    public SmsSubscription getSmsSubscription() {
        final int la = PreferencesUtils.getIntPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_sms_subscription_la, 0);
        final String command = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_sms_subscription_command, "");
        final boolean smsCancellationEnabled = PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_sms_subscription_sms_cancellation_enabled, false);
        return new SmsSubscription(la, command, smsCancellationEnabled);
    }

    private void saveSmsSubscription(SmsSubscription smsSubscription) {
        if (smsSubscription == null) {
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_sms_subscription_la);
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_sms_subscription_command);
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_sms_subscription_sms_cancellation_enabled);

        } else {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_sms_subscription_la, smsSubscription.getLa());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_sms_subscription_command, smsSubscription.getCommand());
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_sms_subscription_sms_cancellation_enabled, smsSubscription.isSmsCancellationEnabled());
        }
    }

    /**
     * Returns an empty string both when never saved and after a null URL removed the key.
     */
    @Override
    public String getRechargePortalUrl() {
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_recharge_portal_url, "");
    }

    private void saveRechargePortalUrl(String rechargePortalUrl) {
        if (rechargePortalUrl == null) {
            PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_recharge_portal_url);

        } else {
            PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                    R.string.appstore_pref_recharge_portal_url, rechargePortalUrl);
        }
    }

    /**
     * False until a configuration has been saved, since saveConfiguration always writes this flag.
     */
    @Override
    public boolean hasGamesPC() {
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_has_games_pc, false);
    }

    private void saveHasGamesPC(boolean hasGamesPC) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_has_games_pc, hasGamesPC);
    }


    /**
     * Builds the Retrofit callback, saving into the repository passed in; loadConfiguration passes
     * this instance. Each outcome posts on the shared bus: a success event, a generic error with
     * version-control headers, or a no-connection or generic error when the transport fails.
     */
    private Callback<ConfigurationBean> getCallback(final ConfigurationRepository configurationRepository) {
        return new GenericCallback<ConfigurationBean>() {
            // Handles HTTP errors and invalid bodies. The headers event is posted before the error
            // event, with a null header map when no response exists.
            @Override
            public void onGenericError(Response<ConfigurationBean> response) {
                Map<String, String> headerMap = null;
                if (response != null) {
                    headerMap = Utils.getHeaders(response.headers());
                }

                BusProvider.getInstance().post(new VersionControlHeadersEvent(extractVCHeaders(headerMap)));
                BusProvider.getInstance().post(new RequestConfigurationErrorEvent());
            }

            @Override
            public void onResponse(Call<ConfigurationBean> call, Response<ConfigurationBean> response) {
                // A successful status alone is not enough: the body must be non-null and pass
                // isValid, otherwise it is handled as an error and nothing is saved.
                if (response.isSuccessful()) {
                    ConfigurationBean configurationBean = response.body();

                    if (configurationBean != null && configurationBean.isValid()) {
                        // Saving comes before the success event so subscribers that read this
                        // repository when it arrives already see the new values.
                        configurationRepository.saveConfiguration(configurationBean);
                        BusProvider.getInstance().post(new RequestConfigurationSuccessEvent());
                        // Here the headers event follows the success event, the reverse of the
                        // order in onGenericError.
                        if (response.headers() != null) {
                            BusProvider.getInstance().post(new VersionControlHeadersEvent(extractVCHeaders(Utils.getHeaders(response.headers()))));
                        }
                    } else {
                        onGenericError(response);
                    }
                } else {
                    onGenericError(response);
                }

            }

            // Runs when no HTTP response arrived. The failure is logged and sent to Crashlytics
            // with the request URL. No version-control headers event is posted, since there are no
            // headers.
            @Override
            public void onFailure(Call<ConfigurationBean> call, Throwable t) {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                // An UnknownHostException, raised when the host name cannot be resolved, is
                // reported as a no-connection error; every other throwable becomes a generic
                // configuration error.
                if (t instanceof UnknownHostException) {
                    BusProvider.getInstance().post(new RequestConfigurationNoConnectionErrorEvent());
                } else {
                    BusProvider.getInstance().post(new RequestConfigurationErrorEvent());
                }
            }
        };
    }

}
