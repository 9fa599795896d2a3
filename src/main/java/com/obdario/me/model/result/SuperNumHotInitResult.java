/*
 * Models a response that supplies default_text, max_length and grouped hot terms over the BaseBean
 * fields. The data nests three levels: DataBean holds HotTermBean groups, each with a title, an
 * icon and a list of ListBean entries giving a value and a bg_color. All nested types are static
 * and Serializable, and every field is public with pass-through accessors.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SuperNumHotInitResult extends BaseBean{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public String default_text;
        /**
         * A String, not a number; code that enforces a length must parse it and handle bad text,
         * e.g. "20" gives 20 through Integer.parseInt, while null or "abc" throws
         * NumberFormatException.
         */
        public String max_length;
        public List<HotTermBean> hot_term;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getMax_length() {
            return max_length;
        }

        public void setMax_length(String max_length) {
            this.max_length = max_length;
        }

        public List<HotTermBean> getHot_term() {
            return hot_term;
        }

        /**
         * Keeps the given list reference, so a caller that later changes its list also changes
         * what getHot_term returns.
         */
        public void setHot_term(List<HotTermBean> hot_term) {
            this.hot_term = hot_term;
        }

    }

    public static class HotTermBean  implements Serializable{

        public String title;
        public String icon;
        public List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

    }

    public static class ListBean implements Serializable{

        public String value;
        public String bg_color;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

    }
}
