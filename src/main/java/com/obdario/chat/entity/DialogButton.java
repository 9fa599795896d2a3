package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务端下发的弹窗/按钮描述：status 非 "0" 时弹出，tag 为点击后分发的指令，
 * button 为弹窗上的按钮（每个按钮本身也是一个 DialogButton）。
 */
public class DialogButton implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private String tag;
    private String title;
    private String content;
    private String content_sub;
    private String content_desc;
    private String tips_tag;
    private String text;
    private String color;
    private String button_color;
    private String popup_style;
    private ArrayList<DialogButton> button;
    private DialogNewTipsBean newStyle;
    private DialogPopupBean unpopup;
    private DialogGiftSendPopupBean gift_send_popup;
    private DialogButton not_selected_popup;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public String getPopup_style() {
        return popup_style;
    }

    public void setPopup_style(String popup_style) {
        this.popup_style = popup_style;
    }

    public ArrayList<DialogButton> getButton() {
        return button;
    }

    public void setButton(ArrayList<DialogButton> button) {
        this.button = button;
    }

    public DialogNewTipsBean getNewStyle() {
        return newStyle;
    }

    public void setNewStyle(DialogNewTipsBean newStyle) {
        this.newStyle = newStyle;
    }

    public DialogPopupBean getUnpopup() {
        return unpopup;
    }

    public void setUnpopup(DialogPopupBean unpopup) {
        this.unpopup = unpopup;
    }

    public DialogGiftSendPopupBean getGift_send_popup() {
        return gift_send_popup;
    }

    public void setGift_send_popup(DialogGiftSendPopupBean gift_send_popup) {
        this.gift_send_popup = gift_send_popup;
    }

    public String getContent_sub() {
        return content_sub;
    }

    public void setContent_sub(String content_sub) {
        this.content_sub = content_sub;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public void setTips_tag(String tips_tag) {
        this.tips_tag = tips_tag;
    }

    public DialogButton getNot_selected_popup() {
        return not_selected_popup;
    }

    public void setNot_selected_popup(DialogButton not_selected_popup) {
        this.not_selected_popup = not_selected_popup;
    }
}
