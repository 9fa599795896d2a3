// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    ONLY_CDN, ONLY_L3, ONLY_RTC;
}
