/*
 * Models the invite-friend page payload: the outer bean holds one DataBean, and DataBean groups
 * banner and title texts, the invite code, a rules block, reward rows, share buttons, share
 * configurations, switch tags, a feed list and a copy popup. Each nested type is a plain holder
 * with getters and setters and no logic, so values pass through unchanged and are neither
 * validated nor defaulted. All nested classes implement Serializable, so a DataBean can go through
 * Java serialization with its nested objects, provided the list implementations and
 * PopupInfo.PopupInfoBean are serializable too.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ring.entity.PopupInfo;

import java.io.Serializable;
import java.util.List;

public class InviteFriendBean extends BaseBean {

    /**
     * Fixed serialization version for the outer bean; of the nested classes only ShareConfigBean
     * declares one, so the JVM computes the others from their class shape and any field change
     * alters them.
     */
    private static final long serialVersionUID = 8121690127921923718L;

    /**
     * Stays null until setData is called; readers must check for null before drilling into the
     * nested beans.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to an InviteFriendBean and can be created and
     * serialized on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * banner_left and banner_right are independent strings; neither setter looks at the other.
         */
        private String banner_left;
        private String banner_right;
        private String top_title;
        private String subtitle;
        private String copyright;
        private String copy_button;
        private String copy_text;
        /**
         * invite_code and invite_code_desc are separate strings; nothing here ties the description
         * to the code or checks that either is present.
         */
        private String invite_code;
        private String invite_code_desc;
        private String reward_tips;
        /**
         * A single RulesBean object, unlike reward and switch_tag, which are lists.
         */
        private RulesBean rules;
        private String middle_tag;
        private String show_in_tag;
        private ShareLinkButtonBean share_link_button;
        private SharePosterButtonBean share_poster_button;
        /**
         * share_conf and share_conf_pwd hold the same element type as two independent lists; an
         * entry edited in one is not reflected in the other unless both lists hold the same
         * object.
         */
        private List<ShareConfigBean> share_conf;
        private List<ShareConfigBean> share_conf_pwd;
        private List<RewardBean> reward;
        private List<SwitchTagBean> switch_tag;
        /**
         * One icon string for the whole feed_list rather than one per FeelContent entry.
         */
        private String feed_list_icon;
        private List<FeelContent> feed_list;
        /**
         * Uses the same popup type as ShareConfigBean.popup_info, so code that handles one can
         * take the other.
         */
        private PopupInfo.PopupInfoBean copy_popup_info;

        public String getBanner_left() {
            return banner_left;
        }

        public String getBanner_right() {
            return banner_right;
        }

        public String getTop_title() {
            return top_title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCopyright() {
            return copyright;
        }

        public String getCopy_button() {
            return copy_button;
        }

        public String getCopy_text() {
            return copy_text;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_code_desc() {
            return invite_code_desc;
        }

        public String getReward_tips() {
            return reward_tips;
        }

        public RulesBean getRules() {
            return rules;
        }

        public String getMiddle_tag() {
            return middle_tag;
        }

        public ShareLinkButtonBean getShare_link_button() {
            return share_link_button;
        }

        public SharePosterButtonBean getShare_poster_button() {
            return share_poster_button;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean; the same holds for every list getter here.
         */
        public List<ShareConfigBean> getShare_conf() {
            return share_conf;
        }

        public List<ShareConfigBean> getShare_conf_pwd() {
            return share_conf_pwd;
        }

        public List<RewardBean> getReward() {
            return reward;
        }

        public List<SwitchTagBean> getSwitch_tag() {
            return switch_tag;
        }

        public String getFeed_list_icon() {
            return feed_list_icon;
        }

        public List<FeelContent> getFeed_list() {
            return feed_list;
        }

        public PopupInfo.PopupInfoBean getCopy_popup_info() {
            return copy_popup_info;
        }

        /**
         * Sits apart from the other getters but, like them, returns the field unchanged, or null
         * if it was never set.
         */
        public String getShow_in_tag() {
            return show_in_tag;
        }

        public void setBanner_left(String banner_left) {
            this.banner_left = banner_left;
        }

        public void setBanner_right(String banner_right) {
            this.banner_right = banner_right;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setCopy_button(String copy_button) {
            this.copy_button = copy_button;
        }

        public void setCopy_text(String copy_text) {
            this.copy_text = copy_text;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setInvite_code_desc(String invite_code_desc) {
            this.invite_code_desc = invite_code_desc;
        }

        public void setReward_tips(String reward_tips) {
            this.reward_tips = reward_tips;
        }

        public void setRules(RulesBean rules) {
            this.rules = rules;
        }

        public void setMiddle_tag(String middle_tag) {
            this.middle_tag = middle_tag;
        }

        public void setShare_link_button(ShareLinkButtonBean share_link_button) {
            this.share_link_button = share_link_button;
        }

        public void setShare_poster_button(SharePosterButtonBean share_poster_button) {
            this.share_poster_button = share_poster_button;
        }

        /**
         * Stores the given reference as is; a null or empty list is accepted without checks.
         */
        public void setShare_conf(List<ShareConfigBean> share_conf) {
            this.share_conf = share_conf;
        }

        public void setShare_conf_pwd(List<ShareConfigBean> share_conf_pwd) {
            this.share_conf_pwd = share_conf_pwd;
        }

        public void setReward(List<RewardBean> reward) {
            this.reward = reward;
        }

        public void setSwitch_tag(List<SwitchTagBean> switch_tag) {
            this.switch_tag = switch_tag;
        }

        public void setFeed_list_icon(String feed_list_icon) {
            this.feed_list_icon = feed_list_icon;
        }

        public void setFeed_list(List<FeelContent> feed_list) {
            this.feed_list = feed_list;
        }

        public void setCopy_popup_info(PopupInfo.PopupInfoBean copy_popup_info) {
            this.copy_popup_info = copy_popup_info;
        }

        public void setShow_in_tag(String show_in_tag) {
            this.show_in_tag = show_in_tag;
        }

        /**
         * Pairs a url with an img for the rules block; unlike the two button beans it carries no
         * tag.
         */
        public static class RulesBean implements Serializable {

            private String url;
            private String img;

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Same tag-plus-img shape as SharePosterButtonBean but a separate type, so a field added
         * to one does not appear in the other.
         */
        public static class ShareLinkButtonBean implements Serializable {
            /**
             * tag : 邀请码
             * img : /a/app/invitation_66999.png
             */

            private String tag;
            private String img;

            public String getTag() {
                return tag;
            }

            public String getImg() {
                return img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        public static class SharePosterButtonBean implements Serializable {
            /**
             * tag : 邀请分享
             * img : /a/app/invitation_30662.png
             */

            private String tag;
            private String img;

            public String getTag() {
                return tag;
            }

            public String getImg() {
                return img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * One share entry with display text and img, a type and tag, text to copy and a popup; the
         * same class backs both share_conf and share_conf_pwd.
         */
        public static class ShareConfigBean implements Serializable {

            /**
             * The only nested class here with an explicit serialization version, so its version
             * stays stable while its fields are edited compatibly.
             */
            private static final long serialVersionUID = 2670689640426102338L;

            private PopupInfo.PopupInfoBean popup_info;
            private String img;
            private String text;
            private String type;
            private String copy_text;
            private String tag;

            public PopupInfo.PopupInfoBean getPopup_info() {
                return popup_info;
            }

            public String getImg() {
                return img;
            }

            public String getText() {
                return text;
            }

            public String getType() {
                return type;
            }

            public String getCopy_text() {
                return copy_text;
            }

            public String getTag() {
                return tag;
            }

            public void setPopup_info(PopupInfo.PopupInfoBean popup_info) {
                this.popup_info = popup_info;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setCopy_text(String copy_text) {
                this.copy_text = copy_text;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Holds one switchable tag; type is a free string, not checked against any fixed set of
         * values.
         */
        public static class SwitchTagBean implements Serializable {
            /**
             * title:切换tag名词
             */
            private String title;
            /**
             * type:切换tag type
             */
            private String type;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One reward row; its getters and setters follow the order desc, icon, title rather than
         * declaration order, which has no effect on behaviour.
         */
        public static class RewardBean implements Serializable {
            /**
             * title:奖励规则标题
             */
            private String title;
            /**
             * desc:奖励说明文案
             */
            private String desc;
            /**
             * icon:图标地址
             */
            private String icon;

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Wraps a single content string for each feed_list entry; a null content is stored and
         * returned as is.
         */
        public static class FeelContent implements Serializable {
            /**
             * content:达人感悟文案
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
