/*
 * Serializes a list as a 4-byte big-endian count followed by each element written by the wrapped
 * element codec, and reads it back the same way. The Data stream wrappers do not own the caller's
 * stream: their close does nothing, so the underlying stream stays open.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ListStreamCodec<T> implements StreamSerializer {

    public StreamSerializer<T> codec;

    public ListStreamCodec(StreamSerializer<T> codec) {
        this.codec = codec;
    }

    @Override
    public Object read(InputStream in) throws IOException {
        if (in == null) return null;
        // A truncated stream throws EOFException here, and a negative count makes the ArrayList
        // constructor throw IllegalArgumentException.
        final int size = new NonClosingDataInputStream(in).readInt();
        final List<T> recordsList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            T record = codec.read(in);

            // A null element fails the whole read instead of leaving a gap in the list.
            if (record == null) throw new IOException("Missing record.");
            recordsList.add(record);
        }
        return recordsList;
    }

    @Override
    public void write(OutputStream out, Object value) throws IOException {
        @SuppressWarnings("unchecked")
        List<T> records = (List<T>) value;

        if (out == null) return;
        final DataOutputStream dos = new NonClosingDataOutputStream(out);
        // A null list is written as count 0, so it reads back as an empty list, not null.
        final int recordsSize = records == null ? 0 : records.size();
        dos.writeInt(recordsSize);
        for (int i = 0; i < recordsSize; i++) {
            codec.write(out, records.get(i));
        }
        dos.flush();
    }

    public final class NonClosingDataInputStream extends DataInputStream {

        public NonClosingDataInputStream(InputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }

    public final class NonClosingDataOutputStream extends DataOutputStream {

        public NonClosingDataOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void close() {
        }
    }
}
