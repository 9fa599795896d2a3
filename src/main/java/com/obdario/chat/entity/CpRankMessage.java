/*
 * Holds nine string values for a pairing-rank chat message: click and close tags, a close value,
 * left and right values and titles, and two avatar strings. The accessors simply read and write
 * the public fields, and nothing links one field to another. For example, setting left_value
 * leaves left_title and right_value untouched.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CpRankMessage implements Serializable {


    /**
     * click_tag : cp_rank
     * close_value : 9999
     * close_tag : cp_rank
     * left_title :
     * right_title :
     * to_avatar :
     * my_avatar :
     */

    public String click_tag;
    /**
     * Numeric-looking values such as a close value of 9999 are stored as the text "9999". Compared
     * as strings, "10000" sorts before "9999", so parse them before comparing.
     */
    public String close_value;
    public String close_tag;
    public String left_value;
    public String right_value;
    public String left_title;
    public String right_title;
    public String to_avatar;
    public String my_avatar;

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public String getClose_value() {
        return close_value;
    }

    public void setClose_value(String close_value) {
        this.close_value = close_value;
    }

    public String getClose_tag() {
        return close_tag;
    }

    public void setClose_tag(String close_tag) {
        this.close_tag = close_tag;
    }

    public String getLeft_title() {
        return left_title;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getLeft_value() {
        return left_value;
    }

    public void setLeft_value(String left_value) {
        this.left_value = left_value;
    }

    public String getRight_value() {
        return right_value;
    }

    public void setRight_value(String right_value) {
        this.right_value = right_value;
    }
}
