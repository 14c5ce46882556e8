/* Stand-in for ExoPlayer 2's ExoPlayerFactory (makes players of the ExoPlayer video library, not available here): returns a new stand-in SimpleExoPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Context and track selector are ignored here.
        return new SimpleExoPlayer();
    }
}
