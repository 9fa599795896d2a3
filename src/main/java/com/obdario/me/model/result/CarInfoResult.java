/*
 * Models a response that nests a car record in DataBean, which holds a MallButtonBean and a list
 * of ShowListBean entries, above the fields of CommonTagBean. Every field is public, so code may
 * bypass the accessors, and none of the getters or setters checks, copies or defaults anything. A
 * new instance has data set to null until a setter or a direct assignment fills it.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

public class CarInfoResult extends CommonTagBean {

    /**
     * Null until assigned, so callers must check it before reading any nested field.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing CarInfoResult; its
     * mall_button type is Serializable as well.
     */
    public static class DataBean implements Serializable{

        /**
         * Kept as raw text; nothing here parses or checks it.
         */
        public String endtime;
        public String id;
        public String image;
        public String image_bg_detail;
        public MallButtonBean mall_button;
        public String name;
        public String type_icon;
        public List<ShowListBean> show_list;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_bg_detail() {
            return image_bg_detail;
        }

        public void setImage_bg_detail(String image_bg_detail) {
            this.image_bg_detail = image_bg_detail;
        }

        public MallButtonBean getMall_button() {
            return mall_button;
        }

        public void setMall_button(MallButtonBean mall_button) {
            this.mall_button = mall_button;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        /**
         * Stores the caller's list reference rather than a copy, so later changes to that list
         * show through getShow_list.
         */
        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

    }

    /**
     * Static and Serializable like DataBean, and reached in this file only through
     * DataBean.mall_button.
     */
    public static class MallButtonBean implements Serializable{

        public String tag;
        public String text;
        public String text_color;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }
    }

}
