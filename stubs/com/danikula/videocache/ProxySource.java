// Stand-in for AndroidVideoCache (not served): reads a url over http, from a given offset.
package com.danikula.videocache;

import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProxySource {
    /**
     * length before the source has been asked; -1 means the source gives no length.
     */
    private static final long LENGTH_NOT_READ = Long.MIN_VALUE;

    private final String url;
    private volatile long length = LENGTH_NOT_READ;
    private volatile String mime;
    private HttpURLConnection connection;
    private InputStream inputStream;

    /**
     * Lengths and types are read from the source itself, and no headers are added, so the storage
     * and the injector are not used.
     */
    public ProxySource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.url = Preconditions.checkNotNull(url);
    }

    /**
     * A new, unopened source for the same url, knowing what the given one knows.
     */
    public ProxySource(ProxySource source) {
        this.url = source.url;
        this.length = source.length;
        this.mime = source.mime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The whole length of the source, or -1 if it gives none.
     */
    public synchronized long length() throws ProxyCacheException {
        if (length == LENGTH_NOT_READ) {
            fetchContentInfo();
        }
        return length;
    }

    public synchronized String getMime() throws ProxyCacheException {
        if (length == LENGTH_NOT_READ) {
            fetchContentInfo();
        }
        return mime;
    }

    public void open(int offset) throws ProxyCacheException {
        try {
            connection = openConnection(offset);
            inputStream = new BufferedInputStream(connection.getInputStream());
            readContentInfo(connection, offset);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url + " at offset " + offset, e);
        }
    }

    /**
     * Returns -1 at the end of the source.
     */
    public int read(byte[] buffer) throws ProxyCacheException {
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void fetchContentInfo() throws ProxyCacheException {
        HttpURLConnection infoConnection = null;
        try {
            infoConnection = openConnection(0);
            readContentInfo(infoConnection, 0);
        } catch (IOException e) {
            throw new ProxyCacheException("Error fetching the length and type of " + url, e);
        } finally {
            if (infoConnection != null) {
                infoConnection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(int offset) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) {
            urlConnection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return urlConnection;
    }

    /**
     * A 206 answer gives the length of the rest, so the whole length is offset plus that.
     */
    private synchronized void readContentInfo(HttpURLConnection urlConnection, int offset) throws IOException {
        long contentLength = urlConnection.getContentLengthLong();
        boolean partial = urlConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        length = contentLength < 0 ? -1 : (partial ? offset + contentLength : contentLength);
        mime = urlConnection.getContentType();
    }
}
