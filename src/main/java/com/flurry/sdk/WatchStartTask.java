/*
 * Task that builds a VNodeFileObserver on the completed directory, stores it in the processor and
 * starts it, so that file events reach the given callback.
 */
package com.flurry.sdk;

import android.os.Build;

import java.io.File;

public final class WatchStartTask extends Task2 {
    public final VNodeFileProcessor processor;
    public final MessageCallback callback;

    public WatchStartTask(VNodeFileProcessor processor, MessageCallback callback) {
        this.processor = processor;
        this.callback = callback;
    }

    @Override // com.flurry.sdk.Task2
    public final void safeRun() throws Exception {
        // On API level 29 and up the observer gets a File; on older levels it gets the path
        // string.
        if (Build.VERSION.SDK_INT >= 29) {
            VNodeFileProcessor.setObserver(this.processor, new VNodeFileObserver(new File(FileStorage.getCompletedDir()), this.callback));
        } else {
            VNodeFileProcessor.setObserver(this.processor, new VNodeFileObserver(FileStorage.getCompletedDir(), this.callback));
        }
        VNodeFileProcessor.getObserver(this.processor).startWatching();
    }
}
