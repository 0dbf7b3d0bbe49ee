/*
 * Collects files from the completed directory and reports their absolute paths to a listener from
 * a task on the data-processor queue. onMessage turns a file name into a File and feeds it to
 * processFiles. WatchStartTask uses the static accessors to store and start the directory
 * observer.
 */
package com.flurry.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VNodeFileProcessor extends ReentrantExecutor implements MessageCallback {
    public StringListListener listener;
    public VNodeFileObserver observer = null;

    public final void processFiles(final List<File> fileList) {
        // A null or empty list submits nothing, so the listener gets no call for it.
        if (fileList != null && fileList.size() != 0) {
            submit(new Task2() {
                @Override // com.flurry.sdk.Task2
                public final void safeRun() throws Exception {
                    Logger.log(2, "VNodeFileProcessor", "Number of files already pending: in VNodeListener " + fileList.size());
                    List<String> paths = new ArrayList<>();
                    for (File file : fileList) {
                        // Existence is checked again when the task runs, because files may be gone
                        // by then. The listener can therefore receive an empty list.
                        if (file.exists()) {
                            paths.add(file.getAbsolutePath());
                        }
                    }
                    if (VNodeFileProcessor.this.listener != null) {
                        VNodeFileProcessor.this.listener.onItems(paths);
                    }
                }
            });
        }
    }

    @Override // com.flurry.sdk.MessageCallback
    public final void onMessage(String name) {
        // The name is resolved inside the completed directory, so a name a.log gives
        // completedDir/a.log.
        File file = new File(FileStorage.getCompletedDir() + File.separator + name);
        if (file.exists()) {
            processFiles(Arrays.asList(file));
        }
    }

    public VNodeFileProcessor(StringListListener listener) {
        super("VNodeFileProcessor", ModuleFactory.getQueue(ModuleFactory.ModuleType.DATA_PROCESSOR));
        this.listener = listener;
    }

    // Accessors used by WatchStartTask.
    public static VNodeFileObserver setObserver(VNodeFileProcessor processor, VNodeFileObserver observer) {
        processor.observer = observer;
        return observer;
    }

    public static VNodeFileObserver getObserver(VNodeFileProcessor processor) {
        return processor.observer;
    }

    public static StringListListener getListener(VNodeFileProcessor processor) {
        return processor.listener;
    }
}
