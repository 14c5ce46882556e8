package br.com.prinevo.appsclub.analytics;

import android.content.Context;
import android.provider.Settings;

import br.com.prinevo.appsclub.analytics.metrics.AnswersService;
import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the metrics service
 */
public class MetricsService implements IMetricsService {

    /**
     * User data attributes common in all events
     */
    private Map<String, String> attributes = new HashMap<>();

    private FlurryService flurryService;

    private WeakReference<Context> mContext;

    private AnswersService answersService;

    private RobbenService robbenService;

    /**
     * Constructor of the service, loads the shared preferences with the persisted data of the user
     * and the id (s), setups the Flurry service
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * Subscription ID/Status: appstore_pref_user_status
     * <br/>
     * User ID (like is MSISDN): appstore_pref_metrics_user_id
     * <br/>
     * Frontend: appstore_pref_metrics_frontend
     * <br/>
     */
    public MetricsService() {

        // Only a weak reference to the application is kept; getContext restores it when it has
        // been cleared.
        mContext = new WeakReference<>(AppStoreApplication.getInstance());
        // Flurry receives this same attributes map, so later changes to it reach Flurry as well.
        this.flurryService = new FlurryService(getContext(), attributes);
        loadPersistedAttributes();
    }

    @Override
    public void logEvent(String eventName) {
        // Attributes are not reloaded here, so keys merged by an earlier custom event are still
        // sent.
        LogUtil.debug("flurry", eventName + ": " + attributes.toString());
        flurryService.logEvent(eventName, attributes);
        getAnswersService().logEvent(eventName, attributes);
    }

    @Override
    public void logEventTimed(String eventName) {
        LogUtil.debug("flurry", eventName + ": " + attributes.toString());
        // Timed events go to Flurry only, not to Answers.
        flurryService.logEventTimed(eventName, attributes);
    }

    @Override
    public void logEvent(String eventName, AnalyticsCustomEventBuilder customEventParam) {
        // Reloading first drops keys left by earlier custom events; custom keys then override
        // persisted ones with the same name.
        mergeAttributes(customEventParam);
        LogUtil.debug("flurry", eventName + ": " + attributes.toString());
        flurryService.logEvent(eventName, attributes);
        getAnswersService().logEvent(eventName, attributes);
    }

    @Override
    public void logEventTimed(String eventName, AnalyticsCustomEventBuilder customEventParam) {
        mergeAttributes(customEventParam);
        LogUtil.debug("flurry", eventName + ": " + attributes.toString());
        flurryService.logEventTimed(eventName, attributes);
    }

    @Override
    public void logEndEventTime(String eventName) {
        LogUtil.debug("flurry", "End timed " + eventName + ": " + attributes.toString());
        flurryService.logEndEventTime(eventName);
    }

    @Override
    public void setUserId(String userID) {
        // Only the first id after a login is saved; later calls are ignored until userLogOut
        // clears the flag.
        if (hasNotLogged()) {
            populateAttributesOnSetUser(userID);
            saveUserHasLoggedIn();
        }
    }

    @Override
    public void userLogOut() {
        populateAttributesOnLogout();
        removeUserHasLoggedIn();
        // The status is only written when it differs from the saved one, so a repeated logout does
        // not rewrite it.
        changedUserStatus("LOGGED_OUT");
    }

    @Override
    public void startSession() {
        flurryService.start();
    }

    @Override
    public void stopSession() {
        flurryService.stop();
    }

    @Override
    public void changedUserStatus(String userStatus) {
        // Unchanged statuses are skipped, which avoids rewriting preferences on every call.
        if (hasUserChanged(userStatus)) {
            populateAttributesChangeUserStatus(userStatus);
        }
    }

    /**
     * Sets the frontend attribute and persists it in the shared preferences.
     */
    @Override
    public void setFrontend(String frontEnd) {
        attributes.put("frontend", frontEnd);
        PreferencesUtils.savePreference(getContext(), R.string.appstore_pref_metrics_frontend, frontEnd);
    }

    /**
     * Method to load the persisted attributes
     */
    private void loadPersistedAttributes() {

        String status = PreferencesUtils.getStringPreference(getContext(), R.string.appstore_pref_user_status, "");
        String userID = PreferencesUtils.getStringPreference(getContext(), R.string.appstore_pref_metrics_user_id, "");
        String persistedFrontEnd = PreferencesUtils.getStringPreference(getContext(), R.string.appstore_pref_metrics_frontend, "");
        // Clearing first means a value removed from preferences also disappears from the
        // attributes.
        attributes.clear();
        attributes.put("preloaded", String.valueOf(isPreloaded()));

        if (isValid(userID)) {
            attributes.put("user_msisdn", userID);
        }
        if (isValid(status)) {
            attributes.put("subscription_status", status);
        }
        if (isValid(persistedFrontEnd)) {
            attributes.put("frontend", persistedFrontEnd);
        }

    }

    private boolean isValid(final String param) {
        // Null, empty and whitespace-only values count as missing and are left out.
        return param != null && !param.trim().equals("");
    }

    /**
     * Method to merge the custom event parameter attributes with the collected data or user information
     *
     * @param customEventBuilder attributes builder
     */
    private void mergeAttributes(AnalyticsCustomEventBuilder customEventBuilder) {

        loadPersistedAttributes();
        attributes.putAll(customEventBuilder.getEventMap());
    }

    /**
     * Method to persist the user ID in the shared preferences.
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * User ID (like is MSISDN): appstore_pref_metrics_user_id - persisted with this method
     *
     * @param msisdn id of the user
     */
    private void populateAttributesOnSetUser(String msisdn) {

        PreferencesUtils.savePreference(getContext(), R.string.appstore_pref_metrics_user_id, msisdn);
        if (isValid(msisdn)) {
            attributes.put("user_msisdn", msisdn);
        }
    }

    /**
     * Method to remove the persisted user ID on logout.
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * User ID (like is MSISDN): appstore_pref_metrics_user_id - removed with this method
     */
    private void populateAttributesOnLogout() {
        PreferencesUtils.removePreference(getContext(), R.string.appstore_pref_metrics_user_id);
        attributes.remove("user_msisdn");
    }

    /**
     * Method to populate the user subscription attribute, from the given user subscription status
     * object, and to persist the device_id, the data is persisted in the shared preferences
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * Status of the user (like is the subscription ID): appstore_pref_user_status  - persisted with this method
     * <br/>
     * Device ID: appstore_pref_metrics_device_id - persisted with this method
     *
     * @param userStatus status of the user
     */
    private void populateAttributesChangeUserStatus(String userStatus) {
        // The device id is stored together with every status change.
        String deviceID = AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId();
        attributes.put("subscription_status", userStatus);
        PreferencesUtils.savePreference(getContext(), R.string.appstore_pref_user_status, userStatus);
        PreferencesUtils.savePreference(getContext(), R.string.appstore_pref_metrics_device_id, deviceID);
    }

    /**
     * Method to verify if the app is a preloaded app
     *
     * @return boolean if the device has the app preloaded or not
     */
    private boolean isPreloaded() {

        // Defaults to false when the setting cannot be read.
        boolean isPreloaded = false;
        try {
            isPreloaded = DeviceData.isPreloaded(getContext());
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isPreloaded;
    }

    /**
     * Method that persist non active information to say that the user has logged in
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * Flag to identify the user has logged: appstore_pref_user_has_logged - Persisted with this method
     */
    private void saveUserHasLoggedIn() {
        PreferencesUtils.savePreference(getContext(), R.string.appstore_pref_user_has_logged, Boolean.valueOf(true));
    }

    private void removeUserHasLoggedIn() {
        PreferencesUtils.removePreference(getContext(), R.string.appstore_pref_user_has_logged);
    }

    @Override
    public boolean hasNotLogged() {
        return !PreferencesUtils.getBooleanPreference(getContext(), R.string.appstore_pref_user_has_logged, false);
    }

    /**
     * Method that checks if the user has changed from the current status to another in the local
     * sharedPreferences
     * <p>
     * <b>Shared Preferences</b>
     * <br/>
     * Status of the user (like is the subscription ID): appstore_pref_user_status
     *
     * @param newUserStatus new user status
     * @return <code>true</code> if the local saved user subscription status differs from the given status, <code>false</code> otherwise
     */
    public boolean hasUserChanged(String newUserStatus) {

        String actualUserStatus = PreferencesUtils.getStringPreference(getContext(), R.string.appstore_pref_user_status, "UNKNOWN");
        // With no saved status, "UNKNOWN" is compared, so any other value counts as a change.
        return !actualUserStatus.equals(newUserStatus);
    }

    public Context getContext() {
        // Rebuilds the reference when it is null or has been cleared.
        if (mContext == null || mContext.get() == null) {
            mContext = new WeakReference<>(AppStoreApplication.getInstance());
        }
        return mContext.get();
    }

    @Override
    public AnswersService getAnswersService() {
        if (answersService == null) {
            answersService = new AnswersService();
        }
        return answersService;
    }

    public RobbenService getRobbenService() {
        if (robbenService == null) {
            // This uses mContext directly instead of getContext, so it may pass null after the
            // reference has been cleared.
            robbenService = new RobbenService(mContext.get());
        }
        return robbenService;
    }
}
