/*
 * Models a page of private live rooms. The outer bean wraps one DataBean, which holds the room
 * list, a CreateRoomBean for the entry that starts a room, a CreatePopBean with title, content and
 * button text, and an icon plus tip text. Every accessor only reads or writes one field, so unset
 * values stay null and no list is copied or checked.
 */
package com.obdario.privatelive.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.model.PrivateLiveListBean;

import java.io.Serializable;
import java.util.List;

public class PrivateLiveListResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is static and Serializable. Serializing it also serializes each PrivateLiveListBean
     * in list, and that succeeds only if those elements are serializable.
     */
    public static class DataBean implements Serializable{

        private CreateRoomBean create_room;
        private CreatePopBean create_popup;
        private String empty_icon;
        private String empty_tips;
        /**
         * An unset list is null rather than empty, and iterating or calling size() on it throws
         * NullPointerException, so check for null first.
         */
        private List<PrivateLiveListBean> list;

        public CreateRoomBean getCreate_room() {
            return create_room;
        }

        public void setCreate_room(CreateRoomBean create_room) {
            this.create_room = create_room;
        }

        public CreatePopBean getCreate_popup() {
            return create_popup;
        }

        public void setCreate_popup(CreatePopBean create_popup) {
            this.create_popup = create_popup;
        }

        public String getEmpty_icon() {
            return empty_icon;
        }

        public void setEmpty_icon(String empty_icon) {
            this.empty_icon = empty_icon;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public List<PrivateLiveListBean> getList() {
            return list;
        }

        public void setList(List<PrivateLiveListBean> list) {
            this.list = list;
        }
    }

    public static class CreateRoomBean implements Serializable{
        /**
         * create_tag : 世界充满声音，这里有你的!
         * live_model : 1
         */

        private String create_icon;
        private String create_tag;
        /**
         * live_model is text, like the field of the same name in the join result, so it is
         * compared as a string, for example "1" as in the sample above.
         */
        private String live_model;

        public String getCreate_icon() {
            return create_icon;
        }

        public void setCreate_icon(String create_icon) {
            this.create_icon = create_icon;
        }

        public String getCreate_tag() {
            return create_tag;
        }

        public void setCreate_tag(String create_tag) {
            this.create_tag = create_tag;
        }

        public String getLive_model() {
            return live_model;
        }

        public void setLive_model(String live_model) {
            this.live_model = live_model;
        }
    }

    public static class CreatePopBean implements Serializable{
        /**
         * title : 你正在开播哦!
         * content :
         * button_text :
         */

        private String title;
        /**
         * The sample shows content and button_text as empty, so callers should expect empty
         * strings as well as nulls here.
         */
        private String content;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

}
