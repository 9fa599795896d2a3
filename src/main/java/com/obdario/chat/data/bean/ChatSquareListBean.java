/*
 * Models a chat-square list response: a total count, the user's own room, a row of tabs, room
 * rows, two FamilyInfo lists, an icon value and a DialogButton popup. The three nested classes are
 * static and Serializable, so each can be built without an outer instance and serialized on its
 * own. Like the outer class, they only store values. Numbers, flags and colours arrive as Strings,
 * apart from show_airdrop_icon, and any parsing is done by callers.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.family.entity.FamilyInfo;

import java.io.Serializable;
import java.util.List;

public class ChatSquareListBean extends BaseBean {

    /**
     * total_count : 34
     * tab_list : [{"name":"最热","show_loc":"1","tab":"1"},{"name":"最新","show_loc":"1","tab":"2"},{"name":"升级中的家族","show_loc":"0","tab":"3"}]
     */

    private String total_count;
    private MyroomBean myroom;
    private List<TabListBean> tab_list;
    /**
     * list holds RoomListBean rows, while room_list and recommend_list hold FamilyInfo. The three
     * are separate fields, and nothing here merges them or removes duplicates between them.
     */
    private List<RoomListBean> list;
    private List<FamilyInfo> room_list;//聊天广场的房间列表
    private List<FamilyInfo> recommend_list;//聊天广场的推荐列表
    private String hongbao_icon;
    private DialogButton popup;//弹窗


    public String getHongbao_icon() {
        return hongbao_icon;
    }

    /**
     * Getters return the stored lists directly, so changes made by a caller show up in this bean.
     */
    public List<RoomListBean> getList() {
        return list;
    }

    public MyroomBean getMyroom() {
        return myroom;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public List<FamilyInfo> getRecommend_list() {
        return recommend_list;
    }

    public List<FamilyInfo> getRoom_list() {
        return room_list;
    }

    public List<TabListBean> getTab_list() {
        return tab_list;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setHongbao_icon(String hongbao_icon) {
        this.hongbao_icon = hongbao_icon;
    }

    public void setList(List<RoomListBean> list) {
        this.list = list;
    }

    public void setMyroom(MyroomBean myroom) {
        this.myroom = myroom;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setRecommend_list(List<FamilyInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setRoom_list(List<FamilyInfo> room_list) {
        this.room_list = room_list;
    }

    public void setTab_list(List<TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    /**
     * The user's own room entry. The sample gives room_id 49 and id 23 as different values, so the
     * two identifiers are not interchangeable.
     */
    public static class MyroomBean implements Serializable {
        /**
         * room_id : 49
         * name : 家族名称测试
         * id : 23
         */

        private String room_id;
        private String name;
        private String logo;
        private String id;
        private String backgroud;

        public String getBackgroud() {
            return backgroud;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }

    /**
     * One tab entry with text values only. In the sample, tab is "1", "2" or "3" and show_loc is
     * "1" or "0", so checks must compare Strings, not ints.
     */
    public static class TabListBean implements Serializable {
        /**
         * name : 最热
         * show_loc : 1
         * tab : 1
         */

        private String name;
        private String show_loc;
        private String tab;

        public String getName() {
            return name;
        }

        public String getShow_loc() {
            return show_loc;
        }

        public String getTab() {
            return tab;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow_loc(String show_loc) {
            this.show_loc = show_loc;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }

    /**
     * Sample values show is_admin as an empty string and time as text with a leading space.
     * Callers cannot assume these fields are non-empty or trimmed.
     */
    public static class RoomListBean implements Serializable {
        /**
         * room_id : 385
         * count : 3
         * name : 家族名称测试数据2
         * start_color : #b46cf9
         * end_color : #8f80fa
         * is_admin :
         * show_time : 1
         * time :  前
         * max_users:50
         * is_nobility:0
         * show_airdrop_icon=1;//是否显示空投图标  1 显示  0 不显示
         * show_redpacket_icon:1   //是否显示红包活动图标 0不显示 1 显示
         * airdrop_colours_icon:   //彩礼房-彩礼雨图标
         * packets_id:               //红包id
         */

        private String room_id;
        private String count;
        private String name;
        private String backgroud;
        private String avatar;
        /**
         * start_color and end_color are hex colour strings such as #b46cf9 and #8f80fa in the
         * sample. They are not validated here, so a malformed value only fails where it is parsed.
         */
        private String start_color;
        private String end_color;
        private String is_admin;
        private String show_time;
        private String time;
        /**
         * count and max_users are numbers as text, 3 and 50 in the sample. Comparing them needs
         * both parsed first, since string order puts "10" before "9".
         */
        private String max_users;
        private String is_nobility;
        /**
         * show_airdrop_icon is an int, while show_redpacket_icon is a String, though the comment
         * above gives both as 1/0 flags. Test the first with == 1 and the second against "1". An
         * int left unset reads as 0.
         */
        private int show_airdrop_icon;
        private String packets_id;
        private String show_redpacket_icon;//1 显示 0 不显示
        private String airdrop_colours_icon;


        public String getAirdrop_colours_icon() {
            return airdrop_colours_icon;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBackgroud() {
            return backgroud;
        }

        public String getCount() {
            return count;
        }

        public String getEnd_color() {
            return end_color;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public String getMax_users() {
            return max_users;
        }

        public String getName() {
            return name;
        }

        public String getPackets_id() {
            return packets_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getShow_airdrop_icon() {
            return show_airdrop_icon;
        }

        public String getShow_redpacket_icon() {
            return show_redpacket_icon;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getStart_color() {
            return start_color;
        }

        public String getTime() {
            return time;
        }

        public void setAirdrop_colours_icon(String airdrop_colours_icon) {
            this.airdrop_colours_icon = airdrop_colours_icon;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setEnd_color(String end_color) {
            this.end_color = end_color;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public void setMax_users(String max_users) {
            this.max_users = max_users;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackets_id(String packets_id) {
            this.packets_id = packets_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setShow_airdrop_icon(int show_airdrop_icon) {
            this.show_airdrop_icon = show_airdrop_icon;
        }

        public void setShow_redpacket_icon(String show_redpacket_icon) {
            this.show_redpacket_icon = show_redpacket_icon;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }

        public void setStart_color(String start_color) {
            this.start_color = start_color;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
