/*
 * Holds the texts and images for a followed-room section: a description, a title, a tag, a middle
 * icon and two avatars. It is a plain Serializable bean; UserExtBean stores it in follow_room, and
 * each setter overwrites one field without touching the others.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

/**关注直播间区域*/
public class UserFollowRoomBean implements Serializable {

    /**描述*/
    private String desc;
    /**头像*/
    private String from_avatar;
    /**中间icon*/
    private String relation_icon;
    /**标签*/
    private String tag;
    /**标题*/
    private String title;
    /**头像*/
    private String to_avatar;

    public String getDesc() {
        return desc;
    }

    /**
     * from_avatar and to_avatar are separate fields with the same kind of content, each read on
     * its own and independently of relation_icon.
     */
    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getRelation_icon() {
        return relation_icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setRelation_icon(String relation_icon) {
        this.relation_icon = relation_icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }
}
