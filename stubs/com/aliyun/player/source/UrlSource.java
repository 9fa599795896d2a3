// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.source;

public class UrlSource {
    public void setUri(String a0) {  // GEN: urlSource.setUri(video_path);
    }
}
