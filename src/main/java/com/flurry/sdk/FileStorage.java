/*
 * Builds the streaming storage paths, which sit in a .fstreaming directory under the storage root
 * with fCompleted and fInProgress subdirectories. Also offers small helpers to check, create and
 * delete files.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import java.io.File;

/**
 * Helpers for the streaming storage directories and files.
 */
public final class FileStorage {

    /**
     * Returns true when the directory already exists or mkdirs creates it; returns false only when
     * creation fails.
     */
    public static boolean ensureStreamingDir() {
        File file = new File(getStreamingDir());
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * A missing file counts as success, so this returns false only when an existing file fails to
     * delete.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * The path is rebuilt on each call, so it follows whatever StorageRoot.getDir returns at that
     * moment.
     */
    public static String getStreamingDir() {
        return StorageRoot.getDir().toString() + File.separator + ".fstreaming";
    }

    public static String getCompletedDir() {
        return getStreamingDir() + File.separator + "fCompleted";
    }

    public static String getInProgressDir() {
        return getStreamingDir() + File.separator + "fInProgress";
    }
}
