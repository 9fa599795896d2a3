/*
 * Serializable bag of settings for matching and calls. It holds match backgrounds, texts and
 * titles, counts and durations, scroll switches, call texts, and a nested VideoDatingMatchPopup.
 * Every value except the popup is a String, including the numbers and flags, so readers must parse
 * them. Accessors only read and assign, with no validation or defaults, so any field never set
 * stays null.
 */
package com.obdario.dating.model;

import java.io.Serializable;

/**
 * Java serialization of this object also writes match_popup, so that type must be serializable
 * whenever the field is non-null.
 */
public class VideoDatingConfig implements Serializable {
    /**
     * Match screen strings: background, a second background variant, match_dx, texts and title,
     * stored as given.
     */
    private String match_bg;
    private String match_bg_zs;
    private String match_dx;
    private String match_text;
    private String match_waiting_text;
    private String match_title;
    /**
     * Text values are kept raw and never checked for empty here.
     */
    private String unresponded_tip;
    /**
     * A flag held as a String; which values mean on is left to the reader.
     */
    private String show_self_in_list;
    /**
     * Minimum and maximum counts and min_duration are numeric in meaning but stored as text. A
     * reader parsing them must handle null or non-numeric content.
     */
    private String video_min_times;
    private String video_max_times;
    private String min_duration;
    /**
     * Three scroll switches for dating, video and match, each a String, so callers compare the
     * text themselves.
     */
    private String dating_scroll_enable;
    private String video_scroll_enable;
    private String match_scroll_enable;
    /**
     * call_scroll_match_bg and call_scroll_time pair a background with a timing value, the latter
     * again stored as text.
     */
    private String call_scroll_match_bg;
    private String call_scroll_time;
    /**
     * Call notice, call text and push texts, including the refuse variant, all returned unchanged
     * by their getters.
     */
    private String call_notice_text;
    private String call_text;
    private String call_push_text;
    private String call_push_refuse_text;
    /**
     * The only non-string field; it stays null until setMatch_popup is called.
     */
    private VideoDatingMatchPopup match_popup;

    /**
     * Getters return fields as stored, so callers that need empty strings must convert null
     * themselves, as the adapters do with StringUtils2.nullToEmpty.
     */
    public String getMatch_bg() {
        return match_bg;
    }

    public String getMatch_bg_zs() {
        return match_bg_zs;
    }

    public String getMatch_dx() {
        return match_dx;
    }

    public String getMatch_text() {
        return match_text;
    }

    public String getMatch_waiting_text() {
        return match_waiting_text;
    }

    public String getMatch_title() {
        return match_title;
    }

    public String getUnresponded_tip() {
        return unresponded_tip;
    }

    public String getShow_self_in_list() {
        return show_self_in_list;
    }

    public String getVideo_min_times() {
        return video_min_times;
    }

    public String getVideo_max_times() {
        return video_max_times;
    }

    public String getMin_duration() {
        return min_duration;
    }

    public String getDating_scroll_enable() {
        return dating_scroll_enable;
    }

    public String getVideo_scroll_enable() {
        return video_scroll_enable;
    }

    public String getMatch_scroll_enable() {
        return match_scroll_enable;
    }

    public String getCall_scroll_match_bg() {
        return call_scroll_match_bg;
    }

    public String getCall_scroll_time() {
        return call_scroll_time;
    }

    public String getCall_notice_text() {
        return call_notice_text;
    }

    public String getCall_text() {
        return call_text;
    }

    public String getCall_push_text() {
        return call_push_text;
    }

    public String getCall_push_refuse_text() {
        return call_push_refuse_text;
    }

    public VideoDatingMatchPopup getMatch_popup() {
        return match_popup;
    }

    /**
     * Setters assign directly; later calls overwrite earlier values with no merging.
     */
    public void setMatch_bg(String match_bg) {
        this.match_bg = match_bg;
    }

    public void setMatch_bg_zs(String match_bg_zs) {
        this.match_bg_zs = match_bg_zs;
    }

    public void setMatch_dx(String match_dx) {
        this.match_dx = match_dx;
    }

    public void setMatch_text(String match_text) {
        this.match_text = match_text;
    }

    public void setMatch_waiting_text(String match_waiting_text) {
        this.match_waiting_text = match_waiting_text;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public void setUnresponded_tip(String unresponded_tip) {
        this.unresponded_tip = unresponded_tip;
    }

    public void setShow_self_in_list(String show_self_in_list) {
        this.show_self_in_list = show_self_in_list;
    }

    public void setVideo_min_times(String video_min_times) {
        this.video_min_times = video_min_times;
    }

    public void setVideo_max_times(String video_max_times) {
        this.video_max_times = video_max_times;
    }

    public void setMin_duration(String min_duration) {
        this.min_duration = min_duration;
    }

    public void setDating_scroll_enable(String dating_scroll_enable) {
        this.dating_scroll_enable = dating_scroll_enable;
    }

    public void setVideo_scroll_enable(String video_scroll_enable) {
        this.video_scroll_enable = video_scroll_enable;
    }

    public void setMatch_scroll_enable(String match_scroll_enable) {
        this.match_scroll_enable = match_scroll_enable;
    }

    public void setCall_scroll_match_bg(String call_scroll_match_bg) {
        this.call_scroll_match_bg = call_scroll_match_bg;
    }

    public void setCall_scroll_time(String call_scroll_time) {
        this.call_scroll_time = call_scroll_time;
    }

    public void setCall_notice_text(String call_notice_text) {
        this.call_notice_text = call_notice_text;
    }

    public void setCall_text(String call_text) {
        this.call_text = call_text;
    }

    public void setCall_push_text(String call_push_text) {
        this.call_push_text = call_push_text;
    }

    public void setCall_push_refuse_text(String call_push_refuse_text) {
        this.call_push_refuse_text = call_push_refuse_text;
    }

    public void setMatch_popup(VideoDatingMatchPopup match_popup) {
        this.match_popup = match_popup;
    }
}
