package com.obdario.common.model.bean;

/**
 * 音视频通话计时：已通话秒数与显示用的时间文字
 */
public class AVTimeData {
    /** 已通话时长（秒） */
    public int callTime;
    /** 显示用的通话时间，如 01:23 */
    public String timeStr;
}
