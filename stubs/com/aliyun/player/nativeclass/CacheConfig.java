// Stand-in for the Aliyun video player (com.aliyun.player; a native player), which no registry serves.
// It decodes and shows nothing: calls return, listeners are kept, prepare() reports prepared.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
