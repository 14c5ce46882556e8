/* Stand-in for ExoPlayer 2's Timeline (media structure of the ExoPlayer video library, not available here): an empty type, only used in listener signatures. */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
