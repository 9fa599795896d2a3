// Stand-in for the NetEase live player (a native player: it plays nothing).
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    public int count;

    public long[] delayArray;

    public long delayDefault;
}
