package br.com.bellalio.appstore.authetication.http;

import br.com.bellalio.appstore.authetication.service.HttpCallback;

import java.util.Map;

public interface AuthorizationHttpClient {

	/**
	 * Sets the callback that receives the result
	 * of the Authentication service [home] calls.
	 * 
	 * @param callback notified about the success or failure of the calls.
	 * 
	 * @return The AuthorizationHttpClient
	 * */
	AuthorizationHttpClient inject(HttpCallback callback);
	
	/**
	 * Calls the Authentication service [home], reporting
	 * the result through the injected {@link HttpCallback}.
	 * 
	 * @param extraHeaders values passed on to the home request
	 * */
	void home(String... extraHeaders);
	
	/**
	 * Adds headers to this call
	 * @param headers
	 */
	void addHeaders(Map<String, String> headers);
	
}
