/*
 * Response bean for the user's gifts: a list of MyGift entries plus display texts, show flags, a
 * count, a send-result dialog, a sender ranking and a free-send tag, on top of BaseBean. Flags and
 * the count are all strings and nothing here validates them. Callers compare flags with equals and
 * parse the count themselves.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.GiftUserBean;
import com.obdario.nearby.entity.MyGift;

import java.util.List;

/**
 * 我的礼物类
 */
public class MyGiftBean extends BaseBean {
    /**
     * Null until set. getData returns the stored list itself, so changes made through it affect
     * this bean.
     */
    private List<MyGift> data;
    /**
     * 包含 "我的魅力值：4522\n已抄底****，本次拍拍价格为5钻石" 等
     */
    private String current_browse_text;
    /**
     * 我的魅力值下面的 (按钮)文字介绍
     */
    private String send_text;
    /**
     * 等于1 现实送礼物弹窗
     */
    private String show_giftwall;

    /**
     * 等于1 的时候 显示current_browse_text
     */
    private String show_current_browse;
    /**
     * A string, not a number. Any arithmetic on it needs parsing by the caller, which must handle
     * null or non-numeric text.
     */
    private String count;

    /**
     * 送出礼物后结果弹框
     */
    private DialogButton send_gift_dialog;

    /**
     * 送礼排名
     */
    private List<GiftUserBean> send_gift_ranking;

    /**
     * 当前是否获得免费次数
     */
    private String send_gift_tag;

    public String getCount() {
        return count;
    }

    public String getCurrent_browse_text() {
        return current_browse_text;
    }

    public List<MyGift> getData() {
        return data;
    }

    public DialogButton getSend_gift_dialog() {
        return send_gift_dialog;
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<GiftUserBean> getSend_gift_ranking() {
        return send_gift_ranking;
    }

    public String getSend_gift_tag() {
        return send_gift_tag;
    }

    public String getSend_text() {
        return send_text;
    }

    public String getShow_current_browse() {
        return show_current_browse;
    }

    public String getShow_giftwall() {
        return show_giftwall;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCurrent_browse_text(String current_browse_text) {
        this.current_browse_text = current_browse_text;
    }

    public void setData(List<MyGift> data) {
        this.data = data;
    }

    public void setSend_gift_dialog(DialogButton send_gift_dialog) {
        this.send_gift_dialog = send_gift_dialog;
    }

    public void setSend_gift_ranking(List<GiftUserBean> send_gift_ranking) {
        this.send_gift_ranking = send_gift_ranking;
    }

    public void setSend_gift_tag(String send_gift_tag) {
        this.send_gift_tag = send_gift_tag;
    }

    public void setSend_text(String send_text) {
        this.send_text = send_text;
    }

    public void setShow_current_browse(String show_current_browse) {
        this.show_current_browse = show_current_browse;
    }

    public void setShow_giftwall(String show_giftwall) {
        this.show_giftwall = show_giftwall;
    }

}
