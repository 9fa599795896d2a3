/*
 * Holds the colours and switches for showing message read state: bubble text and background
 * colours for read and unread messages, a failed-send text colour, list text colours, a read mode
 * and two enable switches. All values are strings stored and returned unchanged, so parsing
 * colours or switches is left to callers. Three int scene constants sit alongside the fields; the
 * class itself never reads them.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ReadConfig implements Serializable{

    /**
     * SCENE_READ, SCENE_UNREAD and SCENE_FAIL are the distinct values 1, 2 and 3, so a caller can
     * switch on them; 0 matches none of them.
     */
    public static final int SCENE_READ = 1;
    public static final int SCENE_UNREAD = 2;
    public static final int SCENE_FAIL = 3;

    /**
     * Only a text colour exists for the failed state; there are no fail background fields.
     */
    private String chat_fail_text_color;    //发送失败文字颜色
    private String chat_read_bg_color;      //已读背景颜色
    private String chat_read_bg_text_color; //已读背景文字颜色
    /**
     * chat_read_model is a free string with no check against known modes here.
     */
    private String chat_read_model;         //已读模式
    private String chat_read_text_color;    //已读文字颜色
    private String chat_unread_bg_color;    //未读背景颜色
    private String chat_unread_bg_text_color;//未读背景文字颜色
    private String chat_unread_text_color;  //未读文字颜色
    /**
     * The read and unread switches are independent strings; one may be on while the other is off
     * or null.
     */
    private String enable_message_status_read;  //消息已读开关
    private String enable_message_status_unread;//消息未读开关
    /**
     * List colours are separate from the chat colours, so changing a chat colour does not affect
     * the list.
     */
    private String list_read_text_color;    //列表已读文字颜色
    private String list_unread_text_color;  //列表未读文字颜色


    public String getChat_fail_text_color() {
        return chat_fail_text_color;
    }

    public String getChat_read_bg_color() {
        return chat_read_bg_color;
    }

    public String getChat_read_bg_text_color() {
        return chat_read_bg_text_color;
    }

    public String getChat_read_model() {
        return chat_read_model;
    }

    public String getChat_read_text_color() {
        return chat_read_text_color;
    }

    public String getChat_unread_bg_color() {
        return chat_unread_bg_color;
    }

    public String getChat_unread_bg_text_color() {
        return chat_unread_bg_text_color;
    }

    public String getChat_unread_text_color() {
        return chat_unread_text_color;
    }

    /**
     * Returns the raw switch text; a null result means the value was never set.
     */
    public String getEnable_message_status_read() {
        return enable_message_status_read;
    }

    public String getEnable_message_status_unread() {
        return enable_message_status_unread;
    }

    public String getList_read_text_color() {
        return list_read_text_color;
    }

    public String getList_unread_text_color() {
        return list_unread_text_color;
    }

    public void setChat_fail_text_color(String chat_fail_text_color) {
        this.chat_fail_text_color = chat_fail_text_color;
    }

    public void setChat_read_bg_color(String chat_read_bg_color) {
        this.chat_read_bg_color = chat_read_bg_color;
    }

    public void setChat_read_bg_text_color(String chat_read_bg_text_color) {
        this.chat_read_bg_text_color = chat_read_bg_text_color;
    }

    public void setChat_read_model(String chat_read_model) {
        this.chat_read_model = chat_read_model;
    }

    public void setChat_read_text_color(String chat_read_text_color) {
        this.chat_read_text_color = chat_read_text_color;
    }

    public void setChat_unread_bg_color(String chat_unread_bg_color) {
        this.chat_unread_bg_color = chat_unread_bg_color;
    }

    public void setChat_unread_bg_text_color(String chat_unread_bg_text_color) {
        this.chat_unread_bg_text_color = chat_unread_bg_text_color;
    }

    public void setChat_unread_text_color(String chat_unread_text_color) {
        this.chat_unread_text_color = chat_unread_text_color;
    }

    public void setEnable_message_status_read(String enable_message_status_read) {
        this.enable_message_status_read = enable_message_status_read;
    }

    public void setEnable_message_status_unread(String enable_message_status_unread) {
        this.enable_message_status_unread = enable_message_status_unread;
    }

    public void setList_read_text_color(String list_read_text_color) {
        this.list_read_text_color = list_read_text_color;
    }

    public void setList_unread_text_color(String list_unread_text_color) {
        this.list_unread_text_color = list_unread_text_color;
    }
}
