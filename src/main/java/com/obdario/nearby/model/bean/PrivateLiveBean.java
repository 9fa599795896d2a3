package com.obdario.nearby.model.bean;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

/**
 * 私密直播: the user's private live room (title, tag link, text), shown as a user-info section.
 */
public class PrivateLiveBean extends UserinfoBase {

    private String tag;
    private String text;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
