/* Stand-in for Firebase Cloud Messaging's RemoteMessage (push message; the service is not available here): holds the data map it is built from, so a test can build one. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(
                data != null ? new LinkedHashMap<String, String>(data) : new LinkedHashMap<String, String>());
    }

    public Map<String, String> getData() {
        return data;
    }
}
