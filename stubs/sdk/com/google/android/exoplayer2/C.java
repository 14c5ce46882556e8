/* Stand-in for ExoPlayer 2's C (constants of the ExoPlayer video library, not available here): only TIME_UNSET. */
package com.google.android.exoplayer2;

public final class C {

    /** Marks a time that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
