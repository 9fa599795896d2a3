/*
 * Carries one update of an auction state as plain values: avatar, price and price description,
 * gift count, time, image values and relation level fields, plus a bidder list and a nested result
 * entry used for a middle button. Every member is a getter or setter with no checks or defaults,
 * so fields that were never set stay null. Lists and nested objects are shared by reference with
 * whoever set or reads them.
 */
package com.obdario.audioroom.model;

import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;

import java.io.Serializable;
import java.util.List;

public class LiveAudioRoomUpdateSaleCmdBean implements Serializable {

    private String auction_avatar;
    /**
     * auction_price and auction_gift_num are strings, so numeric handling such as formatting or
     * comparison happens in the caller.
     */
    private String auction_price;
    private String auction_price_desc;
    private String auction_gift_num;
    private String time;
    private String num_img;
    private String title_img;
    private String relation_name;
    private String relation_current_level;
    private String level_stroke_color;
    /**
     * The current and next level values are also strings; working out progress between them means
     * parsing both, which this class never does.
     */
    private String relation_current_level_value;
    private String relation_next_level;
    private String relation_level_icon;
    private String relation_next_level_value;
    /**
     * Holds the bidders in whatever order they were set; the getter returns this same list, so
     * changes made through it show up here.
     */
    private List<CommonAudioRoomUserBean> bidder_list;
    /**
     * Reuses the nested DataBean from the auction result class, so an object of that type can be
     * stored here directly without conversion.
     */
    private AudioRoomSaleAuctionResult.DataBean bidder_middle_button;

    public String getAuction_avatar() {
        return auction_avatar;
    }

    public void setAuction_avatar(String auction_avatar) {
        this.auction_avatar = auction_avatar;
    }

    public String getAuction_price() {
        return auction_price;
    }

    public void setAuction_price(String auction_price) {
        this.auction_price = auction_price;
    }

    public String getAuction_price_desc() {
        return auction_price_desc;
    }

    public void setAuction_price_desc(String auction_price_desc) {
        this.auction_price_desc = auction_price_desc;
    }

    public String getAuction_gift_num() {
        return auction_gift_num;
    }

    public void setAuction_gift_num(String auction_gift_num) {
        this.auction_gift_num = auction_gift_num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<CommonAudioRoomUserBean> getBidder_list() {
        return bidder_list;
    }

    public void setBidder_list(List<CommonAudioRoomUserBean> bidder_list) {
        this.bidder_list = bidder_list;
    }

    public String getNum_img() {
        return num_img;
    }

    public void setNum_img(String num_img) {
        this.num_img = num_img;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    /**
     * Returns the stored reference or null; this class never creates a DataBean on its own.
     */
    public AudioRoomSaleAuctionResult.DataBean getBidder_middle_button() {
        return bidder_middle_button;
    }

    public void setBidder_middle_button(AudioRoomSaleAuctionResult.DataBean bidder_middle_button) {
        this.bidder_middle_button = bidder_middle_button;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getRelation_current_level() {
        return relation_current_level;
    }

    public void setRelation_current_level(String relation_current_level) {
        this.relation_current_level = relation_current_level;
    }

    public String getLevel_stroke_color() {
        return level_stroke_color;
    }

    public void setLevel_stroke_color(String level_stroke_color) {
        this.level_stroke_color = level_stroke_color;
    }

    public String getRelation_current_level_value() {
        return relation_current_level_value;
    }

    public void setRelation_current_level_value(String relation_current_level_value) {
        this.relation_current_level_value = relation_current_level_value;
    }

    public String getRelation_next_level() {
        return relation_next_level;
    }

    public void setRelation_next_level(String relation_next_level) {
        this.relation_next_level = relation_next_level;
    }

    public String getRelation_level_icon() {
        return relation_level_icon;
    }

    public void setRelation_level_icon(String relation_level_icon) {
        this.relation_level_icon = relation_level_icon;
    }

    public String getRelation_next_level_value() {
        return relation_next_level_value;
    }

    public void setRelation_next_level_value(String relation_next_level_value) {
        this.relation_next_level_value = relation_next_level_value;
    }
}
