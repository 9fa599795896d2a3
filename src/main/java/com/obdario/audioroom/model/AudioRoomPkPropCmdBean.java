/*
 * Holds one prop command as fields: prop_type, a room id, a user id, dense fog and double effect
 * times, a system time, a plain desc, and desc_list. desc_list is a list of DescListBean segments,
 * each with its own color, text and tag. Accessors store and return references as given, with no
 * validation.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomPkPropCmdBean implements Serializable {
    /**
     * all is a String, and its allowed values are not defined in this class.
     */
    private String all;
    /**
     * The fog and double effect times are text like system_time. Working out a remaining time
     * means parsing both values and subtracting.
     */
    private String dense_fog_time;
    private String desc;
    /**
     * desc and desc_list are separate fields, and nothing here keeps them in agreement. A caller
     * can use either the single text or the segments.
     */
    private List<DescListBean> desc_list;
    private String double_effect_time;
    private String prop_type;
    private String roomid;
    private String system_time;
    private String userid;

    public String getAll() {
        return all;
    }

    public String getDense_fog_time() {
        return dense_fog_time;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the list the setter stored, not a copy. A null result means no list was set.
     */
    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public String getDouble_effect_time() {
        return double_effect_time;
    }

    public String getProp_type() {
        return prop_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSystem_time() {
        return system_time;
    }

    public String getUserid() {
        return userid;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setDense_fog_time(String dense_fog_time) {
        this.dense_fog_time = dense_fog_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }

    public void setDouble_effect_time(String double_effect_time) {
        this.double_effect_time = double_effect_time;
    }

    public void setProp_type(String prop_type) {
        this.prop_type = prop_type;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * One description segment. color is kept as text, so turning it into a color value, and
     * handling a malformed one, is left to the caller.
     */
    public static class DescListBean implements Serializable {
        private String color;
        private String desc;
        private String tag;

        public String getColor() {
            return color;
        }

        public String getDesc() {
            return desc;
        }

        public String getTag() {
            return tag;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
