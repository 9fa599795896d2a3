// Stand-in for the NetEase live player (a native player: it plays nothing).
package com.netease.neliveplayer.sdk;

public class NEMediaDataSource {
}
