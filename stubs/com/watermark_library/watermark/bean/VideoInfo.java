// Stand-in for a video watermark library (a native encoder).
package com.watermark_library.watermark.bean;

public class VideoInfo {
    public static class WatermarkConfig {
        public void setBitmap(android.graphics.Bitmap bitmap) {
        }
    }
}
