/*
 * Carries a check command payload made of content and scenes texts, a verify_svg path, a list of
 * action buttons and a list of icon popups, each stored and returned as is. ButtonBean pairs a tag
 * and text with color and status strings.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.entity.DialogNewTipsBean;

import java.io.Serializable;
import java.util.List;

public class RealCheckCmdBean implements Serializable {

    private String content;
    private String scenes;
    private String verify_svg;
    /**
     * Returned by reference, like icon_list, and null until set, so callers must guard against
     * null before iterating.
     */
    private List<ButtonBean> button;
    /**
     * icon_list : [{"popup_info":{"status":"","tag_text":"","img_title":"","tag_tip_left":"","tag_text_color":"","img2":"","text":"","text_color":"","img1":"","tag":""},"pic":"/a/live/gift/xingbi.png"}]
     */

    private List<DialogNewTipsBean.PopupBean> icon_list;

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public String getVerify_svg() {
        return verify_svg;
    }

    public void setVerify_svg(String verify_svg) {
        this.verify_svg = verify_svg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public List<DialogNewTipsBean.PopupBean> getIcon_list() {
        return icon_list;
    }

    public void setIcon_list(List<DialogNewTipsBean.PopupBean> icon_list) {
        this.icon_list = icon_list;
    }

    /**
     * Static nested and Serializable, so the button list can be serialized along with the outer
     * bean; color and status stay strings and are not checked against any fixed set.
     */
    public static class ButtonBean implements Serializable{
        /**
         * tag : Pass
         * text : 通过
         * color : Flagdown
         * status : 1
         */

        private String tag;
        private String text;
        private String color;
        /**
         * status is text even when it looks numeric, as in the sample above; compare it as a
         * string or parse it first.
         */
        private String status;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
