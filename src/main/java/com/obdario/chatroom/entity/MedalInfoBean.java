/*
 * Wraps one medal's details in a DataBean under data, on top of BaseBean's fields. The nested bean
 * holds id, name, two images, desc, two button texts and charm, all as strings.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class MedalInfoBean extends BaseBean{

    /**
     * data is public and also has a getter and setter, so code may read or replace it either way;
     * it is null until assigned.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no MedalInfoBean instance and serializes on its own; with no
     * serialVersionUID declared, the JVM derives one from the class, so adding or removing fields
     * changes it.
     */
    public static class DataBean implements Serializable{

        private String id;
        private String name;
        private String image_lighten;
        private String image;
        private String desc;
        private String from_button_text;
        private String other_button_text;
        /**
         * charm is a string like every other field here, so any number it carries must be parsed
         * before use.
         */
        private String charm;

        public String getCharm() {
            return charm;
        }

        public String getDesc() {
            return desc;
        }

        public String getFrom_button_text() {
            return from_button_text;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImage_lighten() {
            return image_lighten;
        }

        public String getName() {
            return name;
        }

        public String getOther_button_text() {
            return other_button_text;
        }

        public void setCharm(String charm) {
            this.charm = charm;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFrom_button_text(String from_button_text) {
            this.from_button_text = from_button_text;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImage_lighten(String image_lighten) {
            this.image_lighten = image_lighten;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOther_button_text(String other_button_text) {
            this.other_button_text = other_button_text;
        }
    }
}
