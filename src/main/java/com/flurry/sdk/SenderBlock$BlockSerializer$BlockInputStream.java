/*
 * DataInputStream view over a caller's stream, created for each BlockSerializer.read call and
 * tagged with its serializer.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SenderBlock$BlockSerializer$BlockInputStream extends DataInputStream {
    public final SenderBlock.BlockSerializer serializer;

    public SenderBlock$BlockSerializer$BlockInputStream(
            SenderBlock.BlockSerializer blockSerializer, InputStream inputStream) {
        super(inputStream);
        serializer = blockSerializer;
    }

    /**
     * Does nothing, so the caller's stream stays open.
     */
    @Override
    public final void close() {
    }
}
