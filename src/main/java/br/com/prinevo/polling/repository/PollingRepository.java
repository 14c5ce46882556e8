/*
 * Contract for issuing the polling HTTP request and for reading or storing the alarm and
 * next-request timestamps.
 */
package br.com.prinevo.polling.repository;

import java.util.Map;

public interface PollingRepository {

    void requestNotification(String pathNotification, Map<String, String> query);

    void requestNotification(String pathNotification);



    Long recoverAlarmSetTime();

    long recoverDateReturningTime();

    void persistReturnTime(long returnTime);
}
