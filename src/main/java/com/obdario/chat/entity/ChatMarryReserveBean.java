/*
 * Holds a wedding-reservation card: picture, tag, type, status, subtitle and its icon, the two
 * partners' avatars, a description, and an ordered list of ButtonBean buttons. Each ButtonBean
 * gives one button's tag, icon, text and color. The list is stored and returned by reference, so
 * changing the list obtained from getButton changes this bean's buttons too.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预约婚礼实体类
 */
public class ChatMarryReserveBean implements Serializable {

    private String pic;

    private String tag;

    private String type;

    private String status;

    private String subtitle_icon;

    private String subtitle;

    private String man_avatar;

    private String woman_avatar;

    private String desc;

    /**
     * Null until setButton is called, so check it before iterating. The element order is kept
     * exactly as set.
     */
    private List<ButtonBean> button;

    public List<ButtonBean> getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public String getMan_avatar() {
        return man_avatar;
    }

    public String getPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_icon() {
        return subtitle_icon;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getWoman_avatar() {
        return woman_avatar;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMan_avatar(String man_avatar) {
        this.man_avatar = man_avatar;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_icon(String subtitle_icon) {
        this.subtitle_icon = subtitle_icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWoman_avatar(String woman_avatar) {
        this.woman_avatar = woman_avatar;
    }

    /**
     * Static and Serializable, so the card and its button list can be serialized, provided the
     * List implementation used is itself serializable, as ArrayList is.
     */
    public static class ButtonBean implements Serializable{
        private String tag;

        private String icon;

        private String text;

        /**
         * color is text in whatever notation the producer sends, and nothing here parses or
         * validates it.
         */
        private String color;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
