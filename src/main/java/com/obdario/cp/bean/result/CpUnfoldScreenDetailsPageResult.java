/*
 * Holds a details payload built from the CpUnfoldScreenBean and CpUnfoldScreenRuleBean types plus
 * a local tips bean. The outer result wraps one DataBean whose three fields are info, rule_desc
 * and data_tips. All fields are public, have plain getters and setters on the same fields, and
 * stay null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;

public class CpUnfoldScreenDetailsPageResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public CpUnfoldScreenBean info;
        public CpUnfoldScreenRuleBean rule_desc;
        public DataTipsBean data_tips;

        public CpUnfoldScreenBean getInfo() {
            return info;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setInfo(CpUnfoldScreenBean info) {
            this.info = info;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }


    /**
     * Declared here as its own nested class. CpUnfoldScreenHistoryResult has a DataTipsBean with
     * the same three fields, but the two are different types, and a value of one cannot be
     * assigned to the other.
     */
    public static class DataTipsBean implements Serializable{
        public String tips_text;
        public String botton_text;
        public String botton_tag;

        public String getTips_text() {
            return tips_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }
    }
}
