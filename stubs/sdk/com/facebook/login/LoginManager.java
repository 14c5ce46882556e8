/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in with Facebook; the service is not available
 * here). No user is ever signed in by it: logInWithReadPermissions only logs and delivers nothing (no
 * Facebook screen opens, so no result ever comes back); logOut clears the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;

import java.util.Collection;

public class LoginManager {

    private static final String TAG = "LoginManager";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "Facebook sign-in is not available here; asked for " + permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
