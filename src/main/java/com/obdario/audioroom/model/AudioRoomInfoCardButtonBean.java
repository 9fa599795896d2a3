/*
 * Pairs a button key with a display value and an optional tag, with string constants naming the
 * keys that callers can match a button against.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomInfoCardButtonBean implements Serializable{

    /**
     * Match a key against these constants with equals, since a key set from outside may be a
     * distinct String object; KEY_SEND_MSG2 and KEY_SEND_MSG hold different strings, so a check
     * against one does not match the other.
     */
    public static final String KEY_ATTENTION = "attention";      // 关注
    public static final String KEY_GIFT = "gift";                // 送礼
    public static final String KEY_GO_ROOM = "go_room";          // 前往房间
    public static final String KEY_OUT = "out";                  // 请离房间
    public static final String KEY_BAN = "ban";                  // 禁言
    public static final String KEY_MANAGER = "manage";           // 设置管理
    public static final String KEY_WARNING = "warning";          // 警告
    public static final String KEY_AT_TA = "at_ta";              // @Ta
    public static final String KEY_SEND_MSG2 = "send";           // 私信
    public static final String KEY_SEND_MSG = "send_msg";        // 私信
    public static final String KEY_INFO = "info";               // 信息卡片

    private String key;
    private String value;

    private String tag;

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AudioRoomInfoCardButtonBean() {
    }

    /**
     * Sets key and value only and leaves tag null; call setTag afterwards if a tag is needed.
     */
    public AudioRoomInfoCardButtonBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
