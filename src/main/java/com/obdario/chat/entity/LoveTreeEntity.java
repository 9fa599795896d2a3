package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 爱情树消息卡片（消息扩展 loveTree，Gson 解析）。friendid 为对方用户 id。
 */
public class LoveTreeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String friendid;
    private String title;
    private String subtitle;
    private String guide;
    private String pic;
    private String tag;

    public String getFriendid() {
        return friendid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public String getGuide() {
        return guide;
    }

    public String getPic() {
        return pic;
    }


    public String getTag() {
        return tag;
    }

}
