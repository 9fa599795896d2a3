// Stand-in for the Aliyun video player (com.aliyun.player; a native player), which no registry serves.
// It decodes and shows nothing: calls return, listeners are kept, prepare() reports prepared.
package com.aliyun.player.source;

public class UrlSource {

    public void setUri(String uri) {
    }
}
