// Stand-in for AndroidVideoCache (not served): keeps the cache directory within its size limit.
package com.danikula.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileCacheStrategy {
    private final long maxSize;

    public FileCacheStrategy(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Marks the file as just used, then deletes the least recently used other files of its
     * directory until the directory fits in maxSize.
     */
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        for (File f : files) {
            if (totalSize <= maxSize) {
                break;
            }
            long size = f.length();
            if (!f.equals(file) && f.delete()) {
                totalSize -= size;
            }
        }
    }
}
