/*
 * Opens the details of three kinds of media and follows the action each one starts. open makes the
 * phone ready to install, builds MediaDetailsActivity through MediaDetailsTest.open, and waits for
 * the action button to show the label expected for that kind. An HTML5 game opens a browser VIEW
 * intent on the backend's /play page. A video shows its duration and starts VideoPlayerActivity
 * with the same URL. A PC game, once the redeem dialog is confirmed, leads to MyGamesActivity and
 * makes one register call on the backend. The shared controller is set by open and destroyed after
 * each test, so every test must call open.
 */
package br.com.bellalio.appstore.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.MyGamesActivity;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.mediadetails.activity.VideoPlayerActivity;

/** Job 17: an HTML5 game plays in the browser, a video in the player, a PC game is redeemed. */
public class MediaTypesTest extends BackendTestCase {

    /**
     * Set by open and torn down by close after each test.
     */
    private ActivityController<MediaDetailsActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Button open(String id, int label) {
        Apps.phoneReadyToInstall();
        controller = MediaDetailsTest.open(app, id);
        Button button = controller.get().findViewById(R.id.appstore_screen_media_details_action);
        // Waiting for the exact label ensures the details have loaded and the right action is
        // bound before the caller clicks.
        waitUntil(() -> button.getText().toString().equals(app.getString(label)));
        return button;
    }

    private Intent waitForNextScreen() {
        // peek leaves the intent queued and get then takes it, so each call consumes exactly one
        // started screen.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anHtml5GameOpensItsPlayPage() {
        // Of the three, only this test subscribes the user on the backend before signing in.
        backend.subscribe("5511900000201");
        Apps.signedIn(backend.url(), "5511900000201");
        open("1007", R.string.appstore_screen_media_details_button_play).performClick();
        Intent browser = waitForNextScreen();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.url() + "/play/1007", browser.getDataString());
    }

    @Test
    public void aVideoShowsItsDurationAndPlaysInThePlayer() {
        Apps.signedIn(backend.url(), "5511900000203");
        open("1009", R.string.appstore_screen_media_details_button_play_video);
        View video = controller.get().findViewById(R.id.appstore_screen_media_details_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Reads the duration text shown on the video view.
        assertEquals("1:35", MediaDetailsTest.text(controller.get(), R.id.appstore_screen_media_details_video_duration));
        video.performClick();
        Intent player = waitForNextScreen();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(backend.url() + "/play/1009", player.getStringExtra("extraVideoUri"));
    }

    @Test
    public void aPcGameIsRedeemedIntoMyGames() {
        Apps.signedIn(backend.url(), "5511900000202");
        open("1006", R.string.appstore_screen_media_details_button_redeem).performClick();
        // Confirms the redeem dialog with its positive button; the redeem only goes ahead after
        // that.
        Apps.dialog().findViewById(R.id.appstore_alert_positive_button).performClick();
        Intent myGames = waitForNextScreen();
        assertEquals(MyGamesActivity.class.getName(), myGames.getComponent().getClassName());
        // Exactly one register request for media 1006 reaches the backend.
        assertEquals(1, backend.count("/pc/register-game/1006"));
    }
}
