/*
 * Moves raw bytes unchanged between a byte array and a stream; a null stream or buffer makes write
 * a no-op, and a null stream makes read return null.
 */
package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArraySerializer
        implements StreamSerializer<byte[]> {

    @Override
    public final void write(OutputStream outputStream, byte[] buffer)
            throws IOException {
        if (outputStream == null || buffer == null) {
            return;
        }
        outputStream.write(buffer, 0, buffer.length);
    }

    @Override
    public final byte[] read(InputStream inputStream)
            throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StringHelper.copy(inputStream, baos);
        // toByteArray returns a new array sized to exactly the bytes copied.
        return baos.toByteArray();
    }
}
