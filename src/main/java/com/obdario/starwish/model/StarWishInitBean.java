package com.obdario.starwish.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 许愿初始化 (star_wish_init): the text limits and hint of the wish, and its types.
 */
public class StarWishInitBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String text_max;
        public String text_min;
        public String text_default;
        public List<TypeList> type_list;

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getText_default() {
            return text_default;
        }

        public List<TypeList> getType_list() {
            return type_list;
        }
    }

    public static class TypeList implements Serializable {
        public String icon_url;
        @SerializedName("default")
        public String defaultX;
        public String type;

        public String getIcon_url() {
            return icon_url;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public String getType() {
            return type;
        }
    }
}
