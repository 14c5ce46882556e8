/*
 * Defers loading an image into an ImageView until the view's first global layout, by which point
 * it has been measured. The static helpers skip blank URLs; otherwise they register a one-shot
 * listener built with whenMeasured and load. On its first callback the listener unregisters itself
 * and asks the application's image loader to fill the view, with or without a placeholder.
 */
package br.com.bellalio.appstore.util;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;

import java.lang.ref.WeakReference;

public class ImageViewTreeObserverUtil {



    public static void loadImageAfterLoaded(ImageView imageView,  ImageLoader imageLoader, int placeholder, String url) {

        // A null or whitespace-only URL registers nothing, so the view is left as it is.
        if(url == null || url.trim().equals("")){
            return;
        }

        StartLoadImageAfterViewIsMeasured globalLayoutListener = StartLoadImageAfterViewIsMeasured.whenMeasured(imageView).load(url, placeholder);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public static void loadImageAfterLoaded(ImageView imageView,  ImageLoader imageLoader, String url) {

        if(url == null || url.trim().equals("")){
            return;
        }

        StartLoadImageAfterViewIsMeasured globalLayoutListener = StartLoadImageAfterViewIsMeasured.whenMeasured(imageView).load(url);

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    public static class StartLoadImageAfterViewIsMeasured implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The view is held weakly so the listener does not itself keep it reachable.
         */
        private WeakReference<ImageView> mImageViewWeakReference;
        private String url;
        private  int placeholder;

        public static StartLoadImageAfterViewIsMeasured whenMeasured(ImageView imageView) {
            return new StartLoadImageAfterViewIsMeasured(imageView);
        }

        public StartLoadImageAfterViewIsMeasured load(String url, int placeholder) {
           this.url = url;
           this.placeholder = placeholder;
            return this;
        }

        public StartLoadImageAfterViewIsMeasured load(String url) {
            this.url = url;
            // A placeholder of 0 means none, and onGlobalLayout then uses the loader call that
            // takes no placeholder.
            this.placeholder = 0;
            return this;
        }



        public StartLoadImageAfterViewIsMeasured(ImageView imageView) {
            this.mImageViewWeakReference = new WeakReference<>(imageView);
        }


        @Override
        public void onGlobalLayout() {

            // Does nothing once the view has been collected.
            ImageView mImageView = mImageViewWeakReference.get();

            if (mImageView != null) {

                // The listener is removed before loading so the load happens only on the first
                // layout pass; removeGlobalOnLayoutListener is the method the platform offers
                // before Jelly Bean.
                if (isBeforeJellyBeans()){
                    mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if(url != null && mImageViewWeakReference.get() != null) {
                    // The loader is fetched from the application's factory at callback time.
                    ImageLoader imageLoader = AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
                    if(placeholder == 0) {
                        imageLoader.loadImage(url, mImageViewWeakReference.get());
                    }else {
                        imageLoader.loadImage(url, mImageViewWeakReference.get(), placeholder);

                    }
                }
            }
        }

        public boolean isBeforeJellyBeans() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
        }
    }



}
