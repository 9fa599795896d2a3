/*
 * Holds display data for a chat card message: name, image and show text, two parallel sets of tag,
 * click tag, button text and title list, and a nested TitleBean for each title entry. Accessors
 * read and write the public fields directly with no checks, and any field not set stays null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatCarMessage implements Serializable {

    /**
     * name : 北方城市 - 鹏程一号
     * show_text :
     */

    public String image;
    public String name;
    public String show_text;
    public List<TitleBean> title_list;

    /**
     * from_title_list parallels title_list and is independent of it; both getters return the
     * stored list itself rather than a copy.
     */
    public List<TitleBean> from_title_list;
    public String click_tag;
    public String from_click_tag;
    public String button_text;
    public String from_button_text;
    public String tag;
    public String from_tag;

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

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public List<TitleBean> getTitle_list() {
        return title_list;
    }

    public void setTitle_list(List<TitleBean> title_list) {
        this.title_list = title_list;
    }

    public List<TitleBean> getFrom_title_list() {
        return from_title_list;
    }

    public void setFrom_title_list(List<TitleBean> from_title_list) {
        this.from_title_list = from_title_list;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public String getFrom_click_tag() {
        return from_click_tag;
    }

    public void setFrom_click_tag(String from_click_tag) {
        this.from_click_tag = from_click_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getFrom_button_text() {
        return from_button_text;
    }

    public void setFrom_button_text(String from_button_text) {
        this.from_button_text = from_button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    /**
     * One title entry as text plus color, both plain strings; a color such as "#db9bfe" is never
     * checked or parsed here. The class is static, so entries exist without a ChatCarMessage
     * instance. It must be Serializable because every object reachable from a serialized
     * ChatCarMessage has to be, otherwise writing it throws NotSerializableException.
     */
    public static class TitleBean implements Serializable{
        /**
         * text : lv2
         * color : #db9bfe
         */

        public String text;
        public String color;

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
    }
}
