// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

import android.content.Context;

public class NERtcTextureView {
    public NERtcTextureView(android.content.Context a0) {
    }

    public void clearImage() {
    }

    public Object getParent() {
        return null;
    }

    public boolean getVisibility() {
        return false;
    }

    public void setLayoutParams(Object a0) {
    }

    public void setScalingType(int a0) {
    }

    public void setTag(String a0) {
    }

    public void setTag(int a0) {
    }

    public void setTag(long a0) {
    }

    public void setVisibility(int a0) {
    }
}
