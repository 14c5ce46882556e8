/*
 * Implements the repository over Retrofit and shared preferences: requests go out asynchronously
 * and their results reach PollingCallback, while the timestamps are plain long preferences. The
 * static parsePollingBean turns stored or received JSON text into a PollingBean and delegates the
 * nested notification object to parseNotification. The public constants are the JSON keys both
 * parsers read.
 */
package br.com.prinevo.polling.repository.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import br.com.prinevo.polling.http.retrofit.ApiPollingInterface;
import br.com.prinevo.polling.http.retrofit.PollingCallback;
import br.com.prinevo.polling.http.retrofit.PollingRetrofit;
import br.com.prinevo.polling.model.Notification;
import br.com.prinevo.polling.model.PollingBean;
import br.com.prinevo.polling.repository.PollingRepository;
import br.com.prinevo.medescope.repository.PreferencesUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PollingRepositoryImpl implements PollingRepository {
    /*
     * JsonPolling Constants
     */
    public static final String ID = "id";
    public static final String ALERT = "alert";
    public static final String DISPLAY_DATE_TIME = "displayDateTime";
    public static final String MAX_DELAY = "maxDelay";
    public static final String NOTIFICATION = "notification";
    /* --------------------------------------- */

    /*
     * JsonNotification Constants
     */
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String STYLE = "style";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CONTENT = "content";
    public static final String BACKGROUND = "background";
    public static final String INDEX_WEB_PAGE = "indexWebPage"; /* web url */
    public static final String DEEPLINK_WEB_PAGE = "deeplinkWebPage";
    /* --------------------------------------- */

    private static final String TAG = PollingRepositoryImpl.class.getSimpleName();

    private Context mContext;

    public PollingRepositoryImpl(Context context) {
        // Keeping the application context rather than the passed one lets the repository outlive
        // an Activity that created it.
        this.mContext = context.getApplicationContext();
    }

    /**
     * This method sends a retrofit call to the server; the response is handled by {@link PollingCallback}.
     */
    @Override
    public void requestNotification(String pathNotification, Map<String, String> query) {
        boolean isDebug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ApiPollingInterface pollingInterface = PollingRetrofit.getInstance().create(ApiPollingInterface.class);
        PollingCallback callback = new PollingCallback();

        Call pollingCall = pollingInterface.getData(pathNotification, query);
        // enqueue returns at once; nothing here waits for or inspects the response.
        pollingCall.enqueue(callback);
    }

    @Override
    public void requestNotification(String pathNotification) {

    }

    /**
     * This method returns the time set by the AlarmManager to show the notification.
     *
     */
    @Override
    public Long recoverAlarmSetTime() {

        // Returns 0 when no alarm time was saved.
        return PreferencesUtils.getLongPreference(mContext, "preferences_polling_alarm_set_time", 0L);
    }


    /**
     * This method returns the time when a new service call polling can occur again
     */
    @Override
    public long recoverDateReturningTime() {

        // With nothing stored this returns 0, the epoch, so any current time is after it and a
        // request is allowed.
        return PreferencesUtils.getLongPreference(mContext, "preferences_polling_next_time_to_request", 0L);

    }

    @Override
    public void persistReturnTime(long returnDate) {
        // Stores an absolute timestamp in milliseconds; PollingServiceImpl converts its interval
        // into one before calling this.
        PreferencesUtils.savePreference(mContext, "preferences_polling_next_time_to_request",
                returnDate);
    }


    /**
     * {
     * "alert": true,
     * "displayDateTime": "23-08-2016 14:17",
     * "maxDelay": 30,
     * "id": 11111111,
     * "notification" : {
     * "title": "QF",
     * "message": "Teste Polling",
     * "style": 3,
     * "contentType": 0,
     * "content": "html",
     * "background": "background",
     * "indexWebPage": "http://www.example.com",
     * "deeplinkWebPage": "deeplinkWebPage"
     * }}
     */
    public static PollingBean parsePollingBean(String textJson) {
        PollingBean bean = null;
        try {
            bean = new PollingBean();
            // Only this constructor can throw, so malformed or empty text yields null, while a
            // parsable object always yields a bean. Missing string fields become empty strings
            // through optString, and numbers and booleans are read as text: an id of 11111111
            // becomes "11111111" and alert true becomes "true".
            JSONObject json = new JSONObject(textJson);
            bean.setId(json.optString(ID));
            bean.setAlert(json.optString(ALERT));
            bean.setDisplayDateTime(json.optString(DISPLAY_DATE_TIME));
            // A missing or non-numeric maxDelay becomes 0, which gives the scheduled job a
            // zero-width window.
            bean.setMaxDelay(json.optInt(MAX_DELAY, 0));
            bean.setNotification(parseNotification(json));
            // The raw text is kept so it can be saved and later broadcast unchanged.
            bean.setJson(textJson);
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }


    /**
     * Returns null when the input is null, when there is no notification key, or when that key
     * does not hold an object, since getJSONObject then throws and the catch leaves the result
     * null.
     */
    private static Notification parseNotification(JSONObject json) {
        Notification notification = null;

        if (json != null) {
            try {

                if (json.has(NOTIFICATION)) {
                    Notification parsedNotification = new Notification();

                    JSONObject notificationJson = json.getJSONObject(NOTIFICATION);
                    parsedNotification.setTitle(notificationJson.optString(TITLE));
                    parsedNotification.setMessage(notificationJson.optString(MESSAGE));
                    // A missing style or contentType reads as 0.
                    parsedNotification.setStyle(notificationJson.optInt(STYLE));
                    parsedNotification.setContentType(notificationJson.optInt(CONTENT_TYPE));
                    parsedNotification.setContent(notificationJson.optString(CONTENT));
                    parsedNotification.setBackground(notificationJson.optString(BACKGROUND));
                    parsedNotification.setIndexWebPage(notificationJson.optString(INDEX_WEB_PAGE));
                    parsedNotification.setDeeplinkWebPage(notificationJson.optString(DEEPLINK_WEB_PAGE));
                    // Assigning only after every field is set means a partly filled notification
                    // is never returned.
                    notification = parsedNotification;
                }

            } catch (JSONException e) {
            }

        }

        return notification;
    }
}
