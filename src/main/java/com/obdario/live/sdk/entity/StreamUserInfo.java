package com.obdario.live.sdk.entity;

import java.io.Serializable;

/**
 * 流用户信息，用于传递 streamId 与 userId 之间的映射
 */
public class StreamUserInfo implements Serializable {
    /** 流 ID */
    public String streamId;
    /** 用户 ID */
    public String userId;
    /** 是否有视频 */
    public boolean hasVideo;

    /**
     * Leaves out hasVideo, so entries that differ only in video state print the same.
     */
    @Override
    public String toString() {
        return "StreamUserInfo{" +
                "streamId='" + streamId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
