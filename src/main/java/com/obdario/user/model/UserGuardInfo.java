/*
 * Serializable model of one guard entry: the guarding user's ID, avatar, names, gender and age,
 * intimacy values, guard type, title, honor and honor level, plus display flags, an anonymity
 * flag, an int animPlay value and an optional nested NobilityInfo. Every field is reached through
 * a plain getter and setter with no validation or conversion. Flags are kept as text rather than
 * booleans. The fields through watch_honor_level start as empty strings while the later strings
 * start null, so callers see different empty values depending on the field.
 */
package com.obdario.user.model;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class UserGuardInfo extends ParserBase implements Serializable {
    /**
     * Explicit serial version, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String forms of the two flag values; anonymity's default "0" equals FLAG_ZERO.
     */
    public static final String FLAG_ONE = "1";
    public static final String FLAG_ZERO = "0";

    //用户ID

    private String userid = "";
    //头像地址
    private String avatar = "";
    //用户名
    private String username = "";
    //昵称
    private String nickname = "";
    //亲密值
    private String friendly = "";
    //天使用户标识
    private String is_angel = "";
    //性别
    private String gender = "";
    //年龄
    private String age = "";
    //关键字
    private String k_word = "";
    //守护类型
    private String watch_type = "";
    //守护人称号
    private String watch_name = "";
    //守护荣誉
    private String watch_honor = "";
    //守护荣誉等级
    private String watch_honor_level = "";

    /**
     * From here down the fields have no initializer, so unlike userid through watch_honor_level
     * their getters return null until set.
     */
    private String watch_days;
    private String status;
    private String button_text;//按钮文案
    private String next_friendly;//距离下一个等级还需要的亲密度
    private String friendly_num;
    private String is_baopeng;
    private String is_red;
    private String show_type;
    private String watchlist_invisible;//是否在守护里面隐身
    /**
     * Optional nested object that is null unless set, so reading its img_info, level or name
     * through getNobility_info needs a null check.
     */
    private NobilityInfo nobility_info;

    /**
     * Starts as "0" instead of "" or null, so an unset instance reads as FLAG_ZERO.
     */
    private String anonymity = "0"; //是否匿名
    /**
     * The only int field; it is 0 by default, and setAnimPlay stores any value without range
     * checks.
     */
    private int animPlay = 0;            //是否播放过动画

    /**
     * Leaves every field at its declared default: "" for the first group, null for the later
     * strings and nobility_info, "0" for anonymity and 0 for animPlay.
     */
    public UserGuardInfo() {
    }

    /**
     * Sets eleven fields in the order shown, storing nulls as given; age and k_word keep "", and
     * every field from watch_days on keeps its default. Note that gender comes right after
     * is_angel, ahead of the three watch strings.
     */
    public UserGuardInfo(String userid, String avatar, String username, String nickname, String friendly,
                         String is_angel, String gender, String watch_type, String watch_name,
                         String watch_honor, String watch_honor_level) {
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.friendly = friendly;
        this.is_angel = is_angel;
        this.gender = gender;
        this.watch_type = watch_type;
        this.watch_name = watch_name;
        this.watch_honor = watch_honor;
        this.watch_honor_level = watch_honor_level;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public String getK_word() {
        return k_word;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public String getWatch_days() {
        return watch_days;
    }

    public void setWatch_days(String watch_days) {
        this.watch_days = watch_days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getNext_friendly() {
        return next_friendly;
    }

    public void setNext_friendly(String next_friendly) {
        this.next_friendly = next_friendly;
    }

    public String getFriendly_num() {
        return friendly_num;
    }

    public void setFriendly_num(String friendly_num) {
        this.friendly_num = friendly_num;
    }

    public NobilityInfo getNobility_info() {
        return nobility_info;
    }

    /**
     * Stores the reference itself, so later changes to that NobilityInfo show through this
     * instance.
     */
    public void setNobility_info(NobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIs_baopeng() {
        return is_baopeng;
    }

    public void setIs_baopeng(String is_baopeng) {
        this.is_baopeng = is_baopeng;
    }

    public String getIs_red() {
        return is_red;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getWatchlist_invisible() {
        return watchlist_invisible;
    }

    public void setWatchlist_invisible(String watchlist_invisible) {
        this.watchlist_invisible = watchlist_invisible;
    }

    public String getAnonymity() {
        return anonymity;
    }

    /**
     * Accepts any string; nothing restricts the value to FLAG_ONE or FLAG_ZERO.
     */
    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public int getAnimPlay() {
        return animPlay;
    }

    public void setAnimPlay(int animPlay) {
        this.animPlay = animPlay;
    }

    @Override
    public String toString() {
        // Prints only the eleven fields the constructor sets, in the same order; age, k_word,
        // everything from watch_days on, nobility_info, anonymity and animPlay are left out, so a
        // printed instance can hide differences in those fields.
        return "UserGuardInfo [userid=" + userid + ", avatar=" + avatar + ", username=" + username + ", nickname="
                + nickname + ", friendly=" + friendly + ", is_angel=" + is_angel + ", gender=" + gender
                + ", watch_type=" + watch_type + ", watch_name=" + watch_name + ", watch_honor=" + watch_honor
                + ", watch_honor_level=" + watch_honor_level + "]";
    }

    /**
     * Static nested and Serializable, so a UserGuardInfo holding one can still be serialized. Its
     * three strings start null, and with no toString override it prints in Object's default form.
     */
    public static class NobilityInfo implements Serializable {

        private String img_info;
        private String level;
        private String name;

        public String getImg_info() {
            return img_info;
        }

        public void setImg_info(String img_info) {
            this.img_info = img_info;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
