/*
 * Models a search-options response extending BaseBean: DataBean holds a description, an icon and a
 * list of SearchDataBean entries, each a name and value pair with a selected marker, all stored as
 * text.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class StarWishSearchBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String search_desc;
        public String search_icon;
        /**
         * search_data starts null rather than empty, so code that builds options from it must
         * check for null first.
         */
        public List<SearchDataBean> search_data;

        public List<SearchDataBean> getSearch_data() {
            return search_data;
        }

        public String getSearch_desc() {
            return search_desc;
        }

        public String getSearch_icon() {
            return search_icon;
        }

        public void setSearch_data(List<SearchDataBean> search_data) {
            this.search_data = search_data;
        }

        public void setSearch_desc(String search_desc) {
            this.search_desc = search_desc;
        }

        public void setSearch_icon(String search_icon) {
            this.search_icon = search_icon;
        }
    }

    public static class SearchDataBean implements Serializable {
        /**
         * ALL_VALUE is a compile-time constant, so other classes that use it get the text inlined
         * when they are compiled; changing it needs those classes rebuilt to see the new value.
         */
        public static final String ALL_VALUE = "0";

        public String name;
        public String value;
        /**
         * selected is a String, so testing it means comparing text, and it stays null until set.
         */
        public String selected;
        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
