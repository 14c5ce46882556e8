/*
 * Stand-in for the Facebook SDK's AccessToken (token of a user signed in with Facebook; the service
 * is not available here). No user is ever signed in by the stand-in: getCurrentAccessToken() is null
 * unless a test's own call to setCurrentAccessToken sets a token.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    /**
     * applicationId is dropped here; the SDK's AccessToken keeps it and returns it from
     * getApplicationId().
     */
    public AccessToken(String token, String applicationId, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
