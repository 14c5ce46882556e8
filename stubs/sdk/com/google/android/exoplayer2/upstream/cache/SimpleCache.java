/* Stand-in for ExoPlayer 2's SimpleCache (disk cache of the ExoPlayer video library, not available here): keeps its folder and evictor; writes nothing. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {

    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
