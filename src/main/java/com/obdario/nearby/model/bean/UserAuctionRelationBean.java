/*
 * Holds one auction-relation section for a user profile: title, subtitle, tag, a right-hand count
 * text and a list of LiveAudioRoomSaleRelationshipBean entries. UserExtBean keeps it in
 * auction_relation beside UserAuctionRelationEmptyBean, which has the same three texts but no
 * count or list.
 */
package com.obdario.nearby.model.bean;

import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;

import java.io.Serializable;
import java.util.List;

public class UserAuctionRelationBean implements Serializable {

    private String title;//标题
    private String sub_title;//副标题
    private String tag;//标签
    private String count_text;//右侧文本
    /**
     * Returned as stored by its getter; an unset list reads back as null, not as an empty list.
     */
    private List<LiveAudioRoomSaleRelationshipBean> conceal_list;

    public List<LiveAudioRoomSaleRelationshipBean> getConceal_list() {
        return conceal_list;
    }

    public String getCount_text() {
        return count_text;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setConceal_list(List<LiveAudioRoomSaleRelationshipBean> conceal_list) {
        this.conceal_list = conceal_list;
    }

    public void setCount_text(String count_text) {
        this.count_text = count_text;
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
