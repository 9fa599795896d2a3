/*
 * Holds one marriage entry for chat. It covers the marry_id, picture, titles and body text, status
 * and pop flag, and expiry. It also has the partner's id, avatar, nickname and tag, a main button
 * and an other button with its own tag, an svga key, a special id and a ring tag. Every field is a
 * String that starts null. Getters and setters copy it with no parsing or checks, so status,
 * is_pop and expire_time stay in whatever text form they arrive.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 结婚楼层bean
 */
public class ChatMarryBean implements Serializable {

    private String marry_id;
    private String pic;
    private String title;
    private String subtitle;
    private String status;
    /**
     * is_pop is text, so deciding whether to pop is a string comparison made by the reader. An
     * unset value is null, not "0".
     */
    private String is_pop;
    /**
     * expire_time is never parsed in this class, and, unlike AirDropEntity.open_time, no ordering
     * is built on it.
     */
    private String expire_time;
    /**
     * The marry_user_ fields describe one other person together. Set them as a group so the
     * avatar, nickname and tag belong to the same id.
     */
    private String marry_user_id;
    private String marry_user_avatar;
    private String marry_user_nickname;
    private String marry_user_tag;
    /**
     * button has no tag field of its own, while other_button is paired with other_button_tag. Only
     * the second button carries an action tag here.
     */
    private String button;
    private String body_text;
    private String other_button;
    private String other_button_tag;
    /**
     * Only the key string is stored; this class loads no animation from it.
     */
    private String marry_svga_key;
    private String special_id;
    /**
     * ring_tag, like other_button_tag, is stored as given, with no check that it is non-empty.
     */
    private String ring_tag;

    public String getBody_text() {
        return body_text;
    }

    public String getButton() {
        return button;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getIs_pop() {
        return is_pop;
    }

    public String getMarry_id() {
        return marry_id;
    }

    public String getMarry_svga_key() {
        return marry_svga_key;
    }

    public String getMarry_user_avatar() {
        return marry_user_avatar;
    }

    public String getMarry_user_id() {
        return marry_user_id;
    }

    public String getMarry_user_nickname() {
        return marry_user_nickname;
    }

    public String getMarry_user_tag() {
        return marry_user_tag;
    }

    public String getOther_button() {
        return other_button;
    }

    public String getOther_button_tag() {
        return other_button_tag;
    }

    public String getPic() {
        return pic;
    }

    public String getRing_tag() {
        return ring_tag;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setIs_pop(String is_pop) {
        this.is_pop = is_pop;
    }

    public void setMarry_id(String marry_id) {
        this.marry_id = marry_id;
    }

    public void setMarry_svga_key(String marry_svga_key) {
        this.marry_svga_key = marry_svga_key;
    }

    public void setMarry_user_avatar(String marry_user_avatar) {
        this.marry_user_avatar = marry_user_avatar;
    }

    public void setMarry_user_id(String marry_user_id) {
        this.marry_user_id = marry_user_id;
    }

    public void setMarry_user_nickname(String marry_user_nickname) {
        this.marry_user_nickname = marry_user_nickname;
    }

    public void setMarry_user_tag(String marry_user_tag) {
        this.marry_user_tag = marry_user_tag;
    }

    public void setOther_button(String other_button) {
        this.other_button = other_button;
    }

    public void setOther_button_tag(String other_button_tag) {
        this.other_button_tag = other_button_tag;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRing_tag(String ring_tag) {
        this.ring_tag = ring_tag;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
