package com.flurry.sdk;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches one directory and passes the name of each file written or moved into it to the
 * callback.
 */
public final class VNodeFileObserver extends FileObserver {
    public final MessageCallback callback;

    public VNodeFileObserver(File directory, MessageCallback callback) {
        super(directory, CLOSE_WRITE | MOVED_TO);
        this.callback = callback;
    }

    public VNodeFileObserver(String path, MessageCallback callback) {
        super(path, CLOSE_WRITE | MOVED_TO);
        this.callback = callback;
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path != null) {
            this.callback.onMessage(path);
        }
    }
}
