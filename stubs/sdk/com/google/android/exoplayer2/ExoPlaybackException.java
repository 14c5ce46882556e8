/* Stand-in for ExoPlayer 2's ExoPlaybackException (playback error of the ExoPlayer video library, not available here): the stand-in player never raises one. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
