package com.netease.yunxin.lite.model.localrecorder;

import com.netease.lava.webrtc.CalledByNative;

/**
 * Callbacks from native code, keyed by the task id given to addLocalRecorderTask. Method names and
 * signatures must stay fixed.
 */
public interface LiteSDKEngineLocalRecorderSink {
    /**
     * Local recorder status info.
     * @param recorderTaskId recorder task id
     * @param state recording state
     */
    @CalledByNative void onRecorderStatus(String recorderTaskId, int state);

    /**
     * Local recorder err.
     * @param recorderTaskId recorder task id
     * @param error err code
     */
    @CalledByNative void onRecorderError(String recorderTaskId, int error);
}
