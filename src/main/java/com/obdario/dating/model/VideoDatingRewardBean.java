/*
 * Holds the texts and icons of a reward popup: title, subtitle, reward text, button label, reward
 * icon and top icon. All are strings stored and returned without checks or defaults.
 */
package com.obdario.dating.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so its computed UID changes if a field is added, removed
 * or renamed. Instances written before such a change can then no longer be read back.
 */
public class VideoDatingRewardBean implements Serializable {
    private String button_text;
    private String reward_icon;
    private String reward_text;
    private String subtitle;  
    private String title;
    private String top_icon; 

    public String getButton_text() {
        return button_text;
    }

    public String getReward_icon() {
        return reward_icon;
    }

    public String getReward_text() {
        return reward_text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_icon() {
        return top_icon;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setReward_icon(String reward_icon) {
        this.reward_icon = reward_icon;
    }

    public void setReward_text(String reward_text) {
        this.reward_text = reward_text;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_icon(String top_icon) {
        this.top_icon = top_icon;
    }
}
