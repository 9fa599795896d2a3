/*
 * Parses the serialized nine-patch chunk that Android attaches to a bitmap into division arrays,
 * colors and padding, reading in native byte order. NinePatchLoader uses only the padding.
 */
package com.obdario.f0.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    private static void checkDivision(int length) {
        // A zero or odd count throws RuntimeException, which aborts decode.
        if (length == 0 || (length & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    public static NinePatchChunk decode(byte[] chunk) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        NinePatchChunk ninePatchChunk = null;
        // If the first byte is zero, decode returns null. The loader guards that case with
        // requireNonNull.
        byte wasDeserialized = byteBuffer.get();
        if (wasDeserialized != 0) {
            ninePatchChunk = new NinePatchChunk();
            // The three counts are single signed bytes, read in the order x, y, colors, before any
            // values are read.
            ninePatchChunk.xDivs = new int[byteBuffer.get()];
            ninePatchChunk.yDivs = new int[byteBuffer.get()];
            ninePatchChunk.colors = new int[byteBuffer.get()];
            checkDivision(ninePatchChunk.xDivs.length);
            checkDivision(ninePatchChunk.yDivs.length);
            // Two ints are skipped before the padding and one after it. The padding is read as
            // left, right, top, bottom.
            byteBuffer.getInt();
            byteBuffer.getInt();
            ninePatchChunk.padding.left = byteBuffer.getInt();
            ninePatchChunk.padding.right = byteBuffer.getInt();
            ninePatchChunk.padding.top = byteBuffer.getInt();
            ninePatchChunk.padding.bottom = byteBuffer.getInt();
            byteBuffer.getInt();
            // The value arrays follow the header in the same x, y, colors order as the counts.
            readInts(ninePatchChunk.xDivs, byteBuffer);
            readInts(ninePatchChunk.yDivs, byteBuffer);
            readInts(ninePatchChunk.colors, byteBuffer);
        }
        return ninePatchChunk;
    }

    /**
     * Reads from the buffer's current position. Too few bytes throw BufferUnderflowException.
     */
    private static void readInts(int[] intArr, ByteBuffer buffer) {
        int len = intArr.length;
        for (int i = 0; i < len; i++) {
            intArr[i] = buffer.getInt();
        }
    }
}
