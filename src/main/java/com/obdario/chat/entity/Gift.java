package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 礼物：礼物列表接口下发（Gson 解析），并在礼物面板、详情页与发送流程之间传递。
 */
public class Gift implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;
    private String price;
    private String price_desc;
    private String num;
    private String multi; //"1" 可连送/多选
    private String anim_type;
    private String gift_type; //"2" 盲盒等特殊礼物
    private String type;
    private String category;
    private String desc;
    private String tag;
    private String tag_img;
    private String tag_url;
    private String func;
    private String vcheck;
    private String send_self; //"0" 不能送给自己
    private String show_popup;
    private String comefrom;
    private String love_userid;
    private String blind_box_id;
    private String blind_box_image;
    private String blind_box_price;
    private String bottom_desc;
    private String hongbao_desc;
    private String button_text;
    private String cp_value;
    private String cp_value_desc;
    private String friendly;
    private String jifen;
    private String motion_accost;
    private String toast;
    private String toast_lt_gold;
    private String allow_ask;
    private String ask_message;
    private String allow_share; // "1" 可分享
    private DialogButton dialog;
    private String countTemp; //本地输入的数量
    private int indexFrom; //本地：打开礼物的入口
    private boolean playing; //本地：动画播放中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * A gift of a user's gift wall (its id, image, name, count, price and animation) as a Gift.
     */
    public static Gift getGift(com.obdario.nearby.entity.MyGift myGift) {
        Gift gift = new Gift();
        if (myGift != null) {
            gift.setId(myGift.getId());
            gift.setImage(myGift.getImage());
            gift.setName(myGift.getName());
            gift.setNum(myGift.getNum());
            gift.setPrice(myGift.getPrice());
            gift.setAnim_type(myGift.getAnim_type());
        }
        return gift;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getFunc() {
        return func;
    }

    public String getVcheck() {
        return vcheck;
    }

    public String getSend_self() {
        return send_self;
    }

    public String getShow_popup() {
        return show_popup;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getLove_userid() {
        return love_userid;
    }

    public void setLove_userid(String love_userid) {
        this.love_userid = love_userid;
    }

    public String getBlind_box_id() {
        return blind_box_id;
    }

    public void setBlind_box_id(String blind_box_id) {
        this.blind_box_id = blind_box_id;
    }

    public String getBlind_box_image() {
        return blind_box_image;
    }

    public void setBlind_box_image(String blind_box_image) {
        this.blind_box_image = blind_box_image;
    }

    public String getBlind_box_price() {
        return blind_box_price;
    }

    public void setBlind_box_price(String blind_box_price) {
        this.blind_box_price = blind_box_price;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public String getHongbao_desc() {
        return hongbao_desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getCp_value() {
        return cp_value;
    }


    public String getCp_value_desc() {
        return cp_value_desc;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getMotion_accost() {
        return motion_accost;
    }

    public String getToast() {
        return toast;
    }

    public String getToast_lt_gold() {
        return toast_lt_gold;
    }

    public String getAllow_ask() {
        return allow_ask;
    }

    public String getAsk_message() {
        return ask_message;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public DialogButton getDialog() {
        return dialog;
    }


    public String getCountTemp() {
        return countTemp;
    }

    public void setCountTemp(String countTemp) {
        this.countTemp = countTemp;
    }

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
