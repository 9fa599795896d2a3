// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

import android.view.View;

public class ZegoCanvas {
    public ZegoViewMode viewMode;

    public ZegoCanvas(Object a0) {
    }

    public ZegoCanvas(android.view.View a0) {
    }
}
