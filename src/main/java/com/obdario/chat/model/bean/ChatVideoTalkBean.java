/*
 * Carries five strings for a video talk entry: a type code, a user id and icon, animation and tag
 * values. It has plain getters and setters with no validation or defaults.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class ChatVideoTalkBean implements Serializable {

    private String type;
    private String userid;
    private String video_icon;
    private String video_svga;
    private String video_tag;

    /**
     * The type is text, not a number, so compare it with equals, and expect null when the source
     * left it out.
     */
    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_icon() {
        return video_icon;
    }

    public String getVideo_svga() {
        return video_svga;
    }

    public String getVideo_tag() {
        return video_tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_icon(String video_icon) {
        this.video_icon = video_icon;
    }

    public void setVideo_svga(String video_svga) {
        this.video_svga = video_svga;
    }

    public void setVideo_tag(String video_tag) {
        this.video_tag = video_tag;
    }
}
