/*
 * Pairs two CpAchieveUser profiles under the fields my and to. Each profile holds a user id,
 * avatar, nickname, gender and two avatar frame images, all as strings. The outer bean only stores
 * and returns the two references and adds no logic of its own.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpAchieveUserBean implements Serializable {
    /**
     * No default is supplied, so a side that was never set reads back as null and callers must
     * check it before use.
     */
    public CpAchieveUser to;
    public CpAchieveUser my;


    public CpAchieveUser getMy() {
        return my;
    }

    public CpAchieveUser getTo() {
        return to;
    }

    public void setMy(CpAchieveUser my) {
        this.my = my;
    }

    public void setTo(CpAchieveUser to) {
        this.to = to;
    }

    /**
     * Static nested so it can be created without an enclosing CpAchieveUserBean. It must be
     * Serializable itself, because Java serialization of the outer bean writes both non-null user
     * objects.
     */
    public static class CpAchieveUser implements Serializable {

        public String userid;
        public String avatar;
        public String nickname;
        /**
         * gender is free text; no allowed values are defined here.
         */
        public String gender;
        /**
         * The still and animated frame images are stored side by side, and nothing here chooses
         * between them.
         */
        public String avatar_frame_image;
        public String avatar_frame_image_anim;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
