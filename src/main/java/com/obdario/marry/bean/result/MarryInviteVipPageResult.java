/*
 * Models a page payload whose DataBean holds heading strings, the current MarryInviteUserInfo, an
 * InviteUserBean, a ButtonInfo with a MarryPopupBean confirm popup, a VipList of MarryUserInfo
 * entries, a location list and a list of user id strings. InviteUserBean extends MarryUserInfo, so
 * it carries all of that type's fields plus a title and a right-hand button text and tag.
 * Everything is plain accessors with no validation, so callers must handle null at each level.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryInviteSceneBean;
import com.obdario.marry.bean.MarryInviteUserInfo;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚恋剧情
 * 邀请vip页结果
 */
public class MarryInviteVipPageResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        private String title_url;
        private String content_title;
        private MarryInviteUserInfo userinfo;
        /**
         * invite_user is an InviteUserBean, which is a MarryUserInfo subtype, whereas userinfo is
         * declared as MarryInviteUserInfo, so the two user fields use different declared types.
         */
        private InviteUserBean invite_user;
        private String desc_text;
        private ButtonInfo button_info;
        /**
         * DataBean and VipList each have their own empty_text, so the outer page and the inner
         * list can show different empty-state texts.
         */
        private VipList vip_list;
        private String empty_text;
        private String userlist_title;
        private List<MarryInviteSceneBean> location_list;
        /**
         * filter_userids is a flat list of id strings; nothing here checks it for duplicates or
         * matches it against user_list.
         */
        private List<String> filter_userids;

        public String getTitle_url() {
            return title_url;
        }

        public void setTitle_url(String title_url) {
            this.title_url = title_url;
        }

        public String getContent_title() {
            return content_title;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public MarryInviteUserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(MarryInviteUserInfo userinfo) {
            this.userinfo = userinfo;
        }

        public InviteUserBean getInvite_user() {
            return invite_user;
        }

        public void setInvite_user(InviteUserBean invite_user) {
            this.invite_user = invite_user;
        }

        public String getDesc_text() {
            return desc_text;
        }

        public void setDesc_text(String desc_text) {
            this.desc_text = desc_text;
        }

        public ButtonInfo getButton_info() {
            return button_info;
        }

        public void setButton_info(ButtonInfo button_info) {
            this.button_info = button_info;
        }

        public VipList getVip_list() {
            return vip_list;
        }

        public void setVip_list(VipList vip_list) {
            this.vip_list = vip_list;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public String getUserlist_title() {
            return userlist_title;
        }

        public void setUserlist_title(String userlist_title) {
            this.userlist_title = userlist_title;
        }

        public List<MarryInviteSceneBean> getLocation_list() {
            return location_list;
        }

        public void setLocation_list(List<MarryInviteSceneBean> location_list) {
            this.location_list = location_list;
        }

        public List<String> getFilter_userids() {
            return filter_userids;
        }

        public void setFilter_userids(List<String> filter_userids) {
            this.filter_userids = filter_userids;
        }
    }

    public static class VipList implements Serializable {
        private String title;
        private String empty_text;
        /**
         * max_num is a String, not a number; turning it into a count means parsing it, and a null
         * or non-numeric value makes a call such as Integer.parseInt throw.
         */
        private String max_num;
        /**
         * The list is held by reference with no size check against max_num, so it may hold more or
         * fewer entries than that value.
         */
        private List<MarryUserInfo> user_list;

        public String getTitle() {
            return title;
        }

        /**
         * Returns the raw string; for example "5" comes back as "5" and must be parsed before it
         * can be compared with user_list.size().
         */
        public String getMax_num() {
            return max_num;
        }

        public void setMax_num(String max_num) {
            this.max_num = max_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public List<MarryUserInfo> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<MarryUserInfo> user_list) {
            this.user_list = user_list;
        }
    }

    /**
     * Does not implement Serializable itself, so it is serializable only if MarryUserInfo is, and
     * in that case its three extra fields are written along with the inherited ones.
     */
    public static class InviteUserBean extends MarryUserInfo{
        private String title;
        private String right_button_text;
        private String right_button_tag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRight_button_text() {
            return right_button_text;
        }

        public void setRight_button_text(String right_button_text) {
            this.right_button_text = right_button_text;
        }

        public String getRight_button_tag() {
            return right_button_tag;
        }

        public void setRight_button_tag(String right_button_tag) {
            this.right_button_tag = right_button_tag;
        }
    }

    /**
     * confirm_popup here is a MarryPopupBean, while MarryIntroducePageResult uses DialogButton for
     * a field of the same name, so the two are not interchangeable.
     */
    public static class ButtonInfo implements Serializable{
        private String text;
        private String gold_icon;
        private MarryPopupBean confirm_popup;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getGold_icon() {
            return gold_icon;
        }

        public void setGold_icon(String gold_icon) {
            this.gold_icon = gold_icon;
        }

        public MarryPopupBean getConfirm_popup() {
            return confirm_popup;
        }

        public void setConfirm_popup(MarryPopupBean confirm_popup) {
            this.confirm_popup = confirm_popup;
        }
    }
}
