package com.obdario.more.entity;

import java.io.Serializable;

public class MedalEntity implements Serializable {
    private String is_own;
    private String image_lighten;
    private String image;
    private String name;
    private String percentage;
    private String prestige;
    private String charm;
    private String desc;
    private ActiveInfoBean active_info;
    private String choose;
    private String id;
    private boolean button;
    private boolean start;
    private String show_new_anim;
    private String islitup;
    private String needgolds;
    private String roomid;

    public static class ActiveInfoBean implements Serializable {
        private String medal_bt_show;
        private String medal_bt_text;
        private String medal_bt_tag;

        public String getMedal_bt_show() {
            return medal_bt_show;
        }

        public String getMedal_bt_text() {
            return medal_bt_text;
        }

        public String getMedal_bt_tag() {
            return medal_bt_tag;
        }
    }

    public String getIs_own() {
        return is_own;
    }

    public String getImage_lighten() {
        return image_lighten;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPrestige() {
        return prestige;
    }

    public String getCharm() {
        return charm;
    }

    public String getDesc() {
        return desc;
    }

    public ActiveInfoBean getActive_info() {
        return active_info;
    }

    public String getChoose() {
        return choose;
    }

    public String getId() {
        return id;
    }

    public boolean isButton() {
        return button;
    }

    public String getShow_new_anim() {
        return show_new_anim;
    }

    public String getIslitup() {
        return islitup;
    }

    public String getNeedgolds() {
        return needgolds;
    }

    public boolean isStart() {
        return start;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setButton(boolean button) {
        this.button = button;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setShow_new_anim(String show_new_anim) {
        this.show_new_anim = show_new_anim;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
