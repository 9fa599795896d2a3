/*
 * Describes one avatar frame as a flat set of display values: names, colours, icons, price text,
 * static and dynamic image strings with separate cp_ variants, and nested popup, button, mall
 * button and show-list objects. The same type is the item in each group list of
 * AvatarFrameMallResult and the single data payload of AvatarFrameInfoResult, so a change here
 * affects both responses. Every accessor reads or writes a public field directly, so code may also
 * use the fields without the methods; nothing is validated, defaulted or copied. itemType is the
 * one value a multi-type list adapter reads to pick a layout per item.
 */
package com.obdario.avatarframe.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if every non-null object it references, such as
 * click_popup, mall_button and the elements of button and show_list, is itself serializable.
 * MultiItemEntity is the BaseRecyclerViewAdapterHelper interface its multi-type adapters call to
 * get each item's view type.
 */
public class AvatarFrameMallBean implements Serializable,MultiItemEntity {

    public String id;
    public String name;
    public String tag;
    /**
     * Kept as a String, like every value field here except itemType, so any numeric or flag
     * meaning must be parsed by the code that reads it.
     */
    public String type;
    public String new_tips;
    public String type_icon;
    public String name_color;
    public String price_icon;
    public String price_text;
    public DialogButton click_popup;
    /**
     * image and image_dynamic hold the static and dynamic forms, and each has an _info companion
     * below; the cp_ fields repeat the same four-way split.
     */
    public String image;
    public String image_dynamic;
    public String image_info;
    public String image_dynamic_info;
    public String cp_image;
    public String cp_image_dynamic;
    public String cp_image_info;
    public String cp_image_dynamic_info;
    public String image_background;
    /**
     * is_show is text, not a boolean, so callers compare its string value; a null here is distinct
     * from any shown or hidden text.
     */
    public String is_show;
    public AvatarFrameInfoRightBean mall_button;
    public String name_desc;
    public String name_desc_color;
    public String name_bottom_desc;
    public String name_bottom_desc_color;
    public String info_image_background;
    public String cp_avatar;
    public String cp_avatar_frame_desc;
    public String cp_style;
    public String my_avatar;
    public String image_bg_bottom;
    /**
     * Like show_list, this list is stored as the reference a caller passes in and may be null or
     * empty; code iterating it needs its own null check.
     */
    public List<AvatarFrameInfoButtonBean> button;
    /**
     * itemType is not one of the described display values: it stays 0 until setItemType is called
     * or the field is assigned, so each item reports view type 0 unless a caller sets it before
     * the adapter binds the item.
     */
    public int itemType;
    public List<ShowListBean> show_list;

    /**
     * Returns the raw field with no mapping; a value with no matching layout registered in the
     * adapter is not handled here.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getName_color() {
        return name_color;
    }

    public void setName_color(String name_color) {
        this.name_color = name_color;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public DialogButton getClick_popup() {
        return click_popup;
    }

    public void setClick_popup(DialogButton click_popup) {
        this.click_popup = click_popup;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public String getImage_info() {
        return image_info;
    }

    public void setImage_info(String image_info) {
        this.image_info = image_info;
    }

    public String getImage_dynamic_info() {
        return image_dynamic_info;
    }

    public void setImage_dynamic_info(String image_dynamic_info) {
        this.image_dynamic_info = image_dynamic_info;
    }

    public String getCp_image() {
        return cp_image;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public String getCp_image_dynamic() {
        return cp_image_dynamic;
    }

    public void setCp_image_dynamic(String cp_image_dynamic) {
        this.cp_image_dynamic = cp_image_dynamic;
    }

    public String getCp_image_info() {
        return cp_image_info;
    }

    public void setCp_image_info(String cp_image_info) {
        this.cp_image_info = cp_image_info;
    }

    public String getCp_image_dynamic_info() {
        return cp_image_dynamic_info;
    }

    public void setCp_image_dynamic_info(String cp_image_dynamic_info) {
        this.cp_image_dynamic_info = cp_image_dynamic_info;
    }

    public String getImage_background() {
        return image_background;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public AvatarFrameInfoRightBean getMall_button() {
        return mall_button;
    }

    public void setMall_button(AvatarFrameInfoRightBean mall_button) {
        this.mall_button = mall_button;
    }

    public String getName_desc() {
        return name_desc;
    }

    public void setName_desc(String name_desc) {
        this.name_desc = name_desc;
    }

    public String getName_desc_color() {
        return name_desc_color;
    }

    public void setName_desc_color(String name_desc_color) {
        this.name_desc_color = name_desc_color;
    }

    public String getName_bottom_desc() {
        return name_bottom_desc;
    }

    public void setName_bottom_desc(String name_bottom_desc) {
        this.name_bottom_desc = name_bottom_desc;
    }

    public String getName_bottom_desc_color() {
        return name_bottom_desc_color;
    }

    public void setName_bottom_desc_color(String name_bottom_desc_color) {
        this.name_bottom_desc_color = name_bottom_desc_color;
    }

    public String getInfo_image_background() {
        return info_image_background;
    }

    public void setInfo_image_background(String info_image_background) {
        this.info_image_background = info_image_background;
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public void setCp_avatar(String cp_avatar) {
        this.cp_avatar = cp_avatar;
    }

    public String getCp_avatar_frame_desc() {
        return cp_avatar_frame_desc;
    }

    public void setCp_avatar_frame_desc(String cp_avatar_frame_desc) {
        this.cp_avatar_frame_desc = cp_avatar_frame_desc;
    }

    public String getCp_style() {
        return cp_style;
    }

    public void setCp_style(String cp_style) {
        this.cp_style = cp_style;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public List<AvatarFrameInfoButtonBean> getButton() {
        return button;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getButton; setShow_list behaves the same way.
     */
    public void setButton(List<AvatarFrameInfoButtonBean> button) {
        this.button = button;
    }

    public List<ShowListBean> getShow_list() {
        return show_list;
    }

    public void setShow_list(List<ShowListBean> show_list) {
        this.show_list = show_list;
    }
}
