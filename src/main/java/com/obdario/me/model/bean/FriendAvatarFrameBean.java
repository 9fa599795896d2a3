/*
 * Avatar frame values for one user: a userId with two frame image strings, avatar_frame_image and
 * avatar_frame_image_anim. Either may be null, and the bean does not choose between them.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FriendAvatarFrameBean implements Serializable {

    public String userId;
    public String avatar_frame_image;
    public String avatar_frame_image_anim;

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
