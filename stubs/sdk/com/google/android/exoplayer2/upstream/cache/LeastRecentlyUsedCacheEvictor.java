/* Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor (cache size limit of the ExoPlayer video library, not available here): keeps the byte limit only. */
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }
}
