package com.obdario.starwish.model;

import java.io.Serializable;
import java.util.List;

public class StarWishInitBean implements Serializable {
    public String data;

    public String getData() {
        return data;
    }

    public static class TypeList implements Serializable {
        public String icon_url;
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
