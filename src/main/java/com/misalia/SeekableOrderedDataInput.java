/*
 * Adds absolute seeking to an OrderedDataInput. It marks the stream start at construction and
 * resets to that mark whenever the target lies behind the current position.
 */
package com.misalia;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableOrderedDataInput extends OrderedDataInput {
    public SeekableOrderedDataInput(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
        }
        in.mark(Integer.MAX_VALUE);
    }

    public SeekableOrderedDataInput(byte[] data) {
        super(data);
        in.mark(Integer.MAX_VALUE);
    }

    // 定位到绝对位置：向后时先复位到起点再跳过
    public final void skipBytes(long pos) throws IOException {
        // For example, at position 10 a target of 4 resets to 0 and skips 4, while a target of 15
        // skips 5 forward.
        if (position > pos) {
            position = 0;
            in.reset();
        } else {
            pos -= position;
        }
        skipFully((int)pos);
    }
}
