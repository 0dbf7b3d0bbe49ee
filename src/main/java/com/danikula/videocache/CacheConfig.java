/*
 * Groups the settings a proxy cache client uses: cache directory, source info store, file name
 * generator, cache file strategy and header injector. getCacheFile maps a URL to a file in the
 * cache directory named by the generator, so equal generated names give the same path.
 */
package com.danikula.videocache;

import com.danikula.videocache.file.FileCacheStrategy;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

import java.io.File;

public class CacheConfig {
    public final File cacheDirectory;
    public final SourceInfoStorage sourceStorage;
    public final FileNameGenerator fileNameGenerator;
    public final FileCacheStrategy fileCache;
    public final HeaderInjector headerInjector;

    public CacheConfig(File file, FileNameGenerator f, FileCacheStrategy cache, SourceInfoStorage storage, HeaderInjector injector) {
        this.cacheDirectory = file;
        this.fileNameGenerator = f;
        this.fileCache = cache;
        this.sourceStorage = storage;
        this.headerInjector = injector;
    }

    public File getCacheFile(String url) {
        String name = this.fileNameGenerator.generate(url);
        return new File(this.cacheDirectory, name);
    }
}
