// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(android.view.View view, int renderMode, int uid) {
    }
}
