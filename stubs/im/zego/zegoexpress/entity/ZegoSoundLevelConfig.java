// Stand-in for Zego Express audio and video (a real-time service: it sends and receives no media).
package im.zego.zegoexpress.entity;

public class ZegoSoundLevelConfig {
    public boolean enableVAD;

    public int millisecond;
}
