/*
 * Describes one module of numbers: a key, title and subtitle texts with an icon, a pair of
 * background colours, a mobile string, more and empty texts, an optional text-input block and a
 * list of SuperNumTextBean entries. Every value is a public field with a matching getter and
 * setter, and both routes reach the same state. The class and its nested InputBean are
 * Serializable, so Java serialization only succeeds when the list object itself is serializable;
 * the SuperNumTextBean entries already are.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperNumModuleBean implements Serializable {

    /**
     * The eight codes are distinct strings "1" to "8". Compare them with equals, not ==, and call
     * equals on the constant so that a null value returns false instead of throwing.
     */
    public static final String NUMBER_SUPER    = "1";
    public static final String NUMBER_JP       = "2";
    public static final String NUMBER_CP       = "3";
    public static final String NUMBER_PHONE    = "4";
    public static final String NUMBER_FIVE     = "5";
    public static final String NUMBER_SIX      = "6";
    public static final String NUMBER_LOVE     = "7";
    public static final String NUMBER_DATE     = "8";

    public String key;
    public String tag;
    public String title_text;
    public String title_icon;
    public String title_text_end;
    /**
     * Start and end background colours are raw strings with no format check here, so any parsing
     * into a colour must handle null or malformed values.
     */
    public String bg_color_start;
    public String title_text_start;
    public String bg_color_end;
    public String subtitle_text;
    public String mobile;
    public String more_text;
    public String empty_text;
    /**
     * This field is null unless set, and it is the only field typed as InputBean, so check it for
     * null before reading its members.
     */
    public InputBean text_input;

    /**
     * The entries share SuperNumTextBean with SuperNumSearchHotBean, so changing that class
     * affects both lists. The list is null until set.
     */
    public List<SuperNumTextBean> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public String getTitle_text_end() {
        return title_text_end;
    }

    public void setTitle_text_end(String title_text_end) {
        this.title_text_end = title_text_end;
    }

    public String getBg_color_start() {
        return bg_color_start;
    }

    public void setBg_color_start(String bg_color_start) {
        this.bg_color_start = bg_color_start;
    }

    public String getTitle_text_start() {
        return title_text_start;
    }

    public void setTitle_text_start(String title_text_start) {
        this.title_text_start = title_text_start;
    }

    public String getBg_color_end() {
        return bg_color_end;
    }

    public void setBg_color_end(String bg_color_end) {
        this.bg_color_end = bg_color_end;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMore_text() {
        return more_text;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public List<SuperNumTextBean> getList() {
        return list;
    }

    public void setList(List<SuperNumTextBean> list) {
        this.list = list;
    }

    public InputBean getText_input() {
        return text_input;
    }

    public void setText_input(InputBean text_input) {
        this.text_input = text_input;
    }

    /**
     * InputBean is static nested, so it is created without an enclosing module. It holds a tag, a
     * border colour, default text, and a right-side text with its colour, all unparsed strings
     * that default to null.
     */
    public static class InputBean implements Serializable {
        public String tag;
        public String input_border_color;
        public String default_text;
        public String right_text;
        public String right_text_color;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getInput_border_color() {
            return input_border_color;
        }

        public void setInput_border_color(String input_border_color) {
            this.input_border_color = input_border_color;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getRight_text() {
            return right_text;
        }

        public void setRight_text(String right_text) {
            this.right_text = right_text;
        }

        public String getRight_text_color() {
            return right_text_color;
        }

        public void setRight_text_color(String right_text_color) {
            this.right_text_color = right_text_color;
        }
    }

}
