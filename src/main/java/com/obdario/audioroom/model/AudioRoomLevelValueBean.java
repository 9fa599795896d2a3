/*
 * Carries eleven strings for one level-value entry in a flat Serializable bean with no logic. Each
 * getter returns what its setter last stored, or null if it was never set.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomLevelValueBean implements Serializable {

    private String display;
    /**
     * num and next_num are both text and are set independently, so nothing here ensures next_num
     * follows num. Parsing "12" gives 12, while null or "" makes Integer.parseInt throw.
     */
    private String num;
    private String content;
    /**
     * show_w_sill and show_w_normal are stored side by side, and nothing here chooses between
     * them; the reading code decides which applies, using sill_content and sillvalue as given.
     */
    private String show_w_sill;
    private String show_w_normal;
    private String sill_content;
    private String icon;
    private String sillvalue;
    private String listdiffvalue;
    private String next_num;
    /**
     * href is stored exactly as set, without validation.
     */
    private String href;

    public String getDisplay() {
        return display;
    }

    public String getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getShow_w_sill() {
        return show_w_sill;
    }

    public String getShow_w_normal() {
        return show_w_normal;
    }

    public String getSill_content() {
        return sill_content;
    }

    public String getIcon() {
        return icon;
    }

    public String getSillvalue() {
        return sillvalue;
    }

    public String getListdiffvalue() {
        return listdiffvalue;
    }

    public String getNext_num() {
        return next_num;
    }

    public String getHref() {
        return href;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShow_w_sill(String show_w_sill) {
        this.show_w_sill = show_w_sill;
    }

    public void setShow_w_normal(String show_w_normal) {
        this.show_w_normal = show_w_normal;
    }

    public void setSill_content(String sill_content) {
        this.sill_content = sill_content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSillvalue(String sillvalue) {
        this.sillvalue = sillvalue;
    }

    public void setListdiffvalue(String listdiffvalue) {
        this.listdiffvalue = listdiffvalue;
    }

    public void setNext_num(String next_num) {
        this.next_num = next_num;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
