package com.github.dranorix.repository.beans;

/**
 * progress is cumulative bytes, total is whatever contentLength() returned, and done is true only
 * on the end-of-stream read.
 */
public interface ProgressListener {
    void onProgress(String url, long progress, long total, boolean done);
}
