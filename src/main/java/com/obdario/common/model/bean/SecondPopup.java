package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二次确认弹窗：标题、副标题、按钮与是否显示关闭
 */
public class SecondPopup implements Serializable {
    private String title;
    private String title_sub;
    private String show_close;
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getShow_close() {
        return show_close;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    /** 弹窗按钮：文字、点击链接、类型与角标 */
    public static class ButtonBean implements Serializable {
        private String text;
        private String tag;
        private String type;
        private String corner_mark;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getCorner_mark() {
            return corner_mark;
        }
    }
}
