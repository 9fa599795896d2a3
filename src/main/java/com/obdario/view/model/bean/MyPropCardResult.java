/*
 * Holds a card list response: data wraps a list of PropCardListBean plus an EmptyBean with text,
 * button text, button tag and icon; the types only store and return values and apply no logic.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的卡片
 */

public class MyPropCardResult extends CommonTagBean {

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either field stays null if it was never set; callers should check both before reading the
     * list or the tips.
     */
    public static class DataBean implements Serializable{
        private List<PropCardListBean> list;
        private EmptyBean no_data_tips;

        public List<PropCardListBean> getList() {
            return list;
        }

        public void setList(List<PropCardListBean> list) {
            this.list = list;
        }

        public EmptyBean getNo_data_tips() {
            return no_data_tips;
        }

        public void setNo_data_tips(EmptyBean no_data_tips) {
            this.no_data_tips = no_data_tips;
        }
    }

    /**
     * Same shape as MyMorePropsResult.EmptyBean yet a separate class; a field added here does not
     * show up there, and an instance of one cannot be passed where the other is expected.
     */
    public static class EmptyBean implements Serializable{
        private String text;
        private String botton_text;
        private String botton_tag;
        private String icon;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }


}
