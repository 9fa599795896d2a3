// Stand-in for the NetEase live player (a native player: it plays nothing).
package com.netease.neliveplayer.core;

public class NEBufferParams {
}
