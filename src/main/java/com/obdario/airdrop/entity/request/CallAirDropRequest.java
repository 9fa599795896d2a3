/*
 * Carries one airdrop call's choices as plain string fields: tier, gender limit, time setting,
 * room id and scene source. AirDropListDialog fills it from its checked list items and hands it to
 * its request listener. It is Serializable, so instances can go wherever Java serialization is
 * used.
 */
package com.obdario.airdrop.entity.request;

import java.io.Serializable;

public class CallAirDropRequest implements Serializable {
    /**
     * Scene codes meant for the source field; the setter copies any string it is given without
     * checking it against these values.
     */
    public static final String AIRDROP_SCENE_FAMILY = "1";
    public static final String AIRDROP_SCENE_CHATROOM = "2";
    public static final String AIRDROP_SCENE_LIVE = "3";
    public static final String AIRDROP_SCENE_AUDIOROOM = "4";
    /**
     * 性别限制
     */
    private String gender_limit;
    /**
     * 空投档位
     */
    private String level;
    /**
     * 房间id
     */
    private String roomid;
    /**
     * 场景（直播间，聊天室等）
     */
    private String source;
    /**
     * 时间设置
     */
    private String time_set;

    public String getGender_limit() {
        return gender_limit;
    }

    public String getLevel() {
        return level;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSource() {
        return source;
    }

    public String getTime_set() {
        return time_set;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }
}
