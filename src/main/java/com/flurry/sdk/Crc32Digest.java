/*
 * Adapts CRC32 to the MessageDigest API. Bytes passed to update accumulate in one CRC32, and the
 * digest returns its 32-bit value as four big-endian bytes.
 */
package com.flurry.sdk;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.zip.CRC32;

public final class Crc32Digest extends MessageDigest {
    public CRC32 crc = new CRC32();

    public Crc32Digest() {
        super("CRC");
    }

    public final int digestAsInt() {
        // Reads the four digest bytes back as one big-endian int. Because engineDigest is called
        // directly, the running CRC is not reset.
        return ByteBuffer.wrap(engineDigest()).getInt();
    }

    @Override
    public final void engineUpdate(byte b) {
        this.crc.update(b);
    }

    @Override
    public final void engineUpdate(byte[] b, int off, int len) {
        this.crc.update(b, off, len);
    }

    @Override
    public final byte[] engineDigest() {
        long value = this.crc.getValue();
        // Masks each byte from the high end down, so a CRC of 0x1A2B3C4D becomes the bytes 1A, 2B,
        // 3C, 4D.
        return new byte[]{(byte) ((int) ((-16777216 & value) >> 24)), (byte) ((int) ((16711680 & value) >> 16)), (byte) ((int) ((65280 & value) >> 8)), (byte) ((int) ((255 & value) >> 0))};
    }

    @Override
    public final void engineReset() {
        this.crc.reset();
    }
}
