/*
 * Holds the content, icon and scene of a tip dialog, three verify strings and a list of PopupBean
 * items, each carrying its own icon and text. Accessors read and write the public fields directly,
 * and getPopup returns the stored list itself.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新对话框实体类
 */
public class DialogNewTipsBean implements Serializable {

    /**
     * content : 每日可免费更新一次，兑换可获得聊天顶部冰糖葫芦标签提升登顶榜单哦~
     * scenes : 0
     */
    public static final long serialVersionUID = 8828803068754741660L;
    /**
     * Because serialVersionUID is fixed above, serialized copies stay readable after compatible
     * field changes such as adding a field; changing that constant makes earlier serialized forms
     * fail to load.
     */
    public String content;
    public String icon;
    public String scenes;
    public String verify_tag;
    public String verify_type;
    public String verify_svg;
    public List<PopupBean> popup;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<PopupBean> getPopup() {
        return popup;
    }

    public void setPopup(List<PopupBean> popup) {
        this.popup = popup;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getVerify_tag() {
        return verify_tag;
    }

    public void setVerify_tag(String verify_tag) {
        this.verify_tag = verify_tag;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getVerify_svg() {
        return verify_svg;
    }

    public void setVerify_svg(String verify_svg) {
        this.verify_svg = verify_svg;
    }

    /**
     * PopupBean declares only the two-argument constructor, so Java supplies no no-argument one.
     * Its parameters run icon then text, the reverse of the field order, so swapping the arguments
     * stores each value in the wrong field.
     */
    public static class PopupBean implements Serializable{

        /**
         * 停留介绍：xxxx
         */
        public static final long serialVersionUID = -7315196287787961316L;
        public String text;

        public String icon;

        public PopupBean(String icon,String text){
            this.icon = icon;
            this.text=text;
        }
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
