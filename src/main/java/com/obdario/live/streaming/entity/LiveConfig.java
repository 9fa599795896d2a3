package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * The streaming parameters of the live config reply's plms (filled by Gson): each engine's video
 * size, bitrate (kbps) and frame rate, as strings; the streamers parse them and fall back to their
 * defaults. pk_position is the side the room's anchor takes in a PK (1 left).
 */
public class LiveConfig implements Serializable {
    private String agora_videosize_w;
    private String agora_videosize_h;
    private String agora_bitrate;
    private String agora_fps;
    private String zego_videosize_w;
    private String zego_videosize_h;
    private String zego_bitrate;
    private String zego_fps;
    private int pk_position;

    public String getAgora_videosize_w() {
        return agora_videosize_w;
    }

    public String getAgora_videosize_h() {
        return agora_videosize_h;
    }

    public String getAgora_bitrate() {
        return agora_bitrate;
    }

    public String getAgora_fps() {
        return agora_fps;
    }

    public String getZego_videosize_w() {
        return zego_videosize_w;
    }

    public String getZego_videosize_h() {
        return zego_videosize_h;
    }

    public String getZego_bitrate() {
        return zego_bitrate;
    }

    public String getZego_fps() {
        return zego_fps;
    }

    public int getPk_position() {
        return pk_position;
    }
}
