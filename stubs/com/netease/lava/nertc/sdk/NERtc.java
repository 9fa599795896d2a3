// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

public class NERtc {
    public static NERtc getInstance() {  // GEN: NERtc.getInstance().enableLocalAudio(false);
        return null;
    }
    public static void enableLocalAudio(boolean a0) {  // GEN: NERtc.getInstance().enableLocalAudio(false);
    }
}
