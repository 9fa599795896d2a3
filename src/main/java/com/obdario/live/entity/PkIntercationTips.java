/*
 * Holds the parts of a PK interaction tip: a title and content text, a list of ButtonBean actions,
 * and three unpopup-related strings (select_unpopup, select_unpopup_text, show_unpopup). The class
 * only stores these values, with no checks or defaults beyond null, and every field is public
 * besides having accessors.
 */
package com.obdario.live.entity;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

/**
 * PK互动tips
 */

public class PkIntercationTips implements Serializable {
    public List<ButtonBean> button;
    public String content;
    public String select_unpopup;
    public String select_unpopup_text;

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    public String getShow_unpopup() {
        return show_unpopup;
    }

    public void setShow_unpopup(String show_unpopup) {
        this.show_unpopup = show_unpopup;
    }

    /**
     * Declared after its accessors, like title below; Java resolves fields regardless of order, so
     * moving these declarations changes nothing.
     */
    public String show_unpopup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;
}
