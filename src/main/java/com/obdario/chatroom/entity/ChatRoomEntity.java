package com.obdario.chatroom.entity;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

/**
 * A chat room of the room list: what the row shows and the extras the chat screen is opened with.
 */
public class ChatRoomEntity implements Serializable {

    private String room_id;
    private String name;
    private String avatar;
    private String append_ico;
    private String backgroud;
    private String group_key;
    private String role;
    private String inputmode;
    private String male_min_honor;
    private String female_min_honor;
    private String type;
    private String show_airdrop_icon;
    private String newmsg;
    private RoomNotices notice;
    private DialogButton popup;
    private Tips tips;
    private RoomUser users;
    // Set by the list, not carried by the JSON.
    private transient boolean showBottomLine;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAppend_ico() {
        return append_ico;
    }

    public void setAppend_ico(String append_ico) {
        this.append_ico = append_ico;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public String getGroup_key() {
        return group_key;
    }

    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getInputmode() {
        return inputmode;
    }

    public void setInputmode(String inputmode) {
        this.inputmode = inputmode;
    }

    public String getMale_min_honor() {
        return male_min_honor;
    }

    public void setMale_min_honor(String male_min_honor) {
        this.male_min_honor = male_min_honor;
    }

    public String getFemale_min_honor() {
        return female_min_honor;
    }

    public void setFemale_min_honor(String female_min_honor) {
        this.female_min_honor = female_min_honor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public void setShow_airdrop_icon(String show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    public String getNewmsg() {
        return newmsg;
    }

    public RoomNotices getNotice() {
        return notice;
    }

    public void setNotice(RoomNotices notice) {
        this.notice = notice;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public Tips getTips() {
        return tips;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    public RoomUser getUsers() {
        return users;
    }

    public void setUsers(RoomUser users) {
        this.users = users;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /** The rolling notice of a room; htmltext, when given, is shown instead of text. */
    public static class RoomNotices implements Serializable {

        private String id;
        private String text;
        private String htmltext;
        private String color;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getHtmltext() {
            return htmltext;
        }

        public void setHtmltext(String htmltext) {
            this.htmltext = htmltext;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /** The tips shown on entering the room. */
    public static class Tips implements Serializable {

        private String time;
        private String title;
        private String description;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
