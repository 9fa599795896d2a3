// Stand-in for the video compressor (a native FFmpeg-based library that no registry serves): it
// compresses nothing. start() returns false and reports onFail, so callers keep the original file.
package com.rensavio.video.videocompress.compressor;

/** The progress of a compression started through VideoCompressBuilder; none runs here. */
public interface VideoCompressListener {
}
