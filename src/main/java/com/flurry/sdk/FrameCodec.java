package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a frame as one record: the flags byte, the type name, the wall-clock and elapsed
 * timestamps, then the JSON payload as UTF-8 after its int length. Records can be appended one
 * after another; read returns null at the end of the stream.
 */
public final class FrameCodec implements StreamSerializer<Frame> {

    @Override // com.flurry.sdk.StreamSerializer
    public final void write(OutputStream outputStream, Frame frame) throws IOException {
        DataOutputStream out = new DataOutputStream(outputStream);
        byte[] json = frame.toJsonString().getBytes(StandardCharsets.UTF_8);
        out.writeByte(frame.getFlags());
        out.writeUTF(frame.getType().name());
        out.writeLong(frame.getTimestampMillis());
        out.writeLong(frame.getTimestampElapsed());
        out.writeInt(json.length);
        out.write(json);
        out.flush();
    }

    @Override // com.flurry.sdk.StreamSerializer
    public final Frame read(InputStream inputStream) throws IOException {
        // The flags byte always has its high bit set, so -1 can only mean the end of the stream.
        int flags = inputStream.read();
        if (flags == -1) {
            return null;
        }
        DataInputStream in = new DataInputStream(inputStream);
        FrameType type = FrameType.valueOf(in.readUTF());
        long timestampMillis = in.readLong();
        long timestampElapsed = in.readLong();
        byte[] json = new byte[in.readInt()];
        in.readFully(json);
        return new StoredFrame(type, (byte) flags, timestampMillis, timestampElapsed,
                new String(json, StandardCharsets.UTF_8));
    }

    /**
     * A frame read back from storage; its payload is the stored JSON.
     */
    public static final class StoredFrame implements Frame {
        public final FrameType type;
        public final byte flags;
        public final long timestampMillis;
        public final long timestampElapsed;
        public final String json;

        public StoredFrame(FrameType type, byte flags, long timestampMillis, long timestampElapsed, String json) {
            this.type = type;
            this.flags = flags;
            this.timestampMillis = timestampMillis;
            this.timestampElapsed = timestampElapsed;
            this.json = json;
        }

        @Override // com.flurry.sdk.Frame
        public final boolean isActive() {
            // The low bit of the flags marks an inactive frame.
            return (this.flags & 1) == 0;
        }

        @Override // com.flurry.sdk.Frame
        public final byte getFlags() {
            return this.flags;
        }

        @Override // com.flurry.sdk.Frame
        public final JsonProvider getPayload() {
            return new JsonProvider() {
                @Override
                public final JSONObject toJson() throws JSONException {
                    return new JSONObject(StoredFrame.this.json);
                }
            };
        }

        @Override // com.flurry.sdk.Frame
        public final long getTimestampElapsed() {
            return this.timestampElapsed;
        }

        @Override // com.flurry.sdk.Frame
        public final long getTimestampMillis() {
            return this.timestampMillis;
        }

        @Override // com.flurry.sdk.Frame
        public final FrameType getType() {
            return this.type;
        }

        @Override // com.flurry.sdk.Frame
        public final String toJsonString() {
            return this.json;
        }
    }
}
