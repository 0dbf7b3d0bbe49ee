package com.flurry.sdk;

public final class BufferModule extends fk {
    public BufferModule(ff host) {
        super("BufferModule", host);
    }

    @Override
    public final void OooO00o(final oO0O0Oo0 frame) {
        // Frames pass through unchanged, but always via a queued task.
        OooOO0O(new oo00oO() {
            @Override
            public final void OooO00o() {
                BufferModule.this.OooOo00(frame);
            }
        });
    }
}
