/*
 * Holds the parsed response for the avatar-frame purchase page. The top-level object carries one
 * DataBean, and DataBean gathers the page texts, the list of pay options, the button texts, the
 * renewal and gift settings and the numbering details through nested beans. The nested types are
 * plain Serializable holders with getters and setters and no logic, so any field that was never
 * set stays null. The two constants are regex patterns with escaped braces, so they match the
 * literal tokens {day} and {gold} in text.
 */
package com.obdario.avatarframe.bean.result;

import com.obdario.avatarframe.bean.AvatarFramePayListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data field on top of CommonTagBean; everything specific to the page sits inside
 * that one DataBean.
 */
public class AvatarFramePayResult extends CommonTagBean {

    /**
     * Payload of the response; it stays null until set, so readers must handle a response that
     * carried no data.
     */
    private DataBean data;

    /**
     * 天数
     */
    public static final String MATCH_KEY_MONTH = "\\{day\\}";

    /**
     * 金币
     */
    public static final String MATCH_KEY_GOLD = "\\{gold\\}";

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through it affect this
     * result.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Extra texts for the buy button. Every field is a String, including day and gold, so any
     * arithmetic on them needs parsing by the caller, and null means the field was never set.
     */
    public static class PayButtonExtBean implements Serializable {
        private String button_desc;//购买按钮副文案
        private String corner_mark;//购买按钮角标
        private String day;//天数
        private String gold;//金币

        public String getButton_desc() {
            return button_desc;
        }

        public String getCorner_mark() {
            return corner_mark;
        }

        public String getDay() {
            return day;
        }

        public String getGold() {
            return gold;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }

    /**
     * Renewal settings. DataBean holds two separate instances of this type: renew for the normal
     * purchase page and give_renew for the gift page, so code for each page must read its own one.
     */
    public static class RenewBean implements Serializable {
        /**
         * default_check and is_show are flags kept as strings, so checks on them are text
         * comparisons, and null is a separate case from any value.
         */
        private String default_check;
        private String is_show;
        private String title;
        /**
         * Configuration for the renewal dialog; null when it was not provided.
         */
        private DialogButton renew_popup;//续费弹窗

        public String getDefault_check() {
            return default_check;
        }

        public String getIs_show() {
            return is_show;
        }

        public DialogButton getRenew_popup() {
            return renew_popup;
        }

        public String getTitle() {
            return title;
        }

        public void setDefault_check(String default_check) {
            this.default_check = default_check;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setRenew_popup(DialogButton renew_popup) {
            this.renew_popup = renew_popup;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Labels and values for the frame's number card. Title fields pair with value fields, such as
     * the name title with the name and the expiration title with the description. Separate fields
     * cover the gift numbering and the CP wearer's avatar, nickname and ID.
     */
    public static class NumberInfoBean implements Serializable {
        /**
         * 头像框编号标题
         */
        private String avatar_frame_name_title;
        /**
         * 头像框编号
         */
        private String avatar_frame_name;

        /**
         * 头像框有效期标题
         */
        private String avatar_frame_expiration_title;
        /**
         * 头像框有效期描述
         */
        private String avatar_frame_expiration_desc;
        /**
         * 头像框类型图标
         */
        private String avatar_frame_type_icon;
        /**
         * 佩戴者ID标题
         */
        private String give_username_title;
        /**
         * 赠送编号标题
         */
        private String give_avatar_frame_name_title;
        /**
         * 赠送编号
         */
        private String give_avatar_frame_name;
        /**
         * 类型图标
         */
        private String give_avatar_frame_type_icon;
        /**
         * CP佩戴者头像
         */
        private String cp_avatar;
        /**
         * CP佩戴者昵称
         */
        private String cp_nickname;
        /**
         * CP佩戴者ID
         */
        private String cp_userid;
        /**
         * CP头像框描述
         */
        private String cp_avatar_frame_desc;

        public String getAvatar_frame_expiration_desc() {
            return avatar_frame_expiration_desc;
        }

        public String getAvatar_frame_expiration_title() {
            return avatar_frame_expiration_title;
        }

        public String getAvatar_frame_name() {
            return avatar_frame_name;
        }

        public String getAvatar_frame_name_title() {
            return avatar_frame_name_title;
        }

        public String getAvatar_frame_type_icon() {
            return avatar_frame_type_icon;
        }

        /**
         * The CP getters are independent of the gift getters; each returns null unless its own
         * setter was called.
         */
        public String getCp_avatar() {
            return cp_avatar;
        }

        public String getCp_avatar_frame_desc() {
            return cp_avatar_frame_desc;
        }

        public String getCp_nickname() {
            return cp_nickname;
        }

        public String getCp_userid() {
            return cp_userid;
        }

        public String getGive_avatar_frame_name() {
            return give_avatar_frame_name;
        }

        public String getGive_avatar_frame_name_title() {
            return give_avatar_frame_name_title;
        }

        public String getGive_avatar_frame_type_icon() {
            return give_avatar_frame_type_icon;
        }

        public String getGive_username_title() {
            return give_username_title;
        }

        public void setAvatar_frame_expiration_desc(String avatar_frame_expiration_desc) {
            this.avatar_frame_expiration_desc = avatar_frame_expiration_desc;
        }

        public void setAvatar_frame_expiration_title(String avatar_frame_expiration_title) {
            this.avatar_frame_expiration_title = avatar_frame_expiration_title;
        }

        public void setAvatar_frame_name(String avatar_frame_name) {
            this.avatar_frame_name = avatar_frame_name;
        }

        public void setAvatar_frame_name_title(String avatar_frame_name_title) {
            this.avatar_frame_name_title = avatar_frame_name_title;
        }

        public void setAvatar_frame_type_icon(String avatar_frame_type_icon) {
            this.avatar_frame_type_icon = avatar_frame_type_icon;
        }

        public void setCp_avatar(String cp_avatar) {
            this.cp_avatar = cp_avatar;
        }

        public void setCp_avatar_frame_desc(String cp_avatar_frame_desc) {
            this.cp_avatar_frame_desc = cp_avatar_frame_desc;
        }

        public void setCp_nickname(String cp_nickname) {
            this.cp_nickname = cp_nickname;
        }

        public void setCp_userid(String cp_userid) {
            this.cp_userid = cp_userid;
        }

        public void setGive_avatar_frame_name(String give_avatar_frame_name) {
            this.give_avatar_frame_name = give_avatar_frame_name;
        }

        public void setGive_avatar_frame_name_title(String give_avatar_frame_name_title) {
            this.give_avatar_frame_name_title = give_avatar_frame_name_title;
        }

        public void setGive_avatar_frame_type_icon(String give_avatar_frame_type_icon) {
            this.give_avatar_frame_type_icon = give_avatar_frame_type_icon;
        }

        public void setGive_username_title(String give_username_title) {
            this.give_username_title = give_username_title;
        }
    }

    /**
     * Page payload. Serializing it also serializes its list, its nested beans and its DialogButton
     * values, so each of those types must be Serializable too, or writing fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * 普通头像框图片
         */
        private String avatar_frame_image;
        /**
         * 普通头像框动画
         */
        private String avatar_frame_image_dynamic;
        /**
         * cp头像框图片
         */
        private String cp_avatar_frame_image;
        /**
         * cp头像框动画
         */
        private String cp_avatar_frame_image_dynamic;
        /**
         * cp样式
         */
        private String cp_style;
        /**
         * 页面标题
         */
        private String page_title;
        /**
         * 列表标题
         */
        private String list_title;
        /**
         * 支付列表
         */
        private List<AvatarFramePayListBean> pay_list;
        /**
         * 支付按钮
         */
        private String pay_button;
        /**
         * 底部提示文案
         */
        private String pay_bottom_tips;
        /**
         * 购买按钮扩展
         */
        private PayButtonExtBean pay_button_ext;
        /**
         * 特权说明标签
         */
        private String pay_rights_tips_tag;
        /**
         * 特权说明文案
         */
        private String pay_rights_tips;
        /**
         * 赠送提示文案
         */
        private String give_tips;
        /**
         * 显示的tab
         */
        private String show_tab;
        /**
         * 默认选中tab
         */
        private String default_select_tab;
        /**
         * 佩戴者头像，赠送用
         */
        private String give_user_avatar;
        /**
         * 佩戴者昵称，赠送用
         */
        private String give_user_nickname;
        /**
         * 佩戴者id，赠送用
         */
        private String give_userid;
        /**
         * 购买确认弹窗
         */
        private DialogButton pay_popup;
        /**
         * 续费信息
         */
        private RenewBean renew;
        /**
         * 赠送页面续费信息
         */
        private RenewBean give_renew;
        /**
         * 编号信息
         */
        private NumberInfoBean number_info;
        /**
         * 左侧标题
         */
        private String left_title;
        /**
         * 右侧标题
         */
        private String right_title;

        /**
         * The static image and the animation for the plain frame are separate fields; either can
         * be null independently, and callers choose which one to show.
         */
        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_dynamic() {
            return avatar_frame_image_dynamic;
        }

        /**
         * CP counterpart of the plain frame image, with its animation kept in a separate field in
         * the same way.
         */
        public String getCp_avatar_frame_image() {
            return cp_avatar_frame_image;
        }

        public String getCp_avatar_frame_image_dynamic() {
            return cp_avatar_frame_image_dynamic;
        }

        /**
         * Returned as stored, with no parsing and no default when it is unset.
         */
        public String getCp_style() {
            return cp_style;
        }

        /**
         * default_select_tab and show_tab are plain strings; nothing here checks that the default
         * tab is among the shown ones.
         */
        public String getDefault_select_tab() {
            return default_select_tab;
        }

        /**
         * Renewal settings for the gift page, kept apart from getRenew; the two can differ or be
         * null independently.
         */
        public RenewBean getGive_renew() {
            return give_renew;
        }

        public String getGive_tips() {
            return give_tips;
        }

        /**
         * The avatar, nickname and ID of the wearer for the gift page are set independently, so
         * any one of them may be null while the others are present.
         */
        public String getGive_user_avatar() {
            return give_user_avatar;
        }

        public String getGive_user_nickname() {
            return give_user_nickname;
        }

        public String getGive_userid() {
            return give_userid;
        }

        /**
         * Left and right titles are separate strings; either may be null.
         */
        public String getLeft_title() {
            return left_title;
        }

        public String getList_title() {
            return list_title;
        }

        /**
         * Null when the response has no numbering block, so callers check before reading its
         * fields.
         */
        public NumberInfoBean getNumber_info() {
            return number_info;
        }

        public String getPage_title() {
            return page_title;
        }

        public String getPay_bottom_tips() {
            return pay_bottom_tips;
        }

        /**
         * pay_button is the main button text; its subtitle and badge live in getPay_button_ext.
         */
        public String getPay_button() {
            return pay_button;
        }

        public PayButtonExtBean getPay_button_ext() {
            return pay_button_ext;
        }

        /**
         * Returns the stored list itself, so callers that change it change this bean's data. It is
         * null, not empty, if never set.
         */
        public List<AvatarFramePayListBean> getPay_list() {
            return pay_list;
        }

        /**
         * Configuration for the purchase dialog; null when absent.
         */
        public DialogButton getPay_popup() {
            return pay_popup;
        }

        public String getPay_rights_tips() {
            return pay_rights_tips;
        }

        /**
         * The tag and the text of the privilege note are separate fields and may be set
         * independently.
         */
        public String getPay_rights_tips_tag() {
            return pay_rights_tips_tag;
        }

        /**
         * Renewal settings for the normal purchase page; see getGive_renew for the gift page.
         */
        public RenewBean getRenew() {
            return renew;
        }

        public String getRight_title() {
            return right_title;
        }

        public String getShow_tab() {
            return show_tab;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public void setAvatar_frame_image_dynamic(String avatar_frame_image_dynamic) {
            this.avatar_frame_image_dynamic = avatar_frame_image_dynamic;
        }

        public void setCp_avatar_frame_image(String cp_avatar_frame_image) {
            this.cp_avatar_frame_image = cp_avatar_frame_image;
        }

        public void setCp_avatar_frame_image_dynamic(String cp_avatar_frame_image_dynamic) {
            this.cp_avatar_frame_image_dynamic = cp_avatar_frame_image_dynamic;
        }

        public void setCp_style(String cp_style) {
            this.cp_style = cp_style;
        }

        public void setDefault_select_tab(String default_select_tab) {
            this.default_select_tab = default_select_tab;
        }

        public void setGive_renew(RenewBean give_renew) {
            this.give_renew = give_renew;
        }

        public void setGive_tips(String give_tips) {
            this.give_tips = give_tips;
        }

        public void setGive_user_avatar(String give_user_avatar) {
            this.give_user_avatar = give_user_avatar;
        }

        public void setGive_user_nickname(String give_user_nickname) {
            this.give_user_nickname = give_user_nickname;
        }

        public void setGive_userid(String give_userid) {
            this.give_userid = give_userid;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public void setList_title(String list_title) {
            this.list_title = list_title;
        }

        public void setNumber_info(NumberInfoBean number_info) {
            this.number_info = number_info;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setPay_bottom_tips(String pay_bottom_tips) {
            this.pay_bottom_tips = pay_bottom_tips;
        }

        public void setPay_button(String pay_button) {
            this.pay_button = pay_button;
        }

        public void setPay_button_ext(PayButtonExtBean pay_button_ext) {
            this.pay_button_ext = pay_button_ext;
        }

        /**
         * Stores the given list reference without copying, so later changes to the caller's list
         * show up here.
         */
        public void setPay_list(List<AvatarFramePayListBean> pay_list) {
            this.pay_list = pay_list;
        }

        public void setPay_popup(DialogButton pay_popup) {
            this.pay_popup = pay_popup;
        }

        public void setPay_rights_tips(String pay_rights_tips) {
            this.pay_rights_tips = pay_rights_tips;
        }

        public void setPay_rights_tips_tag(String pay_rights_tips_tag) {
            this.pay_rights_tips_tag = pay_rights_tips_tag;
        }

        public void setRenew(RenewBean renew) {
            this.renew = renew;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        /**
         * Accepts any string, including null, with no validation.
         */
        public void setShow_tab(String show_tab) {
            this.show_tab = show_tab;
        }
    }
}
