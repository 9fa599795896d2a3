/*
 * Carries min and max text numbers, each paired with its own toast string, alongside title,
 * button, empty and gold description texts, a DialogButton popup and a MarriageTipsBean tips
 * popup. MarriageCheckBean holds it as data.
 */
package com.obdario.marriage.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MarriageCheckDataBean implements Serializable {
    public String empty_text;
    /**
     * Both bounds are strings, so a caller must parse them to compare. Nothing here checks that
     * min_text_num is not above max_text_num.
     */
    public String min_text_num;
    /**
     * Each bound has its own toast text, so the min and max messages can differ and are set
     * separately.
     */
    public String min_text_num_toast;
    public String max_text_num;
    public String max_text_num_toast;
    public String title;
    public String gold_desc;
    public String button_text;
    /**
     * Two different popup types sit side by side: popup uses DialogButton from the chat entities,
     * and tips_popup uses a MarriageTipsBean.
     */
    public DialogButton popup;
    public MarriageTipsBean tips_popup;

    public String getButton_text() {
        return button_text;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public String getGold_desc() {
        return gold_desc;
    }

    public String getMax_text_num() {
        return max_text_num;
    }

    public String getMax_text_num_toast() {
        return max_text_num_toast;
    }

    public String getMin_text_num() {
        return min_text_num;
    }

    public String getMin_text_num_toast() {
        return min_text_num_toast;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public MarriageTipsBean getTips_popup() {
        return tips_popup;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setGold_desc(String gold_desc) {
        this.gold_desc = gold_desc;
    }

    public void setMax_text_num(String max_text_num) {
        this.max_text_num = max_text_num;
    }

    public void setMax_text_num_toast(String max_text_num_toast) {
        this.max_text_num_toast = max_text_num_toast;
    }

    public void setMin_text_num(String min_text_num) {
        this.min_text_num = min_text_num;
    }

    public void setMin_text_num_toast(String min_text_num_toast) {
        this.min_text_num_toast = min_text_num_toast;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setTips_popup(MarriageTipsBean tips_popup) {
        this.tips_popup = tips_popup;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
