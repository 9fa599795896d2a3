// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.TextureView;

/** The SDK's render view: a TextureView that no video frame reaches here. */
public class NERtcTextureView extends TextureView {
    public NERtcTextureView(Context context) {
        super(context);
    }

    public void clearImage() {
    }

    public void setScalingType(int scalingType) {
    }
}
