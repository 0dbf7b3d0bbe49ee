/*
 * Holds one block of bytes queued for sending, and stores blocks in a per-API-key file through
 * BlockStore. openBlockStore names the file from the key and supplies a factory that builds a
 * BlockSerializer for whatever version BlockStore asks for. Each serialized block is a length
 * prefix, then the raw bytes, then a zero short.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class SenderBlock {
    public String uuid;
    public byte[] data;

    public SenderBlock() {
        uuid = null;
        data = null;
    }

    /**
     * The marker is ignored. read uses this constructor, so blocks read back have a null uuid
     * until one is set.
     */
    public SenderBlock(byte marker) {
        this();
    }

    /**
     * Gives each new block a random UUID string and keeps the given array itself, not a copy.
     */
    public SenderBlock(byte[] bytes) {
        this.uuid = UUID.randomUUID().toString();
        this.data = bytes;
    }

    public static String blockFileName(String apiKey) {
        return ".yflurrydatasenderblock." + apiKey;
    }

    /**
     * The file sits in the app's private files directory, e.g. key "abc" maps to
     * ".yflurrydatasenderblock.abc".
     */
    public static BlockStore<SenderBlock> openBlockStore(String apiKey) {
        File blockFile =
                ContextHolder.getContext().getFileStreamPath(blockFileName(apiKey));
        SerializerFactory<SenderBlock> factory =
                new SerializerFactory<SenderBlock>() {
                    @Override
                    public final StreamSerializer<SenderBlock> create(int version) {
                        return new BlockSerializer(version);
                    }
                };
        return new BlockStore<>(blockFile, ".yflurrydatasenderblock.", 2, factory);
    }

    public static final class BlockSerializer implements StreamSerializer<SenderBlock> {
        /**
         * A value of 1 selects a 2-byte short length prefix; any other value selects a 4-byte int.
         */
        public int lengthSize;

        public BlockSerializer(int i) {
            lengthSize = i;
        }

        @Override
        public final SenderBlock read(InputStream inputStream) throws IOException {
            if (inputStream == null) {
                return null;
            }

            DataInputStream blockInputStream =
                    new SenderBlock$BlockSerializer$BlockInputStream(this, inputStream);
            SenderBlock senderBlock = new SenderBlock((byte) 0);

            int blockSize;
            if (lengthSize == 1) {
                blockSize = blockInputStream.readShort();
            } else {
                blockSize = blockInputStream.readInt();
            }

            // A zero length reads as no block, so a block written with empty data comes back as
            // null.
            if (blockSize == 0) {
                return null;
            }

            byte[] blockData = new byte[blockSize];
            blockInputStream.readFully(blockData);
            senderBlock.data = blockData;
            blockInputStream.readUnsignedShort(); // skip the trailing short written as 0

            return senderBlock;
        }

        @Override
        public final void write(OutputStream outputStream, SenderBlock senderBlock) throws IOException {

            if (outputStream == null || senderBlock == null) {
                return;
            }

            DataOutputStream blockOutputStream =
                    new SenderBlock$BlockSerializer$BlockOutputStream(this, outputStream);
            // Example: 5 data bytes take 2+5+2 = 9 bytes with lengthSize 1, or 4+5+2 = 11 bytes
            // otherwise.
            int blockSize = senderBlock.data.length;
            if (lengthSize == 1) {
                blockOutputStream.writeShort(blockSize);
            } else {
                blockOutputStream.writeInt(blockSize);
            }
            blockOutputStream.write(senderBlock.data);
            blockOutputStream.writeShort(0);
            blockOutputStream.flush();
        }
    }
}
