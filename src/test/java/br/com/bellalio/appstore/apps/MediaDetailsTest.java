/*
 * Opens an app's details from its id alone and checks what the screen loads from the backend: the
 * error panel when the details come back with no content, otherwise the name, size, owner,
 * description, screenshots, badges and similar apps, and the screenshot viewer a tap opens. open
 * is shared with the no-connection and download tests, and text reads a TextView by id.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaScreenshotActivity;
import br.com.bellalio.appstore.model.MediaBean;

/** Job 15: the details of an app opened by its id (a push, a card). */
public class MediaDetailsTest extends BackendTestCase {

    private ActivityController<MediaDetailsActivity> controller;

    /**
     * A MediaBean holding only the id is enough; setup() brings the screen to resumed and the
     * details load after, so callers wait for them.
     */
    static ActivityController<MediaDetailsActivity> open(android.content.Context c, String id) {
        return Robolectric.buildActivity(MediaDetailsActivity.class,
                MediaDetailsActivity.getIntent(c, new MediaBean(id))).setup();
    }

    /**
     * A missing id gives a NullPointerException and a view that is not a TextView a
     * ClassCastException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        // Runs the screen down through pause, stop and destroy once each test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void detailsWithNoContentShowTheErrorPanel() {
        Apps.anonymous(backend.url());
        // The backend answers these details with 204; the finally call with 0 undoes that even
        // when the wait fails, so later tests see normal details.
        backend.refuse("/appstore/media/details/1003", 204);
        try {
            controller = open(app, "1003");
            View panel = controller.get().findViewById(R.id.fragShowError_layoutError);
            waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        } finally {
            backend.refuse("/appstore/media/details/1003", 0);
        }
    }

    @Test
    public void detailsShowScreenshotsSizeSimilarAppsAndBadges() {
        Apps.anonymous(backend.url());
        controller = open(app, "1003");
        MediaDetailsActivity a = controller.get();
        waitUntil(() -> text(a, R.id.appstore_screen_media_details_name).equals("Note Keeper"));
        // The size is fixed by the app file the backend serves for this id.
        assertEquals("351 B", text(a, R.id.appstore_screen_media_details_size));
        assertEquals("Example Tools", text(a, R.id.appstore_screen_media_details_owner));
        assertEquals("Quick notes and check lists.", text(a, R.id.appstore_screen_media_details_description).trim());
        RecyclerView shots = a.findViewById(R.id.appstore_screen_media_details_screenshots);
        assertEquals(2, shots.getAdapter().getItemCount());
        // the screenshot's image, asked for with the app's height hint, lands on its view
        ImageView shot = shots.getChildAt(0).findViewById(R.id.appstore_media_details_screen_shot_item);
        // Polls until the view holds a bitmap whose first pixel matches the colour of the image
        // served.
        waitWithTimeUntil(() -> shot.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shot.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF33AA55);
        // Exactly one request for this image path, so the image was fetched once.
        assertEquals(1, backend.count("/img/33aa55-320x480.png"));
        RecyclerView badges = a.findViewById(R.id.appstore_screen_media_details_badges);
        assertEquals(1, badges.getAdapter().getItemCount());
        RecyclerView page = a.findViewById(R.id.appstore_screen_media_details_list);
        assertEquals(2, page.getAdapter().getItemCount()); // the header and Photo Fix

        // Tapping the second screenshot must start MediaScreenshotActivity, read from the recorded
        // starts.
        shots.getChildAt(1).findViewById(R.id.appstore_media_details_screen_shot_item).performClick();
        assertEquals(MediaScreenshotActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
