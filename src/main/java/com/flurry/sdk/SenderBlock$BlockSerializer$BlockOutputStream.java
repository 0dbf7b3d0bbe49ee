/*
 * DataOutputStream view over a caller's stream, created for each BlockSerializer.write call and
 * tagged with its serializer.
 */
package com.flurry.sdk;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class SenderBlock$BlockSerializer$BlockOutputStream extends DataOutputStream {
    public final SenderBlock.BlockSerializer serializer;

    public SenderBlock$BlockSerializer$BlockOutputStream(
            SenderBlock.BlockSerializer blockSerializer, OutputStream outputStream) {
        super(outputStream);
        serializer = blockSerializer;
    }

    /**
     * Does nothing, so the caller's stream stays open.
     */
    @Override
    public final void close() {
    }
}
