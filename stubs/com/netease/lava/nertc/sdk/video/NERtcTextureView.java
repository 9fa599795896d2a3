// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

import android.content.Context;

public class NERtcTextureView {
    public NERtcTextureView(android.content.Context a0) {
    }

    public void clearImage() {  // GEN: localTextureView.clearImage();
    }

    public Object getParent() {  // GEN: ViewParent localParent = localTextureView.getParent();
        return null;
    }

    public boolean getVisibility() {  // GEN: if (localSurfaceRenderer.getVisibility() == View.INVISIBLE) {
        return false;
    }

    public void setLayoutParams(Object a0) {  // GEN: localSurfaceRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MAT
    }

    public void setScalingType(int a0) {  // GEN: localSurfaceRenderer.setScalingType(1);
    }

    public void setTag(String a0) {  // GEN: localSurfaceRenderer.setTag("yx_marry_local_preview");
    }

    public void setTag(int a0) {  // GEN: remoteTextureView.setTag(uid);
    }

    public void setTag(long a0) {  // GEN: nertcTextureView.setTag(uid);
    }

    public void setVisibility(int a0) {  // GEN: localSurfaceRenderer.setVisibility(View.INVISIBLE);
    }
}
