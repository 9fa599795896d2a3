/*
 * Holds the reply data for a list of candy options and their time choices, on top of the fields it
 * inherits from CommonTagBean. The payload sits in a single DataBean under data, which carries
 * page strings and two lists: CandyData entries and CandyTimeConf entries. Each entry marks its
 * own selection with an is_checked string, so finding the chosen entry means scanning the list.
 */
package com.obdario.marry.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryCandyListBean extends CommonTagBean {

    /**
     * Stays null until setData is called, and getData hands it back unchanged, so callers must
     * null-check it before reading the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so Java serialization of it also needs its list contents to be
     * serializable; CandyData and CandyTimeConf both implement it.
     */
    public static class DataBean implements Serializable {

        private String dec_url;
        private String gold_icon;
        private String button_text;
        /**
         * The setters store the caller's list reference without copying it, so later changes to
         * that list show through the getters.
         */
        private List<CandyData> candies_list;
        private List<CandyTimeConf> time_set;

        public String getDec_url() {
            return dec_url;
        }

        public void setDec_url(String dec_url) {
            this.dec_url = dec_url;
        }

        public String getGold_icon() {
            return gold_icon;
        }

        public void setGold_icon(String gold_icon) {
            this.gold_icon = gold_icon;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public List<CandyData> getCandies_list() {
            return candies_list;
        }

        public void setCandies_list(List<CandyData> candies_list) {
            this.candies_list = candies_list;
        }

        public List<CandyTimeConf> getTime_set() {
            return time_set;
        }

        public void setTime_set(List<CandyTimeConf> time_set) {
            this.time_set = time_set;
        }

    }

    /**
     * Every field is a String, so total_price and level must be parsed by the caller, and null or
     * non-numeric text has to be handled there.
     */
    public static class CandyData implements Serializable{

        private String name;
        private String desc;
        private String total_price;
        private String level;
        /**
         * The selection flag is text, not a boolean, so it is compared as a string; nothing here
         * keeps a single entry checked.
         */
        private String is_checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIs_checked() {
            return is_checked;
        }

        public void setIs_checked(String is_checked) {
            this.is_checked = is_checked;
        }
    }

    /**
     * Pairs display text with a separate value string, so the shown label and the value can
     * differ.
     */
    public static class CandyTimeConf implements Serializable{

        private String text;
        private String value;
        private String is_checked;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIs_checked() {
            return is_checked;
        }

        public void setIs_checked(String is_checked) {
            this.is_checked = is_checked;
        }
    }

}
