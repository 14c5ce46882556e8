/* Stand-in for ExoPlayer 2's MediaSource (a piece of media for the ExoPlayer video library, not available here): a marker interface. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
