package com.obdario.live.streaming.view.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's encoders for a MIME type.
 */
public class MediaCodecQuery {

    public interface CodecListCallback {
        void onCodecsFound(MediaCodecInfo[] codecInfos);
    }

    /**
     * Hands the callback every encoder that supports mimeType, in the platform's order (an empty
     * array when there is none).
     */
    public static void findEncoders(String mimeType, CodecListCallback callback) {
        List<MediaCodecInfo> found = new ArrayList<>();
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    found.add(info);
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onCodecsFound(found.toArray(new MediaCodecInfo[0]));
        }
    }
}
