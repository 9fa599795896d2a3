/*
 * Holds the response for the make-appointment page as a tree of plain beans. The outer result
 * carries one DataBean. That DataBean holds display strings, a UserModelBean for both parties and
 * a DialogButton for the confirm popup. It also holds a ContentListBean and a SceneDataListBean,
 * one for each list section. Nothing here computes or validates: every accessor just stores or
 * returns a reference, so any field the source left out stays null and readers must check before
 * use. The two list holders share the same three-field shape and differ only in the element type
 * of data_list.
 */
package com.obdario.marry.bean.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.model.MarryMakeAppointmentSceneBean;
import com.obdario.marry.model.MarryMakeAppointmentSettingModelBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data payload on top of whatever CommonTagBean defines; data stays null until
 * setData runs or something fills the field.
 */
public class MarryMakeAppointmentPageResult extends CommonTagBean {

    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by
     * every holder of this result.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so Java serialization of a DataBean also writes every non-null
     * object it reaches; each of those types must itself be serializable, or writing throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * The string fields from here through top_bg_mao02 carry plain text with no format check.
         * Null or empty values are accepted unchanged. The names keep their underscore spelling,
         * and any mapper that binds by field name depends on it, so renaming one leaves it
         * unfilled.
         */
        private String page_title;
        private String frame_man_bg;
        private String frame_woman_bg;
        private String user_frame_heart_bg;
        private String connect_top_bg;
        private String nickname_bg;
        private String nickname_top_love_icon;
        private String heart_svga;
        private String button_svga;
        private String bottom_button_bg;
        private String bottom_button_text;
        private String button_gold_icon;
        private String top_bg;
        private String top_bg_yun;
        private String top_bg_mao01;
        private String top_bg_mao02;
        private UserModelBean userinfo;           //约会双方的用户信息
        private String right_button_tag;         //右上角按钮的跳转
        /**
         * Its data_list holds MarryMakeAppointmentSettingModelBean items, unlike scene_data_list
         * below, whose items are MarryMakeAppointmentSceneBean.
         */
        private ContentListBean content_list;           //设置约会细节页面数据
        private SceneDataListBean scene_data_list;          //选择约会场景页面数据
        private String pay_bottom_tips;
        private DialogButton confirm_popup;             //确认约会界面弹窗

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getFrame_man_bg() {
            return frame_man_bg;
        }

        public void setFrame_man_bg(String frame_man_bg) {
            this.frame_man_bg = frame_man_bg;
        }

        public String getFrame_woman_bg() {
            return frame_woman_bg;
        }

        public void setFrame_woman_bg(String frame_woman_bg) {
            this.frame_woman_bg = frame_woman_bg;
        }

        public String getUser_frame_heart_bg() {
            return user_frame_heart_bg;
        }

        public void setUser_frame_heart_bg(String user_frame_heart_bg) {
            this.user_frame_heart_bg = user_frame_heart_bg;
        }

        public String getConnect_top_bg() {
            return connect_top_bg;
        }

        public void setConnect_top_bg(String connect_top_bg) {
            this.connect_top_bg = connect_top_bg;
        }

        public String getNickname_bg() {
            return nickname_bg;
        }

        public void setNickname_bg(String nickname_bg) {
            this.nickname_bg = nickname_bg;
        }

        public String getNickname_top_love_icon() {
            return nickname_top_love_icon;
        }

        public void setNickname_top_love_icon(String nickname_top_love_icon) {
            this.nickname_top_love_icon = nickname_top_love_icon;
        }

        public String getHeart_svga() {
            return heart_svga;
        }

        public void setHeart_svga(String heart_svga) {
            this.heart_svga = heart_svga;
        }

        public String getButton_svga() {
            return button_svga;
        }

        public void setButton_svga(String button_svga) {
            this.button_svga = button_svga;
        }

        public String getBottom_button_bg() {
            return bottom_button_bg;
        }

        public void setBottom_button_bg(String bottom_button_bg) {
            this.bottom_button_bg = bottom_button_bg;
        }

        public String getBottom_button_text() {
            return bottom_button_text;
        }

        public void setBottom_button_text(String bottom_button_text) {
            this.bottom_button_text = bottom_button_text;
        }

        public String getButton_gold_icon() {
            return button_gold_icon;
        }

        public void setButton_gold_icon(String button_gold_icon) {
            this.button_gold_icon = button_gold_icon;
        }

        public String getTop_bg() {
            return top_bg;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public String getTop_bg_yun() {
            return top_bg_yun;
        }

        public void setTop_bg_yun(String top_bg_yun) {
            this.top_bg_yun = top_bg_yun;
        }

        public String getTop_bg_mao01() {
            return top_bg_mao01;
        }

        public void setTop_bg_mao01(String top_bg_mao01) {
            this.top_bg_mao01 = top_bg_mao01;
        }

        public String getTop_bg_mao02() {
            return top_bg_mao02;
        }

        public void setTop_bg_mao02(String top_bg_mao02) {
            this.top_bg_mao02 = top_bg_mao02;
        }

        public UserModelBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserModelBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getRight_button_tag() {
            return right_button_tag;
        }

        public void setRight_button_tag(String right_button_tag) {
            this.right_button_tag = right_button_tag;
        }

        /**
         * Reaching the items takes two steps, getContent_list() then getData_list(), and either
         * step may return null when the payload lacks this section.
         */
        public ContentListBean getContent_list() {
            return content_list;
        }

        public void setContent_list(ContentListBean content_list) {
            this.content_list = content_list;
        }

        /**
         * As with getContent_list, both this holder and its data_list may be null, so check each
         * level before iterating.
         */
        public SceneDataListBean getScene_data_list() {
            return scene_data_list;
        }

        public void setScene_data_list(SceneDataListBean scene_data_list) {
            this.scene_data_list = scene_data_list;
        }

        public String getPay_bottom_tips() {
            return pay_bottom_tips;
        }

        public void setPay_bottom_tips(String pay_bottom_tips) {
            this.pay_bottom_tips = pay_bottom_tips;
        }

        public DialogButton getConfirm_popup() {
            return confirm_popup;
        }

        public void setConfirm_popup(DialogButton confirm_popup) {
            this.confirm_popup = confirm_popup;
        }
    }

    /**
     * Pairs two MarryUserInfo values for the two sides of the appointment; nothing requires both
     * to be set, so either may be null on its own.
     */
    public static class UserModelBean implements Serializable {

        private MarryUserInfo my;
        private MarryUserInfo to;

        public MarryUserInfo getMy() {
            return my;
        }

        public void setMy(MarryUserInfo my) {
            this.my = my;
        }

        public MarryUserInfo getTo() {
            return to;
        }

        public void setTo(MarryUserInfo to) {
            this.to = to;
        }
    }

    /**
     * Same three fields as ContentListBean, but data_list is typed to
     * MarryMakeAppointmentSceneBean, so the two holders cannot be swapped even though their shape
     * matches.
     */
    public static class SceneDataListBean implements Serializable {
        private String title_icon;
        private String type;
        /**
         * Kept exactly as given: a null list and an empty list stay distinct, and item order is
         * the order supplied.
         */
        private List<MarryMakeAppointmentSceneBean> data_list;

        public String getTitle_icon() {
            return title_icon;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<MarryMakeAppointmentSceneBean> getData_list() {
            return data_list;
        }

        /**
         * Stores the caller's list without copying, so later edits to that list show through
         * getData_list.
         */
        public void setData_list(List<MarryMakeAppointmentSceneBean> data_list) {
            this.data_list = data_list;
        }
    }

    /**
     * Holds the details section with the same title_icon, type and data_list layout as
     * SceneDataListBean; type is a free string with no check on its value.
     */
    public static class ContentListBean implements Serializable {
        private String title_icon;
        private String type;
        private List<MarryMakeAppointmentSettingModelBean> data_list;

        public String getTitle_icon() {
            return title_icon;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<MarryMakeAppointmentSettingModelBean> getData_list() {
            return data_list;
        }

        /**
         * Stores the given list reference as is, so the caller and this bean share one list.
         */
        public void setData_list(List<MarryMakeAppointmentSettingModelBean> data_list) {
            this.data_list = data_list;
        }
    }
}
