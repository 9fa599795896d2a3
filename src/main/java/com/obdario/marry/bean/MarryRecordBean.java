/*
 * Holds one item of a record list: ids, avatar, nickname, userinfo tag, status and button text and
 * tag, ring image and tag, and a corner mark icon. It implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can pick a view type for each
 * item. That type is derived from corner_mark_icon alone.
 */
package com.obdario.marry.bean;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MarryRecordBean  implements Serializable,MultiItemEntity {
    private String id;
    private String userid;
    private String avatar;
    private String nickname;
    private String userinfo_tag;
    private String status_desc;
    private String button_text;
    private String button_tag;
    private String ring_img;
    private String ring_tag;
    /**
     * The only field that getItemType reads. Setting or clearing it changes the view type this
     * item reports.
     */
    private String corner_mark_icon;

    public String getAvatar() {
        return avatar;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getCorner_mark_icon() {
        return corner_mark_icon;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRing_img() {
        return ring_img;
    }

    public String getRing_tag() {
        return ring_tag;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserinfo_tag() {
        return userinfo_tag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setCorner_mark_icon(String corner_mark_icon) {
        this.corner_mark_icon = corner_mark_icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRing_img(String ring_img) {
        this.ring_img = ring_img;
    }

    public void setRing_tag(String ring_tag) {
        this.ring_tag = ring_tag;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserinfo_tag(String userinfo_tag) {
        this.userinfo_tag = userinfo_tag;
    }


    /**
     * Returns 1 when StringUtils2.isNotEmpty accepts corner_mark_icon and 0 otherwise. For
     * example, an item whose corner_mark_icon holds an icon URL reports 1. The type is computed on
     * every call, so it follows the latest setCorner_mark_icon, and the adapter needs a layout
     * registered for both 0 and 1.
     */
    @Override
    public int getItemType() {
        if (StringUtils2.isNotEmpty(corner_mark_icon))
            return 1;
        return 0;
    }
}
