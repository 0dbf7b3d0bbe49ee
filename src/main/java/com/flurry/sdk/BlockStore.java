package com.flurry.sdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of items kept in one file: an int format version, then the list as ListStreamCodec
 * writes it with the serializer made for that version. The list is rewritten whole.
 */
public final class BlockStore<T> {
    public final File file;
    public final String prefix;
    public final int version;
    public final SerializerFactory<T> factory;

    public BlockStore(File file, String prefix, int version, SerializerFactory<T> factory) {
        this.file = file;
        this.prefix = prefix;
        this.version = version;
        this.factory = factory;
    }

    /**
     * Empty when the file does not exist yet or cannot be read; the file is read with the version
     * it was written in.
     */
    @SuppressWarnings("unchecked")
    public final synchronized List<T> read() {
        List<T> items = new ArrayList<>();
        if (!this.file.exists()) {
            return items;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(this.file)));
            int fileVersion = in.readInt();
            items.addAll((List<T>) new ListStreamCodec<>(this.factory.create(fileVersion)).read(in));
        } catch (IOException e) {
            Logger.error("BlockStore", "Reading " + this.file.getName() + " failed", e);
        } finally {
            StringHelper.closeQuietly(in);
        }
        return items;
    }

    public final synchronized boolean write(List<T> items) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.file)));
            out.writeInt(this.version);
            new ListStreamCodec<>(this.factory.create(this.version)).write(out, items);
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.error("BlockStore", "Writing " + this.file.getName() + " failed", e);
            return false;
        } finally {
            StringHelper.closeQuietly(out);
        }
    }
}
