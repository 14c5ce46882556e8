/* Stand-in for Firebase JobDispatcher's GooglePlayDriver (hands jobs to Google Play services, not available here): only remembers the Context; FirebaseJobDispatcher keeps the jobs itself. */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
