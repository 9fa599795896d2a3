package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PointsDrawHomeBean extends BaseBean {

    /**
     * Null until setData or a direct assignment runs, so readers must check it before walking into
     * the nested beans.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization of this class also writes every non-transient field, so it only succeeds
     * when rule, record and the runtime classes of both lists are serializable too. RuleBean,
     * PrizeListBean and the top-level RecordBean all implement Serializable. With no explicit
     * serialVersionUID, adding or renaming a field changes the computed UID, and copies serialized
     * earlier then fail with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        public String title_img;
        public String title_mini_img;
        public String button_text;
        public String button_subtext;
        public String rule_text;
        public String copyright;
        public RuleBean rule;
        /**
         * Refers to the top-level RecordBean class of this package, not a nested type.
         */
        public RecordBean record;
        public String prize_record_text;
        /**
         * Kept as text, so any ordering or formatting by time needs parsing by the caller, which
         * must also handle null.
         */
        public String latest_time;
        /**
         * The getter hands back the stored list itself, so changes made through it show up in this
         * bean.
         */
        public List<String> lunbo_list;
        /**
         * Holds PrizeListBean entries in whatever order they were set; nothing here sorts or
         * removes duplicates.
         */
        public List<PrizeListBean> prize_list;

        public String getTitle_img() {
            return title_img;
        }

        public void setTitle_img(String title_img) {
            this.title_img = title_img;
        }

        public String getTitle_mini_img() {
            return title_mini_img;
        }

        public void setTitle_mini_img(String title_mini_img) {
            this.title_mini_img = title_mini_img;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_subtext() {
            return button_subtext;
        }

        public void setButton_subtext(String button_subtext) {
            this.button_subtext = button_subtext;
        }

        public String getRule_text() {
            return rule_text;
        }

        public void setRule_text(String rule_text) {
            this.rule_text = rule_text;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public RuleBean getRule() {
            return rule;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public String getPrize_record_text() {
            return prize_record_text;
        }

        public void setPrize_record_text(String prize_record_text) {
            this.prize_record_text = prize_record_text;
        }

        public String getLatest_time() {
            return latest_time;
        }

        public void setLatest_time(String latest_time) {
            this.latest_time = latest_time;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        /**
         * Three plain strings with no logic, Serializable so it can be written as part of
         * DataBean.
         */
        public static class RuleBean implements Serializable {

            public String title_img;
            public String title_text;
            public String url;

            public String getTitle_img() {
                return title_img;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

            public String getTitle_text() {
                return title_text;
            }

            public void setTitle_text(String title_text) {
                this.title_text = title_text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * id is a String, so comparing prizes by id is exact text equality; for example
         * "7".equals("07") is false even though both parse to 7.
         */
        public static class PrizeListBean implements Serializable {

            public String id;
            public String image;
            public String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
