/*
 * Holds a chat popup's title, button text, background image, duration, cooldown and two hide
 * flags, all as strings with plain getters and setters and no parsing or checks.
 */
package com.obdario.dynamic.bean;

public class BlogChatPopupBean {
    private String title;
    private String button_text;
    private String bg_img;
    /**
     * Held as text even though it names a duration; callers must parse it and handle null or
     * non-numeric values.
     */
    private String duration;
    /**
     * Flags are strings with no default, so an unset flag stays null rather than false.
     */
    private String hide_in_photo;
    private String hide_in_video;
    private String chat_cooldown_duration;

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getChat_cooldown_duration() {
        return chat_cooldown_duration;
    }

    public void setChat_cooldown_duration(String chat_cooldown_duration) {
        this.chat_cooldown_duration = chat_cooldown_duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHide_in_photo() {
        return hide_in_photo;
    }

    public void setHide_in_photo(String hide_in_photo) {
        this.hide_in_photo = hide_in_photo;
    }

    public String getHide_in_video() {
        return hide_in_video;
    }

    public void setHide_in_video(String hide_in_video) {
        this.hide_in_video = hide_in_video;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
