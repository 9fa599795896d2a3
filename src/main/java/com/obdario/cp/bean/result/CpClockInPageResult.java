/*
 * Models the CP clock-in page as a tree of nested classes under the BaseBean result. data holds a
 * DataBean with page images and texts, the re-clock dialog, a RewardInfoBean and a UserInfoBean.
 * RewardInfoBean holds a list of CpClockRewordBean entries with the streak count and a title, and
 * UserInfoBean holds one UserBean for each side, my and to. To reach a value, a caller walks data,
 * then reward_info or userinfo, then the item, and each link may be null. Each nested class is
 * static and implements Serializable, and none declares a serialVersionUID.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpClockRewordBean;

import java.io.Serializable;
import java.util.List;

public class CpClockInPageResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This DataBean is a different class from CpTitleBean.DataBean. Code that uses both needs a
     * qualified name such as CpClockInPageResult.DataBean.
     */
    public static class DataBean implements Serializable{
        public String             clock_list_bg; //	    头部图片
        public String             clock_list_title; //	    固定文案
        public String             create_time; //	    页面时间
        /**
         * Serializing a DataBean also writes this object, because the field is not transient.
         * Whether that succeeds depends on DialogButton's own serialization support.
         */
        public DialogButton       re_clock_pop; //	    可重复打卡弹窗
        /**
         * re_clock_text and re_clock_pop are separate fields, one plain text and one dialog
         * object. Nothing here chooses between them.
         */
        public String             re_clock_text; //	    非当天打卡弹窗（成就不重复）
        public RewardInfoBean     reward_info; //	打卡奖励
        public UserInfoBean       userinfo;
        public String             userinfo_bg; //	用户背景图片

        public String getClock_list_bg() {
            return clock_list_bg;
        }

        public String getClock_list_title() {
            return clock_list_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public DialogButton getRe_clock_pop() {
            return re_clock_pop;
        }

        public String getRe_clock_text() {
            return re_clock_text;
        }

        public RewardInfoBean getReward_info() {
            return reward_info;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public String getUserinfo_bg() {
            return userinfo_bg;
        }

        public void setClock_list_bg(String clock_list_bg) {
            this.clock_list_bg = clock_list_bg;
        }

        public void setClock_list_title(String clock_list_title) {
            this.clock_list_title = clock_list_title;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setRe_clock_pop(DialogButton re_clock_pop) {
            this.re_clock_pop = re_clock_pop;
        }

        public void setRe_clock_text(String re_clock_text) {
            this.re_clock_text = re_clock_text;
        }

        public void setReward_info(RewardInfoBean reward_info) {
            this.reward_info = reward_info;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setUserinfo_bg(String userinfo_bg) {
            this.userinfo_bg = userinfo_bg;
        }
    }

    /**
     * Holds the reward section. getList() returns the same reference that was stored, so edits
     * made through it change this bean.
     */
    public static class RewardInfoBean implements Serializable{
        /**
         * The streak count is stored as text, e.g. "3" for three days, so comparing it with a
         * number needs a parse first.
         */
        public String           continuous_clock_days; //	已连续打卡天数
        public List<CpClockRewordBean> list; //        列表
        public String                      title; //	标题

        public String getContinuous_clock_days() {
            return continuous_clock_days;
        }

        public List<CpClockRewordBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setContinuous_clock_days(String continuous_clock_days) {
            this.continuous_clock_days = continuous_clock_days;
        }

        public void setList(List<CpClockRewordBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Pairs the two sides of the page. UserinfoBean holds CpUserInfo, while this class holds
     * UserBean, which adds the clock-in fields.
     */
    public static class UserInfoBean implements Serializable{
        public UserBean my; //	我的头像昵称性别
        public UserBean to;//    对方
        public UserBean getMy() {
            return my;
        }

        public UserBean getTo() {
            return to;
        }

        public void setMy(UserBean my) {
            this.my = my;
        }

        public void setTo(UserBean to) {
            this.to = to;
        }
    }

    /**
     * Repeats the seven fields of CpUserInfo (avatar, both frame images, gender, nickname, tag,
     * userid) and adds six clock_ fields. The two classes are not related by inheritance, so a
     * field added to one is not seen in the other.
     */
    public static class UserBean implements Serializable{
            public String avatar; //	头像
            public String avatar_frame_image; //     头像框
            public String avatar_frame_image_anim; //   头像框动画
            public String clock_button_icon;//	    按钮图标
            /**
             * The button icon, tag and text are set separately from clock_status. Nothing here
             * keeps the button in step with the status.
             */
            public String clock_button_tag; //	    按钮ID
            public String clock_button_text; //	    按钮文案
            public String clock_days_num; //	    打卡数字
            public String clock_days_str; //	    打卡文案
            /**
             * Compare as text, e.g. "0".equals(clock_status). A null status matches neither listed
             * value.
             */
            public String clock_status; //	    0:可打卡,1:不可打卡
            public String gender; //	性别 0 未知 1 男 2 女
            public String nickname; //	昵称
            public String tag;//    年龄|星座
            public String userid;//	id
        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public String getClock_button_icon() {
            return clock_button_icon;
        }

        public String getClock_button_tag() {
            return clock_button_tag;
        }

        public String getClock_button_text() {
            return clock_button_text;
        }

        public String getClock_days_num() {
            return clock_days_num;
        }

        public String getClock_days_str() {
            return clock_days_str;
        }

        public String getClock_status() {
            return clock_status;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTag() {
            return tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }

        public void setClock_button_icon(String clock_button_icon) {
            this.clock_button_icon = clock_button_icon;
        }

        public void setClock_button_tag(String clock_button_tag) {
            this.clock_button_tag = clock_button_tag;
        }

        public void setClock_button_text(String clock_button_text) {
            this.clock_button_text = clock_button_text;
        }

        public void setClock_days_num(String clock_days_num) {
            this.clock_days_num = clock_days_num;
        }

        public void setClock_days_str(String clock_days_str) {
            this.clock_days_str = clock_days_str;
        }

        public void setClock_status(String clock_status) {
            this.clock_status = clock_status;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
