/*
 * Models the payload for setting up a room before first entry. A DataBean on top of CommonTagBean
 * groups separate configuration blocks for the name, the picture, the main body choices, tips,
 * sharing and a policy popup, plus a few loose strings. Each block is its own static Serializable
 * class reached by a getter on DataBean, and MainBodyConfBean nests one level deeper with its
 * ListBean entries. No class has logic or defaults, so an unset object, list or string is null and
 * callers must check each level. Limits and flags are held as strings and need parsing.
 */
package com.obdario.audioroom.model.result;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 语音房间首次进项创建
 */
public class AudioRoomInitResultBean extends CommonTagBean {
    /**
     * Null until setData is called; the whole configuration is reached only through this field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing AudioRoomInitResultBean instance.
     */
    public static class DataBean implements Serializable{
        private String button_text;
        private MainBodyConfBean main_body_conf;
        private NameConfBean name_conf;
        private PicConfBean pic_conf;
        private String room_bg;
        /**
         * One object groups the share method list and the share entries; while it is null, none of
         * them can be read.
         */
        private ShareData share_data;
        private String tag;
        private TipsConfBean tips_conf;
        private String title;
        /**
         * Holds the policy popup with its own button list; it is null when no popup was set.
         */
        private AudioRoomPolicyPopup audio_room_policy_popup;

        public AudioRoomPolicyPopup getAudio_room_policy_popup() {
            return audio_room_policy_popup;
        }

        public String getButton_text() {
            return button_text;
        }

        public MainBodyConfBean getMain_body_conf() {
            return main_body_conf;
        }

        public NameConfBean getName_conf() {
            return name_conf;
        }

        public PicConfBean getPic_conf() {
            return pic_conf;
        }

        public String getRoom_bg() {
            return room_bg;
        }

        public ShareData getShare_data() {
            return share_data;
        }

        public String getTag() {
            return tag;
        }

        public TipsConfBean getTips_conf() {
            return tips_conf;
        }

        public String getTitle() {
            return title;
        }

        public void setAudio_room_policy_popup(AudioRoomPolicyPopup audio_room_policy_popup) {
            this.audio_room_policy_popup = audio_room_policy_popup;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setMain_body_conf(MainBodyConfBean main_body_conf) {
            this.main_body_conf = main_body_conf;
        }

        public void setName_conf(NameConfBean name_conf) {
            this.name_conf = name_conf;
        }

        public void setPic_conf(PicConfBean pic_conf) {
            this.pic_conf = pic_conf;
        }

        public void setRoom_bg(String room_bg) {
            this.room_bg = room_bg;
        }

        public void setShare_data(ShareData share_data) {
            this.share_data = share_data;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTips_conf(TipsConfBean tips_conf) {
            this.tips_conf = tips_conf;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Groups a title, content text and a list of AudioRoomButtonList. The getter returns the
         * stored list reference as is, which may be null or empty.
         */
        public static class AudioRoomPolicyPopup implements Serializable{
            /**
             * Named button but typed as a list, so it can hold any number of entries, including
             * none.
             */
            private List<AudioRoomButtonList> button;
            private String content;
            private String title;

            public List<AudioRoomButtonList> getButton() {
                return button;
            }

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public void setButton(List<AudioRoomButtonList> button) {
                this.button = button;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Holds one list of method strings and three separate ShareEntity values. Nothing here
         * links a method string to one of the entries, so any pairing is left to callers.
         */
        public static class ShareData implements Serializable{
            /**
             * Each entry is a plain string, and order and duplicates are kept as given because the
             * list is stored and returned unchanged.
             */
            private List<String> method;
            /**
             * share_info, share_info_game and share_info_paipai are independent, and each may be
             * null on its own.
             */
            private ShareEntity share_info;
            private ShareEntity share_info_game;
            private ShareEntity share_info_paipai;

            public List<String> getMethod() {
                return method;
            }

            public ShareEntity getShare_info() {
                return share_info;
            }

            public ShareEntity getShare_info_game() {
                return share_info_game;
            }

            public ShareEntity getShare_info_paipai() {
                return share_info_paipai;
            }

            public void setMethod(List<String> method) {
                this.method = method;
            }

            public void setShare_info(ShareEntity share_info) {
                this.share_info = share_info;
            }

            public void setShare_info_game(ShareEntity share_info_game) {
                this.share_info_game = share_info_game;
            }

            public void setShare_info_paipai(ShareEntity share_info_paipai) {
                this.share_info_paipai = share_info_paipai;
            }
        }

        /**
         * Holds one share option as three strings; its method field is a single string, unlike the
         * method list in ShareData.
         */
        public static class ShareConfBean implements Serializable{
            private String icon;
            private String method;
            private String name;

            public String getIcon() {
                return icon;
            }

            public String getMethod() {
                return method;
            }

            public String getName() {
                return name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Backs a tip line that may show a checkbox. show_check_box and is_checked are separate
         * strings, so a checked value can be present even when the box is not shown.
         */
        public static class TipsConfBean implements Serializable{
            /**
             * A string flag whose text callers compare themselves; null means it was never set.
             */
            private String is_checked;
            private String show_check_box;
            private String tips_text;

            public String getIs_checked() {
                return is_checked;
            }

            public String getShow_check_box() {
                return show_check_box;
            }

            public String getTips_text() {
                return tips_text;
            }

            public void setIs_checked(String is_checked) {
                this.is_checked = is_checked;
            }

            public void setShow_check_box(String show_check_box) {
                this.show_check_box = show_check_box;
            }

            public void setTips_text(String tips_text) {
                this.tips_text = tips_text;
            }
        }

        /**
         * Configures naming with a default name, a list of strings, a title, button text, and min
         * and max limits, each limit paired with its own toast text.
         */
        public static class NameConfBean implements Serializable{
            private String button_text;
            private String default_name;
            /**
             * A plain list of strings returned as stored; an empty or null list passes through
             * unchanged.
             */
            private List<String> list;
            /**
             * text_max and text_min are strings, so a caller checking a name's length must parse
             * them first. For example, a text_max of "12" parses to 12, and a 13-character name
             * then exceeds it. Non-numeric text or null needs its own handling.
             */
            private String text_max;
            /**
             * Each limit has its own toast text field, held independently of the limit value.
             */
            private String text_max_toast;
            private String text_min;
            private String text_min_toast;
            private String title;

            public String getButton_text() {
                return button_text;
            }

            public String getDefault_name() {
                return default_name;
            }

            public List<String> getList() {
                return list;
            }

            public String getText_max() {
                return text_max;
            }

            public String getText_max_toast() {
                return text_max_toast;
            }

            public String getText_min() {
                return text_min;
            }

            public String getText_min_toast() {
                return text_min_toast;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public void setDefault_name(String default_name) {
                this.default_name = default_name;
            }

            public void setList(List<String> list) {
                this.list = list;
            }

            public void setText_max(String text_max) {
                this.text_max = text_max;
            }

            public void setText_max_toast(String text_max_toast) {
                this.text_max_toast = text_max_toast;
            }

            public void setText_min(String text_min) {
                this.text_min = text_min;
            }

            public void setText_min_toast(String text_min_toast) {
                this.text_min_toast = text_min_toast;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Pairs a title with a list of ListBean entries, each carrying its own is_checked string;
         * nothing here limits how many entries are checked.
         */
        public static class MainBodyConfBean implements Serializable{
            private List<ListBean> list;
            private String title;

            public List<ListBean> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Static nested inside MainBodyConfBean, so code outside refers to it as
             * AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean or imports it.
             */
            public static class ListBean implements Serializable{
                private String icon;
                private String is_checked;
                private String name;
                /**
                 * A free string; this class does not restrict which values appear.
                 */
                private String type;

                public String getIcon() {
                    return icon;
                }

                public String getIs_checked() {
                    return is_checked;
                }

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setIs_checked(String is_checked) {
                    this.is_checked = is_checked;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Configures the picture choice with a default picture string, a title and button text,
         * all null until set.
         */
        public static class PicConfBean implements Serializable{
            private String button_text;
            /**
             * A plain string, with no validation in this class.
             */
            private String default_pic;
            private String title;

            public String getButton_text() {
                return button_text;
            }

            public String getDefault_pic() {
                return default_pic;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public void setDefault_pic(String default_pic) {
                this.default_pic = default_pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

}
