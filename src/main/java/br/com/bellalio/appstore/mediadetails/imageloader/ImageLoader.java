/*
 * Contract for loading an image from a URL into an ImageView, with overloads that add a
 * placeholder resource, target dimensions, or an ImageCallback told when the load succeeds or
 * fails.
 */
package br.com.bellalio.appstore.mediadetails.imageloader;

import android.widget.ImageView;

public interface ImageLoader {

public void loadImage(String imageUrl, ImageView view);
	
	public void loadImage(String imageUrl, ImageView view, int placeholderResource);
	
	public void loadImage(String imageUrl, ImageView view, int placeholderResource, int width, int height);
	
	public void loadImage( String imageUrl, ImageView view, ImageCallback callback);
	
	public void loadImage( String imageUrl, ImageView view, int placeholderResource, ImageCallback callback);
	
	
}
