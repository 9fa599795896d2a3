/*
 * Binds one stream, picked by user id, stream layer and stream type, to the layout config that
 * places it in the recording.
 */
package com.netease.lava.nertc.impl.localrecorder;

import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public class NERtcLocalRecordingStreamInfo {
    public NERtcLocalRecordingLayoutConfig layoutConfig;
    public long userId;
    public int streamLayer;
    /**
     * 0, 视频
     * 1, 辅流
     */
    public NERtcVideoStreamType streamType;
}
