/*
 * Pages through a list of screenshot URLs. Each page is built in code as a screen-sized
 * RelativeLayout that holds a centred progress bar under an ImageView. Each page asks the
 * application's image loader for its screenshot sized to the display height, and passes a callback
 * that hides the spinner once the image arrives. The activity and the spinner are held through
 * weak references, so no page is built once the activity is gone. No paging state is saved or
 * restored.
 */
package br.com.bellalio.appstore.gallery;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    private static final String TAG = GalleryPagerAdapter.class.getSimpleName();

    private List<String> screenshots;

    /**
     * Held weakly so that the adapter alone does not keep the activity reachable.
     */
    private WeakReference<Activity> activity;

    public GalleryPagerAdapter(Activity activity, List<String> screenshots) {
        this.activity = new WeakReference<>(activity);
        this.screenshots = screenshots;
    }

    @Override
    public int getCount() {
        // The page count follows the list as it is now; the list is kept as given and is not
        // copied.
        return screenshots.size();
    }


    @Override
    public Object instantiateItem(View collection, int position) {

        // With the activity gone, the container itself is returned and no page is added.
        if (activity.get() == null) {
            return collection;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout itemView = new RelativeLayout(activity.get());
        // Width and height come from the default display, so every page fills the full screen in
        // pixels.
        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

        itemParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        itemView.setLayoutParams(itemParams);

        ProgressBar progressBar = new ProgressBar(activity.get());
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressLayoutParams);
        // The rule is added after setLayoutParams, and it still takes effect because the same
        // params object is attached to the progress bar.
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView itemImage = new ImageView(activity.get());
        itemImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        itemImage.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels));

        ((ViewPager) collection).addView(itemView, 0);

        // The size parameter is appended with '&', so each stored URL must already carry a query
        // string; for example 'a?id=7' on a 1920-pixel-high display becomes 'a?id=7&size=1920h'.
        String imageUrl = screenshots.get(position) + "&size=" + dm.heightPixels + "h";

        LogUtil.debug(TAG, "LOG_IMAGES", "imageUrl: " + imageUrl);

        AppStoreApplication.getInstance()
                .getInfraFactory()
                .providesImageLoader()
                .loadImage(imageUrl, itemImage, new GalleryAdapterImageCallback(progressBar));

        // The progress bar is added before the image, so the image is drawn above it and covers it
        // once loaded.
        itemView.addView(progressBar);
        itemView.addView(itemImage);

        return itemView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


    @Override
    public Parcelable saveState() {
        // Returning null here, with restoreState empty, means no page state survives recreation.
        return null;
    }


    @Override
    public void startUpdate(View container) {
    }


    /**
     * The key is the RelativeLayout built in instantiateItem, so it is removed from the pager
     * directly.
     */
    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((ViewGroup) view);
    }


    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Hides a page's spinner when loading succeeds; the bar is held weakly so the callback alone
     * does not keep it reachable.
     */
    public static class GalleryAdapterImageCallback implements ImageCallback {

        private WeakReference<ProgressBar> progress;

        public GalleryAdapterImageCallback(ProgressBar progress) {
            this.progress = new WeakReference<ProgressBar>(progress);
        }

        @Override
        public void onSuccess() {
            // The bar may already have been collected, and in that case nothing is hidden.
            if (progress.get() != null) {
                progress.get().setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onError() {

        }
    }

}
