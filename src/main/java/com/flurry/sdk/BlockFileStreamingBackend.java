package com.flurry.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Block file back end. Each frame becomes one SenderBlock holding its FrameCodec record, and the
 * list of blocks is kept in the sender's block file (".yflurrydatasenderblock." plus the
 * streaming API key), rewritten on every change. The file is read once, when the store is opened.
 */
public final class BlockFileStreamingBackend implements StreamingBackend {
    public final FrameCodec codec = new FrameCodec();
    public BlockStore<SenderBlock> store;
    public List<SenderBlock> blocks;

    /**
     * Opened on first use, since the file name needs the API key and a context.
     */
    public final synchronized List<SenderBlock> getBlocks() {
        if (this.store == null) {
            this.store = SenderBlock.openBlockStore(APIKeyProvider.getInstance().getStreamingApiKey());
            this.blocks = this.store.read();
        }
        return this.blocks;
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized void storeFrame(Frame frame) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            this.codec.write(bytes, frame);
        } catch (IOException e) {
            Logger.error("StreamingBlockQueue", "Encoding a " + frame.getType() + " frame failed", e);
            return;
        }
        getBlocks().add(new SenderBlock(bytes.toByteArray()));
        this.store.write(this.blocks);
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized List<Frame> readFrames() {
        List<Frame> frames = new ArrayList<>();
        for (SenderBlock block : getBlocks()) {
            try {
                frames.add(this.codec.read(new ByteArrayInputStream(block.data)));
            } catch (IOException e) {
                Logger.error("StreamingBlockQueue", "Decoding a block failed", e);
            }
        }
        return frames;
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized List<SenderBlock> pendingBlocks() {
        return new ArrayList<>(getBlocks());
    }

    @Override // com.flurry.sdk.StreamingBackend
    public final synchronized void markSent(SenderBlock block) {
        if (getBlocks().remove(block)) {
            this.store.write(this.blocks);
        }
    }

    /**
     * Nothing to give back: pendingBlocks hands out every stored block at each flush.
     */
    @Override // com.flurry.sdk.StreamingBackend
    public final void markUnsent(SenderBlock block) {
    }
}
