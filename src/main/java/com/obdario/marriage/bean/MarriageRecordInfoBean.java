package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One reply of the reply list (marriage_reply_list): id (the load-more cursor), who replied, the
 * reply, its time, the title of the post it answers, and the link a tap follows.
 */
public class MarriageRecordInfoBean implements Serializable {
    public String id;
    public String avatar;
    public String nickname;
    public String content;
    public String time_text;
    public String title;
    public String tag;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTime_text() {
        return time_text;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }
}
