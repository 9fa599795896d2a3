/*
 * Holds the text and image for a popup: a notice, a title and subtitle, a picture, one accept
 * button label, two close button labels and a position flag for the refuse button, all as
 * unchecked strings.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class CupidPopupInfo implements Serializable {
    private String notice_msg;
    private String title;
    private String sub_title;
    private String pic;
    private String button_text;//	接受按钮-文案
    /**
     * The left and right close labels are stored side by side, and refuse_button_position is a
     * separate string; nothing in this class links the flag to either label, so choosing one is up
     * to the caller.
     */
    private String close_left_button_text;//	关闭按钮-文案
    private String close_right_button_text;//	关闭按钮-文案
    /**
     * The position is text, not a number, so a check such as "1".equals(refuse_button_position)
     * sends null down the same branch as "0".
     */
    private String refuse_button_position;//	关闭按钮显示位置，0居左，1居右


    public String getButton_text() {
        return button_text;
    }

    public String getClose_left_button_text() {
        return close_left_button_text;
    }

    public String getClose_right_button_text() {
        return close_right_button_text;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getPic() {
        return pic;
    }

    public String getRefuse_button_position() {
        return refuse_button_position;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClose_left_button_text(String close_left_button_text) {
        this.close_left_button_text = close_left_button_text;
    }

    public void setClose_right_button_text(String close_right_button_text) {
        this.close_right_button_text = close_right_button_text;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRefuse_button_position(String refuse_button_position) {
        this.refuse_button_position = refuse_button_position;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
