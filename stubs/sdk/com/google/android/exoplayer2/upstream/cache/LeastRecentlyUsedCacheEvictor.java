/* Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor (cache size limit of the ExoPlayer video library, not available here): takes the byte limit; evicts nothing. */
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
