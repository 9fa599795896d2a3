// Stand-in for a video watermark library (a native encoder).
package com.watermark_library.watermark.bean;

public class VideoInfo {
    public static class WatermarkConfig {
        private android.graphics.Bitmap bitmap;

        public void setBitmap(android.graphics.Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public android.graphics.Bitmap getBitmap() {
            return bitmap;
        }
    }
}
