/* Stand-in for ExoPlayer 2's TrackSelectionArray (chosen tracks of the ExoPlayer video library, not available here): an empty type, only used in listener signatures. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
