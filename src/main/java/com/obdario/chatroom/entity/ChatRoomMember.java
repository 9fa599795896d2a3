/*
 * Carries one chat room member's profile as a serializable value object. Identity, display and
 * level fields are set through public fields or setters, and toString prints the basic fields for
 * logging.
 */
package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * Description: 成员列表
 */
public class ChatRoomMember implements Serializable {
    /**
     * Serialized members only load back while this value matches; changing it makes earlier
     * serialized members fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4090137509499700198L;

    /**
     * Public strings start as empty rather than null, so a member whose fields were never assigned
     * reads "" unless null is written explicitly.
     */
    public String userid = "";
    public String username = "";
    public String nickname = "";
    public String avatar = "";
    public String gender = "";
    public String age = "";
    public String role = "";
    public String key = "";
    public Honor honor;
    /**
     * Level fields default to "0" rather than "", so an unset level still holds a numeric-looking
     * string.
     */
    public String nobility_level = "0";

    public UserExt userExt;

    public String xingguang_level = "0";//星光等级
    public String xingguang_url = "";
    /**
     * These private fields have no initializer and stay null until their setters run; they are
     * reached only through the getters and setters below.
     */
    private String is_emperor;// 帝王标识
    private String ring_icon;
    private String super_num_level;
    private String avatar_frame_image_anim;//头像动态框图片
    private String avatar_frame_image;//头像静态框图片

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public Honor getHonor() {
        return honor;
    }

    public String getIs_emperor() {
        return is_emperor;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setHonor(Honor honor) {
        this.honor = honor;
    }

    public void setIs_emperor(String is_emperor) {
        this.is_emperor = is_emperor;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    /**
     * Only the fields up to userExt are printed; xingguang_level, xingguang_url, is_emperor,
     * ring_icon, super_num_level and both avatar frame fields are left out of the output.
     */
    @Override
    public String toString() {
        return "ChatRoomMember{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", role='" + role + '\'' +
                ", key='" + key + '\'' +
                ", honor=" + honor +
                ", nobility_level=" + nobility_level +
                ", userExt=" + userExt +
                '}';
    }
}
