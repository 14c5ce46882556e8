/*
 * On any received broadcast, starts UpdateMediaTask on a new thread, but only when the media
 * repository holds at least one media with status 2. Work is thus skipped when no app is recorded
 * as installed.
 */
package br.com.bellalio.appstore.updateNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.repository.MediaRepository;
import br.com.bellalio.appstore.updateNotification.service.UpdateMediaTask;

import java.util.List;

public class UpdateMediaReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (areThereMediaWithStatusInstalled())
        {
            // The task runs on its own thread instead of inside onReceive.
            Thread checkAppInstallationThread = new Thread(new UpdateMediaTask());
            checkAppInstallationThread.start();
        }
    }

    public MediaRepository mediaRepository()
    {
        return AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaRepository();
    }

    public boolean areThereMediaWithStatusInstalled()
    {
        // 2 is the "installed" media status
        return isNullOrEmpty(mediaRepository().getMediaWithStatus(2));
    }

    /**
     * Returns true only when the list is non-null and has at least one element.
     */
    public boolean isNullOrEmpty(List list)
    {
        return (list != null && !list.isEmpty());
    }
}
