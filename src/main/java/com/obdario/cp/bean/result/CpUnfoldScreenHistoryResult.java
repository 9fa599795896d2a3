/*
 * Holds a list payload of CpUnfoldScreenBean entries. The outer result wraps one DataBean carrying
 * data_list, a timestamp string, a CpUnfoldScreenRuleBean and a local tips bean. Fields are
 * public, mirrored by plain accessors, and null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenHistoryResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Passed through by reference without copying. An empty list and a null field are distinct
         * states, and nothing here turns one into the other.
         */
        public List<CpUnfoldScreenBean> data_list;
        /**
         * Kept as a String, so this class fixes no format or unit. A reader that compares or
         * orders timestamps must convert the value first.
         */
        public String timestamp;
        public CpUnfoldScreenRuleBean rule_desc;
        public DataTipsBean data_tips;

        public List<CpUnfoldScreenBean> getData_list() {
            return data_list;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_list(List<CpUnfoldScreenBean> data_list) {
            this.data_list = data_list;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }


    /**
     * Has the same fields as the DataTipsBean in CpUnfoldScreenDetailsPageResult but is a separate
     * type, so tips from one result cannot be reused in the other without copying each field.
     */
    public static class DataTipsBean implements Serializable {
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
