/*
 * Contract for the polling flow: issuing the request, handling its success and error events,
 * checking whether the next-request time has passed, clearing stored state and drawing a random
 * interval.
 */
package br.com.prinevo.polling.service;

import android.content.Context;

import br.com.prinevo.polling.event.OnRequestPollingError;
import br.com.prinevo.polling.event.OnRequestPollingSuccess;

import java.util.Date;
import java.util.Map;

public interface PollingService {

    void onRequestPollingSuccess(OnRequestPollingSuccess event);

    void onRequestPollingError(OnRequestPollingError event);

    void requestNotification(String pathNotification, Map<String, String> query);

    boolean hasPassedTimeToReturn(Date nowDate);

    void clearPollingPreferences(Context applicationContext);

    int rufflingNumberBetween(int start, int end);


}
