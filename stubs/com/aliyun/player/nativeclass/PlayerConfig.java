// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mClearFrameWhenStop;

    public String mPositionTimerIntervalMs;
}
