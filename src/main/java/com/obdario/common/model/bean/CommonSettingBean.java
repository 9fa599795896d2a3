/*
 * Settings response body extending BaseBean, whose config is a list of lists of ConfigData
 * entries. Each ConfigData carries a name, key, status, messages, an optional dialog, open and
 * close tip texts, incentive fields and an isChecked flag. The KEY_ constants are string literals
 * that nothing in this class reads. OpenCloseTips holds the button and title texts used by both
 * open and close.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.dating.model.result.VideoDatingHomePageResult;

import java.io.Serializable;
import java.util.List;

public class CommonSettingBean extends BaseBean {


    /**
     * Two levels: the outer list holds inner lists, and each inner list holds ConfigData entries;
     * the outer list is null until set, so callers should check both levels.
     */
    private List<List<ConfigData>> config;

    public List<List<ConfigData>> getConfig() {
        return config;
    }

    public void setConfig(List<List<ConfigData>> config) {
        this.config = config;
    }

    /**
     * Serializable, as is OpenCloseTips; DialogButton and IncentiveInfoBean values must also be
     * serializable for Java serialization of an entry holding them to succeed.
     */
    public static class ConfigData implements Serializable {

        /**
         * Values are lowercase snake_case and do not always repeat the constant name:
         * KEY_SYS_ACCOST holds accept_sys_accost and KEY_SEND_MESSAGE holds praises_send_message.
         */
        public static final String KEY_CHAT_SETTING = "chat_setting";
        public static final String KEY_TITLE_UI = "title_ui";
        public static final String KEY_SYS_ACCOST = "accept_sys_accost";
        public static final String KEY_ACCEPT_TODAY_LUCK = "accept_today_luck";
        public static final String KEY_SUMMON_MESSAGE = "summon_message";
        public static final String KEY_SEND_MESSAGE = "praises_send_message";

        /**
         * Keep the literal exactly as written, including messgae; any string comparison with it is
         * exact in spelling and case.
         */
        public static final String KEY_HIDE_NEXT_MESSGAE = "hide_next_messgae";

        public static final String KEY_SHOW_TV_WALL = "show_tv_wall";

        /**
         * The value differs from the name: KEY_VIDEO_AUTOPLAY holds mobileweb_video_autoplay.
         */
        public static final String KEY_VIDEO_AUTOPLAY = "mobileweb_video_autoplay";

        /**
         * Both values carry a chatpage_ prefix that the constant names drop.
         */
        public static final String KEY_REDHEART_ICON = "chatpage_redheart_icon";
        public static final String KEY_JIFEN_EARNINGS = "chatpage_jifen_earnings";
        public static final String KEY_MESSAGE_LIST_CLEAN = "message_list_clean";
        public static final String KEY_ALLOW_DOWNLOAD = "allow_download";
        public static final String KEY_FONT_SIZE = "font_size";
        public static final String KEY_DISCOVER_SETTING = "discover_setting";
        public static final String KEY_DISCOVER_SHOW_LIVE = "discover_show_live";
        public static final String KEY_HOME_TV_WALL = "home_tv_wall";
        public static final String KEY_PAT = "pat";
        public static final String KEY_VIDEO_DATING_SETTING = "video_dating_setting";
        public static final String KEY_FAMILY_REMIND_LIVE = "family_remind_live";

        public static final String KEY_CLEAR = "clear";

        public static final String KEY_CHECK_NETWORK = "check_network";

        private String              name;
        private String              key;
        /**
         * Status is a String, not a boolean; this class never interprets its values.
         */
        private String              status;
        private String              msg;
        private String              notice_msg;
        private String              desc;
        /**
         * Null unless the source provides it; no field in this class defaults to a non-null value.
         */
        private DialogButton        dialog;
        /**
         * close and open share the OpenCloseTips shape of button, title and title_sub texts.
         */
        private OpenCloseTips       close;
        private OpenCloseTips       open;
        private String              incentive_icon;
        private String              incentive_text;
        /**
         * Reuses the IncentiveInfoBean type from VideoDatingHomePageResult alongside the flat
         * incentive_icon and incentive_text strings.
         */
        private VideoDatingHomePageResult.IncentiveInfoBean incentive_info;

        /**
         * Boolean defaulting to false; its accessors are isChecked and setChecked, unlike the
         * field-named accessors elsewhere.
         */
        private boolean isChecked;

        public OpenCloseTips getClose() {
            return close;
        }

        public String getDesc() {
            return desc;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public String getKey() {
            return key;
        }

        public String getMsg() {
            return msg;
        }

        public String getName() {
            return name;
        }

        public String getNotice_msg() {
            return notice_msg;
        }

        public OpenCloseTips getOpen() {
            return open;
        }

        public String getStatus() {
            return status;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setClose(OpenCloseTips close) {
            this.close = close;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice_msg(String notice_msg) {
            this.notice_msg = notice_msg;
        }

        public void setOpen(OpenCloseTips open) {
            this.open = open;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIncentive_icon() {
            return incentive_icon;
        }

        public void setIncentive_icon(String incentive_icon) {
            this.incentive_icon = incentive_icon;
        }

        public String getIncentive_text() {
            return incentive_text;
        }

        public void setIncentive_text(String incentive_text) {
            this.incentive_text = incentive_text;
        }

        public VideoDatingHomePageResult.IncentiveInfoBean getIncentive_info() {
            return incentive_info;
        }

        public void setIncentive_info(VideoDatingHomePageResult.IncentiveInfoBean incentive_info) {
            this.incentive_info = incentive_info;
        }

        /**
         * Serializable nested holder for three strings; title_sub keeps its snake_case name in its
         * getter and setter.
         */
        public static class OpenCloseTips implements Serializable{

            private String button;
            private String title;
            private String title_sub;

            public String getButton() {
                return button;
            }

            public String getTitle() {
                return title;
            }

            public String getTitle_sub() {
                return title_sub;
            }

            public void setButton(String button) {
                this.button = button;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitle_sub(String title_sub) {
                this.title_sub = title_sub;
            }
        }
    }

}
