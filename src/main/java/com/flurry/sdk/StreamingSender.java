package com.flurry.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * StreamingManager's hold on the streaming back end, and its sender. Frames and read-backs go to
 * the back end when there is one. Each flush frame makes the sender POST every pending block to
 * uploadUrl and remove the blocks answered with HTTP 200; the rest stay stored for the next flush.
 */
public final class StreamingSender {
    public final StreamingBackend backend;
    /**
     * Address the stored data is sent to. Nothing in this tree sets it, so data stays stored.
     */
    public String uploadUrl;

    public StreamingSender(StreamingBackend backend) {
        this.backend = backend;
    }

    public final void storeFrame(Frame frame) {
        if (this.backend == null) {
            Logger.log(5, "StreamingManager", "No streaming back end, frame not stored: " + frame.getType());
            return;
        }
        this.backend.storeFrame(frame);
        if (FrameType.FLUSH_FRAME.equals(frame.getType())) {
            sendPending();
        }
    }

    public final List<Frame> readFrames() {
        return this.backend == null ? new ArrayList<Frame>() : this.backend.readFrames();
    }

    public final void sendPending() {
        if (this.backend == null) {
            return;
        }
        if (TextUtils.isEmpty(this.uploadUrl)) {
            Logger.log(3, "StreamingManager", "No upload address, stored data is kept");
            return;
        }
        for (final SenderBlock block : this.backend.pendingBlocks()) {
            RequestTask<byte[], byte[]> request = new RequestTask<>();
            request.url = this.uploadUrl;
            request.requestMethod = "POST";
            request.request = block.data;
            request.requestSerializer = new ByteArraySerializer();
            request.responseSerializer = new ByteArraySerializer();
            request.responseHandler = new RequestTask.ResponseHandler<byte[], byte[]>() {
                @Override
                public final void onResponse(RequestTask<byte[], byte[]> task, byte[] response) {
                    if (task.responseCode == 200) {
                        backend.markSent(block);
                    } else {
                        Logger.log(5, "StreamingManager", "Upload failed with code " + task.responseCode);
                        backend.markUnsent(block);
                    }
                }
            };
            request.execute();
        }
    }
}
