/*
 * Carries the setup data for a screen in one nested DataBean on top of CommonTagBean. It holds a
 * title, groups of cloud, clock and heartbeat fields, texts for the loading and result states, a
 * birthday, one avatar and an avatar list, a button label, text switches and a DialogButton for
 * check_tips. The getters and setters only read and assign, so any parsing of the text switches
 * happens in the caller.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class SameDayInitBean extends CommonTagBean {
    /**
     "must": "0",
     "title": "测试莲花缘分值",
     "loading_txt": "等待分析月老回复……",
     "result_txt": "看来，我们是有缘分的……",
     "result_clock": "恭喜！你们的莲花缘分值是",
     "result_clock_no": "今生我们有缘无分,赶紧换一对吧",
     "birthday": "1994-11-05",
     "button": "遇见最佳缘分",
     "show_date_select": "0",
     "check_num": "1",
     "show_check": "1",
     "check_tips": {
     "btn_content": "查看缘分"
     }
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The sample above data lists keys of this nested type. The cloud, clock and heartbeat fields,
     * avatar and avatar_list have no sample value, so the sample says nothing of their format.
     */
    public static class DataBean implements Serializable {
        public String title;
        /**
         * The cloud_ and clock_ fields form groups of related strings. No method here joins or
         * checks them, and each stays null until set.
         */
        public String cloud_left;
        public String cloud_bg;
        public String cloud_right;
        public String cloud_result;
        public String clock_out;
        public String clock_scale_out;
        public String clock_scale_inside;
        public String clock_inside;
        /**
         * heartbeat and heartbeat_img are two separate strings with separate setters, so setting
         * one leaves the other unchanged.
         */
        public String heartbeat;
        public String heartbeat_img;
        /**
         * loading_txt, result_txt, result_clock and result_clock_no are separate display texts.
         * result_clock and result_clock_no both have sample values, and no method in this class
         * chooses between them.
         */
        public String loading_txt;
        public String result_txt;
        public String result_clock;
        public String result_clock_no;
        /**
         * Uses the same yyyy-MM-dd text form as the sample; it is not parsed into a date here.
         */
        public String birthday;
        public String avatar;
        /**
         * A list of strings next to the single avatar field. The two are independent, and the list
         * can be null or empty when the payload leaves it out.
         */
        public List<String> avatar_list;
        public String button;
        /**
         * show_date_select, check_num and show_check arrive as text, "0" and "1" in the sample.
         * Compare them with equals, or parse them with Integer.parseInt, which throws on null or
         * empty input.
         */
        public String show_date_select;
        public String check_num;
        public String show_check;
        /**
         * A DialogButton reused for check tips; the sample fills only btn_content, so its other
         * keys are absent there.
         */
        public DialogButton check_tips;

        public String getAvatar() {
            return avatar;
        }

        public List<String> getAvatar_list() {
            return avatar_list;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getButton() {
            return button;
        }

        public String getCheck_num() {
            return check_num;
        }

        public DialogButton getCheck_tips() {
            return check_tips;
        }

        public String getClock_inside() {
            return clock_inside;
        }

        public String getClock_out() {
            return clock_out;
        }

        public String getClock_scale_inside() {
            return clock_scale_inside;
        }

        public String getClock_scale_out() {
            return clock_scale_out;
        }

        public String getCloud_bg() {
            return cloud_bg;
        }

        public String getCloud_left() {
            return cloud_left;
        }

        public String getCloud_result() {
            return cloud_result;
        }

        public String getCloud_right() {
            return cloud_right;
        }

        public String getHeartbeat() {
            return heartbeat;
        }

        public String getHeartbeat_img() {
            return heartbeat_img;
        }

        public String getLoading_txt() {
            return loading_txt;
        }

        public String getResult_clock() {
            return result_clock;
        }

        public String getResult_clock_no() {
            return result_clock_no;
        }

        public String getResult_txt() {
            return result_txt;
        }

        public String getShow_check() {
            return show_check;
        }

        public String getShow_date_select() {
            return show_date_select;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_list(List<String> avatar_list) {
            this.avatar_list = avatar_list;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setCheck_num(String check_num) {
            this.check_num = check_num;
        }

        public void setCheck_tips(DialogButton check_tips) {
            this.check_tips = check_tips;
        }

        public void setClock_inside(String clock_inside) {
            this.clock_inside = clock_inside;
        }

        public void setClock_out(String clock_out) {
            this.clock_out = clock_out;
        }

        public void setClock_scale_inside(String clock_scale_inside) {
            this.clock_scale_inside = clock_scale_inside;
        }

        public void setClock_scale_out(String clock_scale_out) {
            this.clock_scale_out = clock_scale_out;
        }

        public void setCloud_bg(String cloud_bg) {
            this.cloud_bg = cloud_bg;
        }

        public void setCloud_left(String cloud_left) {
            this.cloud_left = cloud_left;
        }

        public void setCloud_result(String cloud_result) {
            this.cloud_result = cloud_result;
        }

        public void setCloud_right(String cloud_right) {
            this.cloud_right = cloud_right;
        }

        public void setHeartbeat(String heartbeat) {
            this.heartbeat = heartbeat;
        }

        public void setHeartbeat_img(String heartbeat_img) {
            this.heartbeat_img = heartbeat_img;
        }

        public void setLoading_txt(String loading_txt) {
            this.loading_txt = loading_txt;
        }

        public void setResult_clock(String result_clock) {
            this.result_clock = result_clock;
        }

        public void setResult_clock_no(String result_clock_no) {
            this.result_clock_no = result_clock_no;
        }

        public void setResult_txt(String result_txt) {
            this.result_txt = result_txt;
        }

        public void setShow_check(String show_check) {
            this.show_check = show_check;
        }

        public void setShow_date_select(String show_date_select) {
            this.show_date_select = show_date_select;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }



}
