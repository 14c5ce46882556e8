/*
 * Shows screenshot URLs as images, loading each through ImageLoader with one shared ImageCallback
 * and fading in positions not yet animated. Tapping an image opens MediaScreenshotActivity with
 * the whole URL list and the tapped position. The Activity is held only weakly, both by the
 * adapter and by each click listener, so once it is collected, taps do nothing.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.activity.MediaScreenshotActivity;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageCallback;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotViewHolder> {

    private ArrayList<String> screenShots;
    private ImageLoader loader;
    private ImageCallback callback;
    /**
     * get() returns null after the Activity has been collected.
     */
    private WeakReference<Activity> context;
    private int lastPosition = -1;

    public ScreenShotAdapter(Activity context, ArrayList<String> screenShots, ImageLoader loader, ImageCallback callback) {
        this.context = new WeakReference<>(context);
        this.screenShots = screenShots;
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public ScreenShotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context, so creating views does not depend on the weakly
        // held Activity.
        View view = LayoutInflater.from(AppStoreApplication.getInstance()).inflate(R.layout.appstore_comp_media_details_screenshot_item, parent, false);
        return new ScreenShotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScreenShotViewHolder holder, final int position) {
        // The listener captures the Activity as of this bind; if it was already collected, the
        // listener holds null and ignores taps.
        holder.screenShot.setOnClickListener(new ScreenshotAdapterClickListener(context.get(), position, screenShots));

        loader.loadImage(screenShots.get(position), holder.screenShot, callback);

        setAnimation(holder.screenShot, position);
    }

    @Override
    public int getItemCount() {
        return screenShots.size();
    }

    /**
     * For example, a dimension of 200 px turns "u?a=1" into "u?a=1&size=200h"; a null or empty URL
     * is returned unchanged.
     */
    private String getUrlWithSizeInPixel(String urlOriginal, int dimenResId) {
        String result = urlOriginal;

        if (urlOriginal != null && urlOriginal.length() != 0) {
            String dimenPx = String.valueOf(AppStoreApplication.getInstance().getResources().getDimensionPixelSize(dimenResId));
            result += "&size=" + dimenPx + "h";
        }

        return result;
    }

    /**
     * Same rule as in BadgeAdapter: only the first bind of each new highest position fades in.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(AppStoreApplication.getInstance(), android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public static class ScreenshotAdapterClickListener implements View.OnClickListener {

        private WeakReference<Context> context;
        private int position;
        private ArrayList<String> screenShots;

        public ScreenshotAdapterClickListener(Context context, int position, ArrayList<String> screenShots) {
            this.context = new WeakReference<>(context);
            this.position = position;
            this.screenShots = screenShots;
        }

        @Override
        public void onClick(View v) {
            if (context.get() != null) {
                // The cast needs the listener to have been built with an Activity, which
                // onBindViewHolder supplies.
                MediaScreenshotActivity.start((Activity)context.get(), screenShots, position);
            }
        }
    }
}
