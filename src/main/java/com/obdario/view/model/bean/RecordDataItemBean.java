package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * One record row: icon, name, time, text to copy and an optional button.
 */
public class RecordDataItemBean implements Serializable {
    public String image;
    public String name;
    public String time;
    public String copy_text;
    public ButtonBean button;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public void setCopy_text(String copy_text) {
        this.copy_text = copy_text;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    /**
     * Text, text colour and tag of the row button.
     */
    public static class ButtonBean implements Serializable {
        public String text;
        public String color;
        public String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
