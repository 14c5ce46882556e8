/*
 * Implements ImageLoader on top of one Picasso client kept in a process-wide instance. getInstance
 * builds it from the first Context it receives and returns that same object on every later call.
 * The overloads without a callback pick fit() or a plain load depending on whether the view has
 * been measured. The callback overloads pass the result on through a Picasso Callback and load a
 * URL rewritten by getResizedUrl. Failures in those overloads show a dark gray drawable.
 */
package br.com.bellalio.appstore.mediadetails.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.util.Utils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PicassoImageLoader implements ImageLoader {

    /**
     * Shared by every getInstance caller. Its context is whichever Context arrived first.
     */
    private static PicassoImageLoader instance;
    private Context context;

    private Picasso picasso;

    public PicassoImageLoader(Context context) {
        this.picasso = new Picasso.Builder(context)
                .indicatorsEnabled(false).build();
        this.context = context;
    }

    /**
     * Any context passed after the first call is ignored.
     */
    public static PicassoImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new PicassoImageLoader(context);

        return instance;

    }

    @Override
    public void loadImage(String imageUrl, ImageView view) {

        // A width or height of 0 means the view has not been laid out, so fit() has no bounds to
        // scale to.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            picasso.load(imageUrl).fit().into(view);
            return;
        }

        // Without fit(), the full image is decoded. RGB_565 halves memory to 2 bytes per pixel but
        // drops alpha.
        picasso.load(imageUrl).config(Bitmap.Config.RGB_565).into(view);
    }

    @Override
    public void loadImage(String imageUrl, ImageView view, int placeholderResource) {


        if (view.getWidth() != 0 && view.getHeight() != 0) {
            picasso.load(imageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholderResource).fit().into(view);
            return;
        }

        // This unmeasured branch keeps the default bitmap config, unlike the measured branch
        // above.
        picasso.load(imageUrl).placeholder(placeholderResource).into(view);

    }

    @Override
    public void loadImage(String imageUrl, ImageView view, int placeholderResource, int width, int height) {

        Utils.dipToPixels(context, width);
        Utils.dipToPixels(context, height);

        // The image is sized only by fit() against the view's bounds, so the width and height
        // arguments do not shape this request.
        picasso.load(imageUrl).config(Bitmap.Config.RGB_565).placeholder(placeholderResource).fit().into(view);
    }

    @Override
    public void loadImage(final String imageUrl, final ImageView view,
                          final ImageCallback callback) {

        Callback picassoCallback = new Callback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();

            }

            @Override
            public void onError() {
                callback.onError();

            }
        };

        // The size query comes from a dimension resource. Skipping the memory cache forces a fresh
        // decode for every call.
        picasso.load(getResizedUrl(imageUrl, view.getWidth(), view.getHeight()))
                .skipMemoryCache()
                .config(Bitmap.Config.RGB_565)
                .error(new ColorDrawable(0xFF444444)).into(view, picassoCallback);


    }

    @Override
    public void loadImage(final String imageUrl, final ImageView view, int placeholderResource, final ImageCallback callback) {

        Callback picassoCallback = new Callback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();

            }

            @Override
            public void onError() {
                callback.onError();

            }
        };

        // Unlike the other callback overload, this one keeps the memory cache and default config.
        picasso.load(getResizedUrl(imageUrl, view.getWidth(), view.getHeight())).placeholder(placeholderResource)
                .error(new ColorDrawable(0xFF444444)).into(view, picassoCallback);


    }

    /**
     * Null or empty URLs come back unchanged. Any other URL gets "&size=<pixels>h" appended; a
     * 180-pixel dimension turns "x?id=1" into "x?id=1&size=180h". Joining with "&" expects the URL
     * to already carry a query string.
     */
    public String getResizedUrl(String imgUrl, int width, int height) {
        if (imgUrl == null || imgUrl.length() == 0)
            return imgUrl;

        int size = context.getResources().getDimensionPixelSize(R.dimen.appstore_mediaDetails_horizontal_scroll_height);

        //NOTE: width and height arguments are not used; the size comes from the dimension resource
        return imgUrl + "&size=" + size + "h";

    }
}
