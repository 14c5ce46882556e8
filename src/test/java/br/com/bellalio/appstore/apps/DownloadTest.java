/*
 * Takes a free app from its details through a download, a cancelled install, removal, a second
 * download, installation and launch, checking the action button's label at each step. download()
 * plays DownloadManager's part for the request the tap created and waits for the Install label.
 * The test assigns controller, and the @After shuts that screen down.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;

/** Job 16: download, install, remove and open an app from its details. */
public class DownloadTest extends BackendTestCase {

    private ActivityController<MediaDetailsActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Button button() {
        return controller.get().findViewById(R.id.appstore_screen_media_details_action);
    }

    private String label() {
        return button().getText().toString();
    }

    /** DownloadManager's part for the download the tap started; waits for the Install button. */
    private File download() {
        // Keeping the previous newest request lets the wait below spot the tap's new one by
        // identity.
        DownloadManager.Request before = Apps.lastDownload();
        button().performClick();
        waitUntil(() -> Apps.lastDownload() != before);
        DownloadManager.Request request = Apps.lastDownload();
        // The file is written only on a 200 answer, and only then can the label reach Install.
        assertEquals(200, Apps.completeDownload(request));
        waitUntil(() -> label().equals(app.getString(R.string.appstore_button_textInstall)));
        // Returned so the caller can check that removal deletes it.
        return new File(shadowOf(request).getDestination().getPath());
    }

    @Test
    public void aFreeAppIsDownloadedRemovedThenInstalledAndOpened() {
        Apps.anonymous(backend.url());
        Apps.phoneReadyToInstall();
        controller = MediaDetailsTest.open(app, "1003");
        waitUntil(() -> label().equals(app.getString(R.string.appstore_button_textDownload)));

        // the installer opens for the file; the user backs out of it, then removes the file
        File apk = download();
        // Once the label reads Install the screen has started the package installer for a result;
        // the next line answers it as a user who backs out.
        ShadowActivity.IntentForResult installer = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.intent.getAction());
        shadowOf(controller.get()).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
        controller.get().findViewById(R.id.appstore_screen_media_details_remove).performClick();
        // The dialog's negative button leads to the file's removal, as the checks below show.
        Apps.dialog().findViewById(R.id.appstore_alert_negative_button).performClick();
        waitUntil(() -> label().equals(app.getString(R.string.appstore_button_textDownload)));
        assertFalse(apk.exists());

        // again, and this time the phone installs it
        download();
        installer = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The package is put on the phone before the OK result arrives, so the screen finds it and
        // offers Open.
        ComponentName main = Apps.install("com.example.notekeeper", 3);
        shadowOf(controller.get()).receiveResult(installer.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.appstore_button_textOpen), label());
        // Open must start the launcher activity that install registered for the package.
        button().performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
