package com.github.dranorix.repository.beans;

/**
 * Posted on EventBus for each read of a response body: bytes read so far, the body length (-1 when
 * unknown) and whether the end was reached.
 */
public class DownloadProgressEvent {
    public final String url;
    public final long progress;
    public final long total;
    public final boolean done;

    public DownloadProgressEvent(String url, long progress, long total, boolean done) {
        this.url = url;
        this.progress = progress;
        this.total = total;
        this.done = done;
    }
}
