/*
 * Downloads one image on a background thread, following HTTP 302 redirects, and reports the result
 * to a BitmapListener. Before the download, on the main thread, the listener is told to prepare
 * and is asked for request headers. It may transform the decoded bitmap on the worker thread, and
 * on the main thread it finally gets either onBitmapLoaded or onBitmapFailed.
 */
package br.com.bellalio.appstore.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import br.com.prinevo.utils.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class AsyncImage extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = AsyncImage.class.getSimpleName();

    /**
     * Counts requests, not redirects: the loop makes at most seven requests, so six redirects can
     * be followed, and a seventh 302 ends the loop with a null result.
     */
    private static final int MAX_REDIRECTS = 7;
    private static final String LOCATION = "location";

    private BitmapListener mListener;
    private Map<String, String> mHeaders;

    public AsyncImage(BitmapListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onPrepareLoad();
        // Read on the UI thread before doInBackground starts, so the worker only reads the stored
        // map.
        mHeaders = mListener.onLoadRequestHeaders();
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        // Only the first URL passed to execute is used.
        String redirect = params[0];
        URL url;
        HttpURLConnection urlConnection;
        Bitmap bmp = null;

        for (int i = 0; i < MAX_REDIRECTS; i++) {
            try {
                url = new URL(redirect);

                urlConnection = (HttpURLConnection) url.openConnection();

                // Both timeouts are in milliseconds, so each phase waits at most six seconds.
                urlConnection.setConnectTimeout(6000);
                urlConnection.setReadTimeout(6000);
                ShortcutUrl.setHeaders(urlConnection, mHeaders);

                urlConnection.connect();
                
                LogUtil.debug(TAG, "Response hash verification! [Method: doInBackground], [StatusCode: " 
                                    + urlConnection.getResponseCode() + "]");
                
                // Only 200 and 302 are handled; 301, 303, 307 and every other status end the task
                // with null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    Bitmap tmp = BitmapFactory.decodeStream(in);

                    // decodeStream returns null for data it cannot decode; the loop still stops,
                    // leaving bmp null so the listener gets onBitmapFailed.
                    if (tmp != null) {
                        bmp = mListener.onBitmapTransform(tmp);
                        // A null from onBitmapTransform means the untransformed bitmap is kept.
                        if (bmp == null) {
                            bmp = tmp;
                        }
                    }
                    break;

                } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    redirect = urlConnection.getHeaderField(LOCATION);
                    // A 302 without a Location header ends the loop with a null result.
                    if (redirect == null) {
                        break;
                    }

                } else {
                    return null;
                }

            } catch (Exception e) {
                // Any failure stops further attempts, including a malformed redirect URL or a
                // timeout, and the bitmap stays null.
                LogUtil.error(TAG, "Download image failed!", e);
                break;
            }
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap resultBitmap) {
        super.onPostExecute(resultBitmap);

        // Runs on the main thread, so the listener callbacks can touch views.
        if (resultBitmap == null) {
            mListener.onBitmapFailed();
        } else {
            mListener.onBitmapLoaded(resultBitmap);
        }
    }
}
