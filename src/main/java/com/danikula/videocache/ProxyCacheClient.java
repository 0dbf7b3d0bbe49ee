/*
 * Shares one HttpResponseWriter among concurrent requests for the same URL and shuts it down when
 * the last request finishes. processRequest creates the writer if needed and counts the client
 * under the object lock, serves the request outside the lock, then calls release. release
 * decrements the count and shuts the writer down at zero. Cache progress from the writer goes to a
 * main-thread handler that passes it to each registered listener.
 */
package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.file.FileCache;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProxyCacheClient {

    public final String url;
    public final CacheConfig config;
    public volatile HttpResponseWriter proxy;
    public final List<CacheListener> listeners;
    public final AtomicInteger clientsCount;
    /**
     * Takes progress from the writer's thread and reposts it to the main thread.
     */
    public final CacheListener handler;

    public ProxyCacheClient(String url, CacheConfig config) {
        this.clientsCount = new AtomicInteger(0);
        this.listeners = new CopyOnWriteArrayList<>();
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.handler = new ListenerHandler(url, listeners);
    }

    public void processRequest(HttpRequest request, Socket socket) throws ProxyCacheException, IOException {
        HttpResponseWriter writer;
        // Creating the writer and counting the client together under the lock stops a release on
        // another thread from shutting down a writer this request is about to use.
        synchronized (this) {
            ensureProxy();
            clientsCount.incrementAndGet();
            // The local copy lets the request run outside the lock even if proxy is later cleared.
            writer = proxy;
        }
        try {
            writer.processRequest(request, socket);
        } finally {
            // Runs even when serving throws, so every increment gets its decrement.
            release();
        }
    }

    public final synchronized void ensureProxy() throws ProxyCacheException {
        // A new writer is built only on first use or after the previous one was released.
        proxy = proxy == null ? newProxy() : proxy;
    }

    public final HttpResponseWriter newProxy() throws ProxyCacheException {
        ProxySource newProxy = new ProxySource(url, config.sourceStorage, config.headerInjector);
        FileCache fileCache = new FileCache(config.getCacheFile(url), config.fileCache);
        HttpResponseWriter processor = new HttpResponseWriter(newProxy, fileCache);
        processor.setListener(handler);
        return processor;
    }

    public final synchronized void release() {
        // At zero clients the writer is shut down and cleared, so the next request builds a fresh
        // writer and file cache.
        if (clientsCount.decrementAndGet() <= 0) {
            proxy.shutdown();
            proxy = null;
        }
    }

    public int getClientsCount() {
        return clientsCount.get();
    }

    public static final class ListenerHandler extends Handler implements CacheListener {
        public final String url;
        public final List<CacheListener> listeners;

        public ListenerHandler(String url, List<CacheListener> listeners) {
            // Bound to the main looper, so handleMessage and the listeners run on the UI thread.
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            // Only the percentage and file travel in the message; the url argument is ignored
            // because the handler holds its own.
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // The list is a CopyOnWriteArrayList, so listeners may be added or removed while this
            // loop runs.
            for (CacheListener cacheListener : listeners) {
                cacheListener.onCacheAvailable((File) msg.obj, url, msg.arg1);
            }
        }

    }
}
