/*
 * Holds one shared local caching proxy that sits between the video player and remote video URLs.
 * setup must run first: it replaces any earlier proxy with one caching into the app's video
 * directory. buildMediaSource then rewrites the origin URL through getProxyUrl, so playback bytes
 * pass through the cache. Before setup, getProxyUrl returns null, and that null reaches Uri.parse.
 */
package com.wm.period.tracker.daily.ui.activities.video;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.wm.period.tracker.daily.utils.StorageDirs;

import java.io.File;

public class VideoCacheManager {
    public static VideoCacheManager instance;
    public String tag = getClass().getSimpleName();
    public HttpProxyCacheServer proxyServer = null;

    /**
     * Created lazily; the lock and second null check stop two threads racing on the first call
     * from each building an instance.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    public MediaSource buildMediaSource(Context context, String originUrl) {
        // The HTTP factory wrapped in DefaultDataSourceFactory lets the player read the proxy's
        // URL instead of the origin.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, factory);
        String url = getProxyUrl(originUrl);
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));
    }

    public void setup(Context context, String url) {
        // Each call shuts down the previous proxy server and builds a new one in its place.
        if (proxyServer != null) {
            proxyServer.shutdown();
        }
        proxyServer = createProxyServer(context);
        // Overwrites the class-name default with a user-agent string built from the context and
        // the given url.
        tag = Util.getUserAgent(context, url);
    }

    public final String getProxyUrl(String orig) {
        HttpProxyCacheServer server = proxyServer;
        if (server == null) {
            return null;
        }
        return server.getProxyUrl(orig);
    }

    public final HttpProxyCacheServer createProxyServer(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(getCacheDirectory(context))
                .maxCacheSize(1024L * 1024 * 1024)
                .build();
    }

    public File getCacheDirectory(Context context) {
        return StorageDirs.getVideoDir(context);
    }
}
