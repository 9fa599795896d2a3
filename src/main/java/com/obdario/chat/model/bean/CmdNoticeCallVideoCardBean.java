/*
 * Holds the card shown for a call: the call id plus an icon, a tag and a title, all strings with
 * plain getters and setters.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 魔法视频详情命令bean
 */
public class CmdNoticeCallVideoCardBean implements Serializable {
    /**
     通话ID
     */
    private String callid;
    /**
     视频卡icon
     */
    private String video_card_icon;
    /**
     视频卡标签
     */
    private String video_card_tag;
    /**
     视频卡title
     */
    private String video_card_title;

    /**
     * The callid links this card to a call; null means the source sent none, and no check is made
     * here. The class has no serialVersionUID, so field changes break earlier serialized copies.
     */
    public String getCallid() {
        return callid;
    }

    public String getVideo_card_icon() {
        return video_card_icon;
    }

    public String getVideo_card_tag() {
        return video_card_tag;
    }

    public String getVideo_card_title() {
        return video_card_title;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setVideo_card_icon(String video_card_icon) {
        this.video_card_icon = video_card_icon;
    }

    public void setVideo_card_tag(String video_card_tag) {
        this.video_card_tag = video_card_tag;
    }

    public void setVideo_card_title(String video_card_title) {
        this.video_card_title = video_card_title;
    }
}
