/*
 * Describes one chat bubble style for two sides: the left and right bubbles each get a background
 * image for the normal state and one for the pressed state, plus a link color and a text color,
 * and two string flags cover the chat screen and the chat room.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ChatSceneMessageBgBean implements Serializable {
    private String key;//	标识
    /**
     * Like the other flags in this package these are strings, so "1".equals(show_chat) gives false
     * for "0", for null and for any other spelling alike.
     */
    private String show_chat;//	聊天界面-是否显示前三，0隐藏，1显示
    private String show_chatroom;//	聊天房间-是否显示前三，0隐藏，1显示
    /**
     * The four image fields form a two-by-two grid of side (left, right) by state (normal,
     * pressed); picking a bubble means taking one field from each axis, for example
     * bg_url_right_pressed for a pressed right bubble.
     */
    private String bg_url_left_normal;//	(左气泡)-普通、已读消息-图片地址
    private String bg_url_left_pressed;//	(左气泡)-点击消息-图片地址
    private String bg_url_right_normal;//	(右气泡)-普通、已读消息-图片地址
    private String bg_url_right_pressed;//	(右气泡)-点击消息-图片地址
    /**
     * Colors are strings in the #RRGGBB form shown in the comments; nothing here parses them, so a
     * value such as "4385FF" without the hash is stored unchanged and any check happens wherever
     * it is turned into a color.
     */
    private String link_l_color;//	(左气泡)-链接文字颜色(#4385FF)
    private String text_l_color;//	(左气泡)-文字颜色(#30475E)
    private String link_r_color;//	(右气泡)-链接文字颜色(#77E6EB)
    private String text_r_color;//	(右气泡)-文字颜色(#ffffff)

    public String getBg_url_left_normal() {
        return bg_url_left_normal;
    }

    public String getBg_url_left_pressed() {
        return bg_url_left_pressed;
    }

    public String getBg_url_right_normal() {
        return bg_url_right_normal;
    }

    public String getBg_url_right_pressed() {
        return bg_url_right_pressed;
    }

    public String getKey() {
        return key;
    }

    public String getLink_l_color() {
        return link_l_color;
    }

    public String getLink_r_color() {
        return link_r_color;
    }

    public String getShow_chat() {
        return show_chat;
    }

    public String getShow_chatroom() {
        return show_chatroom;
    }

    public String getText_l_color() {
        return text_l_color;
    }

    public String getText_r_color() {
        return text_r_color;
    }

    public void setBg_url_left_normal(String bg_url_left_normal) {
        this.bg_url_left_normal = bg_url_left_normal;
    }

    public void setBg_url_left_pressed(String bg_url_left_pressed) {
        this.bg_url_left_pressed = bg_url_left_pressed;
    }

    public void setBg_url_right_normal(String bg_url_right_normal) {
        this.bg_url_right_normal = bg_url_right_normal;
    }

    public void setBg_url_right_pressed(String bg_url_right_pressed) {
        this.bg_url_right_pressed = bg_url_right_pressed;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLink_l_color(String link_l_color) {
        this.link_l_color = link_l_color;
    }

    public void setLink_r_color(String link_r_color) {
        this.link_r_color = link_r_color;
    }

    public void setShow_chat(String show_chat) {
        this.show_chat = show_chat;
    }

    public void setShow_chatroom(String show_chatroom) {
        this.show_chatroom = show_chatroom;
    }

    public void setText_l_color(String text_l_color) {
        this.text_l_color = text_l_color;
    }

    public void setText_r_color(String text_r_color) {
        this.text_r_color = text_r_color;
    }
}
