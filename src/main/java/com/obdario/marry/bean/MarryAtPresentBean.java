/*
 * Serializable entry for the at-recommendation list. It also implements MultiItemEntity, so a
 * multi-item adapter calls getItemType to pick each entry's layout. Apart from that method, the
 * class only carries strings and a MarryUserInfo through getters and setters.
 */
package com.obdario.marry.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 类描述：新婚贺礼at@推荐实体
 */
public class MarryAtPresentBean implements Serializable, MultiItemEntity {

    /**
     * userinfo is the only non-string field and stays null until setUserinfo is called.
     */
    private MarryUserInfo userinfo;
    private String title;
    private String ring_img;
    private String ring_name;
    private String dateline;
    private String type;
    private String content;
    private String tag;
    private String ring_img_bg;
    private String special_img;
    private String special_name;
    private String invite_status_desc;
    private String invite_status_tag;
    /**
     * gold is held as a string, and no numeric handling happens in this class.
     */
    private String gold;
    private String gold_icon;

    /**
     * Maps type to a view type by exact match: "declaration" gives 0, "special" 2, "time" 3 and
     * "user" 4. Anything else, including null or a case variant such as "User", gives 1. The
     * literal is on the left of each equals call, so a null type does not throw. Any adapter that
     * registers layouts for these numbers must change with them.
     */
    @Override
    public int getItemType() {
        if ("declaration".equals(type)){
           return 0;
        }else if ("special".equals(type)){
            return 2;
        }else  if ("time".equals(type)){
            return 3;
        }else if ("user".equals(type)){
            return 4;
        }else {
            return 1;
        }
    }



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public String getInvite_status_desc() {
        return invite_status_desc;
    }

    public void setInvite_status_desc(String invite_status_desc) {
        this.invite_status_desc = invite_status_desc;
    }

    public String getInvite_status_tag() {
        return invite_status_tag;
    }

    public void setInvite_status_tag(String invite_status_tag) {
        this.invite_status_tag = invite_status_tag;
    }

    public String getRing_img() {
        return ring_img;
    }

    public void setRing_img(String ring_img) {
        this.ring_img = ring_img;
    }

    public String getRing_img_bg() {
        return ring_img_bg;
    }

    public void setRing_img_bg(String ring_img_bg) {
        this.ring_img_bg = ring_img_bg;
    }

    public String getRing_name() {
        return ring_name;
    }

    public void setRing_name(String ring_name) {
        this.ring_name = ring_name;
    }

    public String getSpecial_img() {
        return special_img;
    }

    public void setSpecial_img(String special_img) {
        this.special_img = special_img;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MarryUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(MarryUserInfo userinfo) {
        this.userinfo = userinfo;
    }


}
