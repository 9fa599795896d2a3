// Stand-in for a video watermark processor (a native encoder): it encodes nothing, so each
// process() call reports failure to the listener.
package media.video.edit.watermark;

import external.sdk.core.result.ResultReporter;

public class VideoWatermarkProcessor {
    private Object listener;

    public void process(long a0, long a1) {
        if (listener instanceof ResultReporter.ResultCallback) {
            ((ResultReporter.ResultCallback) listener).onResult(false);
        }
    }

    public void setInputPath(String a0) {
    }

    public void setListener(Object a0) {
        listener = a0;
    }

    public void setOutputPath(String a0) {
    }
    public void setWatermark(Object a0) {
    }
}
