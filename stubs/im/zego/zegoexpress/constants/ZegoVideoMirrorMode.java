// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.constants;

public enum ZegoVideoMirrorMode {
    BOTH_MIRROR, NO_MIRROR, ONLY_PREVIEW_MIRROR;
}
