/*
 * Stores the settings for one relation level as ten strings: two animations, an end-animation
 * level, a start and end font color, a stroke color, an icon, the level and a min/max value pair.
 * Every getter returns its field unchanged and every setter stores its argument, so this class
 * enforces no bounds, formats or ordering.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomRelationLevelConfigBean implements Serializable {
    private String bottom_animation;
    private String end_animation_level;
    /**
     * font_start_color and font_end_color are separate strings with no format check, so any string
     * set here reaches whatever reads it.
     */
    private String font_end_color;
    private String font_start_color;
    private String icon;
    /**
     * level and end_animation_level are both strings, so comparing them needs parsing. Compared as
     * text, "10" sorts before "9".
     */
    private String level;
    /**
     * min_value and max_value are not checked against each other. For example, min_value "50" with
     * max_value "10" is accepted as it is, so any range test built on them has to check the order
     * itself.
     */
    private String max_value;
    private String min_value;
    private String stroke_color;
    private String top_animation;

    public String getBottom_animation() {
        return this.bottom_animation;
    }

    public String getEnd_animation_level() {
        return this.end_animation_level;
    }

    public String getFont_end_color() {
        return this.font_end_color;
    }

    public String getFont_start_color() {
        return this.font_start_color;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLevel() {
        return this.level;
    }

    public String getMax_value() {
        return this.max_value;
    }

    public String getMin_value() {
        return this.min_value;
    }

    public String getStroke_color() {
        return this.stroke_color;
    }

    public String getTop_animation() {
        return this.top_animation;
    }

    public void setBottom_animation(String bottom_animation) {
        this.bottom_animation = bottom_animation;
    }

    public void setEnd_animation_level(String end_animation_level) {
        this.end_animation_level = end_animation_level;
    }

    public void setFont_end_color(String font_end_color) {
        this.font_end_color = font_end_color;
    }

    public void setFont_start_color(String font_start_color) {
        this.font_start_color = font_start_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public void setTop_animation(String top_animation) {
        this.top_animation = top_animation;
    }
}
