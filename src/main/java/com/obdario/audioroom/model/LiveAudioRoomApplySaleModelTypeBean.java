/*
 * Describes one selectable option of a sale form as a serializable bean. Besides its name, type,
 * icons, toast, price and selection strings, it can hold a gift_list of further options of this
 * same class, which makes the options a tree. It can also hold a list of simpler ListBean entries,
 * each with an icon, name, toast and type. All members are plain getters and setters with no
 * checks, and no field is derived from another.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class LiveAudioRoomApplySaleModelTypeBean implements Serializable {

    /**
     * name : 盖章订单
     * type : 1
     * icon :
     * toast :
     * label :
     * selected : 0
     * gift_id : 11
     * price : 2
     */

    private String name;
    private String image;
    private String type;
    private String icon;
    private String toast;
    private String label;
    /**
     * selected and unselectable are strings, not booleans, and the class never interprets them. A
     * check against the sample's "0" must therefore be a string comparison that also handles null.
     */
    private String selected;
    private String gift_id;
    /**
     * gift_id and price are text. For example, the sample's price "2" must be parsed by any caller
     * that adds or compares prices.
     */
    private String price;
    private String corner;
    private String desc_icon;
    private String desc_icon_tag;
    private String unselectable;
    private String desc;
    /**
     * gift_list holds beans of this same class, so options can nest to any depth. Code that walks
     * it recursively must stop at null lists, because an unset list is null, not empty.
     */
    private List<LiveAudioRoomApplySaleModelTypeBean> gift_list;
    /**
     * list holds ListBean entries and is separate from gift_list. Both can be set on one bean.
     */
    private List<ListBean> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so changes to it change this bean's options.
     */
    public List<LiveAudioRoomApplySaleModelTypeBean> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<LiveAudioRoomApplySaleModelTypeBean> gift_list) {
        this.gift_list = gift_list;
    }

    public String getUnselectable() {
        return unselectable;
    }

    public void setUnselectable(String unselectable) {
        this.unselectable = unselectable;
    }

    public String getDesc_icon_tag() {
        return desc_icon_tag;
    }

    public void setDesc_icon_tag(String desc_icon_tag) {
        this.desc_icon_tag = desc_icon_tag;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getDesc_icon() {
        return desc_icon;
    }

    public void setDesc_icon(String desc_icon) {
        this.desc_icon = desc_icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * ListBean must be Serializable because the outer class is serializable and holds a List of
     * ListBean. Serializing a list whose items are not serializable throws
     * NotSerializableException.
     */
    public static class ListBean implements Serializable{
        /**
         * label_icon :
         * name : 宣传推荐
         * toast : 订单信息将会吧宣传进行描述
         * type : list
         */

        private String label_icon;
        private String name;
        private String toast;
        /**
         * This type field is unrelated to the outer bean's type field, and neither is converted to
         * a number here.
         */
        private String type;

        public String getLabel_icon() {
            return label_icon;
        }

        public void setLabel_icon(String label_icon) {
            this.label_icon = label_icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
