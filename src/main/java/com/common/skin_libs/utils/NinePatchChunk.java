/*
 * Decodes a serialized nine-patch chunk, read in native byte order, into division arrays, colors
 * and a padding rectangle. decode reads every field strictly in sequence, so the order of its get
 * calls defines the byte layout. readInts and checkDivisions are its helpers.
 */
package com.common.skin_libs.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {

    public static NinePatchChunk decode(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // A zero first byte makes decode return null instead of a chunk.
        int wasDeserialized = buffer.get();
        if (wasDeserialized == 0)
            return null;

        NinePatchChunk result = new NinePatchChunk();
        // These three bytes size the arrays, whose contents are read only at the end of the
        // buffer.
        result.xDivs = new int[buffer.get()];
        result.yDivs = new int[buffer.get()];
        result.colors = new int[buffer.get()];

        checkDivisions(result.xDivs.length);
        checkDivisions(result.yDivs.length);

        // skip 8 bytes
        buffer.getInt();
        buffer.getInt();

        result.padding.left = buffer.getInt();
        result.padding.right = buffer.getInt();
        result.padding.top = buffer.getInt();
        result.padding.bottom = buffer.getInt();

        // skip 4 bytes
        buffer.getInt();

        // The arrays are filled in x, y, colors order, matching the order in which their lengths
        // were read.
        readInts(result.xDivs, buffer);
        readInts(result.yDivs, buffer);
        readInts(result.colors, buffer);
        return result;
    }

    /**
     * Reads {@code ints.length} integers from {@code buffer} and stores them in {@code ints}.
     */
    public static void readInts(int[] ints, ByteBuffer buffer) {
        for (int i = 0, count = ints.length; i < count; i++) {
            ints[i] = buffer.getInt();
        }
    }

    /**
     * Accepts only even, nonzero counts: 2 or 4 pass, while 0 or 3 throw a RuntimeException.
     * decode does not run this check on the color count.
     */
    public static void checkDivisions(int count) {
        if (count == 0 || (count & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    /**
     * x的分割点
     */
    public int[] xDivs;

    /**
     * y的分割点
     */
    public int[] yDivs;

    /**
     * 对应的颜色
     */
    public int[] colors;

    /**
     * 填充区域
     */
    public final Rect padding = new Rect();
}
