/* Stand-in for ExoPlayer 2's TrackGroupArray (tracks of a media of the ExoPlayer video library, not available here): an empty type, only used in listener signatures. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
