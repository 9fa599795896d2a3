package com.rensavio.media.widget.videolist;

/**
 * 视频清晰度（点播的 definition）：PLAY 为播放所用的原画（"OD"）
 */
public enum VideoQuality {
    PLAY("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
