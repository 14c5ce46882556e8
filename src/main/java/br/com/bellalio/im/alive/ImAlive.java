/*
 * Process-wide engine that keeps user, frontend, widget and push registration data in preferences
 * and decides when to send a payload. heartBeat checks the repository's network and login flags
 * and the stored expiry time, and hands the action to the sender when any of them holds. Payloads
 * go out through the HttpClient, and schedule moves the expiry forward by a SendIntervalBean
 * interval. Collaborators are built from the application context in the private constructor and
 * can be swapped through the chained inject methods on the single instance returned by with.
 */
package br.com.bellalio.im.alive;

import android.content.Context;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.factory.ImAliveFactory;
import br.com.bellalio.im.alive.http.HttpClient;
import br.com.bellalio.im.alive.http.BellalioHttpClient;
import br.com.bellalio.im.alive.model.ImAliveBean;
import br.com.bellalio.im.alive.model.SendIntervalBean;
import br.com.bellalio.im.alive.repository.ImAliveRepository;
import br.com.bellalio.im.alive.repository.ImAliveRepositoryImpl;
import br.com.bellalio.im.alive.sender.ImAliveSender;
import br.com.bellalio.im.alive.sender.ImAliveSenderImpl;
import br.com.bellalio.im.alive.util.ImAliveUtil;
import br.com.bellalio.im.alive.util.MSISDNValidator;

import com.splunk.mint.Mint;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ImAlive implements Serializable {

    public static final String TAG = ImAlive.class.getSimpleName();

    private static ImAlive sInstance;
    private ImAliveRepository repository;
    private ImAliveSender sender;
    private HttpClient httpClient;
    private ImAliveFactory factory;
    /**
     * Application context, so holding it in the singleton does not keep an Activity alive.
     */
    private Context mContext;

    private ImAlive(final Context context) {
        mContext = context.getApplicationContext();
        repository = new ImAliveRepositoryImpl(mContext);
        sender = new ImAliveSenderImpl(mContext);
        // The client receives the repository created just above; a later inject(ImAliveRepository)
        // replaces only this class's field, not the reference already passed to the client.
        httpClient = new BellalioHttpClient(mContext, this.repository);
        factory = new ImAliveFactory(mContext);
        LogUtil.setContext(mContext);
    }

    public ImAlive inject(ImAliveRepository repository) {
        this.repository = repository;
        return this;
    }

    /**
     * Applies to whichever client is current, so calling inject(HttpClient) afterwards discards
     * the converter set here.
     */
    public ImAlive inject(HttpClient.JsonConverter jsonConverter) {
        this.httpClient.inject(jsonConverter);
        return this;
    }

    public ImAlive inject(ImAliveSender sender) {
        this.sender = sender;
        return this;
    }

    public ImAlive inject(HttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public ImAlive inject(ImAliveFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * Double-checked creation under the class lock; only the first call's context is used, and
     * later calls just return the existing instance.
     */
    public static ImAlive with(final Context context) {
        if (sInstance == null) {
            synchronized (ImAlive.class) {
                if (sInstance == null) {
                    sInstance = new ImAlive(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * <p>
     * Store frontend.
     * </p>
     */
    public ImAlive storeFrontend(String frontend) {
        // Null or empty values are skipped, which leaves any previously saved frontend in place.
        if (!TextUtils.isEmpty(frontend)) {
            LogUtil.debug(TAG, "PREF_IM_ALIVE_FRONTEND", "Frontend registration : " + frontend);
            PreferencesUtils.savePreference(mContext, "PREF_IM_ALIVE_FRONTEND", frontend);
        }
        return this;
    }

    /**
     * <p>
     * Save user identification like MSISDN / Encrypted MSISDN.
     * </p>
     *
     * @param identifier User identification.
     */
    public ImAlive storeUserId(String identifier) {
        // Saved only when the value passes either the plain MSISDN check or the encrypted check;
        // anything else is dropped silently and the previous id stays.
        if (ImAliveUtil.validateMsisdn(identifier) || MSISDNValidator.isEncrypted(identifier)) {
            LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "[ Trusted MSISDN stored ]");
            PreferencesUtils.savePreference(mContext, "im_alive_pref_userToken", identifier);
        }

        return this;
    }

    /**
     * <p>
     * Clear user's MSISDN stored on device.
     * </p>
     */
    public void clearUserLoggedSent() {
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Deleting userId MSISDN");
        PreferencesUtils.removePreference(mContext, "im_alive_pref_userToken");
        // Also resets to false the flag written by saveSentLogged.
        saveSentLogged(false);
    }

    /**
     * <p>
     * Store installed widget.
     * </p>
     */
    public ImAlive storeInstalledWidget(String widget) {
        List<String> installedWidgets = ImAliveUtil.getInstalledWidgetsList(mContext);
        // Duplicates are not added, and the list is written back only when it changed.
        if (!installedWidgets.contains(widget)) {
            installedWidgets.add(widget);
            ImAliveUtil.saveInstalledWidgetsList(mContext, installedWidgets);
        }
        return this;
    }

    /**
     * <p>
     * Remove Widget from IM Alive Managed widget.
     * </p>
     */
    public ImAlive removeInstalledWidget(String widget) {
        List<String> installedWidgets = ImAliveUtil.getInstalledWidgetsList(mContext);
        if (installedWidgets.contains(widget)) {
            // List.remove(Object) drops only the first matching entry.
            installedWidgets.remove(widget);
            ImAliveUtil.saveInstalledWidgetsList(mContext, installedWidgets);
        }
        return this;
    }

    /**
     * <p>
     * Store Firebase Registration ID.
     * </p>
     */
    public ImAlive storeFirebaseRegistrationId(String id) {
        if (!TextUtils.isEmpty(id)) {
            LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Firebase Registration ID stored");
            ImAliveUtil.storeFirebaseRegistrationId(mContext, id);
        }

        return this;
    }

    /**
     * <p>
     * Dispatches the action when nothing was sent yet over the mobile network, when a login
     * action has not been sent yet, or when the wait period is expired.
     * </p>
     *
     * @param action which has awaken IM Alive Engine.
     */
    public void heartBeat(String action) {
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "HeartBeat with " + action);
        // Conditions are checked left to right and stop at the first true one, so the later checks
        // and their log lines are skipped; for example, when the mobile-network condition holds,
        // the login and expiry checks never run.
        if (shouldSendThroughMobileNetwork() || shouldSendLoginAction(action) || isExpired()) {
            sender.dispatch(action);
        }
    }

    private boolean shouldSendLoginAction(String action) {
        // True only for this exact action string when no logged-in send is recorded; a null action
        // gives false because equals is called on the literal.
        boolean shouldSendLoginAction = !repository.hasSentWithUserLogged() && ("br.com.mcare.imalive.action.USER_LOGIN").equals(action);
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Should send login action? " + shouldSendLoginAction);
        return shouldSendLoginAction;
    }

    private boolean shouldSendThroughMobileNetwork() {
        boolean shouldSendorNot = !repository.hasSentViaMobileNetwork() && repository.isOnMobileNetwork();
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Should send payload on 3G? " + shouldSendorNot);
        return shouldSendorNot;
    }

    public boolean isExpired() {
        // The comparison is strictly greater, so when the current time equals the stored expiry it
        // is not yet expired.
        boolean expired = Calendar.getInstance().getTimeInMillis() > repository.getExpireDate();
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Wait period is expired? " + expired);
        return expired;
    }

    /**
     * Build an {@link ImAliveBean} object from String JSON Composition.
     *
     * @param payload JSON payload.
     */
    public void handlePayload(final String payload) {
        // The bean is built outside the try in the overload below, so a failure in the factory
        // reaches the caller.
        handlePayload(factory.createImAliveData(payload));
    }

    /**
     * <p>
     * Sends a payload containing code and additional information.
     * </p>
     */
    public void handlePayload(final ImAliveBean payload) {
    	// Any exception from the client is logged and reported to Mint, then swallowed, so the
    	// caller cannot tell that the send failed.
    	try {
			httpClient.handlePayload(payload);
		} catch(Exception e) {
			LogUtil.error(TAG, "Error on handlePayload ImAlive statistic", e);
			Mint.logException(e);
		}
    }

    public SendIntervalBean getSendInterval() {
        return httpClient.getInterval();
    }

    public boolean hasCorrectlySentLogged() {
        return httpClient.hasSentLoggedUser();
    }

    /**
     * <p>
     * Schedules the next attempt from now plus the given send interval.
     * </p>
     *
     * @param intervalBean Send interval and timeUnit retrieved via {@link #getSendInterval()}
     */
    public void schedule(SendIntervalBean intervalBean) {
        final long now = Calendar.getInstance().getTimeInMillis();
        // If convertToMillis returns 3,600,000 for the bean's interval and unit, the expiry
        // becomes one hour after now; a null intervalBean throws before anything is stored.
        final long nextAttemptSchedule = now + ImAliveUtil.convertToMillis(intervalBean.getSendInterval(), intervalBean.getTimeUnit());
        repository.schedule(nextAttemptSchedule);

        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "[Next Default Schedule: " + ImAliveUtil.getFormattedDate(repository.getExpireDate()) + " ]");
    }

    /**
     * <p>
     * Store that we have sent a payload when user was logged.
     * </p>
     */
    public void saveSentLogged(boolean hasSent) {
        repository.saveSentWithUserLogged(hasSent);
    }
}
