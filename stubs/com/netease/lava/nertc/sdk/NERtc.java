// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk;

public class NERtc {
    private static final NERtc INSTANCE = new NERtc();

    public static NERtc getInstance() {
        return INSTANCE;
    }
    public static void enableLocalAudio(boolean a0) {
    }
}
