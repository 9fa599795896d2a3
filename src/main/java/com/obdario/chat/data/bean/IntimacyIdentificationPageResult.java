/*
 * Models an intimacy identification page. A DataBean joins a PreviewBean of time and tip strings,
 * a DetailBean with a count and a list of ListBean items, a UserInfoBean and a title. Each
 * ListBean may carry a crystal pedal object whose type comes from IntimacyDetailsBean, so a change
 * to that type's fields changes this bean's shape too. All nested classes are static and
 * Serializable, and every field is public with plain accessors that neither check nor copy.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class IntimacyIdentificationPageResult extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Each of these three parts is null until set, so callers check each one before reading
         * its fields.
         */
        public PreviewBean preview;
        public DetailBean detail;
        public UserInfoBean userinfo;
        public String title_text;

        public PreviewBean getPreview() {
            return preview;
        }

        public void setPreview(PreviewBean preview) {
            this.preview = preview;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getTitle_text() {
            return title_text;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }
    }

    public static class PreviewBean implements Serializable {

        public String time;
        public String tips;
        /**
         * tips and tips_new sit side by side; this class does not decide which one a caller shows.
         */
        public String tips_new;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips_new() {
            return tips_new;
        }

        public void setTips_new(String tips_new) {
            this.tips_new = tips_new;
        }
    }

    public static class DetailBean implements Serializable {

        /**
         * count is text and is not derived from items. A count of "3" with two entries in items is
         * kept as is, so items.size() is the number of entries actually held.
         */
        public String count;
        public List<ListBean> items;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getItems() {
            return items;
        }

        public void setItems(List<ListBean> items) {
            this.items = items;
        }


    }

    public static class UserInfoBean implements Serializable {

        public String gender;
        public String tag;
        /**
         * Like the other user fields, userid is a string, so comparisons need equals rather than
         * ==.
         */
        public String userid;
        public String nickname;
        public String avatar;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class ListBean implements Serializable {

        public String tag;
        public String title;
        public String desc;
        /**
         * status is text with no mapping to meanings here, so callers compare its string values
         * directly.
         */
        public String status;
        public String icon;
        /**
         * Null until set; its type is the nested class CrystalPedalBean from
         * IntimacyDetailsBean.DataBean.
         */
        public IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal;

        public IntimacyDetailsBean.DataBean.CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        public void setCrystal_pedal(IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal) {
            this.crystal_pedal = crystal_pedal;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
