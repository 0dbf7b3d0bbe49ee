/*
 * Resolves app-specific folders on external storage and creates the named subfolders crash, Data,
 * Video and Data/Skin on demand. Each getter returns null when external storage is not mounted,
 * and the nested getters pass that null up, so callers must check the result before using it.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageDirs {

    public static File getCacheDir(Context context) {
        if (isExternalStorageMounted()) {
            // getExternalCacheDir can itself return null, which getCrashDir checks along with the
            // unmounted case.
            return context.getExternalCacheDir();
        }
        return null;
    }

    public static File getCrashDir(Context context) {
        File cacheDir = getCacheDir(context);
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir, "crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDataDir(Context context) {
        File filesDir = getFilesDir(context);
        if (filesDir == null) {
            return null;
        }
        File dataDir = new File(filesDir, "Data");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static File getFilesDir(Context context) {
        if (isExternalStorageMounted()) {
            // An empty type string gives the root of the app's external files folder rather than a
            // typed subfolder.
            return context.getExternalFilesDir("");
        }
        return null;
    }

    public static File getVideoDir(Context context) {
        File filesDir = getFilesDir(context);
        if (filesDir == null) {
            return null;
        }
        File dataDir = new File(filesDir, "Video");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }


    public static File getSkinDir(Context context) {
        // Skin lives inside Data, so Data is resolved and created first. The resulting path is
        // files/Data/Skin.
        File dataDir = getDataDir(context);
        if (dataDir == null) {
            return null;
        }
        File skinDir = new File(dataDir, "Skin");
        if (!skinDir.exists()) {
            skinDir.mkdirs();
        }
        return skinDir;
    }

    /**
     * Copies the file at from over the file at to; a failed copy is printed and leaves to as far as
     * it got.
     */
    public static void copyFile(String from, String to) {
        // Opening the output truncates any existing file at to. try-with-resources closes both
        // streams whether or not the copy succeeds.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies up to 8192 bytes at a time. A 20,000-byte file takes reads of 8192, 8192 and
            // 3616 bytes, and then -1 ends the loop.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts. A read-only mount reports a different state and is treated as
        // absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
