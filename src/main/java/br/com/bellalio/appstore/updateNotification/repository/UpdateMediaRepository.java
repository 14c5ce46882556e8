/*
 * Contract for the update-notification bookkeeping: counting days since the last recorded
 * notification day, flags for whether to sync and whether to schedule an alarm, and the request
 * that posts installed apps.
 */
package br.com.bellalio.appstore.updateNotification.repository;

import android.content.Context;

import br.com.bellalio.appstore.updateNotification.model.MyAppsBean;

import retrofit2.Callback;

public interface UpdateMediaRepository {

    int getNumberOfDaysSinceLastNotification();

    boolean shouldSyncMedias();

    boolean shouldCreateAlarmManager();

    void saveAlarmManagerCreated();

    void resetAlarmManager();

    void saveMediaSync();

    void requestAppsNotification(Context context, Callback<MyAppsBean> callback, MyAppsBean bean);

    Long updateNotificationDay();
}
