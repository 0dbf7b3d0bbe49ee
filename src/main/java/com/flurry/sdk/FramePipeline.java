/*
 * Chains five modules by building each one with the module created just before it, from the entry
 * module up to the buffer module. Frames reach the chain only at the buffer module: enqueue pushes
 * them there and dispatch pulls them.
 */
package com.flurry.sdk;

public final class FramePipeline {
    public EntryModule entryModule;
    public StickyModule stickyModule;
    public DropModule dropModule;
    public PolicyModule policyModule;
    public BufferModule bufferModule;

    public FramePipeline() {
        this.entryModule = new EntryModule();
        // The construction order matters because each constructor needs its predecessor to exist
        // already.
        this.stickyModule = new StickyModule(this.entryModule);
        this.dropModule = new DropModule(this.stickyModule);
        this.policyModule = new PolicyModule(this.dropModule);
        this.bufferModule = new BufferModule(this.policyModule);
    }

    public final void clear() {
        // Only the buffer module's next link is reset; the module fields themselves stay set.
        this.bufferModule.setNext(null);
    }

    public final void enqueue(Frame frame) {
        // The module fields are public and can be set to null; in that case the frame is ignored.
        if (this.bufferModule != null) {
            this.bufferModule.pushFrame(frame);
        }
    }

    public final void dispatch(Frame frame) {
        if (this.bufferModule != null) {
            this.bufferModule.pullFrame(frame);
        }
    }
}
