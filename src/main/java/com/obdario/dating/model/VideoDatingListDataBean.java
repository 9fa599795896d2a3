/*
 * Payload of the video dating list. It holds the list of VideoDatingListItem rows plus page
 * settings: background music play, card show time, look back number, empty-list toast, request
 * time, swipe-up animation, top title, tips and viewing time. Every setting is a String, so times
 * and counts need parsing by the reader. Fields are declared between accessors, which has no
 * effect on behaviour.
 */
package com.obdario.dating.model;

import java.io.Serializable;
import java.util.List;

public class VideoDatingListDataBean implements Serializable {
    public String getBackground_music_play() {
        return background_music_play;
    }

    /**
     * Like every setting here, this is null until set and is not checked or given a default.
     */
    private String background_music_play;
    public String getCard_show_time() {
        return card_show_time;
    }
    public String getLook_back_num() {
        return look_back_num;
    }

    public String getNo_user_toast() {
        return no_user_toast;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getSwipe_up_anim() {
        return swipe_up_anim;
    }

    public String getTop_title() {
        return top_title;
    }

    public String getUp_tips() {
        return up_tips;
    }

    public String getViewing_time() {
        return viewing_time;
    }

    /**
     * Time and count settings such as card_show_time, request_time, viewing_time and look_back_num
     * are text, not numbers.
     */
    private String card_show_time;
    private String look_back_num;
    private String no_user_toast;
    private String request_time;
    private String swipe_up_anim;
    private String top_title;
    private String up_tips;
    private String viewing_time;
    /**
     * Each element is a row that VideoDatingListBinder renders.
     */
    private List<VideoDatingListItem> list;

    public void setBackground_music_play(String background_music_play) {
        this.background_music_play = background_music_play;
    }
    public void setCard_show_time(String card_show_time) {
        this.card_show_time = card_show_time;
    }
    public void setLook_back_num(String look_back_num) {
        this.look_back_num = look_back_num;
    }
    public void setNo_user_toast(String no_user_toast) {
        this.no_user_toast = no_user_toast;
    }
    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }
    public void setSwipe_up_anim(String swipe_up_anim) {
        this.swipe_up_anim = swipe_up_anim;
    }
    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }
    public void setUp_tips(String up_tips) {
        this.up_tips = up_tips;
    }
    public void setViewing_time(String viewing_time) {
        this.viewing_time = viewing_time;
    }

    /**
     * Returns the stored reference, which may be null when no list was set.
     */
    public List<VideoDatingListItem> getList() {
        return list;
    }

    /**
     * The list reference is kept rather than copied, so later changes to the caller's list show
     * through getList.
     */
    public void setList(List<VideoDatingListItem> list) {
        this.list = list;
    }
}
