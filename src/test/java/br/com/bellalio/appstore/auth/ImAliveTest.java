/*
 * Checks the heartbeat that a sign-in posts to /imalive/status. With a network operator set on the
 * shadow telephony service, the test waits for a USER_LOGIN beat, then reads the last request's
 * headers and JSON body: token, version, channel, device id, broadcast action, the signed-in
 * number, and the country and network codes taken from the operator string.
 */
package br.com.bellalio.appstore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

/** Job 34: the ImAlive heartbeat a sign-in sends, with its headers and the phone's network. */
public class ImAliveTest extends AuthTestCase {

    @Test
    public void signInSendsTheHeartbeatWithItsHeaders() {
        // "72405" splits into country 724 and network 05, which the body carries as the integers
        // 724 and 5. It is set first so it is in place when the beat is built.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("72405");
        startedWith("br", "br-apps", "apps");
        signedIn("5511987656001");
        // the app's start sends its own heartbeat (START); the sign-in sends USER_LOGIN with the user
        waitUntil(() -> backend.received("/imalive/status").stream().anyMatch(b -> b.contains("action.USER_LOGIN")));

        assertEquals("appstore-android", backend.lastHeader("/imalive/status", "X-MIP-ACCESS-TOKEN"));
        assertEquals("1.19.366", backend.lastHeader("/imalive/status", "X-MIP-APP-VERSION"));
        assertEquals("ANDROID", backend.lastHeader("/imalive/status", "X-MIP-CHANNEL"));
        assertNotNull(backend.lastHeader("/imalive/status", "X-MIP-DEVICE-ID"));
        List<String> sent = backend.received("/imalive/status");
        // Only the last body is parsed. The assertions below confirm it is the USER_LOGIN beat.
        JsonObject beat = JsonParser.parseString(sent.get(sent.size() - 1)).getAsJsonObject();
        assertEquals("br.com.mcare.imalive.action.USER_LOGIN", beat.getAsJsonObject("applicationBean").get("broadcastAction").getAsString());
        // The whole beat is the failure message, so a mismatch shows what was actually sent.
        assertTrue(beat.toString(), beat.getAsJsonObject("userBean").toString().contains("5511987656001"));
        JsonObject station = beat.getAsJsonObject("baseTransceiverStationBean");
        assertEquals(724, station.get("mobileCountryCode").getAsInt());
        assertEquals(5, station.get("mobileNetworkCode").getAsInt());
    }
}
