package com.obdario.live.sdk.entity;

/**
 * @Description 流状态
 */
public enum StreamState {
    /**
     * AgoraStreaming maps engine connection states onto CONNECTING, RECONNECTING, CONNECTED and
     * ERROR, and reports FIRSTFRAME for remote video.
     */
    DISCONNECT, /* 拉流失败、推流失败 */
    CONNECTING,  /* 拉流、推流中 */
    RECONNECTING,/* 重连中 */
    RECONNECTED,/* 重连 */
    CONNECTED,  /*拉流、推流连接上 */
    FIRSTFRAME,   /* 拉流首帧回调 */
    ERROR;/* 推流错误 */

}
