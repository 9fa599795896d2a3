/*
 * Holds the data for a gift-send popup: a title icon string, body text and a list of buttons. Each
 * button is its own nested bean with background, style, description, icon, tag and text strings.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * This class and ButtonBeans both implement Serializable. An instance with its buttons can
 * therefore go through Java serialization, provided the List assigned through setButtons is itself
 * serializable.
 */
public class DialogGiftSendPopupBean implements Serializable {
    private String title_icon;
    private String content;
    /**
     * Null until setButtons is called. getButtons hands back the stored reference rather than a
     * copy, so this bean and its caller share the same list.
     */
    private List<ButtonBeans> buttons;

    public List<ButtonBeans> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setButtons(List<ButtonBeans> buttons) {
        this.buttons = buttons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    /**
     * One popup button. Every field is a plain String with no defaults or checks, so any value
     * never set stays null.
     */
    public static class ButtonBeans implements Serializable {
        private String bg_img;
        private String button_style;
        private String desc;
        private String desc_icon;
        private String icon;
        private String tag;
        private String text;

        public String getBg_img() {
            return bg_img;
        }

        public String getButton_style() {
            return button_style;
        }

        public String getDesc() {
            return desc;
        }

        public String getDesc_icon() {
            return desc_icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public void setButton_style(String button_style) {
            this.button_style = button_style;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDesc_icon(String desc_icon) {
            this.desc_icon = desc_icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
