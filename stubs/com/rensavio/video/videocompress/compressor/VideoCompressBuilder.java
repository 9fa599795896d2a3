// Stand-in for the video compressor (a native FFmpeg-based library that no registry serves): it
// compresses nothing. start() returns false and reports onFail, so callers keep the original file.
package com.rensavio.video.videocompress.compressor;

import com.rensavio.video.videocompress.VideoCompressor;

public class VideoCompressBuilder {

    public void setSourcePath(String path) {
    }

    public void setOutputPath(String path) {
    }

    public void setResolution(int resolution) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setFrameRate(int frameRate) {
    }

    public void setModel(int model) {
    }

    public void setListener(VideoCompressListener listener) {
    }

    public VideoCompressor build() {
        return new VideoCompressor(null);
    }
}
