/*
 * Holds display settings for a bubble: timing and count values, three show flags and the bubble
 * text, each a string with a plain getter and setter. Nothing here parses, validates or defaults
 * them; every field is null until its setter runs, so callers must handle null and convert numeric
 * or flag text themselves. Implementing Serializable lets the object travel in serialized form.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class DynamicAccostBubbleEntity implements Serializable {

    /**
     * The timing and count fields are raw strings; their units and ranges are not fixed anywhere
     * in this class.
     */
    private String step_over_time;
    private String overall_times;
    private String overall_duration;
    private String same_duration;
    private String time;
    /**
     * 是否显示气泡
     */
    private String show_bubble;
    /**
     * show_slide and show_auto are strings like show_bubble, so how a value counts as on or off is
     * decided by whoever reads them.
     */
    private String show_slide;
    private String show_auto;
    /**
     * 气泡文案
     */
    private String bubble_text;


    public String getStep_over_time() {
        return step_over_time;
    }

    public void setStep_over_time(String step_over_time) {
        this.step_over_time = step_over_time;
    }

    public String getOverall_times() {
        return overall_times;
    }

    public void setOverall_times(String overall_times) {
        this.overall_times = overall_times;
    }

    public String getOverall_duration() {
        return overall_duration;
    }

    public void setOverall_duration(String overall_duration) {
        this.overall_duration = overall_duration;
    }

    public String getSame_duration() {
        return same_duration;
    }

    public void setSame_duration(String same_duration) {
        this.same_duration = same_duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShow_bubble() {
        return show_bubble;
    }

    public void setShow_bubble(String show_bubble) {
        this.show_bubble = show_bubble;
    }

    public String getShow_slide() {
        return show_slide;
    }

    public void setShow_slide(String show_slide) {
        this.show_slide = show_slide;
    }

    public String getShow_auto() {
        return show_auto;
    }

    public void setShow_auto(String show_auto) {
        this.show_auto = show_auto;
    }

    public String getBubble_text() {
        return bubble_text;
    }

    public void setBubble_text(String bubble_text) {
        this.bubble_text = bubble_text;
    }
}
