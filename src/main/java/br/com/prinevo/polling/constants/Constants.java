/*
 * Shared keys, an action name, a date pattern and a day limit for the polling code.
 */
package br.com.prinevo.polling.constants;

/**
 * <strong>Constants</strong>
 * Class to assemble several constants for the polling
 */
public class Constants {

    public static final String LOG_FEATURE_POLLING =  "LOG_FEATURE_POLLING";

    public static final String ACTION_SENDING_POLLING = "br.com.prinevo.polling.action.message";

    /**
     * Day-month-year followed by 24-hour hours and minutes.
     */
    public static final String DATE_MASK = "dd-MM-yyyy HH:mm";

    public static final int MAX_DISPLAY_INTERVAL_IN_DAYS = 7;

    /**
     * Key names under which polling values such as the next request time, the alarm time and the
     * JSON are kept.
     */
    public final static String PREFERENCES_POLLING_RETURN_TIME = "preferences_polling_next_time_to_request";

    public static final String PREFERENCES_POLLING_ALARM_SET_TIME = "preferences_polling_alarm_set_time";

    public static final String PREFERENCES_POLLING_JSON = "preferences_polling_json";

}
