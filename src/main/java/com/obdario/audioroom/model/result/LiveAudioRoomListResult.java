/*
 * Holds the room list response. DataBean carries the rooms, an empty-list text and icon, mode and
 * airdrop flags, and two nested beans for the create-room entry and its popup. The classes only
 * store values: absent keys stay null, and flags are strings to be compared as strings.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data reference on top of CommonTagBean; a null data means none of the list fields
 * are available.
 */
public class LiveAudioRoomListResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    public static class DataBean implements Serializable {
        /**
         * empty_tips : 主人暂时还没开房间，您先转转吧~
         * live_model : 1
         * airdrop_tag :
         * create_popup : {"title":"142","content":"15135","button_text":"1"}
         * show_audio_room_airdrop_icon : 1
         */

        private String empty_tips;
        /**
         * empty_icon and red_packet_tag are absent from the sample above, so payloads shaped like
         * it leave both null.
         */
        private String empty_icon;
        /**
         * live_model appears both here and in CreateRoomBean as two separate fields; reading one
         * tells nothing about the other, and they can differ.
         */
        private String live_model;
        private String red_packet_tag;
        private CreateRoomBean create_room;
        private String airdrop_tag;
        private CreatePopupBean create_popup;
        /**
         * String flag ("1" in the sample); compare it with a string literal so that a null value
         * yields false instead of an exception.
         */
        private String show_audio_room_airdrop_icon;
        /**
         * The rooms to list. Both null and empty must be handled before iterating; either way, the
         * response then has no rooms to show.
         */
        private List<AudioRoomListBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public String getEmpty_icon() {
            return empty_icon;
        }

        public String getLive_model() {
            return live_model;
        }

        public String getRed_packet_tag() {
            return red_packet_tag;
        }

        public CreateRoomBean getCreate_room() {
            return create_room;
        }

        public String getAirdrop_tag() {
            return airdrop_tag;
        }

        public CreatePopupBean getCreate_popup() {
            return create_popup;
        }

        public String getShow_audio_room_airdrop_icon() {
            return show_audio_room_airdrop_icon;
        }

        public List<AudioRoomListBean> getList() {
            return list;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setEmpty_icon(String empty_icon) {
            this.empty_icon = empty_icon;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }

        public void setRed_packet_tag(String red_packet_tag) {
            this.red_packet_tag = red_packet_tag;
        }

        public void setCreate_room(CreateRoomBean create_room) {
            this.create_room = create_room;
        }

        public void setAirdrop_tag(String airdrop_tag) {
            this.airdrop_tag = airdrop_tag;
        }

        public void setCreate_popup(CreatePopupBean create_popup) {
            this.create_popup = create_popup;
        }

        public void setShow_audio_room_airdrop_icon(String show_audio_room_airdrop_icon) {
            this.show_audio_room_airdrop_icon = show_audio_room_airdrop_icon;
        }

        public void setList(List<AudioRoomListBean> list) {
            this.list = list;
        }

    }

    /**
     * live_model : 1
     * create_tag :
     * show_red : 1
     */

    public static class CreateRoomBean implements Serializable {
        private String live_model;
        private String create_tag;
        /**
         * show_red is a string flag ("1" in the sample) and must be compared as a string;
         * create_icon is not in the sample and stays null for payloads shaped like it.
         */
        private String show_red;
        private String create_icon;

        public String getLive_model() {
            return live_model;
        }

        public String getCreate_tag() {
            return create_tag;
        }

        public String getShow_red() {
            return show_red;
        }

        public String getCreate_icon() {
            return create_icon;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }

        public void setCreate_tag(String create_tag) {
            this.create_tag = create_tag;
        }

        public void setShow_red(String show_red) {
            this.show_red = show_red;
        }

        public void setCreate_icon(String create_icon) {
            this.create_icon = create_icon;
        }
    }

    /**
     * title : 142
     * content : 15135
     * button_text : 1
     */

    public static class CreatePopupBean implements Serializable {
        /**
         * All three fields are strings even when their content looks numeric, as in the sample;
         * nothing here converts them.
         */
        private String title;
        private String content;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

}
