/*
 * Drives one polling cycle. requestNotification checks connectivity and the stored next-request
 * time, registers this object on the event bus and asks the repository for data; the resulting
 * success or error event unregisters it again. On a 200 response the JSON is saved, and a
 * NotificationScheduler is created when the display time lies in the future and within seven days.
 * A past display time or a 204 instead sets the next-request time from the interval headers. The
 * repository and shared preferences hold all state between cycles; the only field changed after
 * construction is the bus registration flag.
 */
package br.com.prinevo.polling.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import br.com.prinevo.polling.Polling;
import br.com.prinevo.polling.R;
import br.com.prinevo.polling.event.OnRequestPollingError;
import br.com.prinevo.polling.event.OnRequestPollingSuccess;
import br.com.prinevo.polling.model.PollingBean;
import br.com.prinevo.polling.notificationjob.NotificationScheduler;
import br.com.prinevo.polling.repository.PollingRepository;
import br.com.prinevo.polling.repository.impl.PollingRepositoryImpl;
import br.com.prinevo.polling.service.PollingService;
import br.com.prinevo.polling.utility.BusProvider;
import br.com.prinevo.polling.utility.Utility;
import br.com.prinevo.medescope.repository.PreferencesUtils;

import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Headers;

public class PollingServiceImpl implements PollingService {

    private static final String TAG = PollingServiceImpl.class.getName();
    public static final String X_POLLING_INTERVAL_MIN = "X-POLLING-INTERVAL-MIN";
    public static final String X_POLLING_INTERVAL_MAX = "X-POLLING-INTERVAL-MAX";
    /**
     * 24 hours × 60 minutes × 60 seconds × 24 days × 1000 gives 2,073,600,000 ms, about 24 days;
     * the product is computed as an int and still fits in that range.
     */
    private static final long MAX_TIME_TO_WAIT_UNTIL_FETCH_AGAIN = 24 /* 24 horas */
            * 60 /* 60 minutos */
            * 60 /* 60 segundos */
            * 24 /* 24 dias */
            * 1000; /* 1 segundo */
    /**
     * Preference key under which the app's version code is stored each time a notification is
     * scheduled.
     */
    private static final String CACHE_VERSION_CODE = "POLLING_VERSION_CODE";
    private Context mContext;
    private PollingRepository repository;
    /**
     * Tracks bus registration so register and unregister stay paired across repeated requests and
     * responses.
     */
    private boolean isRegister;

    public PollingServiceImpl(Context mContext, PollingRepository repository) {
        this.mContext = mContext;
        this.repository = repository;
    }

    /**
     * Asks the repository to request a new notification when connected and the returning time has passed.
     */
    @Override
    public void requestNotification(String pathNotification, Map<String, String> query) {
        Polling.getLog().debug(TAG, "POLLING", String.format("Trying request new notification. [endpoint: %s]", pathNotification));
        // When offline or too early, nothing is registered or requested, so no success or error
        // event is expected.
        if (Utility.isConnected(mContext) && hasPassedTimeToReturn(Calendar.getInstance().getTime())) {

            Polling.getLog().debug(TAG, "POLLING", "Is able to try request new polling data!");
            Polling.getLog().debug(TAG, "POLLING", "<<<<< RETROFIT LOG DISABLED >>>>> - Enable using PollingHttpClient.logLevel(RestAdapter.LogLevel.FULL)!");

            // Registering before the call is issued means the response event cannot arrive while
            // this object is still unsubscribed.
            registerBusProvider();

            repository.requestNotification(pathNotification, query);

        } else {
            Polling.getLog().debug(TAG, "POLLING", "NOT enabled to try request new polling data!");
        }

    }

    /**
     * Método responsável por agendar a notificação, salvar o objeto em memória e salvar a mensagem.
     */
    @Override
    @Subscribe
    public void onRequestPollingSuccess(OnRequestPollingSuccess event) {
        // Unregisters first so each request is answered once; the next request registers again.
        unregisterBusProvider();
        PollingBean polling = event.getPolling();
        Headers headers = event.getHeaders();
        int status = event.getStatus();

        switch (status) {
            case HttpURLConnection.HTTP_OK:
                // The JSON is saved for every 200 response, even when no notification ends up
                // scheduled.
                persist(polling);

                // An unparsable displayDateTime falls back to the next occurrence of the default
                // hour, which is always in the future and within a day, so it gets scheduled.
                Calendar dateTimeToFire = createCalendarFiringTime(polling);

                // A fire time more than seven days ahead is logged and dropped, and the return
                // time is left unchanged.
                if (dateTimeToFire.after(getMaxDateToDisplay())) {
                    Polling.getLog().debug(TAG, "POLLING", "Hour of Firing: " +
                            new SimpleDateFormat("dd-MM-yyyy HH:mm").format(dateTimeToFire.getTime()) +
                            " - Is after 7 days, notification will not be scheduled");
                } else {
                    Polling.getLog().debug(TAG, "POLLING", "Hour of Firing: " +
                            new SimpleDateFormat("dd-MM-yyyy HH:mm").format(dateTimeToFire.getTime()));
                    if (dateTimeToFire.after(Calendar.getInstance())) {
                        // The version code is recorded only on the path that actually schedules a
                        // notification.
                        updateCacheVersionCode(mContext);

                        new NotificationScheduler(dateTimeToFire, polling.getMaxDelay(), mContext);

                    } else {
                        Polling.getLog().debug(TAG, "POLLING", "Display Time has already passed.");
                        // Only this past-time branch of a 200 response updates the next-request
                        // time.
                        processReturnTimeOnHeaders(headers);
                    }
                }

                break;

            case HttpURLConnection.HTTP_NO_CONTENT:
                // A 204 means there is nothing to show; the headers alone decide when to ask
                // again.
                processReturnTimeOnHeaders(headers);
                break;

            default:
                // Other status codes are only logged, so the stored return time stays as it was.
                Polling.getLog().debug(TAG, "POLLING", "RetrofitCallback.success() - Search the message via polling held with error!");
                break;

        }
    }


    @Override
    @Subscribe
    public void onRequestPollingError(OnRequestPollingError event) {
        // Errors only release the bus registration; the return time is not touched.
        unregisterBusProvider();
    }


    @Override
    public void clearPollingPreferences(Context context) {
        Polling.getLog().debug(TAG, "POLLING", "Cleaning preferences...");
        PreferencesUtils.removePreference(context, "preferences_polling_json");
        PreferencesUtils.removePreference(context, "preferences_polling_alarm_set_time");
        PreferencesUtils.removePreference(context, "preferences_polling_next_time_to_request");
    }

    @Override
    public boolean hasPassedTimeToReturn(Date nowDatetime) {
        boolean result = true;
        Date returningDateTime = getReturningDateTime();

        // The comparison is strict: a now equal to the stored time still gives false. With nothing
        // stored, the time is the epoch, so the result is true.
        if (!nowDatetime.after(returningDateTime)) {
            result = false;
        }
        return result;
    }


    /**
     * Returns null when nothing is saved, since parsing the empty default fails.
     */
    public PollingBean getSavedPollingObject() {
        String jsonString = PreferencesUtils.getStringPreference(mContext, "preferences_polling_json", "");

        return PollingRepositoryImpl.parsePollingBean(jsonString);
    }

    /**
     * Salva a mensagem de polling para exibição em preferences.
     */
    protected void persist(PollingBean polling) {

        PreferencesUtils.savePreference(mContext, "preferences_polling_json", polling.getJson());

        Polling.getLog().debug(TAG, "POLLING", "Unless The Message Content With Preference: preferences_polling_json");
    }

    protected Calendar createCalendarFiringTime(PollingBean pollingBean) {
        return createCalendarFromString(pollingBean.getDisplayDateTime());
    }

    protected Calendar createCalendarFromString(String stringDate) {
        Calendar calendar = Calendar.getInstance();

        try {
            // Expects a two-digit day, month, four-digit year, then hours and minutes on a 24-hour
            // clock. A null string lands in the generic catch and an empty or differently
            // formatted one in the ParseException catch; both fall through to the default
            // calendar.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            calendar.setTime(simpleDateFormat.parse(stringDate));

            return calendar;

        } catch (ParseException e) {
            Polling.getLog().debug(TAG, "Error on converting data");

        } catch (Exception e) {
            Polling.getLog().debug(TAG, "Error on converting data", e);

        }

        return createDefaultCalendar();

    }

    protected Calendar getMaxDateToDisplay() {
        Calendar calendar = Calendar.getInstance();

        // Adds seven calendar days to the current time, keeping the time of day.
        calendar.add(Calendar.DAY_OF_MONTH, 7);

        return calendar;
    }

    protected Calendar getDisplayTimeOnNextHourAvailable(int hour, int minute, int seconds) {
        Calendar mNextTime = Calendar.getInstance();

        mNextTime.set(Calendar.HOUR_OF_DAY, hour);
        mNextTime.set(Calendar.MINUTE, minute);
        mNextTime.set(Calendar.SECOND, seconds);
        // Example: for hour 9 when it is 10:30, today's 09:00 is not after now, so the result is
        // 09:00 tomorrow; at 08:00 it stays today.
        if (!mNextTime.after(Calendar.getInstance())) {
            mNextTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        return mNextTime;

    }

    protected Calendar createDefaultCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Only the hour comes from the resource; minute and second are forced to zero before the
        // next-occurrence rule is applied.
        calendar.set(Calendar.HOUR_OF_DAY, getDefaultHour());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return getDisplayTimeOnNextHourAvailable(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    private int getDefaultHour() {
        return mContext.getResources().getInteger(R.integer.polling_default_display_time);
    }

    /**
     * Processes information from HTTP header, if they exist, and set the time responsible for returning the recall
     * polling a web service.
     */
    protected void processReturnTimeOnHeaders(Headers headers) {

        String min = headers.get(X_POLLING_INTERVAL_MIN);
        String max = headers.get(X_POLLING_INTERVAL_MAX);

        // Both headers must be present; if either is missing or empty, nothing is stored and the
        // previous next-request time remains.
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            long returnTime = calculateDateTimeToNextRequest(min, max);

            persistReturnTime(returnTime);
        }


    }

    protected void persistReturnTime(long returnDate) {
        Date now = Calendar.getInstance().getTime();
        // The argument is an interval in milliseconds, turned into an absolute timestamp:
        // 5,400,000 becomes now plus 90 minutes.
        Date returningDateTime = new Date(now.getTime() + returnDate);

        Polling.getLog().debug(TAG, "POLLING", String.format("               Current datetime: %s", now));
        Polling.getLog().debug(TAG, "POLLING", String.format("Persisting next polling request: %s", returningDateTime));

        repository.persistReturnTime(returningDateTime.getTime());
    }

    private Date getReturningDateTime() {
        long dateTimeMillis = repository.recoverDateReturningTime();
        Date returnDate = new Date(dateTimeMillis);

        Polling.getLog().debug(TAG, "POLLING", String.format("Next request datetime: %s", returnDate));

        return returnDate;
    }

    /**
     * Calculate the time required for nex request.
     * Min and Max parameters is in seconds.
     * <p/>
     * NOTE: This method return time in milli seconds
     */
    protected long calculateDateTimeToNextRequest(String minimum, String maximum) {
        // Starting at 0 means a non-numeric header returns 0, which stores the current time and
        // allows a request again right away.
        long timeMillis = 0;
        Polling.getLog().debug(TAG, "POLLING", "Ruffling time to next Request in [" + minimum + "," + maximum + "]");
        try {
            int min = Integer.parseInt(minimum);
            int max = Integer.parseInt(maximum);

            // Both bounds are in seconds: min 3600 and max 7200 draw a whole number of seconds
            // from 3600 to 7200 inclusive.
            int returnTime = rufflingNumberBetween(min, max);


            // Multiplying by a long keeps large values exact: 3,000,000 seconds gives
            // 3,000,000,000 ms, past the int range, and that is then capped to the 24-day maximum.
            timeMillis = returnTime * 1000L; /* Convert time to milliSeconds*/
            Polling.getLog().debug(TAG, "POLLING", "Time to next Request " + timeMillis);

            if (timeMillis > MAX_TIME_TO_WAIT_UNTIL_FETCH_AGAIN) {
                timeMillis = MAX_TIME_TO_WAIT_UNTIL_FETCH_AGAIN;
            }

            Polling.getLog().debug(TAG, "POLLING", "Actual time to next Request " + timeMillis);
        } catch (NumberFormatException e) {
            Polling.getLog().debug(TAG, "Error on calculating time to next request", e);
        }

        return timeMillis;
    }

    @Override
    public int rufflingNumberBetween(int min, int max) {
        // Math.random is in [0,1), so scaling by the count of integers in the range and truncating
        // gives each value from min to max an equal chance; for 1 and 3 the factor is 3 and the
        // result is 1, 2 or 3.
        return min + (int) (Math.random() * (max - min + 1));
    }

    /**
     * Retorna o version code atual do app.
     */
    private int getCurrentVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Polling.getLog().debug(TAG, "Erro ao procurar a chave!", e);
        }

        return versionCode;
    }

    private void updateCacheVersionCode(Context context) {
        PreferencesUtils.savePreference(context, CACHE_VERSION_CODE,
                getCurrentVersionCode(context));
    }

    private void registerBusProvider() {
        if (!isRegister) {
            BusProvider.getInstance().register(this);
            isRegister = true;
        }
    }

    private void unregisterBusProvider() {
        if (isRegister) {
            isRegister = false;
            BusProvider.getInstance().unregister(this);
        }
    }


}
