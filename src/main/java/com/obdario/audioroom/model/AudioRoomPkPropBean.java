/*
 * Holds one PK prop's display and purchase fields, all as Strings: id, name, texts, icons, tag,
 * count, gold and price. Nothing is parsed or checked here, so count, gold and price stay text
 * that a caller converts before any arithmetic, and any field may be null.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so Java serialization of this bean depends on no other
 * type.
 */
public class AudioRoomPkPropBean implements Serializable {
    private String button_txt;
    /**
     * count and count_before_title are separate fields. This class does not join them into one
     * label.
     */
    private String count;
    private String count_before_title;
    private String desc;
    private String desc_title;
    /**
     * gold and price are independent Strings with no relation enforced here. Comparing 100 gold
     * against a price of 50, for example, means parsing "100" and "50" first and then checking 100
     * >= 50.
     */
    private String gold;
    private String gold_icon;
    private String icon;
    private String id;
    private String name;
    private String price;
    private String tag;
    private String title_gold_icon;

    public String getButton_txt() {
        return button_txt;
    }

    public String getCount() {
        return count;
    }

    public String getCount_before_title() {
        return count_before_title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle_gold_icon() {
        return title_gold_icon;
    }

    public void setButton_txt(String button_txt) {
        this.button_txt = button_txt;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCount_before_title(String count_before_title) {
        this.count_before_title = count_before_title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle_gold_icon(String title_gold_icon) {
        this.title_gold_icon = title_gold_icon;
    }
}
