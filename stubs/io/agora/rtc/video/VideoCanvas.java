// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public final android.view.View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(android.view.View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
