/*
 * Runs one background pass that may schedule the next update-notification alarm and may post the
 * list of installed apps to the server to learn about newer versions. The thread prepares its own
 * Looper, decides what to do from preference flags and configuration, and then loops until quit.
 * Each path that sends no request quits at once, and the callback quits after a reply or a
 * failure. A successful reply updates local media records and clears the sync flag, while an error
 * reply lengthens the configured sync interval by one day.
 */
package br.com.bellalio.appstore.updateNotification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.updateNotification.UpdateNotificationReceiver;
import br.com.bellalio.appstore.updateNotification.model.MediaDTO;
import br.com.bellalio.appstore.updateNotification.model.MyAppsBean;
import br.com.bellalio.appstore.updateNotification.repository.UpdateMediaRepository;
import br.com.bellalio.appstore.updateNotification.repository.impl.UpdateMediaRepositoryImpl;
import br.com.prinevo.utils.NetworkUtil;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMediaTask extends Thread {

    protected static final String TAG = UpdateMediaTask.class.getSimpleName();
    private UpdateMediaRepository updateMediaRepository = new UpdateMediaRepositoryImpl();
    private MediaRepository mediaRepository = AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaRepository();
    private ConfigurationRepository configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
    /**
     * Set on this thread in run and read by the callback, which may run on another thread, to stop
     * the loop.
     */
    private volatile Looper looper;

    @Override
    public void run() {
        // A Looper is prepared on this thread and entered at the end, so the thread stays alive
        // until the request completes, or ends at once when no request is made.
        Looper.prepare();
        looper = Looper.myLooper();
        // Called first. On a first run it also records today and re-arms the sync flag, so the day
        // check below then passes only with a sync interval of 0.
        int numberOfDaysSinceLastNotification = updateMediaRepository.getNumberOfDaysSinceLastNotification();

        // The flag is cleared before scheduling, so the alarm is set once until resetAlarmManager
        // re-arms it.
        if (updateMediaRepository.shouldCreateAlarmManager()) {
            updateMediaRepository.saveAlarmManagerCreated();
            createAlarmManager();
        }
        // All three conditions must hold: enough whole days since the last recorded day, a network
        // connection, and the sync flag still set. With a 7-day interval, 6 elapsed days skips the
        // request.
        if (numberOfDaysSinceLastNotification >= configurationRepository.getNumberOfDaysToSync() &&
                NetworkUtil.checkConnectivity(AppStoreApplication.getInstance()) &&
                updateMediaRepository.shouldSyncMedias()) {
            updateMediaRepository.requestAppsNotification(AppStoreApplication.getInstance(), getCallback(), getMyAppsBean());
        } else {
            // Without a request no callback exists to stop the loop, so it is quit here and the
            // loop call below returns at once.
            looper.quit();
        }

        // Blocks until a callback or the branch above calls quit.
        Looper.loop();
    }

    private MyAppsBean getMyAppsBean() {
        // Medias with status 2 (installed apps)
        List<MediaBean> mediaWithStatus = mediaRepository.getMediaWithStatus(2);
        MyAppsBean myAppsBean = new MyAppsBean();

        for (MediaBean mediaBean : mediaWithStatus) {
            // Only the package name and version code of each installed media are sent.
            myAppsBean.getMediaList().add(new MediaDTO(mediaBean.appPackageName, mediaBean.appVersionCode));
        }
        return myAppsBean;
    }

    private Callback<MyAppsBean> getCallback() {
        return new GenericCallback<MyAppsBean>() {
            @Override
            public void onGenericError(Response<MyAppsBean> response) {
                // Each error reply pushes the next sync one day later, so a 3-day interval becomes
                // 4.
                configurationRepository.saveNumberOfDaysToSync(configurationRepository.getNumberOfDaysToSync() + 1);
            }

            @Override
            public void onResponse(Call<MyAppsBean> call, Response<MyAppsBean> response) {
                if (response.isSuccessful()) {
                    MyAppsBean myAppsBean = response.body();
                    // The returned list updates version and package data in the local records. The
                    // sync flag is then cleared, so no further sync runs until a new notification
                    // day is recorded.
                    mediaRepository.updateVersionAndPackageAtLocalDataBase(myAppsBean.getMediaList());
                    updateMediaRepository.saveMediaSync();
                } else {
                    onGenericError(response);
                }
                // Quit runs on both branches, so the thread ends after any HTTP reply.
                looper.quit();
            }

            @Override
            public void onFailure(Call<MyAppsBean> call, Throwable t) {
                // Transport failures are only logged and reported. Unlike an error reply, they
                // leave the sync interval and flag unchanged, so a later run tries again.
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t));
                looper.quit();
            }
        };
    }

    private void createAlarmManager() {
        // The request code 0 and an explicit receiver intent match on each call, so the same
        // PendingIntent is returned and a later set replaces the earlier alarm.
        AlarmManager alarmManager = (AlarmManager) AppStoreApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppStoreApplication.getInstance(), 0,
                new Intent(AppStoreApplication.getInstance(), UpdateNotificationReceiver.class), 0);

        int numberOfDaysToNotify = configurationRepository.getNumberOfDaysToNotify();
        int hourNotification = configurationRepository.getHourNotification();
        Calendar updateNotificationCalendar = Calendar.getInstance();
        // The target is that many days ahead at the configured hour, with minute and second set to
        // 0. For example, 3 days and hour 10 from a Monday afternoon gives Thursday 10:00:00.
        updateNotificationCalendar.add(Calendar.DAY_OF_YEAR, numberOfDaysToNotify);
        updateNotificationCalendar.set(Calendar.HOUR_OF_DAY, hourNotification);
        updateNotificationCalendar.set(Calendar.MINUTE, 0);
        updateNotificationCalendar.set(Calendar.SECOND, 0);

        Random rand = new Random();
        // A random millisecond offset in the inclusive range from min to max is added. With min 0
        // and max 3,600,000, the alarm falls within the following hour.
        int notificationRange = configurationRepository.getMinNotificationRange() +
                rand.nextInt(
                        (configurationRepository.getMaxNotificationRange() - configurationRepository.getMinNotificationRange()) + 1);

        // An RTC alarm does not wake the device, so the broadcast reaches
        // UpdateNotificationReceiver once the device is awake after that time.
        alarmManager.set(AlarmManager.RTC, updateNotificationCalendar.getTimeInMillis() + notificationRange, pendingIntent);
    }
}
