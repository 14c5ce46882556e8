/* Stand-in for ExoPlayer 2's DefaultTrackSelector (chooses tracks for the ExoPlayer video library, not available here): an empty class. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
