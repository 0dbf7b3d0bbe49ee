package com.danikula.videocache;

import java.io.File;

/**
 * Listener for caching progress.
 */
public interface CacheListener {

    /**
     * @param cacheFile         cache file
     * @param url               cached url
     * @param percentsAvailable percents that are cached
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
