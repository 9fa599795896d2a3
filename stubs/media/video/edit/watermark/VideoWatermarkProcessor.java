// Stand-in for a video watermark processor (a native encoder): it draws no watermark; process() copies the
// input video to the output path as it is and reports to the listener whether the copy was written.
package media.video.edit.watermark;

import external.sdk.core.result.ResultReporter;

public class VideoWatermarkProcessor {
    private Object listener;
    private String inputPath;
    private String outputPath;

    public void process(long a0, long a1) {
        boolean written;
        try {
            java.nio.file.Files.copy(java.nio.file.Paths.get(inputPath), java.nio.file.Paths.get(outputPath),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            written = true;
        } catch (java.io.IOException | RuntimeException e) {
            written = false;
        }
        if (listener instanceof ResultReporter.ResultCallback) {
            ((ResultReporter.ResultCallback) listener).onResult(written);
        }
    }

    public void setInputPath(String a0) {
        inputPath = a0;
    }

    public void setListener(Object a0) {
        listener = a0;
    }

    public void setOutputPath(String a0) {
        outputPath = a0;
    }
    public void setWatermark(Object a0) {
    }
}
