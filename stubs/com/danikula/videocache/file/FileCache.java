// Stand-in for AndroidVideoCache (not served): one url's cache file, filled in a ".download" file that is renamed when complete.
package com.danikula.videocache.file;

import com.danikula.videocache.CacheSource;
import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileCache implements CacheSource {
    private static final String TEMP_POSTFIX = ".download";

    private final FileCacheStrategy strategy;
    /**
     * The ".download" file while incomplete, the named file once complete.
     */
    public File file;
    private RandomAccessFile dataFile;

    public FileCache(File file, FileCacheStrategy strategy) throws ProxyCacheException {
        this.strategy = strategy;
        try {
            File directory = file.getParentFile();
            directory.mkdirs();
            boolean completed = file.exists();
            this.file = completed ? file : new File(directory, file.getName() + TEMP_POSTFIX);
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as cache", e);
        }
    }

    @Override
    public synchronized boolean isCached() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    @Override
    public synchronized void append(byte[] buffer, int length) throws ProxyCacheException {
        try {
            dataFile.seek(dataFile.length());
            dataFile.write(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes to " + file, e);
        }
    }

    /**
     * Returns -1 when offset is at or past the end of the file.
     */
    @Override
    public synchronized int readAt(byte[] buffer, long offset, int bufferSize) throws ProxyCacheException {
        try {
            dataFile.seek(offset);
            return dataFile.read(buffer, 0, bufferSize);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + bufferSize + " bytes at " + offset + " from " + file, e);
        }
    }

    @Override
    public synchronized long available() throws ProxyCacheException {
        try {
            return dataFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading the length of " + file, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            dataFile.close();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing " + file, e);
        }
    }

    /**
     * Renames the ".download" file to its final name and reopens it for reading.
     */
    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCached()) {
            return;
        }
        close();
        String name = file.getName();
        File completedFile = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        if (!file.renameTo(completedFile)) {
            throw new ProxyCacheException("Error renaming " + file + " to " + completedFile);
        }
        file = completedFile;
        try {
            dataFile = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + file, e);
        }
        strategy.touch(file);
    }
}
