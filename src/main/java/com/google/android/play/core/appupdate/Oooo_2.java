/*
 * Measures the disk space used by the assetpacks folder in the app's internal files directory by
 * adding up file lengths recursively.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.io.File;

public final class Oooo_2 {
    public final Context OooO00o;

    public Oooo_2(Context context) {
        this.OooO00o = context;
    }

    // Total size in bytes of a file, or of everything below a directory.
    public static long OooO0O0(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] fileListFiles = file.listFiles();
        long total = 0;
        // listFiles returns null on an I/O error, and in that case the subtree adds 0.
        if (fileListFiles != null) {
            for (int i = 0; i < fileListFiles.length; i++) {
                total += OooO0O0(fileListFiles[i]);
            }
        }
        return total;
    }

    public final long OooO00o() {
        // A missing folder is not a directory, and File.length returns 0 for a missing file, so
        // the result is then 0.
        return OooO0O0(new File(this.OooO00o.getFilesDir(), "assetpacks"));
    }
}
