// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.entity;

public class ZegoVideoConfig {
    public String bitrate;

    public String captureHeight;

    public String captureWidth;

    public int encodeHeight;

    public int encodeWidth;

    public int fps;
}
