/*
 * Answers one proxied HTTP request on a socket. It writes the status and headers, then streams the
 * body either through the cache or directly from a new connection to the source.
 * buildResponseHeaders picks 200 or 206 and works out the length and range headers. canUseCache
 * chooses the body path, and publishProgress passes cache progress to an optional listener along
 * with the cache file and source URL.
 */
package com.danikula.videocache;

import android.text.TextUtils;

import com.danikula.videocache.file.FileCache;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * {@link ProxyCacheBase} that reads http url and writes data to {@link Socket}
 */
public class HttpResponseWriter extends ProxyCacheBase {

    public final ProxySource proxySource;
    public CacheListener listener;
    public final FileCache cacheFile;

    public HttpResponseWriter(ProxySource source, FileCache cache) {
        super(source, cache);
        this.cacheFile = cache;
        this.proxySource = source;
    }

    public void setListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    @Override
    public void publishProgress(int percents) {
        if (listener != null) {
            listener.onCacheAvailable(this.cacheFile.file, this.proxySource.getUrl(), percents);
        }
    }

    public final String buildResponseHeaders(HttpRequest request) throws IOException, ProxyCacheException {
        String mime = this.proxySource.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // A fully cached file gives the exact length; otherwise the length reported by the source
        // is used, and a negative value leaves the length headers out.
        long length = this.cacheFile.isCached() ? this.cacheFile.available() : this.proxySource.length();
        boolean lengthKnown = length >= 0;
        // Example: a 1000-byte file requested from offset 200 gives Content-Length 800 and
        // Content-Range bytes 200-999/1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;
        return new StringBuilder()
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n")
                .append(lengthKnown ? format("Content-Length: %d\n", contentLength) : "")
                .append(addRange ? format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "")
                .append(mimeKnown ? format("Content-Type: %s\n", mime) : "")
                .append("\n") // headers end
                .toString();
    }

    public final boolean canUseCache(HttpRequest request) throws ProxyCacheException {
        long sourceAvailable = this.proxySource.length();
        boolean sourceLengthKnown = sourceAvailable > 0;
        long cacheAvailable = this.cacheFile.available();

        // Example: with 1,000,000 bytes total and 300,000 cached, ranged offsets up to 500,000 use
        // the cache and farther seeks stream directly; an unknown length or a non-ranged request
        // always uses the cache.
        return !sourceLengthKnown || !request.partial || request.rangeOffset <= cacheAvailable + sourceAvailable * 0.2f;
    }

    public void processRequest(HttpRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());

        String responseHeaders = buildResponseHeaders(request);
        // Headers go first; the body follows on the same buffered stream.
        out.write(responseHeaders.getBytes("UTF-8"));

        long offset = request.rangeOffset;
        if (canUseCache(request)) {
            writeCachedBody(out, offset);
        } else {
            writeProxiedBody(out, offset);
        }
    }

    public final void writeCachedBody(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[8192];
        int readBytes;
        // The offset moves forward by each chunk so the next read continues where this one
        // stopped; -1 ends the loop.
        while ((readBytes = read(buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }


    public final void writeProxiedBody(OutputStream out, long offset) throws ProxyCacheException, IOException {
        // A new ProxySource built from the shared one serves this stream, and finally closes it
        // even when writing fails.
        ProxySource proxySource = new ProxySource(this.proxySource);
        try {
            proxySource.open((int) offset);
            byte[] buffer = new byte[8192];

            int readBytes;
            while ((readBytes = proxySource.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            out.flush();
        } finally {
            proxySource.close();
        }
    }

    public final String format(String pattern, Object... args) {
        // Locale.US keeps header numbers in ASCII digits whatever the device locale.
        return String.format(Locale.US, pattern, args);
    }
}
