package com.danikula.videocache;

/**
 * Source of proxy cache.
 */
public interface CacheSource {

    /** Checks whether the proxied source is fully cached. */
    boolean isCached();

    /**
     * @param buffer byte buffer to append
     * @param length count of bytes to append from the buffer
     */
    void append(byte[] buffer, int length) throws ProxyCacheException;

    /**
     * @param buffer     buffer to read into
     * @param offset     position to read from
     * @param bufferSize buffer size
     * @return count of read bytes
     */
    int readAt(byte[] buffer, long offset, int bufferSize) throws ProxyCacheException;

    /**
     * Bytes currently stored. HttpResponseWriter uses it as the length once isCached is true, and
     * for its range check.
     */
    long available() throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;
}
