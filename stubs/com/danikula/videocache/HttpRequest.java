// Stand-in for AndroidVideoCache (not served): a player's GET request to the local proxy.
package com.danikula.videocache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

public class HttpRequest {
    /**
     * The original url, from the request path.
     */
    public final String uri;
    /**
     * Start of the requested range; 0 without a Range header.
     */
    public final long rangeOffset;
    /**
     * True when a Range header asked for the bytes from rangeOffset on.
     */
    public final boolean partial;

    public HttpRequest(String uri, long rangeOffset, boolean partial) {
        this.uri = uri;
        this.rangeOffset = rangeOffset;
        this.partial = partial;
    }

    /**
     * Reads "GET /<url-encoded url> HTTP/1.1" and the headers up to the empty line. Of a Range
     * header only the "bytes=<start>-" form is read.
     */
    public static HttpRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            throw new IOException("Empty request");
        }
        String path = requestLine.split(" ")[1];
        String uri = URLDecoder.decode(path.substring(1), "UTF-8");
        long rangeOffset = 0;
        boolean partial = false;
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                String range = line.substring(6).trim();
                rangeOffset = Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')));
                partial = true;
            }
        }
        return new HttpRequest(uri, rangeOffset, partial);
    }
}
