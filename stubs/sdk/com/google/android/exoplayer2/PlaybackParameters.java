/* Stand-in for ExoPlayer 2's PlaybackParameters (playback speed of the ExoPlayer video library, not available here): an empty value type, only used in listener signatures. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
