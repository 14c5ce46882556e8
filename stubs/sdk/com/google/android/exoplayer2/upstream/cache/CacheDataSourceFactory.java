/* Stand-in for ExoPlayer 2's CacheDataSourceFactory (cached reading of the ExoPlayer video library, not available here): takes the cache and the wrapped factory; reads nothing. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory) {
    }
}
