/*
 * Carries a successful polling response to bus subscribers: the parsed body, the HTTP headers and
 * the status code, as built by the Retrofit callback from that response.
 */
package br.com.prinevo.polling.event;

import br.com.prinevo.polling.model.PollingBean;

import okhttp3.Headers;

/**
 *
 * Event for Notify Success
 */
public class OnRequestPollingSuccess {

    private PollingBean polling;
    private Headers  headersMap;
    private int status;

    /**
     * Values are stored as given, with no copy or null check.
     */
    public OnRequestPollingSuccess(PollingBean polling, Headers headersMap, int status) {
        this.polling = polling;
        this.headersMap = headersMap;
        this.status = status;
    }

    public PollingBean getPolling() {
        return this.polling;
    }

    public void setPolling(PollingBean polling) {
        this.polling = polling;
    }

    public Headers getHeaders() {
        return headersMap;
    }

    public void setHeaders(Headers headersMap) {
        this.headersMap = headersMap;
    }

    /**
     * HTTP status code, which is in the 2xx range when built from a response Retrofit reports as
     * successful.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
