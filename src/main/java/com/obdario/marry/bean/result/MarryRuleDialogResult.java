/*
 * Holds a rule dialog's content: the result wraps one DataBean with a title, an ordered list of
 * rule lines, a bottom tip and a button label, all stored and returned as given.
 */
package com.obdario.marry.bean.result;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MarryRuleDialogResult extends CommonTagBean {

    /**
     * The qualified MarryRuleDialogResult.DataBean names the same nested class as a plain DataBean
     * reference inside this file.
     */
    private MarryRuleDialogResult.DataBean data;

    public MarryRuleDialogResult.DataBean getData() {
        return data;
    }

    public void setData(MarryRuleDialogResult.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String title;
        /**
         * Each string is one rule entry, and list order is the only ordering kept; a null or empty
         * list is stored unchanged, and the getter returns the same list, not a copy.
         */
        private List<String> rule_desc;
        private String bottom_tips;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(List<String> rule_desc) {
            this.rule_desc = rule_desc;
        }

        public String getBottom_tips() {
            return bottom_tips;
        }

        public void setBottom_tips(String bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }
}
