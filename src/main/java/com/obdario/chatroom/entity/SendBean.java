/*
 * Holds the chat room's initial payload: airdrop, rank tab and activity lists, video and image
 * send status, notice and top texts, and a nested InitBean with room, family and user details.
 * InitBean, Tips and StatusContent are inner classes bound to an enclosing SendBean, while
 * FamilyNoticeBean and TaskBean are static with getters and setters. Only init starts non-null
 * here, and inside it tips, users and show_icon.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 用户初始化返回.
 */
public class SendBean implements Serializable {
    /**
     * Fixed at 1; it covers SendBean itself only, since each nested class declares or derives its
     * own id.
     */
    private static final long serialVersionUID = 1L;
    public List<ServerAirDropListBean> airdrop_list;
    /**
     * send_video and send_image share StatusContent, a status and content string pair; neither has
     * a default, so both are null until assigned.
     */
    public StatusContent send_video;
    public StatusContent send_image;
    /**
     * The top gift type is a nested class of ChatRoomChatActivity, so this entity depends on that
     * activity class.
     */
    public ChatRoomChatActivity.Gift_send_top gift_send_top;//送礼置顶信息
    public List<CustomTabItem> ranklist_conf;//切换tab
    public List<ActivityBean> activity_list;
    public String room_notice;
    public String pin_top_text;
    public String repeat_top;
    public String member_num;
    /**
     * Created eagerly so init's fields can be read without a null check on init, unless it is
     * later replaced with null.
     */
    public InitBean init = new InitBean();//加载房间信息

    /**
     * Prints only send_video, send_image and init; the list and text fields are left out.
     */
    @Override
    public String toString() {
        return "SendBean{" +
                "send_video=" + send_video +
                ", send_image=" + send_image +
                ", init=" + init +
                '}';
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its SendBean, needs one to
     * be created, and Java serialization writes that SendBean along with it.
     */
    public class StatusContent implements Serializable {
        private static final long serialVersionUID = 9037250261962333678L;
        public String status;
        public String content;
    }

    /**
     * 加载房间信息
     */
    public class InitBean implements Serializable {
        private static final long serialVersionUID = 739126461962333678L;
        public String room_id;
        public String familyid;//家族Id
        public String family_name;
        public String avatar;
        public String live_icon;
        public String family_icon;
        public String family_icon_bg;
        /**
         * topmsg_num is the only int here, so it reads 0 when unset, unlike the String fields,
         * which read null.
         */
        public int topmsg_num;
        /**
         * tips, users and show_icon are created with the InitBean, so they are non-null by
         * default; apply_join_family_notice, family_task and show_role start null.
         */
        public Tips tips = new Tips();
        public RoomUser users = new RoomUser();
        public String backgroud;
        public String role;
        public String group_key;
        public FamilyNoticeBean apply_join_family_notice;
        /**
         * Numeric-looking values such as family_level, minnum, mingold and the prices are strings
         * and must be parsed before any arithmetic.
         */
        public String family_level;//房间等级
        public String inputmode;
        public String is_member;//是否是该房间成员
        public String family_visitor_notice;
        public String female_min_honor;
        public String forbidden_words_tips;
        public String gifid;
        public String is_quit_room;
        public String male_min_honor;
        public String minnum;
        public String mingold;
        public String msgtype;
        public String myroom_type;//房间类型
        public String name;
        public String ordinary_price;
        public String chat_room_red_packet;
        public String topmsg_price;
        public String join_recent_list;//是否弹出最近加入的家族列表
        public String yxr_roomid;
        public TaskBean family_task;
        public ShowRole show_role;
        public ShowIcon show_icon = new ShowIcon();

        /**
         * Prints only part of the fields; family_name, avatar, topmsg_num, family_level,
         * family_task, show_role, show_icon and most flags are not included.
         */
        @Override
        public String toString() {
            return "InitBean{" +
                    "room_id='" + room_id + '\'' +
                    ", familyid='" + familyid + '\'' +
                    ", family_icon='" + family_icon + '\'' +
                    ", family_icon_bg='" + family_icon_bg + '\'' +
                    ", tips=" + tips +
                    ", users=" + users +
                    ", backgroud='" + backgroud + '\'' +
                    ", role='" + role + '\'' +
                    ", group_key='" + group_key + '\'' +
                    ", live_icon='" + live_icon + '\'' +
                    ", inputmode='" + inputmode + '\'' +
                    ", male_min_honor='" + male_min_honor + '\'' +
                    ", female_min_honor='" + female_min_honor + '\'' +
                    ", name='" + name + '\'' +
                    ", gifid='" + gifid + '\'' +
                    ", topmsg_price='" + topmsg_price + '\'' +
                    ", ordinary_price='" + ordinary_price + '\'' +
                    '}';
        }
    }

    /**
     * 房间提示
     */
    public class Tips implements Serializable {
        private static final long serialVersionUID = 73919123783678L;
        /**
         * Tips is also an inner class, so the new Tips() in InitBean is bound to the InitBean's
         * enclosing SendBean.
         */
        public String time;
        public String description;
        public String title;
    }

    //家族公告
    public static class FamilyNoticeBean implements Serializable {
        /**
         * Static nested, so it can be built and serialized without a SendBean; its private strings
         * stay null until set.
         */
        private String notice;
        private String family_logo;
        private String family_level;
        private String family_level_icon;
        private String member_num;
        private String button;

        public String getButton() {
            return button;
        }

        public String getFamily_level() {
            return family_level;
        }

        public String getFamily_level_icon() {
            return family_level_icon;
        }

        public String getFamily_logo() {
            return family_logo;
        }

        public String getMember_num() {
            return member_num;
        }

        public String getNotice() {
            return notice;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setFamily_level(String family_level) {
            this.family_level = family_level;
        }

        public void setFamily_level_icon(String family_level_icon) {
            this.family_level_icon = family_level_icon;
        }

        public void setFamily_logo(String family_logo) {
            this.family_logo = family_logo;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    //家族任务
    public static class TaskBean implements Serializable {

        private String text;
        private String icon;
        private String tag;
        /**
         * is_red, is_reply_show and show_task are strings rather than booleans, so a reader tests
         * them by comparing text values.
         */
        private String is_red;
        private String is_reply_show;
        private String show_task;

        public String getIcon() {
            return icon;
        }

        public String getIs_red() {
            return is_red;
        }

        public String getIs_reply_show() {
            return is_reply_show;
        }

        public String getShow_task() {
            return show_task;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_red(String is_red) {
            this.is_red = is_red;
        }

        public void setIs_reply_show(String is_reply_show) {
            this.is_reply_show = is_reply_show;
        }

        public void setShow_task(String show_task) {
            this.show_task = show_task;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
