/*
 * Receives the outcome of an asynchronous image load: success or failure.
 */
package br.com.bellalio.appstore.mediadetails.imageloader;

public interface ImageCallback {
	
	public void onSuccess();
	public void onError();
	
}
