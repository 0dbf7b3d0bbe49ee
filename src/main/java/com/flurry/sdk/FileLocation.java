/*
 * Pairs a directory path with a file name, which the file helpers join into a File.
 */
package com.flurry.sdk;

public final class FileLocation {
    public String directory;
    public String fileName;

    public FileLocation(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }
}
