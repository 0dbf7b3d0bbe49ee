// Stand-in for AndroidVideoCache (not served): serves one url's bytes from its cache while a background thread fills the cache from the source.
package com.danikula.videocache;

import android.util.Log;

public class ProxyCacheBase {
    private static final String TAG = "ProxyCacheBase";

    private final ProxySource source;
    private final CacheSource cache;
    /**
     * Readers wait on it for new bytes in the cache.
     */
    private final Object newDataLock = new Object();
    /**
     * Keeps shutdown from closing the cache in the middle of an append.
     */
    private final Object stopLock = new Object();
    private volatile Thread sourceReaderThread;
    private volatile boolean stopped;
    private volatile ProxyCacheException sourceError;
    private volatile int percentsAvailable = -1;

    public ProxyCacheBase(ProxySource source, CacheSource cache) {
        this.source = source;
        this.cache = cache;
    }

    /**
     * Waits until the cache holds the asked bytes, or is complete, then reads them from it.
     * Returns -1 when offset is at the end of a complete cache.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        while (!cache.isCached() && cache.available() < offset + length && !stopped) {
            readSourceAsync();
            waitForSourceData();
            if (sourceError != null) {
                throw sourceError;
            }
        }
        int read = cache.readAt(buffer, offset, length);
        if (cache.isCached() && percentsAvailable != 100) {
            percentsAvailable = 100;
            publishProgress(100);
        }
        return read;
    }

    /**
     * Stops filling the cache and closes it.
     */
    public void shutdown() {
        synchronized (stopLock) {
            stopped = true;
            try {
                cache.close();
            } catch (ProxyCacheException e) {
                Log.w(TAG, "Error closing the cache of " + source.getUrl(), e);
            }
        }
        synchronized (newDataLock) {
            newDataLock.notifyAll();
        }
    }

    /**
     * Called with the cached share of the source, in percent, each time it changes.
     */
    protected void publishProgress(int percents) {
    }

    private synchronized void readSourceAsync() {
        boolean reading = sourceReaderThread != null && sourceReaderThread.getState() != Thread.State.TERMINATED;
        if (!stopped && !cache.isCached() && !reading) {
            sourceError = null;
            sourceReaderThread = new Thread(this::readSource, "Source reader for " + source.getUrl());
            sourceReaderThread.start();
        }
    }

    private void waitForSourceData() throws ProxyCacheException {
        synchronized (newDataLock) {
            try {
                newDataLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Interrupted while waiting for " + source.getUrl(), e);
            }
        }
    }

    /**
     * Appends the source to the cache from where the cache ends, and completes the cache when it
     * holds the whole source (or all a source of unknown length gave).
     */
    private void readSource() {
        try {
            long offset = cache.available();
            source.open((int) offset);
            long sourceLength = source.length();
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                synchronized (stopLock) {
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, readBytes);
                }
                offset += readBytes;
                onNewData(offset, sourceLength);
            }
            synchronized (stopLock) {
                if (!stopped && (sourceLength < 0 || cache.available() == sourceLength)) {
                    cache.complete();
                }
            }
        } catch (ProxyCacheException e) {
            sourceError = e;
        } finally {
            source.close();
            synchronized (newDataLock) {
                newDataLock.notifyAll();
            }
        }
    }

    private void onNewData(long cached, long sourceLength) {
        int percents = sourceLength <= 0 ? 0 : (int) (cached * 100 / sourceLength);
        if (percents != percentsAvailable) {
            percentsAvailable = percents;
            publishProgress(percents);
        }
        synchronized (newDataLock) {
            newDataLock.notifyAll();
        }
    }
}
