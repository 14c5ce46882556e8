package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.shortcut.ShortcutPublisherReceiver;

/** Job 23: an app downloaded from the store gets a launcher shortcut once it is installed. */
public class ShortcutTest extends BackendTestCase {

    /**
     * The broadcast a launcher listens to for adding a home-screen shortcut.
     */
    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * The first shortcut broadcast sent so far, or null if none has been sent yet.
     */
    private Intent shortcut() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (SHORTCUT.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void anInstalledStoreAppGetsAShortcutAndLosesItsNotification() {
        Apps.anonymous(backend.url());
        Apps.phoneReadyToInstall();
        Apps.completeDownload(DownloadFinishedTest.startAndLeave(app, "1003"));
        DownloadFinishedTest.statistics("com.example.notekeeper");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is posted under 1003, the same number as the media id; the
        // shortcut step must remove it.
        assertNotNull(shadowOf(nm).getNotification(1003));

        // the package installer installs it and the system says so
        ComponentName main = Apps.install("com.example.notekeeper", 3);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notekeeper"));
        // Exactly one receiver is declared for the package-added broadcast.
        assertEquals(1, shadowOf(app).getReceiversForIntent(added).size());
        // Robolectric's broadcast matching skips the manifest filter's "package" scheme, so the
        // system's delivery to the manifest receiver is done here
        new ShortcutPublisherReceiver().onReceive(app, added);
        // The shortcut is published asynchronously after the receiver runs.
        waitUntil(() -> shortcut() != null);

        Intent opens = shortcut().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut launches the main activity the install registered.
        assertEquals(main, opens.getComponent());
        assertNotNull(shortcut().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        // The shortcut is reported to the server exactly once.
        assertEquals(1, backend.count("/appstore/media/shortcut/"));
        assertNull(shadowOf(nm).getNotification(1003));
    }
}
