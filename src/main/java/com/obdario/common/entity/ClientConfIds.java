/*
 * Collects client switches and tuning values as named String fields, one getter and one setter
 * each, with no defaults, parsing or checks between fields. A field that was never set stays null,
 * so each reader decides what null means for its own switch.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * Being Serializable without a declared serialVersionUID, the class gets a stream version computed
 * from its structure, so adding or dropping one of these fields makes copies written earlier
 * unreadable.
 */
public class ClientConfIds implements Serializable {
    private String chat_room_scale_nickname;
    private String use_yx_player_live;
    /**
     * chat_background_blued and chat_room_background_blued are independent fields with their own
     * accessors; setting one leaves the other untouched. The accessors for this field sit further
     * down, after those for chat_delay_get_reply, not next to its declaration.
     */
    private String chat_background_blued;
    private String fix_yx_player_after_leave;
    /**
     * The three exit focus delay fields are separate values, one per name; setting one changes
     * neither of the others, and each is text that has to be parsed before it can be used as a
     * number. Integer.parseInt("300") gives 300, while null or "300ms" throws
     * NumberFormatException.
     */
    private String live_exit_focus_delay;
    private String private_live_exit_focus_delay;
    private String audio_room_exit_focus_delay;
    private String bugfix_gift_fragment_close;
    private String fix_chat_room_top_icon;
    /**
     * Although the name ends in scale, the value is a String; Float.parseFloat("0.5") would give
     * 0.5f, Float.parseFloat(null) throws NullPointerException, and text such as "half" throws
     * NumberFormatException.
     */
    private String about_me_max_height_scale;
    private String live_message_bg;
    private String chat_reply_sound_play;
    private String full_edit_key_bord;
    private String is_at_init_scroll;
    private String fix_video_chat_small_click;
    private String fix_live_intent_big;
    private String fix_gift_number_send;

    private String chat_delay_get_reply;
    private String enable_fix_message_grade;
    /**
     * hide_match_video_fast_open_camera and hide_video_fast_open_camera are two distinct fields,
     * so a caller reading one gets nothing from the other.
     */
    private String hide_match_video_fast_open_camera;
    private String hide_video_fast_open_camera;
    private String fix_audio_room_sale_click;
    private String chat_room_background_blued;
    /**
     * measure_sale_message_height and measure_message_height are likewise stored and read on their
     * own, with no link between them in this class.
     */
    private String measure_sale_message_height;
    private String measure_message_height;
    /**
     * Each getter returns the stored string reference as is, so a switch that was never set comes
     * back as null rather than "0" or an empty string.
     */
    public String getChat_room_scale_nickname() {
        return chat_room_scale_nickname;
    }

    /**
     * Setters store any value without checking it, so "1", "true" and "yes" are all kept; for a
     * switch held as text, "1".equals(getChat_room_scale_nickname()) is false for null, "0" and
     * "true" alike, so the literal a caller compares against fixes which spelling counts as on.
     */
    public void setChat_room_scale_nickname(String chat_room_scale_nickname) {
        this.chat_room_scale_nickname = chat_room_scale_nickname;
    }

    public String getUse_yx_player_live() {
        return use_yx_player_live;
    }

    public void setUse_yx_player_live(String use_yx_player_live) {
        this.use_yx_player_live = use_yx_player_live;
    }


    public String getFix_yx_player_after_leave() {
        return fix_yx_player_after_leave;
    }

    public void setFix_yx_player_after_leave(String fix_yx_player_after_leave) {
        this.fix_yx_player_after_leave = fix_yx_player_after_leave;
    }

    public String getLive_exit_focus_delay() {
        return live_exit_focus_delay;
    }

    public void setLive_exit_focus_delay(String live_exit_focus_delay) {
        this.live_exit_focus_delay = live_exit_focus_delay;
    }

    public String getPrivate_live_exit_focus_delay() {
        return private_live_exit_focus_delay;
    }

    public void setPrivate_live_exit_focus_delay(String private_live_exit_focus_delay) {
        this.private_live_exit_focus_delay = private_live_exit_focus_delay;
    }

    public String getAudio_room_exit_focus_delay() {
        return audio_room_exit_focus_delay;
    }

    public void setAudio_room_exit_focus_delay(String audio_room_exit_focus_delay) {
        this.audio_room_exit_focus_delay = audio_room_exit_focus_delay;
    }

    public String getBugfix_gift_fragment_close() {
        return bugfix_gift_fragment_close;
    }

    public void setBugfix_gift_fragment_close(String bugfix_gift_fragment_close) {
        this.bugfix_gift_fragment_close = bugfix_gift_fragment_close;
    }

    public String getFix_chat_room_top_icon() {
        return fix_chat_room_top_icon;
    }

    public void setFix_chat_room_top_icon(String fix_chat_room_top_icon) {
        this.fix_chat_room_top_icon = fix_chat_room_top_icon;
    }

    public String getAbout_me_max_height_scale() {
        return about_me_max_height_scale;
    }

    public void setAbout_me_max_height_scale(String about_me_max_height_scale) {
        this.about_me_max_height_scale = about_me_max_height_scale;
    }

    public String getLive_message_bg() {
        return live_message_bg;
    }

    public void setLive_message_bg(String live_message_bg) {
        this.live_message_bg = live_message_bg;
    }

    public String getChat_reply_sound_play() {
        return chat_reply_sound_play;
    }

    public void setChat_reply_sound_play(String chat_reply_sound_play) {
        this.chat_reply_sound_play = chat_reply_sound_play;
    }

    public String getFull_edit_key_bord() {
        return full_edit_key_bord;
    }

    public void setFull_edit_key_bord(String full_edit_key_bord) {
        this.full_edit_key_bord = full_edit_key_bord;
    }

    public String getIs_at_init_scroll() {
        return is_at_init_scroll;
    }

    public void setIs_at_init_scroll(String is_at_init_scroll) {
        this.is_at_init_scroll = is_at_init_scroll;
    }

    public String getFix_video_chat_small_click() {
        return fix_video_chat_small_click;
    }

    public void setFix_video_chat_small_click(String fix_video_chat_small_click) {
        this.fix_video_chat_small_click = fix_video_chat_small_click;
    }

    public String getFix_live_intent_big() {
        return fix_live_intent_big;
    }

    public void setFix_live_intent_big(String fix_live_intent_big) {
        this.fix_live_intent_big = fix_live_intent_big;
    }

    public String getFix_gift_number_send() {
        return fix_gift_number_send;
    }

    public void setFix_gift_number_send(String fix_gift_number_send) {
        this.fix_gift_number_send = fix_gift_number_send;
    }

    public String getChat_delay_get_reply() {
        return chat_delay_get_reply;
    }

    public void setChat_delay_get_reply(String chat_delay_get_reply) {
        this.chat_delay_get_reply = chat_delay_get_reply;
    }

    public String getChat_background_blued() {
        return chat_background_blued;
    }

    public void setChat_background_blued(String chat_background_blued) {
        this.chat_background_blued = chat_background_blued;
    }

    public String getEnable_fix_message_grade() {
        return enable_fix_message_grade;
    }

    public void setEnable_fix_message_grade(String enable_fix_message_grade) {
        this.enable_fix_message_grade = enable_fix_message_grade;
    }

    public String getHide_match_video_fast_open_camera() {
        return hide_match_video_fast_open_camera;
    }

    public void setHide_match_video_fast_open_camera(String hide_match_video_fast_open_camera) {
        this.hide_match_video_fast_open_camera = hide_match_video_fast_open_camera;
    }

    public String getHide_video_fast_open_camera() {
        return hide_video_fast_open_camera;
    }

    public void setHide_video_fast_open_camera(String hide_video_fast_open_camera) {
        this.hide_video_fast_open_camera = hide_video_fast_open_camera;
    }

    public String getFix_audio_room_sale_click() {
        return fix_audio_room_sale_click;
    }

    public void setFix_audio_room_sale_click(String fix_audio_room_sale_click) {
        this.fix_audio_room_sale_click = fix_audio_room_sale_click;
    }

    public String getChat_room_background_blued() {
        return chat_room_background_blued;
    }

    public void setChat_room_background_blued(String chat_room_background_blued) {
        this.chat_room_background_blued = chat_room_background_blued;
    }

    public String getMeasure_sale_message_height() {
        return measure_sale_message_height;
    }

    public void setMeasure_sale_message_height(String measure_sale_message_height) {
        this.measure_sale_message_height = measure_sale_message_height;
    }

    public String getMeasure_message_height() {
        return measure_message_height;
    }

    public void setMeasure_message_height(String measure_message_height) {
        this.measure_message_height = measure_message_height;
    }
}
