/*
 * Holds the audio room settings response as plain stored values. The outer result carries one
 * DataBean. DataBean points to one bean per settings section: room name, cover, hidden users, host
 * mic, auction time and intimate mic. It also holds an exit dialog and a right-hand button. No
 * class here has logic: each getter returns the stored reference unchanged and each setter
 * overwrites it, so a section missing from the response stays null and every reader must check it.
 * Values that look numeric, such as limits, statuses and durations, are kept as strings and have
 * to be compared or parsed by the caller.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data reference on top of CommonTagBean; the settings sections all live one level
 * down in DataBean.
 */
public class AudioRoomSettingResult extends CommonTagBean {

    /**
     * Stays null until set or filled from a response; getData hands back null rather than an empty
     * DataBean, so any screen reading a section must guard this first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the settings payload. Each field is an independent section object, so one section
     * can be present while another is null, and checking one says nothing about the rest.
     */
    public static class DataBean implements Serializable{

        /**
         * Field names are snake_case because, under Gson's default field naming, each JSON key
         * must match the field name exactly; renaming a field here leaves it null after parsing
         * without any error.
         */
        private String page_title;
        private RoomNameBean room_name;
        private RoomPicBean room_pic;
        private FieldControlBean field_control;
        private CompereMicBean compere_mic;
        private AuctionTimeBean auction_time;
        private IntimateMicBean intimate_mic;
        /**
         * Reuses the chat module's DialogButton type, so the exit confirmation has exactly the
         * fields that class declares and no settings-specific shape.
         */
        private DialogButton exit_popup;
        /**
         * A single button object, unlike LiveAudioRoomInfoResult's button_list, which holds a list
         * of the same AudioRoomButtonList type.
         */
        private AudioRoomButtonList right_button;

        public String getPage_title() {
            return page_title;
        }

        public RoomNameBean getRoom_name() {
            return room_name;
        }

        public RoomPicBean getRoom_pic() {
            return room_pic;
        }

        public FieldControlBean getField_control() {
            return field_control;
        }

        public CompereMicBean getCompere_mic() {
            return compere_mic;
        }

        public AuctionTimeBean getAuction_time() {
            return auction_time;
        }

        public IntimateMicBean getIntimate_mic() {
            return intimate_mic;
        }

        public DialogButton getExit_popup() {
            return exit_popup;
        }

        public AudioRoomButtonList getRight_button() {
            return right_button;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public void setRoom_name(RoomNameBean room_name) {
            this.room_name = room_name;
        }

        public void setRoom_pic(RoomPicBean room_pic) {
            this.room_pic = room_pic;
        }

        public void setField_control(FieldControlBean field_control) {
            this.field_control = field_control;
        }

        public void setCompere_mic(CompereMicBean compere_mic) {
            this.compere_mic = compere_mic;
        }

        public void setAuction_time(AuctionTimeBean auction_time) {
            this.auction_time = auction_time;
        }

        public void setIntimate_mic(IntimateMicBean intimate_mic) {
            this.intimate_mic = intimate_mic;
        }

        public void setExit_popup(DialogButton exit_popup) {
            this.exit_popup = exit_popup;
        }

        public void setRight_button(AudioRoomButtonList right_button) {
            this.right_button = right_button;
        }

    }

    /**
     * title : 房间名称
     * text_min : 0
     * text_max : 20
     * default_name :
     * text_min_toast : 房间名称最少{$text_min}哦～
     * text_max_toast : 房间名称最多{$text_max}哦～
     */

    public static class RoomNameBean implements Serializable {
        private String title;
        /**
         * text_min and text_max are strings, so a length check must parse them first. With the
         * sample range 0 to 20, a 21-character name fails the max check and a 20-character one
         * passes; a null or non-numeric limit makes Integer.parseInt throw.
         */
        private String text_min;
        private String text_max;
        private String default_name;
        /**
         * Both toast texts contain a {$text_min} or {$text_max} placeholder. Nothing in this class
         * substitutes it, so the caller must replace it with the matching limit before display;
         * for example, the max toast then ends with 20 instead of the placeholder.
         */
        private String text_min_toast;
        private String text_max_toast;

        public String getTitle() {
            return title;
        }

        public String getText_min() {
            return text_min;
        }

        public String getText_max() {
            return text_max;
        }

        public String getDefault_name() {
            return default_name;
        }

        public String getText_min_toast() {
            return text_min_toast;
        }

        public String getText_max_toast() {
            return text_max_toast;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setDefault_name(String default_name) {
            this.default_name = default_name;
        }

        public void setText_min_toast(String text_min_toast) {
            this.text_min_toast = text_min_toast;
        }

        public void setText_max_toast(String text_max_toast) {
            this.text_max_toast = text_max_toast;
        }

    }

    /**
     * title : 房间封面
     * button_text : 更换封面
     */

    public static class RoomPicBean implements Serializable {
        private String title;
        /**
         * default_pic and button_icon do not appear in the sample above, so a payload shaped like
         * that sample leaves both fields null.
         */
        private String default_pic;
        private String button_icon;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public String getDefault_pic() {
            return default_pic;
        }

        public String getButton_icon() {
            return button_icon;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDefault_pic(String default_pic) {
            this.default_pic = default_pic;
        }

        public void setButton_icon(String button_icon) {
            this.button_icon = button_icon;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

    /**
     * title : 字段管控
     * title_desc : 列表隐藏以下字段，将在此处展示
     * empty_text : 暂无屏蔽用户
     */

    public static class FieldControlBean implements Serializable {
        private String title;
        private String title_desc;
        private String empty_text;
        /**
         * A null list and an empty list both mean there are no hidden users; a reader that only
         * calls size() fails on null. empty_text is the text paired with that case.
         */
        private List<CommonAudioRoomUserBean> userlist;

        public String getTitle() {
            return title;
        }

        public String getTitle_desc() {
            return title_desc;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_desc(String title_desc) {
            this.title_desc = title_desc;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        /**
         * The parameter is named user_list but the value is stored in userlist. A field-based
         * mapper matches the field name, so the JSON key must be userlist.
         */
        public void setUserlist(List<CommonAudioRoomUserBean> user_list) {
            this.userlist = user_list;
        }

    }

    /**
     * status : 0
     * title : 主播上麦
     * toast : 开启后，选择全部的麦位，需要房主允许才能上麦
     * dialog : {"title":"提示","content":"","left_button_text":"取消","right_button_text":"主播上麦"}
     */

    public static class CompereMicBean implements Serializable {
        /**
         * status is a string flag ("0" in the sample), so tests must be string comparisons such as
         * "1".equals(status); that form also returns false instead of throwing when status is
         * null.
         */
        private String status;
        private String title;
        private String toast;
        /**
         * Dialog for the host-mic switch. Its title, content and both button texts come from the
         * DialogButton type shared with the other sections.
         */
        private DialogButton dialog;

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getToast() {
            return toast;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

    }

    /**
     * title : 拍卖时间
     * value : 1
     * value_desc : 1分钟
     * value_list_title : 拍卖时间
     * value_list : [{"value":"1","value_desc":"1分钟"},{"value":"3","value_desc":"3分钟"},{"value":"5","value_desc":"5分钟"}]
     * confirm_popup : {"title":"提示","content":"","left_button_text":"取消","right_button_text":"确认"}
     */

    public static class AuctionTimeBean implements Serializable {
        private String title;
        /**
         * value holds the current duration key and value_desc its label. They are separate
         * strings, not a link into value_list, so a new pick must update both. For example,
         * choosing the entry with value "3" means setting value to "3" and value_desc to that
         * entry's label.
         */
        private String value;
        private String value_desc;
        private String value_list_title;
        /**
         * Confirmation popup for changing the time, using the same DialogButton type as
         * compere_mic's dialog.
         */
        private DialogButton confirm_popup;
        /**
         * Options for the picker. The current choice is the entry whose value equals the outer
         * value; with the three sample entries and value "1", that is the first entry.
         */
        private List<TimeValueBean> value_list;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getValue_desc() {
            return value_desc;
        }

        public String getValue_list_title() {
            return value_list_title;
        }

        public DialogButton getConfirm_popup() {
            return confirm_popup;
        }

        public List<TimeValueBean> getValue_list() {
            return value_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValue_desc(String value_desc) {
            this.value_desc = value_desc;
        }

        public void setValue_list_title(String value_list_title) {
            this.value_list_title = value_list_title;
        }

        public void setConfirm_popup(DialogButton confirm_popup) {
            this.confirm_popup = confirm_popup;
        }

        public void setValue_list(List<TimeValueBean> value_list) {
            this.value_list = value_list;
        }

    }

    /**
     * title : 密友上麦
     * status : 0
     * dialog : {"title":"密友上麦说明","content":"用户申请上麦时，系统自动筛选【我亲密关系中，我喜欢的/我的密友】的用户上麦。","left_button_text":"","right_button_text":"知道了"}
     */

    public static class IntimateMicBean implements Serializable {
        private String title;
        /**
         * Same string-flag convention as CompereMicBean.status: compare with string literals and
         * do not parse.
         */
        private String status;
        private DialogButton dialog;

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

    }

    /**
     * value : 1
     * value_desc : 1分钟
     */

    public static class TimeValueBean implements Serializable {
        /**
         * One selectable duration. It uses the same value/value_desc pair as AuctionTimeBean, so
         * an entry can be copied into the current selection field by field.
         */
        private String value;
        private String value_desc;

        public String getValue() {
            return value;
        }

        public String getValue_desc() {
            return value_desc;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValue_desc(String value_desc) {
            this.value_desc = value_desc;
        }
    }
}
