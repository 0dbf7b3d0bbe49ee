/*
 * Pairs a Record subclass with a batch size that the constructor always sets to 16.
 */
package com.flurry.sdk;

public final class RecordConfig {
    public final Class<? extends Record> recordClass;
    public final int batchSize;

    public RecordConfig(Class<? extends Record> recordClass) {
        this.recordClass = recordClass;
        this.batchSize = 16;
    }
}
