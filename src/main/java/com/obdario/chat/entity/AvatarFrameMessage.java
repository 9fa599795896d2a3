/*
 * Holds the display data for an avatar-frame chat message as plain string fields plus two lists of
 * AvatarFrameMessageTitleBean. Every field is public and also reachable through a getter and
 * setter that read or write the field directly, so both routes touch the same storage. Nothing is
 * validated or defaulted, and any field not set stays null. The class is Serializable with no
 * declared serialVersionUID, so the serialization id is computed from the class structure: adding,
 * removing or retyping a field changes it.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class AvatarFrameMessage implements Serializable {


    /**
     * name : 幻影极速
     * show_text :
     */

    public String image;
    public String name;
    public String show_text;
    public String image_dynamic;
    public String tag;
    public String click_tag;
    public String button_text;
    /**
     * Each from_ field here and below mirrors an unprefixed field of the same type (tag,
     * click_tag, button_text, title_list), giving two independent sets; writing one never changes
     * its counterpart.
     */
    public String from_tag;
    public String from_click_tag;
    public String from_button_text;
    public String cp_image;
    public String cp_image_dynamic;
    public String cp_style; //1:夫妻称号，2：情侣称号
    /**
     * The lists are stored by reference: setTitle_list keeps the caller's list and getTitle_list
     * returns that same object, so a change made through either side is seen by the other. A null
     * list and an empty one are both possible, and nothing here tells them apart.
     */
    public List<AvatarFrameMessageTitleBean> title_list;
    public List<AvatarFrameMessageTitleBean> from_title_list;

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

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    public String getFrom_click_tag() {
        return from_click_tag;
    }

    public void setFrom_click_tag(String from_click_tag) {
        this.from_click_tag = from_click_tag;
    }

    public String getCp_image() {
        return cp_image;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public String getCp_image_dynamic() {
        return cp_image_dynamic;
    }

    public void setCp_image_dynamic(String cp_image_dynamic) {
        this.cp_image_dynamic = cp_image_dynamic;
    }

    public String getCp_style() {
        return cp_style;
    }

    public void setCp_style(String cp_style) {
        this.cp_style = cp_style;
    }

    public List<AvatarFrameMessageTitleBean> getTitle_list() {
        return title_list;
    }

    public void setTitle_list(List<AvatarFrameMessageTitleBean> title_list) {
        this.title_list = title_list;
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

    public List<AvatarFrameMessageTitleBean> getFrom_title_list() {
        return from_title_list;
    }

    public void setFrom_title_list(List<AvatarFrameMessageTitleBean> from_title_list) {
        this.from_title_list = from_title_list;
    }
}
