// Stand-in for the video compressor (a native FFmpeg-based library that no registry serves): it
// compresses nothing. start() returns false and reports onFail, so callers keep the original file.
package com.rensavio.video.videocompress;

public class VideoCompressor {

    public interface CompressListener {
        void onStart();

        void onProgress(float percent);

        void onSuccess();

        void onFail();
    }

    private final CompressListener listener;

    public VideoCompressor(CompressListener listener) {
        this.listener = listener;
    }

    /** No compression here: false, and the listener hears onStart then onFail. */
    public boolean start() {
        if (listener != null) {
            listener.onStart();
            listener.onFail();
        }
        return false;
    }

    public static class Builder {
        private CompressListener listener;

        public Builder setQuality(int quality) {
            return this;
        }

        public Builder setSourcePath(String path) {
            return this;
        }

        public Builder setDestPath(String path) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public VideoCompressor build() {
            return new VideoCompressor(listener);
        }
    }
}
