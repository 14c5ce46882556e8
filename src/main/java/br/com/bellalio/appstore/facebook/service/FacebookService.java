/*
 * Contract for Facebook login state and profile lookup: a callback manager receives forwarded
 * activity results, and profile data is pushed to a FacebookProfileCallback.
 */
package br.com.bellalio.appstore.facebook.service;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public interface FacebookService {

	String getUserId();

	CallbackManager getCallBackManager();

	void getFacebookProfileInfo(FacebookProfileCallback facebookProfileCallback);

	FacebookCallback getFacebookCallback(FacebookProfileCallback facebookProfileCallback);

	Boolean isLoggedIn();

	void onActivityResult(int requestCode, int resultCode, Intent intent);

	void logout();

}
