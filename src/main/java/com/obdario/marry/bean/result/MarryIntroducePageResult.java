/*
 * Describes a page payload in one DataBean that mixes plain strings (titles, icons, backgrounds,
 * button and tip texts) with four nested shapes: RuleDescBean for a title and a list of rule
 * lines, PlayDescBean for a titled list of MarryIntroducePlayProcedureBean steps, UserBean pairing
 * two MarryUserInfo values named my and to, and RightButtonBean for a tag and a text. A
 * DialogButton confirm_popup sits beside them. All members are plain getters and setters, so each
 * part is null until set and nothing checks that the parts agree with each other.
 */
package com.obdario.marry.bean.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.marry.bean.MarryIntroducePlayProcedureBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 约爱节目介绍页
 */
public class MarryIntroducePageResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * The four nested types declared in this file implement Serializable; the imported beans that
     * DataBean refers to must also serialize for a whole DataBean to be written.
     */
    public static class DataBean implements Serializable {
        private String page_title;
        private String page_title_icon;
        private String top_bg;
        private RuleDescBean rule_desc;
        /**
         * The field is named menu_list but is typed PlayDescBean, which is an object with a title
         * and its own list rather than a list itself.
         */
        private PlayDescBean menu_list;
        private String button_gold_icon;
        private String pay_bottom_tips;
        private String bottom_button_text;
        /**
         * confirm_popup uses DialogButton from the chat package, the same type that
         * MarryCurrentResult.ButtonBean uses for pop.
         */
        private DialogButton confirm_popup;
        /**
         * userinfo is a UserBean that holds two users, not one; read getMy and getTo on it rather
         * than treating it as a single profile.
         */
        private UserBean userinfo;
        private String nickname_bg;
        private String nickname_love_icon;
        private RightButtonBean right_button;

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getPage_title_icon() {
            return page_title_icon;
        }

        public void setPage_title_icon(String page_title_icon) {
            this.page_title_icon = page_title_icon;
        }

        public String getTop_bg() {
            return top_bg;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public RuleDescBean getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(RuleDescBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public PlayDescBean getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(PlayDescBean menu_list) {
            this.menu_list = menu_list;
        }

        public String getButton_gold_icon() {
            return button_gold_icon;
        }

        public void setButton_gold_icon(String button_gold_icon) {
            this.button_gold_icon = button_gold_icon;
        }

        public String getPay_bottom_tips() {
            return pay_bottom_tips;
        }

        public void setPay_bottom_tips(String pay_bottom_tips) {
            this.pay_bottom_tips = pay_bottom_tips;
        }

        public String getBottom_button_text() {
            return bottom_button_text;
        }

        public void setBottom_button_text(String bottom_button_text) {
            this.bottom_button_text = bottom_button_text;
        }

        public DialogButton getConfirm_popup() {
            return confirm_popup;
        }

        public void setConfirm_popup(DialogButton confirm_popup) {
            this.confirm_popup = confirm_popup;
        }

        public UserBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getNickname_bg() {
            return nickname_bg;
        }

        public void setNickname_bg(String nickname_bg) {
            this.nickname_bg = nickname_bg;
        }

        public String getNickname_love_icon() {
            return nickname_love_icon;
        }

        public void setNickname_love_icon(String nickname_love_icon) {
            this.nickname_love_icon = nickname_love_icon;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }
    }

    /**
     * Has both a title and a list named rule_desc, so the rule lines are reached through
     * DataBean.getRule_desc().getRule_desc().
     */
    public static class RuleDescBean implements Serializable{
        private String title;
        /**
         * The list reference is stored as given; it may be null or empty, and the element order is
         * whatever the setter received.
         */
        private List<String> rule_desc;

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
    }

    public static class PlayDescBean implements Serializable{
        private String title;
        private String right_icon_tag;
        /**
         * Holds the step entries in the order they were set; the list is shared with the caller,
         * not copied.
         */
        private List<MarryIntroducePlayProcedureBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRight_icon_tag() {
            return right_icon_tag;
        }

        public void setRight_icon_tag(String right_icon_tag) {
            this.right_icon_tag = right_icon_tag;
        }

        public List<MarryIntroducePlayProcedureBean> getList() {
            return list;
        }

        public void setList(List<MarryIntroducePlayProcedureBean> list) {
            this.list = list;
        }
    }

    /**
     * my and to are independent MarryUserInfo references; either can be null, and setting one
     * never touches the other.
     */
    public static class UserBean  implements Serializable{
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
     * Has the same tag and text shape as MarryCurrentResult.ButtonBean but no pop field, so it
     * cannot carry a dialog.
     */
    public static class RightButtonBean  implements Serializable{
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
