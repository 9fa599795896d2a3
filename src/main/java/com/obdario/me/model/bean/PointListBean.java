/*
 * Wraps a DataBean inside a BaseBean response. The DataBean holds a title and a list of ListBean
 * entries, each with page_type, type, title and a default value. All values are stored and
 * returned exactly as given.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * tag_list stays null until it is set, so callers must check it before iterating.
     */
    public static class DataBean implements Serializable{

        private String title;
        private List<ListBean> tag_list;

        public List<ListBean> getTag_list() {
            return tag_list;
        }

        public String getTitle() {
            return title;
        }

        public void setTag_list(List<ListBean> tag_list) {
            this.tag_list = tag_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Nested, static and Serializable, so instances need no outer PointListBean and can be
     * serialized on their own.
     */
    public static class ListBean implements Serializable {

        private String page_type;
        private String type;
        /**
         * default is a Java keyword, so the field is named defaultX and this Gson annotation maps
         * the JSON key default onto it.
         */
        @SerializedName("default")
        private String defaultX;
        private String title;

        public String getDefaultX() {
            return defaultX;
        }

        public String getPage_type() {
            return page_type;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public void setPage_type(String page_type) {
            this.page_type = page_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
