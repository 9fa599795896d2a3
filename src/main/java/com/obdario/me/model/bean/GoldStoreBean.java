/*
 * Response for a gold store screen: CommonTagBean's tag and popup plus a DataBean with display
 * strings and a list of ListBean entries, each an img_url with a tag. DataBean and ListBean are
 * static and Serializable, so they can be built and serialized apart from the outer bean. Every
 * accessor only reads or writes its own field.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class GoldStoreBean extends CommonTagBean {


    /**
     * Null until set, so check data for null before reading data.list.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String bg_url;
        public String cat_url;
        public String store_gold_icon;
        public String gold_prefix;
        /**
         * gold_num is a String, so arithmetic on it needs Integer.parseInt or similar, which
         * throws NumberFormatException on non-numeric text; gold_prefix is kept as a separate
         * string.
         */
        public String gold_num;
        /**
         * gold_list_tag and gold_list_text form a tag and label pair, much as ListBean pairs tag
         * with img_url.
         */
        public String gold_list_tag;
        public String gold_list_text;
        public String title;
        /**
         * Null until set; setList stores whatever List it receives by reference.
         */
        public List<ListBean> list;

        public String getBg_url() {
            return bg_url;
        }

        public String getCat_url() {
            return cat_url;
        }

        public String getGold_list_tag() {
            return gold_list_tag;
        }

        public String getGold_list_text() {
            return gold_list_text;
        }

        public String getGold_num() {
            return gold_num;
        }

        public String getGold_prefix() {
            return gold_prefix;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getStore_gold_icon() {
            return store_gold_icon;
        }

        public String getTitle() {
            return title;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public void setCat_url(String cat_url) {
            this.cat_url = cat_url;
        }

        public void setGold_list_tag(String gold_list_tag) {
            this.gold_list_tag = gold_list_tag;
        }

        public void setGold_list_text(String gold_list_text) {
            this.gold_list_text = gold_list_text;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public void setGold_prefix(String gold_prefix) {
            this.gold_prefix = gold_prefix;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setStore_gold_icon(String store_gold_icon) {
            this.store_gold_icon = store_gold_icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Declared directly in GoldStoreBean rather than inside DataBean, so it is named
     * GoldStoreBean.ListBean.
     */
    public static class ListBean implements Serializable {
        public String img_url;
        public String tag;

        public String getImg_url() {
            return img_url;
        }

        public String getTag() {
            return tag;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
