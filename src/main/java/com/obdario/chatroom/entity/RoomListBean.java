/*
 * Room-list response model: it inherits BaseBean and adds list metadata, an ArrayList of
 * ChatRoomEntity rows and a nested Config that groups two display settings, ShowMyFamily and
 * ShowIcon. Every member is public and also has a getter and setter. Nothing is validated or
 * defaulted, so any field that is never set stays null. Callers reach the icon and family switches
 * by walking from this bean to config and then to each member, and must null-check each level.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房间列表
 *
 */
public class RoomListBean extends BaseBean implements Serializable {

    public String list_name;
    /**
     * The count is held as text, not a number, so callers must parse it and handle null or
     * non-numeric values themselves.
     */
    public String total_count;
    /**
     * getData returns this same list object, so changes made through the getter also change the
     * bean.
     */
    public ArrayList<ChatRoomEntity> data;
    /**
     * Held as a string, so checks must compare against the text "1" rather than an int.
     */
    public String need_upload; //需要上传昵称 1：需要 0：不需要
    public Config config;
    public String secret_roomid; // 密约房间的roomid


    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public ArrayList<ChatRoomEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ChatRoomEntity> data) {
        this.data = data;
    }

    public String getNeed_upload() {
        return need_upload;
    }

    public void setNeed_upload(String need_upload) {
        this.need_upload = need_upload;
    }

    public String getSecret_roomid() {
        return secret_roomid;
    }

    public void setSecret_roomid(String secret_roomid) {
        this.secret_roomid = secret_roomid;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * 处理不同的数据结构
     */
    public static class Config implements Serializable{
        /**
         * Config, ShowMyFamily and ShowIcon all implement Serializable, so this nested part does
         * not stop a RoomListBean from being Java-serialized.
         */
        public ShowMyFamily show_myfamily;
        public ShowIcon show_icon;

        public ShowMyFamily getShow_myfamily() {
            return show_myfamily;
        }

        public void setShow_myfamily(ShowMyFamily show_myfamily) {
            this.show_myfamily = show_myfamily;
        }

        public ShowIcon getShow_icon() {
            return show_icon;
        }

        public void setShow_icon(ShowIcon show_icon) {
            this.show_icon = show_icon;
        }
    }

    /**
     * 我的家族
     */
    public static class ShowMyFamily implements Serializable{
        /**
         * 家族信息是否显示在消息列表里
         */
        public String message_list_show;
        /**
         * 大厅最上方是否显示一个固定位置（我的家族）
         */
        public String roomchat_list_show;

        /**
         * Returns the raw string; no default applies, so a flag that was never set reads as null.
         */
        public String getMessage_list_show() {
            return message_list_show;
        }

        public void setMessage_list_show(String message_list_show) {
            this.message_list_show = message_list_show;
        }

        public String getRoomchat_list_show() {
            return roomchat_list_show;
        }

        public void setRoomchat_list_show(String roomchat_list_show) {
            this.roomchat_list_show = roomchat_list_show;
        }
    }

}
