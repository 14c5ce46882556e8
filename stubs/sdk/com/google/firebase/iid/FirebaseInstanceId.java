/* Stand-in for Firebase's FirebaseInstanceId (push registration token; the service is not available here): getToken() answers a token made once per process from a random UUID, as a device always has one. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(String token) {
        this.token = token;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId("stand-in-token:" + UUID.randomUUID().toString());
        }
        return instance;
    }

    public String getToken() {
        // Never null here, unlike the library before registration.
        return token;
    }
}
