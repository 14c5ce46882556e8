package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MyGamesActivity;
import br.com.bellalio.appstore.activity.SplashActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.updateNotification.UpdateNotificationReceiver;
import br.com.prinevo.medescope.repository.PreferencesUtils;

/**
 * Job 21: a boot run posts the installed store apps to the my-apps sync and schedules the alarm;
 * the alarm notifies how many of them have a newer version.
 */
public class UpdateCheckTest extends BackendTestCase {

    private static final String SYNC = "/appstore/my/apps/sync";

    /** Two weeks go by since the last update notification (or the first run), past the sync threshold. */
    private void twoWeeksPass() {
        // 14 × 86,400,000 ms = 1,209,600,000 ms, two weeks back; the L keeps the arithmetic in
        // long, since an int product overflows from 25 days on.
        PreferencesUtils.savePreference(app, R.string.appstore_pref_last_update_occurrence,
                System.currentTimeMillis() - 14 * 86400000L);
    }

    /** The phone boots: the background jobs run, the update check among them, until its sync is answered. */
    private void boot() {
        // Counted before the boot so the wait ends only on a new sync, not an earlier one.
        int syncs = backend.count(SYNC);
        // The package restriction delivers the boot broadcast only to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The pending-sync flag reads true when absent, so the wait also needs the boot job to
        // have cleared it after handling the answer.
        waitUntil(() -> backend.count(SYNC) > syncs && !PreferencesUtils.getBooleanPreference(app,
                R.string.appstore_pref_sync_update_occurrence, true));
    }

    /** The update alarm goes off: the notification it posts. */
    private Notification alarmGoesOff() throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        PendingIntent update = null;
        // If several alarms target the update receiver, the last one found is used.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            update = UpdateNotificationReceiver.class.getName().equals(i.getComponent().getClassName()) ? a.operation : update;
        }
        am.cancel(update); // a one-shot alarm is gone once delivered
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll(); // the user has cleared the earlier ones
        // The alarm is fired by hand; nothing delivers it on its own here.
        update.send();
        waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // After cancelAll the only notification is the one this alarm posted.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void anInstalledAppIsNotifiedOnceTheStoreHasANewerVersion() throws Exception {
        String user = "5511900000501";
        Apps.signedIn(backend.url(), user);
        Apps.phoneReadyToInstall();
        // downloaded from its details, installed by the phone's installer
        ActivityController<MediaDetailsActivity> details = MediaDetailsTest.open(app, "1003");
        Button action = details.get().findViewById(R.id.appstore_screen_media_details_action);
        waitUntil(() -> action.getText().toString().equals(app.getString(R.string.appstore_button_textDownload)));
        action.performClick();
        waitUntil(() -> Apps.lastDownload() != null);
        Apps.completeDownload(Apps.lastDownload());
        // The details screen starts the installer for a result once the download completes.
        waitUntil(() -> shadowOf(details.get()).peekNextStartedActivityForResult() != null);
        Intent installer = shadowOf(details.get()).getNextStartedActivityForResult().intent;
        // The package is installed before the result comes back, so the details screen sees it
        // installed.
        Apps.install("com.example.notekeeper", 3);
        // Returns the installer's success to the details screen as the system would.
        shadowOf(details.get()).receiveResult(installer, Activity.RESULT_OK, null);
        details.pause().stop().destroy();
        // my games sees it installed and marks it so
        ActivityController<MyGamesActivity> games = Robolectric.buildActivity(MyGamesActivity.class).setup();
        // Waits until exactly one media has status 2 in the repository.
        waitUntil(() -> AppStoreApplication.getInstance().getMediaDetailsFactory().providesMediaRepository()
                .getMediaWithStatus(2).size() == 1);
        games.pause().stop().destroy();

        // nothing newer: the sync answers no package and the alarm counts none
        twoWeeksPass();
        boot();
        // The first sync carries the installed package and its version code, sent as a string.
        assertTrue(backend.received(SYNC).get(0).contains("{\"packageName\":\"com.example.notekeeper\",\"versionCode\":\"3\"}"));
        assertEquals("0 updates available", shadowOf(alarmGoesOff()).getContentTitle().toString());

        // version 4 is published; two weeks later the check finds it and the alarm notifies it
        backend.publishVersion("1003", 4);
        // Passed again because the earlier check may have moved the last-occurrence time; boot
        // waits for a new sync, which needs the threshold passed.
        twoWeeksPass();
        boot();
        Notification n = alarmGoesOff();
        assertEquals("1 update available", shadowOf(n).getContentTitle().toString());
        assertEquals("1 app has a new version. Tap to update it.", shadowOf(n).getContentText().toString());
        // Tapping the notification opens the app at its splash.
        n.contentIntent.send();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
