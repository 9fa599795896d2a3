/*
 * Holds a payload as a tree of nested beans. The outer result wraps one DataBean, which holds a
 * title, two background strings, a UserInfoBean, a list of ButtonBean, a PlayDescBean, a
 * RuleDescBean and an InviteInfoBean. Each nested type is a static class implementing
 * Serializable, with public fields mirrored by plain getters and setters on the same fields. No
 * constructor or default is set anywhere, so every field, list and nested bean is null until
 * assigned, and readers must check for null at each level as they walk the tree.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.io.Serializable;
import java.util.List;

public class CpToInviteResult extends BaseBean {
    /**
     * Root of the tree; getData returns null until setData has been called.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Setters store references exactly as passed. If two DataBean instances are given the same
     * nested bean, they share its state.
     */
    public static class DataBean implements Serializable {
        public String title;
        public UserInfoBean userinfo;
        public String bg_1;
        public String bg_2;
        /**
         * Buttons are kept in list order. The getter returns this same list, so a caller that adds
         * or removes entries changes what the bean holds.
         */
        public List<ButtonBean> button;
        /**
         * The play and rule sections use different bean types. PlayDescBean's desc_list holds
         * CpInviteInteractBean items and it adds a bottom_text, while RuleDescBean's desc_list
         * holds plain strings.
         */
        public PlayDescBean cp_play_desc;
        public RuleDescBean cp_rule_desc;
        public InviteInfoBean invite_info;

        public String getTitle() {
            return title;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public String getBg_1() {
            return bg_1;
        }

        public String getBg_2() {
            return bg_2;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public PlayDescBean getCp_play_desc() {
            return cp_play_desc;
        }

        public RuleDescBean getCp_rule_desc() {
            return cp_rule_desc;
        }

        public InviteInfoBean getInvite_info() {
            return invite_info;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setBg_1(String bg_1) {
            this.bg_1 = bg_1;
        }

        public void setBg_2(String bg_2) {
            this.bg_2 = bg_2;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

        public void setCp_play_desc(PlayDescBean cp_play_desc) {
            this.cp_play_desc = cp_play_desc;
        }

        public void setCp_rule_desc(RuleDescBean cp_rule_desc) {
            this.cp_rule_desc = cp_rule_desc;
        }

        public void setInvite_info(InviteInfoBean invite_info) {
            this.invite_info = invite_info;
        }
    }

    /**
     * Every user attribute, including the level fields, is stored as a String. No conversion
     * happens in this class, so a reader that needs a number must parse the String and handle null
     * itself.
     */
    public static class UserInfoBean implements Serializable {
        public String avatar;
        public String car_icon;
        public String super_num_level;
        public String tag;
        public String userid;
        public String nobility_level;
        public String nickname;
        public String avatar_verify;

        public String getAvatar() {
            return avatar;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getSuper_num_level() {
            return super_num_level;
        }

        public String getTag() {
            return tag;
        }

        public String getUserid() {
            return userid;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }

        public void setSuper_num_level(String super_num_level) {
            this.super_num_level = super_num_level;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNobility_level(String nobility_level) {
            this.nobility_level = nobility_level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }
    }

    /**
     * Pairs a display text, tag and url with an optional DialogButton in pop. All four fields are
     * independent, so a button may carry any combination of them, including none.
     */
    public static class ButtonBean implements Serializable {
        public DialogButton pop;
        public String tag;
        public String text;
        public String url;

        public DialogButton getPop() {
            return pop;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setPop(DialogButton pop) {
            this.pop = pop;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One section of descriptive content; its desc_list items are CpInviteInteractBean objects
     * passed through by reference, not copied.
     */
    public static class PlayDescBean implements Serializable {
        public List<CpInviteInteractBean> desc_list;
        public String title;
        public String bg;
        public String bottom_text;

        public List<CpInviteInteractBean> getDesc_list() {
            return desc_list;
        }

        public String getTitle() {
            return title;
        }

        public String getBg() {
            return bg;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public void setDesc_list(List<CpInviteInteractBean> desc_list) {
            this.desc_list = desc_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }
    }

    /**
     * Has the same title and bg fields as PlayDescBean, but no bottom_text, and its desc_list
     * holds plain strings. The two types share no supertype here, so one cannot stand in for the
     * other.
     */
    public static class RuleDescBean implements Serializable {
        public List<String> desc_list;
        public String title;
        public String bg;

        public List<String> getDesc_list() {
            return desc_list;
        }

        public String getTitle() {
            return title;
        }

        public String getBg() {
            return bg;
        }

        public void setDesc_list(List<String> desc_list) {
            this.desc_list = desc_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }
    }

    /**
     * Holds two independent strings; gift_url is stored exactly as given, with no format check.
     */
    public static class InviteInfoBean implements Serializable {
        public String gift_url;
        public String desc;

        public String getGift_url() {
            return gift_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setGift_url(String gift_url) {
            this.gift_url = gift_url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }


    /**
     * Holds only a tag and text, the same shape as the tag-and-text types in other result files of
     * this package. It is still a separate nested class, so it cannot be assigned where those
     * types are expected.
     */
    public static class RightButtonBean implements Serializable {
        public String tag;
        public String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
