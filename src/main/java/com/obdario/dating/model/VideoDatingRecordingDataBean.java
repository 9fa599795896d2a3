/*
 * Holds the settings for a video recording session: guide and face-position tips, a list of
 * recording tips with its timing value, a recording count, room id and token, start-icon and
 * auto-upload values, two dialogs and warning tips. Fields are public and also have getters and
 * setters, so code may use either and both reach the same storage. Count, time and flag values
 * such as recording_times, record_tips_list_time and is_auto_upload are kept as strings for the
 * caller to parse.
 */
package com.obdario.dating.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a serialVersionUID, so its derived UID changes whenever any field changes.
 */
public class VideoDatingRecordingDataBean implements Serializable {
    public String centre_tips;
    public DialogButton exit_popup;
    public String face_centre_tips;
    public String fixed_start_record;
    public String is_auto_upload;
    public String no_face_tips;
    public DialogButton record_confirm_dialog;
    public String record_face_centre_tips;
    /**
     * The list is kept and returned by reference. Its timing is stored separately in
     * record_tips_list_time, so a caller that uses the two together must read both and handle a
     * null or empty list.
     */
    public List<String> record_tips_list;
    public String record_tips_list_time;
    public String recording_times;
    /**
     * room_token and roomid are separate strings, and nothing here checks that they belong
     * together.
     */
    public String room_token;
    public String roomid;
    public String start_record_icon;
    /**
     * Typed by this file's own nested WarningTips, which lacks the show field of
     * VideoDatingPreviewBean.WarningTips, so the two cannot be swapped.
     */
    public WarningTips warning_tips;

    /**
     * Like the outer class, its fields are public as well as having accessors. scroll_count and
     * scroll_time are text, so a caller turning them into a repeat count or a duration must parse
     * them.
     */
    public static class WarningTips implements Serializable {
        public String scroll_count;
        public String scroll_time;
        public String text;

        public String getScroll_count() {
            return scroll_count;
        }

        public String getScroll_time() {
            return scroll_time;
        }

        public String getText() {
            return text;
        }

        public void setScroll_count(String scroll_count) {
            this.scroll_count = scroll_count;
        }

        public void setScroll_time(String scroll_time) {
            this.scroll_time = scroll_time;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * The accessors read the public fields through this, so a direct write to a field is seen by
     * the next getter call.
     */
    public String getCentre_tips() {
        return this.centre_tips;
    }

    public DialogButton getExit_popup() {
        return this.exit_popup;
    }

    public String getFace_centre_tips() {
        return this.face_centre_tips;
    }

    public String getFixed_start_record() {
        return this.fixed_start_record;
    }

    public String getIs_auto_upload() {
        return this.is_auto_upload;
    }

    public String getNo_face_tips() {
        return this.no_face_tips;
    }

    public DialogButton getRecord_confirm_dialog() {
        return this.record_confirm_dialog;
    }

    public String getRecord_face_centre_tips() {
        return this.record_face_centre_tips;
    }

    public List<String> getRecord_tips_list() {
        return this.record_tips_list;
    }

    public String getRecord_tips_list_time() {
        return this.record_tips_list_time;
    }

    public String getRecording_times() {
        return this.recording_times;
    }

    public String getRoom_token() {
        return this.room_token;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public String getStart_record_icon() {
        return this.start_record_icon;
    }

    public WarningTips getWarning_tips() {
        return this.warning_tips;
    }

    public void setCentre_tips(String centre_tips) {
        this.centre_tips = centre_tips;
    }

    public void setExit_popup(DialogButton exit_popup) {
        this.exit_popup = exit_popup;
    }

    public void setFace_centre_tips(String face_centre_tips) {
        this.face_centre_tips = face_centre_tips;
    }

    public void setFixed_start_record(String fixed_start_record) {
        this.fixed_start_record = fixed_start_record;
    }

    public void setIs_auto_upload(String is_auto_upload) {
        this.is_auto_upload = is_auto_upload;
    }

    public void setNo_face_tips(String no_face_tips) {
        this.no_face_tips = no_face_tips;
    }

    public void setRecord_confirm_dialog(DialogButton record_confirm_dialog) {
        this.record_confirm_dialog = record_confirm_dialog;
    }

    public void setRecord_face_centre_tips(String record_face_centre_tips) {
        this.record_face_centre_tips = record_face_centre_tips;
    }

    public void setRecord_tips_list(List<String> record_tips_list) {
        this.record_tips_list = record_tips_list;
    }

    public void setRecord_tips_list_time(String record_tips_list_time) {
        this.record_tips_list_time = record_tips_list_time;
    }

    public void setRecording_times(String recording_times) {
        this.recording_times = recording_times;
    }

    public void setRoom_token(String room_token) {
        this.room_token = room_token;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStart_record_icon(String start_record_icon) {
        this.start_record_icon = start_record_icon;
    }

    public void setWarning_tips(WarningTips warning_tips) {
        this.warning_tips = warning_tips;
    }
}
