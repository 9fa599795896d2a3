// Stand-in for a video watermark processor (a native encoder).
package media.video.edit.watermark;

public class VideoWatermarkProcessor {
    public void process(long a0, long a1) {  // GEN: processor.process(0L, VideoInfoUtils.getVideoDurationMs(filepath) * 1000L);
    }

    public void setInputPath(String a0) {  // GEN: processor.setInputPath(filepath);
    }

    public void setListener(Object a0) {  // GEN: processor.setListener(holder);
    }

    public void setOutputPath(String a0) {  // GEN: processor.setOutputPath(outputVideoPath);
    }
    public void setWatermark(Object a0) {  // GEN: processor.setWatermark(watermarkParam);
    }
}
