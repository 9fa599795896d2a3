/*
 * Describes one live audio room as returned by the server. The outer result wraps one DataBean
 * with the room's name, images, follow flag, buttons, notice, share settings and type. DataBean
 * also references beans for the room level and the owner. The nested beans are Serializable
 * holders with no logic: every getter returns the stored reference, so missing data shows up as
 * null. Flags and numbers such as isfollow, level, progress and age are strings that readers must
 * compare or parse themselves.
 */
package com.obdario.audioroom.model.result;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data reference on top of CommonTagBean.
 */
public class LiveAudioRoomInfoResult extends CommonTagBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Room info payload. Text fields and nested beans are independent, so each needs its own null
     * check; for example, audio_room_owner can be null while room_name is set.
     */
    public static class DataBean implements Serializable {
        /**
         * room_name :
         * room_pic :
         * corner_icon :
         * frame_icon :
         * isfollow :  0未关注1已关注
         * button_list : [{"key":"lock","type_text":"锁房","status":"1","message":""},{"key":"background","type_text":"背景","status":"1","message":""},{"key":"pk","type_text":"PK","status":"1","message":""},{"key":"setting","type_text":"设置","status":"0","message":"暂时没有展开"}]
         * audio_room_notice : {"title":"房间公告","notice":"公告说明","is_edit":"0","default_text":"欢迎来到产品部"}
         * share_conf : {"share_images":[{"type_name":"人参与人参与人参与人参与人参与人参与人参与人参与人","client_share_key":"friends"},{"type_name":"微信好友","client_share_key":"wx_friend"}],"title":"分享标题","page_url":"分享连接","content":"分享内容"}
         * top_left_button : {"title":"18/200","text":"连接中","text_color":"#E96802"}
         * type_name :
         * type_icon :
         */

        private String room_name;
        private String room_pic;
        private String corner_icon;
        private String frame_icon;
        /**
         * String flag; test it with a literal, as in "1".equals(isfollow), which is also false
         * when the value is null instead of throwing.
         */
        private String isfollow;
        private AudioRoomLevelBean audio_room_level;
        private AudioRoomOwnerBean audio_room_owner;
        /**
         * Each element is one AudioRoomButtonList. In the sample, every element carries a key, a
         * status and a message, and an entry with status "0" is still present in the list, so
         * presence alone does not mean a button is enabled.
         */
        private List<AudioRoomButtonList> button_list;
        private String level_icon;
        private AudioRoomNoticeBean audio_room_notice;
        /**
         * Share settings use the common library's ShareEntity, so their fields are defined by that
         * class and not in this file.
         */
        private ShareEntity share_conf;
        /**
         * room_userid and audio_room_owner.userid are stored separately, and nothing here keeps
         * them equal.
         */
        private String room_userid;
        private String top_left_button;
        private String type_name;
        private String type_icon;
        private String room_type;


        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_pic() {
            return room_pic;
        }

        public String getCorner_icon() {
            return corner_icon;
        }

        public String getFrame_icon() {
            return frame_icon;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public AudioRoomLevelBean getAudio_room_level() {
            return audio_room_level;
        }

        public AudioRoomOwnerBean getAudio_room_owner() {
            return audio_room_owner;
        }

        public List<AudioRoomButtonList> getButton_list() {
            return button_list;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public AudioRoomNoticeBean getAudio_room_notice() {
            return audio_room_notice;
        }

        public ShareEntity getShare_conf() {
            return share_conf;
        }

        public String getRoom_userid() {
            return room_userid;
        }

        public String getTop_left_button() {
            return top_left_button;
        }

        public String getType_name() {
            return type_name;
        }

        public String getType_icon() {
            return type_icon;
        }


        public String getRoom_type() {
            return room_type;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setRoom_pic(String room_pic) {
            this.room_pic = room_pic;
        }

        public void setCorner_icon(String corner_icon) {
            this.corner_icon = corner_icon;
        }

        public void setFrame_icon(String frame_icon) {
            this.frame_icon = frame_icon;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public void setAudio_room_level(AudioRoomLevelBean audio_room_level) {
            this.audio_room_level = audio_room_level;
        }

        public void setAudio_room_owner(AudioRoomOwnerBean audio_room_owner) {
            this.audio_room_owner = audio_room_owner;
        }

        public void setButton_list(List<AudioRoomButtonList> button_list) {
            this.button_list = button_list;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public void setAudio_room_notice(AudioRoomNoticeBean audio_room_notice) {
            this.audio_room_notice = audio_room_notice;
        }

        public void setShare_conf(ShareEntity share_conf) {
            this.share_conf = share_conf;
        }

        public void setRoom_userid(String room_userid) {
            this.room_userid = room_userid;
        }

        public void setTop_left_button(String top_left_button) {
            this.top_left_button = top_left_button;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }

    }

    /**
     * level : 2
     * progress_bar : 25
     * progress_speed : 20
     * upgrade_desc : 20%
     * title : 房间等级
     * tag : Lv.2
     */

    public static class AudioRoomLevelBean implements Serializable {
        private String level;
        /**
         * level_pic is not in the sample above, so a payload shaped like that sample leaves it
         * null.
         */
        private String level_pic;
        /**
         * progress_bar and progress_speed are strings, so a progress view must parse them; the
         * sample "25" becomes int 25. upgrade_desc is separate, ready-made text, and nothing here
         * derives it from the numbers, so the three fields are only as consistent as the server
         * sends them.
         */
        private String progress_bar;
        private String progress_speed;
        private String upgrade_desc;
        private String title;
        /**
         * tag already includes the level as display text (Lv.2 for level 2 in the sample), and
         * nothing rebuilds it from level.
         */
        private String tag;

        public String getLevel() {
            return level;
        }

        public String getLevel_pic() {
            return level_pic;
        }

        public String getProgress_bar() {
            return progress_bar;
        }

        public String getProgress_speed() {
            return progress_speed;
        }

        public String getUpgrade_desc() {
            return upgrade_desc;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_pic(String level_pic) {
            this.level_pic = level_pic;
        }

        public void setProgress_bar(String progress_bar) {
            this.progress_bar = progress_bar;
        }

        public void setProgress_speed(String progress_speed) {
            this.progress_speed = progress_speed;
        }

        public void setUpgrade_desc(String upgrade_desc) {
            this.upgrade_desc = upgrade_desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * title : 房间公告
     * notice : 公告说明
     * is_edit : 0
     * default_text : 欢迎来到产品部
     */

    public static class AudioRoomNoticeBean implements Serializable {
        private String title;
        private String notice;
        /**
         * is_edit is a string flag ("0" in the sample); compare it as a string rather than parsing
         * it.
         */
        private String is_edit;
        /**
         * default_text and notice are independent values, and nothing here substitutes one for the
         * other when notice is missing.
         */
        private String default_text;

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }

        public String getIs_edit() {
            return is_edit;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setIs_edit(String is_edit) {
            this.is_edit = is_edit;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

    }

    /**
     * gender : F
     * age : 20
     * title : 主播
     * tag : Lv.15
     * nobility_level : 0贵族，1-贵族1,…依次类推
     */

    public static class AudioRoomOwnerBean implements Serializable {
        /**
         * nickname, userid and avatar are not in the sample above, so a payload shaped like that
         * sample leaves them null.
         */
        private String nickname;
        private String userid;
        private String avatar;
        /**
         * gender is a one-letter string in the sample and age a numeric string, so both need
         * converting before use as a choice or an int.
         */
        private String gender;
        private String age;
        private String title;
        private String tag;
        /**
         * A string, so ordering levels needs parsing: a plain string compare puts "10" before "2",
         * while Integer.parseInt gives 2 < 10.
         */
        private String nobility_level;

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setNobility_level(String nobility_level) {
            this.nobility_level = nobility_level;
        }
    }

}
