// Stand-in for a video watermark processor (a native encoder).
package media.video.edit.watermark;

public class VideoWatermarkProcessor {
    public void process(long a0, long a1) {
    }

    public void setInputPath(String a0) {
    }

    public void setListener(Object a0) {
    }

    public void setOutputPath(String a0) {
    }
    public void setWatermark(Object a0) {
    }
}
