package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

/**
 * 头像框: the user's avatar frame section (name, image, text, tag link).
 */
public class UserInfoAvatarFrame extends UserinfoBase {

    private String name;
    private String image;
    private String text;
    private String tag;

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
