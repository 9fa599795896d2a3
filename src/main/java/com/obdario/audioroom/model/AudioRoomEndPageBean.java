/*
 * Collects what one end page shows: profile strings (avatar, name, gender, age), progress text,
 * the room id and type, a list of AudioRoomEndProfitBean stats, a recommendation block and a list
 * of buttons. Two static nested classes give their own types to the recommendation block, which is
 * a title plus AudioRoomListBean entries, and to each button, which is a tag plus text. Every
 * accessor only stores or returns a reference, so unset fields stay null and lists come back as
 * the same objects the setter received.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomEndPageBean implements Serializable {

    private String avatar;
    private String name;
    private String gender;
    private String age;
    private String progress_desc;
    private String progress_desc_ext;
    /**
     * progress_current and progress_total are both Strings, so any ratio has to parse them. For
     * example, "3" and "10" give 0.3. A total of "0", or a value that is not a number, must be
     * handled by the caller before dividing.
     */
    private String progress_current;
    private String progress_total;
    private String room_type;
    private String roomid;
    /**
     * Returned by reference from getAudio_room_stat, so adding or removing entries through that
     * result changes this bean.
     */
    private List<AudioRoomEndProfitBean> audio_room_stat;
    /**
     * A single nested object rather than a list, with its own list inside. Reaching the rooms
     * takes getRecommend_list().getList(), and either step may return null.
     */
    private RecommendListBean recommend_list;
    /**
     * Uses the nested ButtonBean, not AudioRoomButtonBean. The two types are separate, so one
     * cannot be passed where the other is expected.
     */
    private List<ButtonBean> button_list;
    private String room_grade_desc;
    private String room_bg;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProgress_desc() {
        return progress_desc;
    }

    public void setProgress_desc(String progress_desc) {
        this.progress_desc = progress_desc;
    }

    public String getProgress_desc_ext() {
        return progress_desc_ext;
    }

    public void setProgress_desc_ext(String progress_desc_ext) {
        this.progress_desc_ext = progress_desc_ext;
    }

    public String getProgress_current() {
        return progress_current;
    }

    public void setProgress_current(String progress_current) {
        this.progress_current = progress_current;
    }

    public String getProgress_total() {
        return progress_total;
    }

    public void setProgress_total(String progress_total) {
        this.progress_total = progress_total;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public List<AudioRoomEndProfitBean> getAudio_room_stat() {
        return audio_room_stat;
    }

    public void setAudio_room_stat(List<AudioRoomEndProfitBean> audio_room_stat) {
        this.audio_room_stat = audio_room_stat;
    }


    public RecommendListBean getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(RecommendListBean recommend_list) {
        this.recommend_list = recommend_list;
    }

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    public String getRoom_grade_desc() {
        return room_grade_desc;
    }

    public void setRoom_grade_desc(String room_grade_desc) {
        this.room_grade_desc = room_grade_desc;
    }

    public String getRoom_bg() {
        return room_bg;
    }

    public void setRoom_bg(String room_bg) {
        this.room_bg = room_bg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Static nested, so it can be built on its own, and it keeps no link back to the end-page bean
     * that holds it.
     */
    public static class RecommendListBean implements Serializable {

        private String title;
        private List<AudioRoomListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AudioRoomListBean> getList() {
            return list;
        }

        public void setList(List<AudioRoomListBean> list) {
            this.list = list;
        }

    }


    /**
     * Each entry pairs a tag with display text. This class attaches no behaviour, so reacting to a
     * tag is done by whoever reads the list.
     */
    public static class ButtonBean implements Serializable {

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
