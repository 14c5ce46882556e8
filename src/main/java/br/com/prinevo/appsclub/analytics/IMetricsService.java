package br.com.prinevo.appsclub.analytics;

import br.com.prinevo.appsclub.analytics.metrics.AnswersService;

/**
 * Contract used by the app to send events to every metrics backend through one entry point.
 */
public interface IMetricsService {

    /**
     * Method that logs an event
     *
     * @param eventName event to log
     */
    void logEvent(String eventName);

    /**
     * Method that logs a timed event
     *
     * @param eventName name of event to log
     */
    void logEventTimed(String eventName);

    /**
     * Method that logs an event with a list of attributes
     *
     * @param eventName        event to log
     * @param customEventParam attributes builder to send along with the event
     */
    void logEvent(String eventName, AnalyticsCustomEventBuilder customEventParam);

    /**
     * Method that logs a timed event with a list of attributes
     *
     * @param eventName        event to log
     * @param customEventParam attributes builder to send along with the event
     */
    void logEventTimed(String eventName, AnalyticsCustomEventBuilder customEventParam);

    /**
     * Method that logs the ending of a timed event by its name or key
     *
     * @param logEvent name of the timed event
     */
    void logEndEventTime(String logEvent);

    /**
     * Method to logout the user
     */
    void userLogOut();

    /**
     * Method to set the user ID
     *
     * @param userID user ID, for example for MSISDN based authentications, the msisdn
     */
    void setUserId(String userID);

    /**
     * Method that starts the services session
     */
    void startSession();

    /**
     * Method that stops the services session
     */
    void stopSession();

    /**
     * Method that triggers the event change status logic
     *
     * @param userStatus New client status
     */
    void changedUserStatus(String userStatus);

    /**
     * Set the front end version used in this session
     *
     * @param f frontend version
     */
    void setFrontend(String f);

    /**
     * Returns true until a user id has been recorded, and again after logout clears the logged
     * flag.
     */
    boolean hasNotLogged();

    /**
     * Gives direct access to the Answers backend for calls the contract does not cover.
     */
    AnswersService getAnswersService();
}
