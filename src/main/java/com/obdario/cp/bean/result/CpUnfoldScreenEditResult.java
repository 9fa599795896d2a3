/*
 * Plain data holder for one result whose DataBean payload gathers text fields, a rule object, a
 * list of CpHomeOpenWindowBean items and two nested groups. SubmitConfBean holds titles, a list of
 * cycle entries and a ServiceTimeBean with min, max and default values. SubmitTipsBean holds tip
 * text, unpopup strings and a list of text-and-tag buttons. Every member is a plain getter or
 * setter with no defaults or validation, so any field or list can be null. The only mapping rule
 * is the SerializedName annotation on SubmitTipsBean.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenPushCycleListBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenEditResult extends BaseBean {

    /**
     * Null until setData runs; getData returns the stored instance, not a copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String content_text;
        private String default_tips_msg;
        /**
         * tips_msg and default_tips_msg are separate strings with no fallback between them here; a
         * reader wanting the default when tips_msg is empty has to choose it.
         */
        private String tips_msg;
        private String sign_text;
        /**
         * Held as a String rather than a boolean, so any on/off reading of it means comparing the
         * string wherever it is used.
         */
        private String show_crop_line;
        private String pay_button;
        private CpUnfoldScreenRuleBean rule_desc;
        /**
         * Stored list reference, possibly null or empty; changes made through getData_list alter
         * this bean.
         */
        private List<CpHomeOpenWindowBean> data_list;
        /**
         * submit_conf and submit_tips are independent; either may be present without the other.
         */
        private SubmitConfBean submit_conf;
        private SubmitTipsBean submit_tips;

        public String getId() {
            return id;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getDefault_tips_msg() {
            return default_tips_msg;
        }

        public String getTips_msg() {
            return tips_msg;
        }

        public String getSign_text() {
            return sign_text;
        }

        public String getShow_crop_line() {
            return show_crop_line;
        }

        public String getPay_button() {
            return pay_button;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public List<CpHomeOpenWindowBean> getData_list() {
            return data_list;
        }

        public SubmitConfBean getSubmit_conf() {
            return submit_conf;
        }

        public SubmitTipsBean getSubmit_tips() {
            return submit_tips;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public void setDefault_tips_msg(String default_tips_msg) {
            this.default_tips_msg = default_tips_msg;
        }

        public void setTips_msg(String tips_msg) {
            this.tips_msg = tips_msg;
        }

        public void setSign_text(String sign_text) {
            this.sign_text = sign_text;
        }

        public void setShow_crop_line(String show_crop_line) {
            this.show_crop_line = show_crop_line;
        }

        public void setPay_button(String pay_button) {
            this.pay_button = pay_button;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public void setData_list(List<CpHomeOpenWindowBean> data_list) {
            this.data_list = data_list;
        }

        public void setSubmit_conf(SubmitConfBean submit_conf) {
            this.submit_conf = submit_conf;
        }

        public void setSubmit_tips(SubmitTipsBean submit_tips) {
            this.submit_tips = submit_tips;
        }

    }


    /**
     * Group of time-selection data: two title strings, the cycle list and the service-time bounds.
     */
    public static class SubmitConfBean implements Serializable {

        private String select_time_title;
        private String cycle_time_title;
        /**
         * Returned by reference from getCycle_list; null and empty are both possible and no order
         * is enforced.
         */
        private List<CpUnfoldScreenPushCycleListBean> cycle_list;
        private ServiceTimeBean service_time;

        public String getSelect_time_title() {
            return select_time_title;
        }

        public String getCycle_time_title() {
            return cycle_time_title;
        }

        public List<CpUnfoldScreenPushCycleListBean> getCycle_list() {
            return cycle_list;
        }

        public ServiceTimeBean getService_time() {
            return service_time;
        }

        public void setSelect_time_title(String select_time_title) {
            this.select_time_title = select_time_title;
        }

        public void setCycle_time_title(String cycle_time_title) {
            this.cycle_time_title = cycle_time_title;
        }

        public void setCycle_list(List<CpUnfoldScreenPushCycleListBean> cycle_list) {
            this.cycle_list = cycle_list;
        }

        public void setService_time(ServiceTimeBean service_time) {
            this.service_time = service_time;
        }

    }

    /**
     * All four values are Strings, so numeric use needs parsing: Integer.parseInt("30") gives 30,
     * while null or "abc" throws NumberFormatException. Nothing here checks that min_time ≤
     * default_time ≤ max_time.
     */
    public static class ServiceTimeBean implements Serializable {

        private String min_time;
        private String max_time;
        private String default_time;
        private String default_text;

        public String getMin_time() {
            return min_time;
        }

        public String getMax_time() {
            return max_time;
        }

        public String getDefault_time() {
            return default_time;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setMin_time(String min_time) {
            this.min_time = min_time;
        }

        public void setMax_time(String max_time) {
            this.max_time = max_time;
        }

        public void setDefault_time(String default_time) {
            this.default_time = default_time;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }
    }

    /**
     * Tip content plus unpopup strings and the buttons for it.
     */
    public static class SubmitTipsBean implements Serializable {

        /**
         * Gson reads and writes this field under the key "content", not "contentX"; renaming the
         * field keeps that mapping, but changing or removing the annotation would leave contentX
         * unfilled.
         */
        @SerializedName("content")
        private String contentX;
        private String show_unpopup;
        private String select_unpopup;
        private String select_unpopup_text;
        /**
         * Elements are this class's own ButtonBean, not the one in CpLoveConfessionResult.
         */
        private List<ButtonBean> button;

        public String getContentX() {
            return contentX;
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

        /**
         * Returns the stored list itself, which may be null; no element count is guaranteed.
         */
        public List<ButtonBean> getButton() {
            return button;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

    }

    /**
     * Same text-and-tag shape as CpLoveConfessionResult.ButtonBean, yet a separate type; values
     * cannot be passed between the two without copying fields.
     */
    public static class ButtonBean implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
