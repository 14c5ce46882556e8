/* Stand-in for ExoPlayer 2's DataSource (reads media bytes for the ExoPlayer video library, not available here): only its Factory type, used as a marker. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
