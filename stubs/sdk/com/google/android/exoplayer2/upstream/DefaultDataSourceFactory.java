/* Stand-in for ExoPlayer 2's DefaultDataSourceFactory (network and file reading of the ExoPlayer video library, not available here): keeps the user agent; reads nothing. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
