package br.com.prinevo.appsclub.analytics;

import java.util.Map;

/**
 * Service contract for Analytics services
 */
public interface AnalyticsService {

    /**
     * Method to log the event eventName
     *
     * @param eventName name of the event
     */
    public void logEvent(String eventName);

    /**
     * Method to log the event eventName with the attributes
     *
     * @param eventName  name of the event
     * @param attributes attributes related to the event
     */
    public void logEvent(String eventName, Map<String, String> attributes);

    /**
     * Method to count the page views
     */
    public void countPageView();

    /**
     * Register in Analytics the log in failure event
     *
     * @param method         login method (facebook, gmail, msisdn, etc)
     * @param resultCode     return from the Login operation
     * @param errorMessageID error message if the resultCode is not LOGIN_SUCCESS
     */
    public void logEventLoginFailure(String method, int resultCode, String errorMessageID);

    /**
     * Register in Analytics the log in success event
     *
     * @param method login method (facebook, gmail, msisdn, etc)
     * @param userID ID of the logged user
     */
    public void logEventLoginSuccess(String method, String userID);
}
