/*
 * Hands out the shared ImageLoader, backed by PicassoImageLoader's single instance and built from
 * the Context given to the constructor.
 */
package br.com.bellalio.appstore.mediadetails.imageloader;

import android.content.Context;

import java.lang.ref.WeakReference;

public class InfrastructureFactory {


    private WeakReference<Context> contextWeakReference;


    public InfrastructureFactory(Context context) {
        super();

        contextWeakReference = new WeakReference<Context>(context);
        // The return value is discarded. The call builds the shared loader now, while the weakly
        // held context is still reachable.
        providesImageLoader();
    }


    public ImageLoader providesImageLoader() {
        return PicassoImageLoader.getInstance(contextWeakReference.get());
    }

}
