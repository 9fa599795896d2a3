/*
 * Describes one entry in a list of props: display strings such as name, icon and corner mark,
 * identifiers and status values kept as strings, two nested lists of description rows and buttons,
 * and plain getters and setters for each. MyMorePropsResult carries a list of these and
 * MorePropsListDialogBean carries one, so both build on this same shape. Every value is stored as
 * received, so any parsing or splitting happens outside this class.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 更多道具列表-列表
 */

public class MorePropsListBean implements Serializable {
    /**
     * corner_text_color : #FEFEFE
     * data_type_detail_txt : 亲返免费卡
     * name : 亲返免费卡
     * list_corner_mark : 永久
     * data_id : 1929
     * data_type : 2
     * wear_status : 1
     * image_background :
     * icon : /a/live/liveDorm/free_return_card/icon/Free-return-card_47329.png
     * id : 6
     * image_bg_bottom : /a/app/star_privilege/car_unwear_75737.png|/a/app/star_privilege/car_wear_95565.png
     * image_bg_90 : /a/app/star_privilege/car_unwear_75737.png|/a/app/star_privilege/car_wear_95565.png
     * data_type_txt : 亲返免费卡
     */

    private String corner_text_color;
    private String data_type_detail_txt;
    private String name;
    private String list_corner_mark;
    /**
     * data_id, data_type, wear_status and id are strings even when they look numeric, as in the
     * sample above; compare them as text or parse them first, and expect NumberFormatException
     * when parsing an empty value.
     */
    private String data_id;
    private String data_type;
    private String wear_status;
    /**
     * svga, svga_icon and data_type_icon are absent from the sample above; like every field here
     * they stay null unless set.
     */
    private String svga;
    private String image_background;
    private String icon;
    private String id;
    /**
     * In the sample above both image_bg_bottom and image_bg_90 hold two image paths joined by a
     * pipe; the value is kept whole and any splitting is left to the caller.
     */
    private String image_bg_bottom;
    private String svga_icon;
    private String data_type_icon;
    private String image_bg_90;
    /**
     * data_type_txt and data_type_detail_txt are separate fields that can carry the same text, as
     * in the sample above.
     */
    private String data_type_txt;
    /**
     * show_list and button_list start as null and are returned by reference, so a list that was
     * never set reaches callers as null rather than empty.
     */
    private List<DescBean> show_list;
    private List<ButtonBean> button_list;

    public String getCorner_text_color() {
        return corner_text_color;
    }

    public String getData_type_detail_txt() {
        return data_type_detail_txt;
    }

    public String getName() {
        return name;
    }

    public String getList_corner_mark() {
        return list_corner_mark;
    }

    public String getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public String getWear_status() {
        return wear_status;
    }

    public String getSvga() {
        return svga;
    }

    public String getImage_background() {
        return image_background;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public String getSvga_icon() {
        return svga_icon;
    }

    public String getData_type_icon() {
        return data_type_icon;
    }

    public String getImage_bg_90() {
        return image_bg_90;
    }

    public String getData_type_txt() {
        return data_type_txt;
    }

    public List<DescBean> getShow_list() {
        return show_list;
    }

    public List<ButtonBean> getButton_list() {
        return button_list;
    }

    public void setCorner_text_color(String corner_text_color) {
        this.corner_text_color = corner_text_color;
    }

    public void setData_type_detail_txt(String data_type_detail_txt) {
        this.data_type_detail_txt = data_type_detail_txt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setList_corner_mark(String list_corner_mark) {
        this.list_corner_mark = list_corner_mark;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setWear_status(String wear_status) {
        this.wear_status = wear_status;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public void setSvga_icon(String svga_icon) {
        this.svga_icon = svga_icon;
    }

    public void setData_type_icon(String data_type_icon) {
        this.data_type_icon = data_type_icon;
    }

    public void setImage_bg_90(String image_bg_90) {
        this.image_bg_90 = image_bg_90;
    }

    public void setData_type_txt(String data_type_txt) {
        this.data_type_txt = data_type_txt;
    }

    public void setShow_list(List<DescBean> show_list) {
        this.show_list = show_list;
    }

    public void setButton_list(List<ButtonBean> button_list) {
        this.button_list = button_list;
    }

    /**
     * One description row; title is declared last and its accessors come after the others, but it
     * behaves like the remaining fields.
     */
    public static class DescBean implements Serializable {
        /**
         * content : 亲返关闭时可免费兑换星币
         * tag :
         * title:标题
         */

        private String content;
        private String tag;
        private String icon;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Distinct from RealCheckCmdBean.ButtonBean, which has the same simple name but more fields,
     * so code that uses both must qualify one of them.
     */
    public static class ButtonBean implements Serializable {
        private String tag;
        private String text;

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
    }
}
