/*
 * Delivers push messages to FirebaseNotificationService the way Firebase would, and checks the
 * notification shown, what tapping it starts and which analytics actions reach /api/v1/analytics.
 * Before each test, chooseFrontend saves a home read from the backend's home.json, with its {base}
 * links pointed at the running backend, and selects the br group and br-apps frontend. push builds
 * the message data, idles the main looper and returns the first notification or null. click fires
 * the content intent and takes the activity started. Per the tests, content type 0 opens media
 * details, 1 a web page and 4 a store page.
 */
package br.com.bellalio.appstore.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.BackendTestCase;
import br.com.bellalio.appstore.firebase.FirebaseNotificationService;
import br.com.bellalio.appstore.mediadetails.activity.MediaDetailsActivity;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.constants.ExtraNames;

/** Jobs 45 and 47: a push message becomes a notification; its click opens the content, its dismiss is counted. */
public class PushNotificationTest extends BackendTestCase {

    private NotificationManager nm;

    @Before
    public void frontendChosen() {
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        chooseFrontend(backend.url());
    }

    /** The state a started app has: the stand-in's home saved, Brasil / its apps vertical chosen, as the app saves them. */
    static void chooseFrontend(String backendUrl) {
        try {
            // The path is relative, so it resolves against the working directory and the tests
            // must run from the folder that holds stubs.
            String home = new String(Files.readAllBytes(Paths.get("stubs/backend/data/home.json")), StandardCharsets.UTF_8);
            AppStoreApplication app = AppStoreApplication.getInstance();
            // The saved home's links must reach the running backend, so {base} is replaced with
            // its address before parsing.
            app.provideHomeRepository().saveHome(new Gson().fromJson(home.replace("{base}", backendUrl), HomeBean.class));
            app.provideFrontendService().persistFrontendGroupId("br");
            app.provideFrontendService().persistSelectedFrontend("br-apps", "apps");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Delivers a push as Firebase would and returns the notification shown for it. */
    private Notification push(String id, String title, int contentType, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        // Title and content are pasted into the JSON without escaping, so they must hold no quotes
        // or backslashes.
        data.put("notification", "{\"title\":\"" + title + "\",\"message\":\"Try it\",\"style\":0,\"contentType\":"
                + contentType + ",\"content\":\"" + content + "\"}");
        Robolectric.setupService(FirebaseNotificationService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    private Intent click(Notification n) throws Exception {
        n.contentIntent.send();
        // Waits for a start to be queued and then takes it off the queue, so each later click
        // reads its own intent.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean robben(String action) {
        // True when any analytics body so far holds the given action.
        return backend.received("/api/v1/analytics").stream().anyMatch(b -> b.contains("\"action\":\"" + action + "\""));
    }

    @Test
    public void pushBecomesNotificationOnce() {
        Notification n = push("p-1", "New game", 0, "1005");
        assertEquals("New game", shadowOf(n).getContentTitle().toString());
        waitUntil(() -> robben("RECEIVED"));
        nm.cancelAll();

        // The same id p-1, pushed again after the first notification was cancelled, must show
        // nothing.
        assertEquals(null, push("p-1", "Again", 0, "1005"));
    }

    @Test
    public void clickOpensItsContent() throws Exception {
        // A first notification with content 1002 is already shown, so the tap on the second must
        // open its own content, 1005.
        push("m-1", "Old game", 0, "1002");
        Intent details = click(push("m-2", "New game", 0, "1005"));
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The media travels as a serializable extra, and its id must equal the pushed content.
        assertEquals("1005", ((MediaBean) details.getSerializableExtra(ExtraNames.EXTRA_MEDIA)).id);
        waitUntil(() -> robben("CLICK"));

        String page = backend.url() + "/pages/faq";
        Intent web = click(push("w-1", "Read", 1, page));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(page, web.getDataString());

        Intent store = click(push("a-1", "Play", 4, "com.example.wordhunt"));
        // Type 4 with a package name must open a URL carrying id= followed by that package.
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.example.wordhunt"));
    }

    @Test
    public void dismissIsCounted() throws Exception {
        // Firing the delete intent acts as the user dismissing the notification.
        push("d-1", "Dismiss me", 0, "1005").deleteIntent.send();
        waitUntil(() -> robben("DISMISS"));
    }
}
