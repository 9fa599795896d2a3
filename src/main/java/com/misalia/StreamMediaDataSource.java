/*
 * Serves a MediaDataSource from a SeekableOrderedDataInput and tracks the read position, so
 * sequential reads need no skip. getSize returns -1 for an unknown length, and close does nothing.
 */
package com.misalia;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {
    public long position;
    public final SeekableOrderedDataInput stream;

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1;
    }

    @Override
    public final int readAt(long targetPosition, byte[] buffer, int bufferOffset, int size) {
        if (size == 0) {
            return 0;
        }
        if (targetPosition < 0) {
            return -1;
        }
        try {
            if (this.position != targetPosition) {
                // When the target differs from the current position, a target at or beyond the
                // current position plus the available bytes is refused with -1. Otherwise
                // skipBytes moves the stream. A negative position, left by an earlier failure,
                // bypasses this range check.
                if (this.position >= 0 && targetPosition >= this.position + ((long) this.stream.input.available())) {
                    return -1;
                }
                this.stream.skipBytes(targetPosition);
                this.position = targetPosition;
            }
            // Reads are capped at the available bytes, so asking for 4096 with 1000 available
            // reads at most 1000.
            if (size > this.stream.input.available()) {
                size = this.stream.input.available();
            }
            int read = this.stream.read(buffer, bufferOffset, size);
            if (read >= 0) {
                this.position += (long) read;
                return read;
            }
        } catch (IOException unused) {
        }
        // An IOException or a negative read sets the position to -1, so the next call always
        // re-seeks.
        this.position = -1;
        return -1;
    }

    public StreamMediaDataSource(SeekableOrderedDataInput seekableOrderedDataInput) {
        this.stream = seekableOrderedDataInput;
    }
}
