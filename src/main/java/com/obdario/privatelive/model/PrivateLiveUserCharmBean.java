/*
 * Holds sixteen string fields describing a user's level, each with a getter and setter that store
 * and return the reference unchanged. Numeric-looking values such as level, num, next_num,
 * sillvalue and add_factor are all text, so any progress or difference figure has to be computed
 * by the caller after parsing. The bean makes no checks that link related fields, so a num above
 * next_num or a missing level_text is stored as given.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 直播间用户魅力等级bean
 */
public class PrivateLiveUserCharmBean implements Serializable {

    /**
     * add_factor is text, so a caller that multiplies by it must first parse it and handle null or
     * a non-numeric string.
     */
    private String add_factor;
    private String content;
    private String display;
    private String href;
    private String icon;
    private String icon_small;
    private String level;
    private String level_text;
    /**
     * listdiffvalue is stored as sent. The bean does not derive it from num and next_num, so the
     * two can disagree.
     */
    private String listdiffvalue;
    private String name;
    private String next_num;
    private String num;
    /**
     * show_w_normal and show_w_sill form a pair separate from icon and icon_small. Each is read on
     * its own, and none is checked against display.
     */
    private String show_w_normal;
    private String show_w_sill;
    private String sill_content;
    private String sillvalue;


    public String getAdd_factor() {
        return add_factor;
    }

    public String getContent() {
        return content;
    }

    public String getDisplay() {
        return display;
    }

    public String getHref() {
        return href;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_text() {
        return level_text;
    }

    public String getListdiffvalue() {
        return listdiffvalue;
    }

    public String getName() {
        return name;
    }

    public String getNext_num() {
        return next_num;
    }

    public String getNum() {
        return num;
    }

    public String getShow_w_normal() {
        return show_w_normal;
    }

    public String getShow_w_sill() {
        return show_w_sill;
    }

    public String getSill_content() {
        return sill_content;
    }

    public String getSillvalue() {
        return sillvalue;
    }

    public void setAdd_factor(String add_factor) {
        this.add_factor = add_factor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_text(String level_text) {
        this.level_text = level_text;
    }

    public void setListdiffvalue(String listdiffvalue) {
        this.listdiffvalue = listdiffvalue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext_num(String next_num) {
        this.next_num = next_num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setShow_w_normal(String show_w_normal) {
        this.show_w_normal = show_w_normal;
    }

    public void setShow_w_sill(String show_w_sill) {
        this.show_w_sill = show_w_sill;
    }

    public void setSill_content(String sill_content) {
        this.sill_content = sill_content;
    }

    public void setSillvalue(String sillvalue) {
        this.sillvalue = sillvalue;
    }

}
