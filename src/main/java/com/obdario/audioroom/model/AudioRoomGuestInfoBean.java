package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * The guest seat of an auction room: the guest, the auction, the relation on offer and its return gift.
 */
public class AudioRoomGuestInfoBean implements Serializable {

    private String guest_id;
    private CommonAudioRoomUserBean userinfo;
    private String tag;
    private String empty_text;
    private String expire_days;
    private String expire_desc;
    private String base_price;
    private String max_auction_price;
    private String max_auction_price_title;
    private String bottom_auction_price_desc;
    private String empty_level_desc;
    private String relation;
    private String relation_name;
    private String relation_icon;
    private String relation_empty_icon;
    private String relation_level;
    private String relation_level_tag;
    private String relation_current_level;
    private String relation_next_level;
    private String relation_current_progress;
    private String relation_current_progress_desc;
    private String relation_desc;
    private String relation_desc_icon;
    private String relation_desc_icon_tag;
    private String top_relation_info;
    private List<String> random_relation_list;
    private String auction_end_time;
    private String auction_precision_time;
    private String auction_end_tag;
    private String duration_prefix;
    private String return_gift_id;
    private String return_gift_svga;
    private String return_gift_box_name;
    private String return_gift_click_toast;

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public CommonAudioRoomUserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(CommonAudioRoomUserBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public String getExpire_days() {
        return expire_days;
    }

    public void setExpire_days(String expire_days) {
        this.expire_days = expire_days;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getMax_auction_price() {
        return max_auction_price;
    }

    public void setMax_auction_price(String max_auction_price) {
        this.max_auction_price = max_auction_price;
    }

    public String getMax_auction_price_title() {
        return max_auction_price_title;
    }

    public void setMax_auction_price_title(String max_auction_price_title) {
        this.max_auction_price_title = max_auction_price_title;
    }

    public String getBottom_auction_price_desc() {
        return bottom_auction_price_desc;
    }

    public void setBottom_auction_price_desc(String bottom_auction_price_desc) {
        this.bottom_auction_price_desc = bottom_auction_price_desc;
    }

    public String getEmpty_level_desc() {
        return empty_level_desc;
    }

    public void setEmpty_level_desc(String empty_level_desc) {
        this.empty_level_desc = empty_level_desc;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getRelation_icon() {
        return relation_icon;
    }

    public void setRelation_icon(String relation_icon) {
        this.relation_icon = relation_icon;
    }

    public String getRelation_empty_icon() {
        return relation_empty_icon;
    }

    public void setRelation_empty_icon(String relation_empty_icon) {
        this.relation_empty_icon = relation_empty_icon;
    }

    public String getRelation_level() {
        return relation_level;
    }

    public void setRelation_level(String relation_level) {
        this.relation_level = relation_level;
    }

    public String getRelation_level_tag() {
        return relation_level_tag;
    }

    public void setRelation_level_tag(String relation_level_tag) {
        this.relation_level_tag = relation_level_tag;
    }

    public String getRelation_current_level() {
        return relation_current_level;
    }

    public void setRelation_current_level(String relation_current_level) {
        this.relation_current_level = relation_current_level;
    }

    public String getRelation_next_level() {
        return relation_next_level;
    }

    public void setRelation_next_level(String relation_next_level) {
        this.relation_next_level = relation_next_level;
    }

    public String getRelation_current_progress() {
        return relation_current_progress;
    }

    public void setRelation_current_progress(String relation_current_progress) {
        this.relation_current_progress = relation_current_progress;
    }

    public String getRelation_current_progress_desc() {
        return relation_current_progress_desc;
    }

    public void setRelation_current_progress_desc(String relation_current_progress_desc) {
        this.relation_current_progress_desc = relation_current_progress_desc;
    }

    public String getRelation_desc() {
        return relation_desc;
    }

    public void setRelation_desc(String relation_desc) {
        this.relation_desc = relation_desc;
    }

    public String getRelation_desc_icon() {
        return relation_desc_icon;
    }

    public void setRelation_desc_icon(String relation_desc_icon) {
        this.relation_desc_icon = relation_desc_icon;
    }

    public String getRelation_desc_icon_tag() {
        return relation_desc_icon_tag;
    }

    public void setRelation_desc_icon_tag(String relation_desc_icon_tag) {
        this.relation_desc_icon_tag = relation_desc_icon_tag;
    }

    public String getTop_relation_info() {
        return top_relation_info;
    }

    public void setTop_relation_info(String top_relation_info) {
        this.top_relation_info = top_relation_info;
    }

    public List<String> getRandom_relation_list() {
        return random_relation_list;
    }

    public void setRandom_relation_list(List<String> random_relation_list) {
        this.random_relation_list = random_relation_list;
    }

    public String getAuction_end_time() {
        return auction_end_time;
    }

    public void setAuction_end_time(String auction_end_time) {
        this.auction_end_time = auction_end_time;
    }

    public String getAuction_precision_time() {
        return auction_precision_time;
    }

    public void setAuction_precision_time(String auction_precision_time) {
        this.auction_precision_time = auction_precision_time;
    }

    public String getAuction_end_tag() {
        return auction_end_tag;
    }

    public void setAuction_end_tag(String auction_end_tag) {
        this.auction_end_tag = auction_end_tag;
    }

    public String getDuration_prefix() {
        return duration_prefix;
    }

    public void setDuration_prefix(String duration_prefix) {
        this.duration_prefix = duration_prefix;
    }

    public String getReturn_gift_id() {
        return return_gift_id;
    }

    public void setReturn_gift_id(String return_gift_id) {
        this.return_gift_id = return_gift_id;
    }

    public String getReturn_gift_svga() {
        return return_gift_svga;
    }

    public void setReturn_gift_svga(String return_gift_svga) {
        this.return_gift_svga = return_gift_svga;
    }

    public String getReturn_gift_box_name() {
        return return_gift_box_name;
    }

    public void setReturn_gift_box_name(String return_gift_box_name) {
        this.return_gift_box_name = return_gift_box_name;
    }

    public String getReturn_gift_click_toast() {
        return return_gift_click_toast;
    }

    public void setReturn_gift_click_toast(String return_gift_click_toast) {
        this.return_gift_click_toast = return_gift_click_toast;
    }
}
