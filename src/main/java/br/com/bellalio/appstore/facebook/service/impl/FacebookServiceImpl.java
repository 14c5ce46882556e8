/*
 * Tracks Facebook login through the SDK's current access token and fetches the user's profile
 * picture URL and name with two asynchronous Graph API requests, caching both in fields. The
 * callback manager is created lazily, and isLoggedIn returns false until it exists, so the
 * constructor creates it first. A successful login reported through getFacebookCallback runs
 * getFacebookProfileInfo, which answers from the cache when both values are present and otherwise
 * issues both requests, pushing each result to the FacebookProfileCallback as it arrives. logout
 * clears the cached values.
 */
package br.com.bellalio.appstore.facebook.service.impl;

import android.content.Intent;
import android.text.TextUtils;

import br.com.bellalio.appstore.facebook.service.FacebookProfileCallback;
import br.com.bellalio.appstore.facebook.service.FacebookService;
import br.com.bellalio.appstore.model.FacebookResponseBean;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class FacebookServiceImpl implements FacebookService {

	/**
	 * Created on the first getCallBackManager call; isLoggedIn treats null as logged out.
	 */
	private CallbackManager callbackManager;
	private String userProfilePicture;
	private String profileUserName;

	public FacebookServiceImpl() {
		// Must run before getFacebookProfileInfo because isLoggedIn needs the manager; with a null
		// callback the requests still run, but their results are dropped before caching, so the
		// cache stays empty.
		getCallBackManager();
		getFacebookProfileInfo(null);
	}

	@Override
	public String getUserId() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken.getUserId();
	}

	@Override
	public CallbackManager getCallBackManager() {
		if (this.callbackManager == null) {
			this.callbackManager = CallbackManager.Factory.create();
		}
		return this.callbackManager;
	}

	@Override
	public void getFacebookProfileInfo(FacebookProfileCallback facebookProfileCallback) {
		if (isLoggedIn()) {
			// Answers from the cache only when both picture and name are non-empty; if either is
			// missing, both requests are issued again.
			if (!(TextUtils.isEmpty(this.userProfilePicture) || TextUtils.isEmpty(profileUserName))) {
				facebookProfileCallback.setupProfilePicture(this.userProfilePicture);
				facebookProfileCallback.setupProfileUserName(profileUserName);
				return;
			}
			// redirect=0 asks the Graph API for JSON describing the picture instead of the image
			// itself; 172 by 172 is the requested size.
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + getUserId() + "/picture?redirect=0&height=172&width=172", null,
					HttpMethod.GET, response -> {
						if (response != null && response.getJSONObject() != null) {
							JsonParser parser = new JsonParser();
							JsonElement json = parser.parse(response.getJSONObject().toString());
							FacebookResponseBean facebookResponseBean = new Gson().fromJson(json, FacebookResponseBean.class);
							// A null callback or a missing URL returns before caching, so the
							// stored picture is left unchanged.
							if (facebookProfileCallback == null || facebookResponseBean == null || facebookResponseBean.getFacebookBean() == null
									|| TextUtils.isEmpty(facebookResponseBean.getFacebookBean().getUrl())) {
								return;
							}
							FacebookServiceImpl.this.userProfilePicture = facebookResponseBean.getFacebookBean().getUrl();
							facebookProfileCallback.setupProfilePicture(this.userProfilePicture);
						}
					}).executeAsync();
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + getUserId(), null, HttpMethod.GET, response -> {
				if (response != null && response.getJSONObject() != null) {
					JsonParser parser = new JsonParser();
					JsonElement json = parser.parse(response.getJSONObject().toString());
					FacebookResponseBean facebookResponseBean = new Gson().fromJson(json, FacebookResponseBean.class);
					if (facebookProfileCallback == null || facebookResponseBean == null || TextUtils.isEmpty(facebookResponseBean.getUserName())) {
						return;
					}
					FacebookServiceImpl.this.profileUserName = facebookResponseBean.getUserName();
					facebookProfileCallback.setupProfileUserName(profileUserName);
				}
			}).executeAsync();
		}
	}

	@Override
	public FacebookCallback getFacebookCallback(FacebookProfileCallback facebookProfileCallback) {
		return new FacebookCallback() {
			@Override
			public void onSuccess(Object object) {
				getFacebookProfileInfo(facebookProfileCallback);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException e) {
			}
		};
	}

	@Override
	public Boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// False when the manager was never created, when there is no token, or when the token has
		// expired.
		return callbackManager != null && accessToken != null && !accessToken.isExpired();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		this.callbackManager.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void logout() {
		if (isLoggedIn()) {
			LoginManager.getInstance().logOut();
		}
		this.userProfilePicture = null;
		this.profileUserName = null;
	}
}
