/*
 * Keeps the update-notification state in app preferences: a timestamp of the last recorded day, a
 * sync flag and an alarm flag, each flag read with a default of true when never written. Recording
 * a new day also re-arms the sync flag, so one sync is allowed per recorded day until
 * saveMediaSync clears it. The network request is passed to a retrofit facade together with the
 * caller's callback.
 */
package br.com.bellalio.appstore.updateNotification.repository.impl;

import android.content.Context;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.service.retrofit.media.MediaAsyncRetrofitFacade;
import br.com.bellalio.appstore.updateNotification.model.MyAppsBean;
import br.com.bellalio.appstore.updateNotification.repository.UpdateMediaRepository;

import java.util.Calendar;

import retrofit2.Callback;

public class UpdateMediaRepositoryImpl implements UpdateMediaRepository {

    @Override
    public int getNumberOfDaysSinceLastNotification() {
        // A stored 0 means no day was ever recorded, so the next line records today and the result
        // on first use is 0.
        long lastUpdateOccurrence = PreferencesUtils.getLongPreference(AppStoreApplication.getInstance(), R.string.appstore_pref_last_update_occurrence, 0L);
        lastUpdateOccurrence = (lastUpdateOccurrence == 0) ? updateNotificationDay() : lastUpdateOccurrence;
        // Counts whole days by integer division of elapsed milliseconds by 86,400,000, so 1.9 days
        // elapsed gives 1. A clock set earlier than the stored time gives 0 or a negative count.
        return (int) ((Calendar.getInstance().getTimeInMillis() - lastUpdateOccurrence) / (1000 * 60 * 60 * 24));
    }

    @Override
    public Long updateNotificationDay() {
        long now = Calendar.getInstance().getTimeInMillis();
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_last_update_occurrence, now);
        // Starting a new day re-enables syncing, so shouldSyncMedias returns true again until
        // saveMediaSync runs.
        resetSyncMedias();
        return now;
    }

    @Override
    public boolean shouldSyncMedias() {
        // Defaults to true, so a fresh install syncs on its first run that meets the other
        // conditions.
        return PreferencesUtils.getBooleanPreference(
                AppStoreApplication.getInstance(),
                R.string.appstore_pref_sync_update_occurrence,
                true);
    }

    private void resetSyncMedias() {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_sync_update_occurrence, Boolean.valueOf(true));
    }

    @Override
    public boolean shouldCreateAlarmManager() {
        // Defaults to true, so the alarm is scheduled on the first run and again after each
        // resetAlarmManager.
        return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_should_create_alarm, true);
    }

    @Override
    public void saveAlarmManagerCreated() {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_should_create_alarm, Boolean.valueOf(false));
    }

    @Override
    public void resetAlarmManager() {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_should_create_alarm, Boolean.valueOf(true));
    }

    @Override
    public void saveMediaSync() {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(),
                R.string.appstore_pref_sync_update_occurrence, Boolean.valueOf(false));
    }

    @Override
    public void requestAppsNotification(Context context, Callback<MyAppsBean> callback, MyAppsBean bean) {
        new MediaAsyncRetrofitFacade().postMyAppsListPackage(bean, callback);
    }
}
