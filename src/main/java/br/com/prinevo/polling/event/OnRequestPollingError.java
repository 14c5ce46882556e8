package br.com.prinevo.polling.event;

/**
 *
 * Event for Notify Failure
 */
public class OnRequestPollingError {
    /**
     * Carries no data; subscribers only learn that the request failed or returned a non-success
     * status.
     */
    public OnRequestPollingError() {

    }
}
