/*
 * On receiving a broadcast, posts a notification about apps with updates, then records the
 * notification day and resets the alarm through UpdateMediaRepositoryImpl. The count comes from
 * checking each media with status 2 through MediaService.hasUpdate. The notification uses the
 * launcher icon and opens SplashActivity when tapped.
 */
package br.com.bellalio.appstore.updateNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.prinevo.notification.Notifications;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.updateNotification.repository.impl.UpdateMediaRepositoryImpl;

public class UpdateNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        notifyUser(context);
    }

    private void notifyUser(Context context)
    {
        UpdateMediaRepositoryImpl updateMediaRepository = new UpdateMediaRepositoryImpl();

        Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.appstore_ic_launcher);

        // The count is computed before the strings because it selects the plural form.
        int numberOfApps = getNumberOfAppsWithUpdate();

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 picks the plural text with 3 filled in.
        String title = context.getResources().getQuantityString(R.plurals.appstore_update_notification_title, numberOfApps, numberOfApps);
        String message = context.getResources().getQuantityString(R.plurals.appstore_update_notification_content, numberOfApps, numberOfApps);

        Notifications.with(context)
                .load()
                .title(title)
                .message(message)
                .largeIcon(bigIcon)
                .smallIcon(R.drawable.appstore_ic_notification)
                .click(SplashActivity.class)
                .autoCancel(true)
                .simple()
                .build();

        // Both calls come after the notification is built, so the day is recorded and the alarm
        // rescheduled only once the notification has been issued.
        updateMediaRepository.updateNotificationDay();
        updateMediaRepository.resetAlarmManager();
    }

    /**
     * Returns 0 when no installed media has an update.
     */
    private int getNumberOfAppsWithUpdate()
    {
        MediaRepository mediaRepository = AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaRepository();
        MediaService mediaService = AppStoreApplication.getInstance().providesMediaService();

        int numberOfApps = 0;

        // 2 is the "installed" media status
        for (MediaBean mediaBean : mediaRepository.getMediaWithStatus(2))
        {

            boolean isThereUpdate = mediaService.hasUpdate(mediaBean);

            if (isThereUpdate)
            {
                numberOfApps++;
            }
        }
        return numberOfApps;
    }
}
