package com.flurry.sdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP exchange over HttpURLConnection, run on the calling thread (callers run it from their
 * background queues). The stream handler writes the request body of a POST, reads the body of a
 * 200 response, and is told when the exchange has ended, whether it failed or not.
 */
public class AsyncRequest {

    public interface StreamHandler {
        void writeStream(OutputStream stream) throws Exception;

        void readStream(InputStream stream) throws Exception;

        void onComplete();
    }

    public String url;
    public String requestMethod = "GET";
    public final Map<String, String> headers = new HashMap<>();
    /**
     * -1 until a response has arrived.
     */
    public int responseCode = -1;
    public volatile boolean cancelled = false;
    public StreamHandler streamHandler;

    public final void setStreamHandler(StreamHandler streamHandler) {
        this.streamHandler = streamHandler;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod(this.requestMethod);
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(this.requestMethod)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    this.streamHandler.writeStream(out);
                } finally {
                    out.close();
                }
            }
            this.responseCode = connection.getResponseCode();
            if (this.responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                try {
                    this.streamHandler.readStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            Logger.error("AsyncRequest", "Request to " + this.url + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        this.streamHandler.onComplete();
    }
}
