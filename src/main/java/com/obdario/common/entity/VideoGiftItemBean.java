/*
 * Serializable holder for one list item with eight fields (a label, two icon values, three display
 * texts, a title and a list of strings), each with a plain getter and setter and no validation or
 * defaults.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组局玩法的列表数据
 */
public class VideoGiftItemBean implements Serializable {

    private String gift_label;
    private String icon;
    private String in_game_text;
    /**
     * Unlike the menu_list in VGameInvitationResult.DataBean, this one holds plain strings; Java
     * serialization of the bean also needs the stored list implementation to be serializable.
     */
    private List<String> menu_list;
    private String new_icon;
    private String text;
    private String tips;
    private String title;
    public String getGift_label() {
        return gift_label;
    }

    public String getIcon() {
        return icon;
    }

    public String getIn_game_text() {
        return in_game_text;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it show in this bean; it
     * may be null.
     */
    public List<String> getMenu_list() {
        return menu_list;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setGift_label(String gift_label) {
        this.gift_label = gift_label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIn_game_text(String in_game_text) {
        this.in_game_text = in_game_text;
    }

    public void setMenu_list(List<String> menu_list) {
        this.menu_list = menu_list;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
