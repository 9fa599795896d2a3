package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The check before a boom light: the confirm dialog's title, rule and tag, and its
 * "don't show again" option.
 */
public class BoomLightCheckBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String rule;
        private String tag;
        private String show_unpopup;
        private String select_unpopup;
        private String select_unpopup_text;
        private String select_unpopup_subtext;
        private String user_new_style;

        public String getTitle() {
            return title;
        }

        public String getRule() {
            return rule;
        }

        public String getTag() {
            return tag;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public String getSelect_unpopup_subtext() {
            return select_unpopup_subtext;
        }

        public String getUser_new_style() {
            return user_new_style;
        }
    }
}
