/*
 * Holds a configuration made of RecordExampleModel items, minimum and maximum times, reward
 * strings, a text and a next-button flag. Every field is public, so direct writes and the setters
 * change the same state.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.bean.audio.RecordExampleModel;

import java.util.List;

public class SingsoundConfBean {
    public static final String SHOW_Y = "1";
    public static final String SHOW_N = "0";

    public List<RecordExampleModel> content;
    /**
     * Both times are unparsed strings, so any numeric use needs parsing and a null check by the
     * caller.
     */
    public String max_time;
    public String min_time;
    public List<String> reward_info;
    /**
     * This field starts as "1", equal to SHOW_Y, so a new instance reads as SHOW_Y until
     * setShow_next_button changes it.
     */
    public String show_next_button="1";
    public String text;

    public List<RecordExampleModel> getContent() {
        return content;
    }

    public String getMax_time() {
        return max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public List<String> getReward_info() {
        return reward_info;
    }

    public String getShow_next_button() {
        return show_next_button;
    }

    public String getText() {
        return text;
    }

    public void setContent(List<RecordExampleModel> content) {
        this.content = content;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public void setReward_info(List<String> reward_info) {
        this.reward_info = reward_info;
    }

    public void setShow_next_button(String show_next_button) {
        this.show_next_button = show_next_button;
    }

    public void setText(String text) {
        this.text = text;
    }
}
