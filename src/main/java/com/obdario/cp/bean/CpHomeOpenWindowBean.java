/*
 * Describes a home window entry with id, tag, text, type and URLs, an optional button, and a
 * picture_conf whose board, content and sign slots share the ArgumentBean shape. The nested types
 * are static, so each can be built and set on its own without an outer instance. All of them are
 * Serializable, so the whole tree can pass through Java serialization together, and every field is
 * a public String or bean with pass-through accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 唯爱牵手首页主窗口 | 唯爱牵手（唯爱牵手+征婚牵手头部）
 */
public class CpHomeOpenWindowBean implements Serializable {
    public String id;
    /**
     * selected is a String, not a boolean, so tests must compare text; calling selected.equals on
     * a null value throws NullPointerException, so put the constant on the left.
     */
    public String selected;
    public String tag;
    public String text;
    public String edit_url;
    /**
     * Only a free String; nothing here restricts it to the two values in the note, so any other
     * text is stored and returned unchanged.
     */
    public String type;//窗口类型，normal/self
    public String url;
    public ButtonBean button;
    public PictureConfBean picture_conf;
    public String getId() {
        return id;
    }

    public String getSelected() {
        return selected;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ButtonBean getButton() {
        return button;
    }

    public PictureConfBean getPicture_conf() {
        return picture_conf;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public void setPicture_conf(PictureConfBean picture_conf) {
        this.picture_conf = picture_conf;
    }

    /**
     * Default serialization writes every non-transient field, so a non-null button of a
     * non-serializable type would make serializing the outer bean throw NotSerializableException.
     */
    public static class ButtonBean implements Serializable{

        public String text;
        public String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * The three slots are independent; each stays null until set, and the getters return them
     * exactly as stored.
     */
    public static class PictureConfBean implements Serializable{

        public ArgumentBean board;
        public ArgumentBean content;
        public ArgumentBean sign;

        public ArgumentBean getBoard() {
            return board;
        }

        public ArgumentBean getContent() {
            return content;
        }

        public ArgumentBean getSign() {
            return sign;
        }

        public void setBoard(ArgumentBean board) {
            this.board = board;
        }

        public void setContent(ArgumentBean content) {
            this.content = content;
        }

        public void setSign(ArgumentBean sign) {
            this.sign = sign;
        }

    }

    /**
     * Every size and position value is a String, so layout code must parse it first;
     * Integer.parseInt("0") gives 0, while null or blank input throws NumberFormatException.
     */
    public static class ArgumentBean implements Serializable{
        /**
         * center : 0
         * default_text : 开启唯爱牵手
         * edit_default : weaiqianshou.png
         * height : 0
         * text_color : 425871
         * text_max : 0
         * width : 0
         * x : 0
         * y : 0
         */

        public String center;
        public String default_text;
        public String edit_default;
        public String height;
        public String text_color;
        /**
         * Held as text like the rest; this class applies no length limit to default_text.
         */
        public String text_max;
        public String width;
        public String x;
        public String y;

        public String getCenter() {
            return center;
        }

        public String getDefault_text() {
            return default_text;
        }

        public String getEdit_default() {
            return edit_default;
        }

        public String getHeight() {
            return height;
        }

        public String getText_color() {
            return text_color;
        }

        public String getText_max() {
            return text_max;
        }

        public String getWidth() {
            return width;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setEdit_default(String edit_default) {
            this.edit_default = edit_default;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }

    }
}
