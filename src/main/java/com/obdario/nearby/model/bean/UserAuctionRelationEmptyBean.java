/*
 * Carries only the title, subtitle and tag shared with UserAuctionRelationBean, with no count text
 * or list; UserExtBean stores it in auction_relation_default.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class UserAuctionRelationEmptyBean implements Serializable {
    private String title;//标题
    private String sub_title;//副标题
    private String tag;//标签

    public String getSub_title() {
        return sub_title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
