/*
 * Models a reply for when the anchor is away, per the sample tips text. It holds one DataBean with
 * an icon, tip text, a button tag and text, and a rest time, each stored as a String with plain
 * accessors and no checks.
 */
package com.obdario.privatelive.model.result;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class PrivateLiveRestResult extends CommonTagBean {

    /**
     * tips_icon :
     * tips : 主播临时离开了
     * button_tag : huanhuan
     * button_text : 换一个视频
     */

    private DataBean data;

    /**
     * Returns null until data is set, so callers check it before reading any tip field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        private String tips_icon;
        private String tips;
        private String button_tag;
        private String button_text;
        /**
         * rest_time does not appear in the sample above and is held as text, so parse it before
         * any arithmetic.
         */
        private String rest_time;

        public String getTips_icon() {
            return tips_icon;
        }

        public void setTips_icon(String tips_icon) {
            this.tips_icon = tips_icon;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getRest_time() {
            return rest_time;
        }

        public void setRest_time(String rest_time) {
            this.rest_time = rest_time;
        }
    }
}
