/*
 * Describes one section of a sale-application form as a serializable item for a multi-type list
 * adapter. It carries a key, title texts, an icon, a list of option beans, and a return gift with
 * its count. getItemType turns the key into a view type each time it is called. Everything else is
 * plain getters and setters, so the key present at that call decides how the item is laid out.
 */
package com.obdario.audioroom.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

/**
 * MultiItemEntity comes from the BaseRecyclerViewAdapterHelper library, whose multi-type adapter
 * calls getItemType to choose a layout for each item.
 */
public class LiveAudioRoomApplySaleModelBean implements Serializable, MultiItemEntity {

    /**
     * key : relation_type
     * title : 订单关系
     * title_desc : 付费后收到顺位的礼物
     * icon :
     * list : [{"name":"盖章订单","type":"1","icon":"","toast":""},{"name":"代聊订单","type":"2","icon":"","toast":"盖章作用"}]
     * return_gift : {"id":"110","name":"泡个泡泡浴","price":"1","icon_url":"","desc":"","gift_category":"217","show_orders":"0","is_hot":"0","is_show":"1","limit_degree":"0","sex":"1","never_pick_up":"0","isSelect":true,"icon_tag":"","number":"0","count_down":"0","lucky":"0","ad_url":"","tag_image":"","bet_type":"0","category_type":"1","dropdown":"0","icon_url_large":"","scheme_icon_image":"","scheme_share_image":"","is_ab":"0","gift_name":"泡个泡泡浴"}
     * return_gift_num : 200
     * gift_user_text : 收礼人
     */

    private String key;
    private String title;
    private String title_desc;
    private String icon;
    private List<LiveAudioRoomApplySaleModelTypeBean> list;
    /**
     * The return gift and its count are independent. return_gift_num is text and never parsed, so
     * a caller that needs it as a number must convert it and handle null.
     */
    private Gift return_gift;
    private String return_gift_num;
    private String gift_user_text;

    /**
     * Constants are compared against key, so a null key does not throw. The five known keys map to
     * 0 through 4, and any other or null key falls through to 0, the same type as relation_type.
     * For example, "return_gift" yields 3, while "Return_gift" yields 0 because the match is
     * case-sensitive.
     */
    @Override
    public int getItemType() {
        if ("relation_type".equals(key)) {
            return 0;
        } else if ("expire_days".equals(key)) {
            return 1;
        } else if ("base_price".equals(key)) {
            return 2;
        } else if ("return_gift".equals(key)) {
            return 3;
        } else if ("random_relation_type".equals(key)) {
            return 4;
        } return 0;
    }


    public String getKey() {
        return key;
    }


    /**
     * getItemType computes the type on every call instead of storing it, so changing the key
     * changes the type reported on the next call.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_desc() {
        return title_desc;
    }

    public void setTitle_desc(String title_desc) {
        this.title_desc = title_desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<LiveAudioRoomApplySaleModelTypeBean> getList() {
        return list;
    }

    public void setList(List<LiveAudioRoomApplySaleModelTypeBean> list) {
        this.list = list;
    }

    public Gift getReturn_gift() {
        return return_gift;
    }

    public void setReturn_gift(Gift return_gift) {
        this.return_gift = return_gift;
    }

    public String getReturn_gift_num() {
        return return_gift_num;
    }

    public void setReturn_gift_num(String return_gift_num) {
        this.return_gift_num = return_gift_num;
    }

    public String getGift_user_text() {
        return gift_user_text;
    }

    public void setGift_user_text(String gift_user_text) {
        this.gift_user_text = gift_user_text;
    }

}
