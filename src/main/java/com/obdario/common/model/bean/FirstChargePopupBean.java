/*
 * Serializable data for a first-charge popup: description, type, content lines, top image, a
 * new-popup value, a list of buttons each with a tag and text, and a second popup. Gson reads the
 * JSON key content into contentX.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 首充弹窗数据
 */
public class FirstChargePopupBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; changing the number breaks that.
     */
    private static final long serialVersionUID = -6567642355495932578L;
    private String desc;
    private String type;
    /**
     * Gson maps the JSON key content to this field, so the accessors keep the contentX name while
     * the data says content.
     */
    @SerializedName("content")
    private java.util.List<String> contentX;
    private String top_img;
    private String new_charge_popup;
    private java.util.List<ButtonEntity> button;
    /**
     * SecondPopup must also be Serializable for Java serialization of a non-null value to succeed.
     */
    private SecondPopup second_popup;

    public java.util.List<ButtonEntity> getButton() {
        return button;
    }

    public java.util.List<String> getContentX() {
        return contentX;
    }

    public String getDesc() {
        return desc;
    }

    public String getNew_charge_popup() {
        return new_charge_popup;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public String getTop_img() {
        return top_img;
    }

    public String getType() {
        return type;
    }

    public void setButton(java.util.List<ButtonEntity> button) {
        this.button = button;
    }

    public void setContentX(java.util.List<String> contentX) {
        this.contentX = contentX;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNew_charge_popup(String new_charge_popup) {
        this.new_charge_popup = new_charge_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Entries of the button list, each with a tag and display text, both strings that stay null
     * until set.
     */
    public static class ButtonEntity implements Serializable {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
