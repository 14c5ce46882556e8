/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in with Facebook; the service is not available
 * here). No user is ever signed in by it: no Facebook screen opens, so logInWithReadPermissions tells
 * the registered callback of a success only for a token a test has set itself
 * (AccessToken.setCurrentAccessToken), and of a cancel otherwise; logOut clears the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final String TAG = "LoginManager";

    private static LoginManager instance;

    private FacebookCallback callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * callbackManager is ignored here; the SDK sends sign-in results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "Facebook sign-in is not available here; asked for " + permissions);
        if (callback == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            callback.onSuccess(token);
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
