/* Stand-in for the Facebook SDK's GraphRequest (a Facebook Graph API call; the service is not available here): does no network; executeAsync() hands the callback, on the main thread, a response without a JSON body, as when Facebook cannot be reached. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns void here, unlike the SDK, which returns the GraphRequestAsyncTask it started.
     */
    public void executeAsync() {
        Log.d(TAG, "no network here; " + httpMethod + " " + graphPath + " answers without a body");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(null));
            }
        });
    }

    public interface Callback {

        void onCompleted(GraphResponse response);
    }
}
