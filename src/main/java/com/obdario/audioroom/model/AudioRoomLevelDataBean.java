/*
 * Holds the data for a room-level page as a tree of plain beans. The outer object keeps page-wide
 * strings and one nested object each for a button, the room's level and progress, the ways to gain
 * level value, and the privileges. Every nested class is static and Serializable, so the whole
 * tree can go through Java serialization together, as long as the List instances put into it are
 * serializable too. There is no logic anywhere: each getter returns its field as stored and each
 * setter overwrites it, so unset fields read as null and lists and nested objects are shared by
 * reference.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or renaming a member changes that id, and bytes written with the
 * old shape then fail to deserialize with InvalidClassException.
 */
public class AudioRoomLevelDataBean implements Serializable {

    private String title;
    /**
     * top_bg_color is plain text with no format check, so whatever code turns it into a colour
     * must cope with null or malformed input.
     */
    private String top_bg;
    private String top_bg_color;
    /**
     * These four nested objects start as null and are only filled through their setters, so a
     * reader has to null-check each one before reaching into it.
     */
    private RightButtonBean right_button;
    private RoomLevelInfoBean room_level_info;
    private RoomLevelUpgradeInfoBean room_level_upgrade_info;
    private RoomLevelPrivilegeInfoBean room_level_privilege_info;

    public String getTitle() {
        return title;
    }

    public String getTop_bg() {
        return top_bg;
    }

    public String getTop_bg_color() {
        return top_bg_color;
    }

    /**
     * Returns the stored instance itself, so changing it through this reference changes what this
     * bean holds.
     */
    public RightButtonBean getRight_button() {
        return right_button;
    }

    public RoomLevelInfoBean getRoom_level_info() {
        return room_level_info;
    }

    public RoomLevelUpgradeInfoBean getRoom_level_upgrade_info() {
        return room_level_upgrade_info;
    }

    public RoomLevelPrivilegeInfoBean getRoom_level_privilege_info() {
        return room_level_privilege_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_bg(String top_bg) {
        this.top_bg = top_bg;
    }

    public void setTop_bg_color(String top_bg_color) {
        this.top_bg_color = top_bg_color;
    }

    /**
     * Keeps the caller's object rather than a copy, so later changes the caller makes to it show
     * up here.
     */
    public void setRight_button(RightButtonBean right_button) {
        this.right_button = right_button;
    }

    public void setRoom_level_info(RoomLevelInfoBean room_level_info) {
        this.room_level_info = room_level_info;
    }

    public void setRoom_level_upgrade_info(RoomLevelUpgradeInfoBean room_level_upgrade_info) {
        this.room_level_upgrade_info = room_level_upgrade_info;
    }

    public void setRoom_level_privilege_info(RoomLevelPrivilegeInfoBean room_level_privilege_info) {
        this.room_level_privilege_info = room_level_privilege_info;
    }

    /**
     * Pairs a tag string with an icon string; nothing in this class gives meaning to particular
     * tag values.
     */
    public static class RightButtonBean implements Serializable {

        private String tag;
        private String icon;

        public String getTag() {
            return tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * All fifteen fields are Strings, including the progress and level values, so any arithmetic
     * on them needs parsing first.
     */
    public static class RoomLevelInfoBean implements Serializable {

        private String room_pic;
        private String room_name;
        private String level_info_level_pic;
        private String level_info_level_svga;
        /**
         * Start and end levels are set independently and never compared, so nothing guarantees
         * start is below end.
         */
        private String progress_start_level;
        private String progress_end_level;
        /**
         * Held as text: a caller parsing progress_bar "40" with Integer.parseInt gets 40, while
         * "40%", "" or null throws NumberFormatException, so parsing code needs a fallback.
         */
        private String progress_bar;
        private String progress_speed;
        /**
         * The bottom picture and animation are separate fields from the top ones at the lines
         * above, so setting one pair never changes the other.
         */
        private String level_info_level_pic_bottom;
        private String level_info_level_svga_bottom;
        private String level_info_bg;
        /**
         * The start and end colour strings are stored without checks and without defaults; either
         * may be null while the other is set.
         */
        private String progress_start_color;
        private String progress_end_color;
        private String level_info_level_icon;
        private String upgrade_desc;

        public String getRoom_pic() {
            return room_pic;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getLevel_info_level_pic() {
            return level_info_level_pic;
        }

        public String getLevel_info_level_svga() {
            return level_info_level_svga;
        }

        public String getProgress_start_level() {
            return progress_start_level;
        }

        public String getProgress_end_level() {
            return progress_end_level;
        }

        public String getProgress_bar() {
            return progress_bar;
        }

        public String getProgress_speed() {
            return progress_speed;
        }

        public String getLevel_info_level_pic_bottom() {
            return level_info_level_pic_bottom;
        }

        public String getLevel_info_level_svga_bottom() {
            return level_info_level_svga_bottom;
        }

        public String getLevel_info_bg() {
            return level_info_bg;
        }

        public String getProgress_start_color() {
            return progress_start_color;
        }

        public String getProgress_end_color() {
            return progress_end_color;
        }

        public String getLevel_info_level_icon() {
            return level_info_level_icon;
        }

        public String getUpgrade_desc() {
            return upgrade_desc;
        }

        public void setRoom_pic(String room_pic) {
            this.room_pic = room_pic;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setLevel_info_level_pic(String level_info_level_pic) {
            this.level_info_level_pic = level_info_level_pic;
        }

        public void setLevel_info_level_svga(String level_info_level_svga) {
            this.level_info_level_svga = level_info_level_svga;
        }

        public void setProgress_start_level(String progress_start_level) {
            this.progress_start_level = progress_start_level;
        }

        public void setProgress_end_level(String progress_end_level) {
            this.progress_end_level = progress_end_level;
        }

        public void setProgress_bar(String progress_bar) {
            this.progress_bar = progress_bar;
        }

        public void setProgress_speed(String progress_speed) {
            this.progress_speed = progress_speed;
        }

        public void setLevel_info_level_pic_bottom(String level_info_level_pic_bottom) {
            this.level_info_level_pic_bottom = level_info_level_pic_bottom;
        }

        public void setLevel_info_level_svga_bottom(String level_info_level_svga_bottom) {
            this.level_info_level_svga_bottom = level_info_level_svga_bottom;
        }

        public void setLevel_info_bg(String level_info_bg) {
            this.level_info_bg = level_info_bg;
        }

        public void setProgress_start_color(String progress_start_color) {
            this.progress_start_color = progress_start_color;
        }

        public void setProgress_end_color(String progress_end_color) {
            this.progress_end_color = progress_end_color;
        }

        public void setLevel_info_level_icon(String level_info_level_icon) {
            this.level_info_level_icon = level_info_level_icon;
        }

        public void setUpgrade_desc(String upgrade_desc) {
            this.upgrade_desc = upgrade_desc;
        }
    }

    /**
     * Keeps two fixed entries as flat field groups, the mike_ group and the gift_ group, plus a
     * list of UpgradeBean entries. The flat groups are not derived from the list or kept in step
     * with it.
     */
    public static class RoomLevelUpgradeInfoBean implements Serializable {

        private String title;
        private String title_right_icon;
        private String title_left_icon;
        private String up_arrow_icon;
        private String bg_color;
        /**
         * The mike_ group has five fields, matching UpgradeBean's five, while the gift_ group
         * further down has no content_desc counterpart. Code that treats both groups alike must
         * not expect a gift content description.
         */
        private String mike_add_value;
        private String mike_add_value_desc;
        private String mike_content;
        private String mike_content_desc;
        private String mike_icon;
        private String gift_add_value;
        private String gift_add_value_desc;
        private String gift_content;
        private String gift_icon;
        /**
         * Null until setList is called; an empty list and a null list are different states that
         * readers must handle separately.
         */
        private List<UpgradeBean> list;

        public String getTitle() {
            return title;
        }

        public String getTitle_right_icon() {
            return title_right_icon;
        }

        public String getTitle_left_icon() {
            return title_left_icon;
        }

        public String getUp_arrow_icon() {
            return up_arrow_icon;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getMike_add_value() {
            return mike_add_value;
        }

        public String getMike_add_value_desc() {
            return mike_add_value_desc;
        }

        public String getMike_content() {
            return mike_content;
        }

        public String getMike_content_desc() {
            return mike_content_desc;
        }

        public String getMike_icon() {
            return mike_icon;
        }

        public String getGift_add_value() {
            return gift_add_value;
        }

        public String getGift_add_value_desc() {
            return gift_add_value_desc;
        }

        public String getGift_content() {
            return gift_content;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * this bean.
         */
        public List<UpgradeBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_right_icon(String title_right_icon) {
            this.title_right_icon = title_right_icon;
        }

        public void setTitle_left_icon(String title_left_icon) {
            this.title_left_icon = title_left_icon;
        }

        public void setUp_arrow_icon(String up_arrow_icon) {
            this.up_arrow_icon = up_arrow_icon;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setMike_add_value(String mike_add_value) {
            this.mike_add_value = mike_add_value;
        }

        public void setMike_add_value_desc(String mike_add_value_desc) {
            this.mike_add_value_desc = mike_add_value_desc;
        }

        public void setMike_content(String mike_content) {
            this.mike_content = mike_content;
        }

        public void setMike_content_desc(String mike_content_desc) {
            this.mike_content_desc = mike_content_desc;
        }

        public void setMike_icon(String mike_icon) {
            this.mike_icon = mike_icon;
        }

        public void setGift_add_value(String gift_add_value) {
            this.gift_add_value = gift_add_value;
        }

        public void setGift_add_value_desc(String gift_add_value_desc) {
            this.gift_add_value_desc = gift_add_value_desc;
        }

        public void setGift_content(String gift_content) {
            this.gift_content = gift_content;
        }

        public void setGift_icon(String gift_icon) {
            this.gift_icon = gift_icon;
        }

        /**
         * Stores the caller's list reference, so the caller and this bean share one list
         * afterwards.
         */
        public void setList(List<UpgradeBean> list) {
            this.list = list;
        }

    }

    /**
     * Declared at the outer level rather than inside RoomLevelUpgradeInfoBean, so it is referenced
     * as AudioRoomLevelDataBean.UpgradeBean. Each instance holds five strings with no links to
     * other entries.
     */
    public static class UpgradeBean implements Serializable {

        /**
         * add_value is text; any sum across list entries has to parse each value and handle null
         * or non-numeric entries.
         */
        private String add_value;
        private String add_value_desc;
        private String content;
        private String content_desc;
        private String icon;

        public String getAdd_value() {
            return add_value;
        }

        public String getAdd_value_desc() {
            return add_value_desc;
        }

        public String getContent() {
            return content;
        }

        public String getContent_desc() {
            return content_desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setAdd_value(String add_value) {
            this.add_value = add_value;
        }

        public void setAdd_value_desc(String add_value_desc) {
            this.add_value_desc = add_value_desc;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_desc(String content_desc) {
            this.content_desc = content_desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Shares five field names with RoomLevelUpgradeInfoBean (title, the two title icons,
     * up_arrow_icon and bg_color) but has no common supertype with it, so code styling both
     * sections must read each one separately.
     */
    public static class RoomLevelPrivilegeInfoBean implements Serializable {

        private String title;
        private String title_right_icon;
        private String title_left_icon;
        private String up_arrow_icon;
        private String bg_color;
        private String title_desc;
        /**
         * Null until set. Its entries are the nested PrivilegeListBean type below, so the full
         * name is AudioRoomLevelDataBean.RoomLevelPrivilegeInfoBean.PrivilegeListBean.
         */
        private List<PrivilegeListBean> privilege_list;

        public String getTitle() {
            return title;
        }

        public String getTitle_right_icon() {
            return title_right_icon;
        }

        public String getTitle_left_icon() {
            return title_left_icon;
        }

        public String getUp_arrow_icon() {
            return up_arrow_icon;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getTitle_desc() {
            return title_desc;
        }

        /**
         * Returns the stored list reference, so edits through it change this bean.
         */
        public List<PrivilegeListBean> getPrivilege_list() {
            return privilege_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_right_icon(String title_right_icon) {
            this.title_right_icon = title_right_icon;
        }

        public void setTitle_left_icon(String title_left_icon) {
            this.title_left_icon = title_left_icon;
        }

        public void setUp_arrow_icon(String up_arrow_icon) {
            this.up_arrow_icon = up_arrow_icon;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setTitle_desc(String title_desc) {
            this.title_desc = title_desc;
        }

        public void setPrivilege_list(List<PrivilegeListBean> privilege_list) {
            this.privilege_list = privilege_list;
        }

        /**
         * Each entry is seven independent strings. The lock label and lock status are not tied to
         * each other here, so one can change without the other.
         */
        public static class PrivilegeListBean implements Serializable {

            private String name;
            private String icon;
            private String lock_label;
            /**
             * lock_status is a String with no values defined here; compare it with equals, with
             * the literal on the left to avoid a NullPointerException when it is unset.
             */
            private String lock_status;
            private String preview_name;
            /**
             * preview_url is kept exactly as set, with no parsing or validation.
             */
            private String preview_url;
            private String svga_bg;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getLock_label() {
                return lock_label;
            }

            public String getLock_status() {
                return lock_status;
            }

            public String getPreview_name() {
                return preview_name;
            }

            public String getPreview_url() {
                return preview_url;
            }

            public String getSvga_bg() {
                return svga_bg;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLock_label(String lock_label) {
                this.lock_label = lock_label;
            }

            public void setLock_status(String lock_status) {
                this.lock_status = lock_status;
            }

            public void setPreview_name(String preview_name) {
                this.preview_name = preview_name;
            }

            public void setPreview_url(String preview_url) {
                this.preview_url = preview_url;
            }

            public void setSvga_bg(String svga_bg) {
                this.svga_bg = svga_bg;
            }
        }
    }
}
