/*
 * Describes one selectable scene option for an appointment: its id, name and picture, texts for
 * the owned and selected states, a corner mark icon, and a gold price with its icon. It is a plain
 * serializable holder in which every field is a String and nothing is derived or checked.
 */
package com.obdario.marry.model;

import java.io.Serializable;

public class MarryMakeAppointmentSceneBean implements Serializable {
    private String id;
    private String name;
    private String pic_url;
    private String have_text;
    /**
     * selected is a String rather than a boolean, so what it means rests on the values stored in
     * it. This class never compares or converts it.
     */
    private String selected;
    private String selected_text;
    private String corner_mark_icon;
    /**
     * The price is kept as text and is not parsed here, so a caller that needs a number must
     * convert it and handle bad or empty input.
     */
    private String gold;
    private String gold_icon;
    
    public String getCorner_mark_icon() {
        return corner_mark_icon;
    }
    
    public String getGold() {
        return gold;
    }
    
    public String getGold_icon() {
        return gold_icon;
    }
    
    public String getHave_text() {
        return have_text;
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPic_url() {
        return pic_url;
    }
    
    public String getSelected() {
        return selected;
    }
    
    public String getSelected_text() {
        return selected_text;
    }
    
    public void setCorner_mark_icon(String corner_mark_icon) {
        this.corner_mark_icon = corner_mark_icon;
    }
    
    public void setGold(String gold) {
        this.gold = gold;
    }
    
    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }
    
    public void setHave_text(String have_text) {
        this.have_text = have_text;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
    
    public void setSelected(String selected) {
        this.selected = selected;
    }
    
    public void setSelected_text(String selected_text) {
        this.selected_text = selected_text;
    }
}
