/*
 * Models a nested list response: the outer object extends BaseBean and wraps a single DataBean,
 * and DataBean carries page-level strings, a DialogButton, a UserInfo, a list of VideoListBean and
 * a list of ListBean rows. Each level is reached by chaining getters, as in
 * getData().getList().get(0).getContent(). Nothing initialises the fields, so any link in that
 * chain may be null. Every accessor only reads or assigns its field, so the beans keep no
 * invariants of their own.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.VideoListBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class StarWishListBean extends BaseBean {
    /**
     * data is null until it is assigned directly or through setData, so callers must check it
     * before reaching into DataBean.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization of a DataBean also writes its DialogButton, UserInfo and each
     * VideoListBean, so those types must be serializable too, or writeObject throws
     * NotSerializableException once such a field is non-null.
     */
    public static class DataBean implements Serializable {
        public String banner;
        public String banner_tag;
        public DialogButton delete_popup;
        public String timestamp;
        /**
         * show_delete is text rather than a boolean, so any test of it is a string comparison, and
         * null is a separate case from every value.
         */
        public String show_delete;
        public String banner_drop_down_bg;
        /**
         * star_wish_num and praises_num are kept as String, so arithmetic needs a parse step:
         * Integer.parseInt on "12" gives 12, while null or non-numeric text throws
         * NumberFormatException.
         */
        public String star_wish_num;
        public String praises_num;

        public UserInfo userinfo;
        /**
         * video_list and list start null, not empty, so a loop over either must handle null as
         * well as an empty list.
         */
        public List<VideoListBean> video_list;
        public List<ListBean> list;

        public String getBanner() {
            return banner;
        }

        public String getBanner_drop_down_bg() {
            return banner_drop_down_bg;
        }

        public String getBanner_tag() {
            return banner_tag;
        }

        public DialogButton getDelete_popup() {
            return delete_popup;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getPraises_num() {
            return praises_num;
        }

        public String getShow_delete() {
            return show_delete;
        }

        public String getStar_wish_num() {
            return star_wish_num;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBanner_drop_down_bg(String banner_drop_down_bg) {
            this.banner_drop_down_bg = banner_drop_down_bg;
        }

        public void setBanner_tag(String banner_tag) {
            this.banner_tag = banner_tag;
        }

        public void setDelete_popup(DialogButton delete_popup) {
            this.delete_popup = delete_popup;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPraises_num(String praises_num) {
            this.praises_num = praises_num;
        }

        public void setShow_delete(String show_delete) {
            this.show_delete = show_delete;
        }

        public void setStar_wish_num(String star_wish_num) {
            this.star_wish_num = star_wish_num;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }
    }

    /**
     * This is not the same type as ListBean in com.obdario.threestone.model. Code touching both
     * must qualify one name.
     */
    public static class ListBean implements Serializable {
        public String avatar;
        public String content;
        public String gender;
        public String format_dateline;
        public String id;
        public String username;
        public String userid;
        public String type_icon;
        /**
         * age and gender are text, so sorting rows by age compares characters unless parsed first;
         * as strings "9" sorts after "10".
         */
        public String age;
        public String nickname;
        /**
         * is_praises and is_flicker are Strings, not booleans; checking them means comparing text,
         * and calling equals on a null value throws NullPointerException, while putting the
         * literal first avoids it.
         */
        public String is_praises;
        public String is_flicker;
        public String praises_desc;
        /**
         * praises_users_avatar is held by reference, and setPraises_users_avatar keeps the
         * caller's list itself, so edits to that list afterwards change what the getter returns.
         */
        public List<String> praises_users_avatar;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        /**
         * format_dateline is returned exactly as stored; nothing here parses or reformats it.
         */
        public String getFormat_dateline() {
            return format_dateline;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getIs_flicker() {
            return is_flicker;
        }

        public String getIs_praises() {
            return is_praises;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraises_desc() {
            return praises_desc;
        }

        public List<String> getPraises_users_avatar() {
            return praises_users_avatar;
        }

        public String getType_icon() {
            return type_icon;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFormat_dateline(String format_dateline) {
            this.format_dateline = format_dateline;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_flicker(String is_flicker) {
            this.is_flicker = is_flicker;
        }

        public void setIs_praises(String is_praises) {
            this.is_praises = is_praises;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPraises_desc(String praises_desc) {
            this.praises_desc = praises_desc;
        }

        public void setPraises_users_avatar(List<String> praises_users_avatar) {
            this.praises_users_avatar = praises_users_avatar;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
