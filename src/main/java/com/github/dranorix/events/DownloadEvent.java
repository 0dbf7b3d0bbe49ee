package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated; same fields as DownloadStatusEvent but a separate class, so subscribers of one never
 * receive the other.
 */
@Deprecated
public class DownloadEvent {
    public boolean success;
    public String fileName;
    public Context context;

    public DownloadEvent(Context context, String fileName, boolean success) {
       this.context = context;
       this.fileName = fileName;
       this.success = success;
    }

    public Context getContext() {
        return context;
    }

}
