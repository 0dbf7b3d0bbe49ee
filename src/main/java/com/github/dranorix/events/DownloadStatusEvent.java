package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated; mirrors DownloadEvent field for field, holding fileName and success as passed in.
 */
@Deprecated
public class DownloadStatusEvent {
    public boolean success;
    public String fileName;
    public Context context;

    public DownloadStatusEvent(Context context, String fileName, boolean success) {
       this.context = context;
       this.fileName = fileName;
       this.success = success;
    }

    public Context getContext() {
        return context;
    }

}
