/*
 * Holds the nested, mutable result tree for the video dating home page. The top-level object
 * extends CommonTagBean and carries one DataBean plus an optional DialogButton. DataBean branches
 * into four section beans (header, switch, recording, incentive), and two of those hold lists of
 * smaller item beans. Every type has a no-argument constructor and a private field per value with
 * a matching getter and setter, so the tree is filled by calling setters and read back through
 * getters. No method checks, converts or copies anything, so an unset field stays null and callers
 * must test for null before use.
 */
package com.obdario.dating.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.dating.model.VideoDatingRewardBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * The accessors use snake_case names such as getPopup_dialog, so under JavaBeans naming the
 * property names equal the field names. Renaming a field or accessor to camelCase changes the
 * property name that any name-based binding would look for.
 */
public class VideoDatingHomePageResult extends CommonTagBean {

    /**
     * Stays null until setData is called. getData returns this same DataBean instance, so edits
     * made through it change this result.
     */
    private DataBean data;
    /**
     * Independent of data: it can be set or left null on its own, and nothing here links its value
     * to the contents of DataBean.
     */
    private DialogButton popup_dialog;

    public DataBean getData() {
        return data;
    }

    /**
     * Returns null when setPopup_dialog was never called or was given null.
     */
    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    /**
     * Replaces the reference without copying; passing null clears the whole section tree.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }

    /**
     * Groups the four page sections, and each section reference may be null independently of the
     * others. Serializable is declared here, but Java serialization of an instance also needs
     * every non-null field's type to be serializable; the four section beans declare it
     * themselves.
     */
    public static class DataBean implements Serializable {
        /**
         * Each of these four references starts null and changes only through its own setter.
         */
        private HeaderBean header;
        private SwitchInfoBean switch_info;
        private RecordingInfoBean recording_info;
        private IncentiveInfoBean incentive_info;

        public HeaderBean getHeader() {
            return header;
        }

        public SwitchInfoBean getSwitch_info() {
            return switch_info;
        }

        public RecordingInfoBean getRecording_info() {
            return recording_info;
        }

        public IncentiveInfoBean getIncentive_info() {
            return incentive_info;
        }

        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public void setSwitch_info(SwitchInfoBean switch_info) {
            this.switch_info = switch_info;
        }

        public void setRecording_info(RecordingInfoBean recording_info) {
            this.recording_info = recording_info;
        }

        public void setIncentive_info(IncentiveInfoBean incentive_info) {
            this.incentive_info = incentive_info;
        }
    }

    /**
     * All four header values are strings, including show_rule_icon. Which values count as showing
     * or hiding is left to the reader, and a null means the value was never set.
     */
    public static class HeaderBean implements Serializable {
        private String title;
        private String rule_tag;
        private String show_rule_icon;
        private String rule_icon;

        public String getTitle() {
            return title;
        }

        public String getRule_tag() {
            return rule_tag;
        }

        public String getShow_rule_icon() {
            return show_rule_icon;
        }

        public String getRule_icon() {
            return rule_icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRule_tag(String rule_tag) {
            this.rule_tag = rule_tag;
        }

        public void setShow_rule_icon(String show_rule_icon) {
            this.show_rule_icon = show_rule_icon;
        }

        public void setRule_icon(String rule_icon) {
            this.rule_icon = rule_icon;
        }
    }

    /**
     * switch_status is text rather than a boolean or enum, so no set of states is enforced and any
     * string, including null, can be stored. income nests an IncomeBean, and the two tips popups
     * are separate DialogButton references; setting one leaves the other untouched, and either may
     * be null.
     */
    public static class SwitchInfoBean implements Serializable {
        private String switch_status;
        private String title;
        private String desc;
        private String icon;
        private String close_desc;
        private IncomeBean income;
        private String icon_svga;
        private DialogButton open_tips_popup;
        private DialogButton close_tips_popup;

        public String getSwitch_status() {
            return switch_status;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getClose_desc() {
            return close_desc;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public String getIcon_svga() {
            return icon_svga;
        }

        public DialogButton getOpen_tips_popup() {
            return open_tips_popup;
        }

        public DialogButton getClose_tips_popup() {
            return close_tips_popup;
        }

        /**
         * Stores the string exactly as passed, with no check against particular values.
         */
        public void setSwitch_status(String switch_status) {
            this.switch_status = switch_status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setClose_desc(String close_desc) {
            this.close_desc = close_desc;
        }

        public void setIncome(IncomeBean income) {
            this.income = income;
        }

        public void setIcon_svga(String icon_svga) {
            this.icon_svga = icon_svga;
        }

        public void setOpen_tips_popup(DialogButton open_tips_popup) {
            this.open_tips_popup = open_tips_popup;
        }

        public void setClose_tips_popup(DialogButton close_tips_popup) {
            this.close_tips_popup = close_tips_popup;
        }
    }

    /**
     * Three independent string values with no validation; an empty or null text is stored as
     * given.
     */
    public static class IncomeBean implements Serializable {
        private String icon;
        private String text;
        private String tag;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * The widest bean here: status, links and counters are all Strings. watch_num, for example, is
     * kept as text, so a reader that needs a number must parse it, and Integer.parseInt throws
     * NumberFormatException on null or on text that is not a plain integer.
     */
    public static class RecordingInfoBean implements Serializable {
        private String status;
        private String title;
        private String subtitle;
        private String video_pic;
        /**
         * video_url, video_pic and thumb_pic_url are plain strings; nothing here checks that they
         * are well-formed or non-empty.
         */
        private String video_url;
        private String load_toast;
        private String load_text;
        private String watch_num;
        private String audit_status_text;
        private String re_record_text;
        private DialogButton re_record_popup;
        private String re_record_tag;
        private String thumb_pic_url;
        /**
         * Holds whatever List instance setTips_list received, which may be null, empty or later
         * modified by any holder of that reference.
         */
        private List<TipsListBean> tips_list;

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getLoad_toast() {
            return load_toast;
        }

        public String getLoad_text() {
            return load_text;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getAudit_status_text() {
            return audit_status_text;
        }

        public String getRe_record_text() {
            return re_record_text;
        }

        public DialogButton getRe_record_popup() {
            return re_record_popup;
        }

        public String getRe_record_tag() {
            return re_record_tag;
        }

        public String getThumb_pic_url() {
            return thumb_pic_url;
        }

        /**
         * Returns the stored list itself rather than a copy; check for null before iterating.
         */
        public List<TipsListBean> getTips_list() {
            return tips_list;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setLoad_toast(String load_toast) {
            this.load_toast = load_toast;
        }

        public void setLoad_text(String load_text) {
            this.load_text = load_text;
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        public void setAudit_status_text(String audit_status_text) {
            this.audit_status_text = audit_status_text;
        }

        public void setRe_record_text(String re_record_text) {
            this.re_record_text = re_record_text;
        }

        public void setRe_record_popup(DialogButton re_record_popup) {
            this.re_record_popup = re_record_popup;
        }

        public void setRe_record_tag(String re_record_tag) {
            this.re_record_tag = re_record_tag;
        }

        public void setThumb_pic_url(String thumb_pic_url) {
            this.thumb_pic_url = thumb_pic_url;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up through getTips_list.
         */
        public void setTips_list(List<TipsListBean> tips_list) {
            this.tips_list = tips_list;
        }
    }

    /**
     * One row of the recording tips list, pairing an icon string with a text string; both may be
     * null.
     */
    public static class TipsListBean implements Serializable{
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * duration_label, duration_text and duration_seconds are three separate strings, and nothing
     * keeps them consistent, so setting one never updates the others. Converting duration_seconds
     * into a number is left to the caller.
     */
    public static class IncentiveInfoBean implements Serializable {
        private String title;
        private String rule_text;
        private String rule_tag;
        private String title_icon;
        private String duration_label;
        private String duration_text;
        /**
         * Example: a stored value of "90" parses to 90 with Integer.parseInt, while null or ""
         * throws NumberFormatException, so parsing code needs a guard.
         */
        private String duration_seconds;
        private LimitTagBean limit_tag;
        private String bottom_tips;
        /**
         * Each element is a TaskListBean, kept in whatever order the list was built, since no
         * sorting happens here.
         */
        private List<TaskListBean> task_list;

        public String getTitle() {
            return title;
        }

        public String getRule_text() {
            return rule_text;
        }

        public String getRule_tag() {
            return rule_tag;
        }

        public String getTitle_icon() {
            return title_icon;
        }

        public String getDuration_label() {
            return duration_label;
        }

        public String getDuration_text() {
            return duration_text;
        }

        public String getDuration_seconds() {
            return duration_seconds;
        }

        public LimitTagBean getLimit_tag() {
            return limit_tag;
        }

        public String getBottom_tips() {
            return bottom_tips;
        }

        /**
         * Returns the stored list itself; it may be null or empty, and those are distinct states.
         */
        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRule_text(String rule_text) {
            this.rule_text = rule_text;
        }

        public void setRule_tag(String rule_tag) {
            this.rule_tag = rule_tag;
        }

        public void setTitle_icon(String title_icon) {
            this.title_icon = title_icon;
        }

        public void setDuration_label(String duration_label) {
            this.duration_label = duration_label;
        }

        public void setDuration_text(String duration_text) {
            this.duration_text = duration_text;
        }

        public void setDuration_seconds(String duration_seconds) {
            this.duration_seconds = duration_seconds;
        }

        public void setLimit_tag(LimitTagBean limit_tag) {
            this.limit_tag = limit_tag;
        }

        public void setBottom_tips(String bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        /**
         * Stores the given list reference directly, so the bean and the caller share one list
         * afterwards.
         */
        public void setTask_list(List<TaskListBean> task_list) {
            this.task_list = task_list;
        }
    }

    /**
     * Small holder reached from IncentiveInfoBean through limit_tag, with three string values and
     * no behaviour.
     */
    public static class LimitTagBean implements Serializable {
        private String text;
        private String icon;
        private String icon_button;

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_button() {
            return icon_button;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_button(String icon_button) {
            this.icon_button = icon_button;
        }
    }

    /**
     * One entry of the incentive task list. duration, receive and reward_value are strings rather
     * than numbers or booleans, so operations such as ordering tasks by duration must parse them
     * first. Compared as text, "100" sorts before "20" because '1' precedes '2'.
     */
    public static class TaskListBean implements Serializable {
        private String reward_text;
        private String duration;
        private String receive;
        private String reward_icon;
        private String reward_value;
        private String reward_text_tips;
        private String duration_text;
        /**
         * Holds a VideoDatingRewardBean reference only; this bean neither builds nor inspects it,
         * and it stays null unless setReward_dialog is called.
         */
        private VideoDatingRewardBean reward_dialog;

        public String getReward_text() {
            return reward_text;
        }

        public String getDuration() {
            return duration;
        }

        public String getReceive() {
            return receive;
        }

        public String getReward_icon() {
            return reward_icon;
        }

        public String getReward_value() {
            return reward_value;
        }

        public String getReward_text_tips() {
            return reward_text_tips;
        }

        public String getDuration_text() {
            return duration_text;
        }

        public VideoDatingRewardBean getReward_dialog() {
            return reward_dialog;
        }

        public void setReward_text(String reward_text) {
            this.reward_text = reward_text;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public void setReward_icon(String reward_icon) {
            this.reward_icon = reward_icon;
        }

        public void setReward_value(String reward_value) {
            this.reward_value = reward_value;
        }

        public void setReward_text_tips(String reward_text_tips) {
            this.reward_text_tips = reward_text_tips;
        }

        public void setDuration_text(String duration_text) {
            this.duration_text = duration_text;
        }

        public void setReward_dialog(VideoDatingRewardBean reward_dialog) {
            this.reward_dialog = reward_dialog;
        }
    }
}
