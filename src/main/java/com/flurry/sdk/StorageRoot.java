package com.flurry.sdk;

import java.io.File;

/**
 * The directory the SDK keeps its files under: the app's private files directory.
 */
public final class StorageRoot {

    public static File getDir() {
        return ContextHolder.getContext().getFilesDir();
    }
}
