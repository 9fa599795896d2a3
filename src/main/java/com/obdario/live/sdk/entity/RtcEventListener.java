/*
 * Callbacks for a channel join result, other users joining or leaving by uid, and changes to the
 * local mute state.
 */
package com.obdario.live.sdk.entity;

public interface RtcEventListener {
    /**
     * 加入频道回调
     */
    void onJoinChannel(int isSuc, long uid, long channel, long elapsed);

    /**
     * 用户加入
     */
    void onUserJoined(long uid);

    /**
     * 用户离开
     */
    void onUserLeft(long uid);

    /**
     * 静音状态（本地）变化回调
     */
    void onMuteChanged(boolean localMute);
}
