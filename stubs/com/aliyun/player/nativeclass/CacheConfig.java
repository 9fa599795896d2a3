// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public String mDir;

    public String mEnable;

    public String mMaxDurationS;

    public String mMaxSizeMB;
}
