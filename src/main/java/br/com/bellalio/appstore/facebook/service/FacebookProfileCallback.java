/*
 * Receiver for a profile picture URL and a user name, each delivered by its own call.
 */
package br.com.bellalio.appstore.facebook.service;

public interface FacebookProfileCallback {

	void setupProfilePicture(String url);
	
	void setupProfileUserName(String profileUserName);
}
