/*
 * Holds a flat set of string properties (title and price text, image, color, animation and
 * relation values) plus nested user, button, privilege, info and right-list objects, read and
 * written only through plain getters and setters. No setter validates or copies its argument, and
 * no field has a default, so a new instance has every field null until it is filled in.
 * Implementing MultiItemEntity lets a multi-type list adapter from the chad adapter library ask
 * each instance for its item type, which getItemType derives from one field alone. The three
 * nested holders also implement Serializable, so a populated tree of these objects can go through
 * Java serialization as long as the referenced user, button and dialog types can too.
 */
package com.obdario.audioroom.model;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * Serves both as a serializable holder and as a list entry: the adapter side reads only
 * getItemType, while screens read the individual getters.
 */
public class LiveAudioRoomSaleRelationshipBean implements Serializable, MultiItemEntity {

    private String title;
    /**
     * Price is kept as text, so any arithmetic or comparison needs parsing by the caller; this
     * class never converts it.
     */
    private String price;
    private String price_title;
    private String effective_time;
    private String background_image;
    private String background_color;
    /**
     * set_show and is_conceal are string flags rather than booleans; this class gives them no
     * meaning, so callers must agree on the exact text values they compare against.
     */
    private String set_show;
    private String is_conceal;
    private GetInfoBean get_info;
    private String bottom_animation;
    private String top_animation;
    private String relation_icon;
    private String relation_label;
    private String relation_type;
    private String relation_id;
    private String relation_name;
    private String relation_small_level_icon;
    private String relation_level;
    private String relation_style;
    /**
     * userinfo_to and userinfo share one type but are independent references; setting one never
     * touches the other.
     */
    private CommonAudioRoomUserBean userinfo_to;
    private CommonAudioRoomUserBean userinfo;
    /**
     * bottom_ta_info holds a single button entry, while bottom_list further down holds a list of
     * the same type; each is set and read separately with no link between them.
     */
    private AudioRoomButtonList bottom_ta_info;
    private RelationPrivilegeInfoBean relation_privilege_info;
    private String time_color;
    private String time_icon;
    private String detail_type;
    private String random_normal_title_image;
    private String random_special_title_image;
    /**
     * This is the only field getItemType reads, so changing it through its setter changes the item
     * type the adapter will see on its next query.
     */
    private String random_type_background_image;
    private String dialog_price_title;
    private String random_type_background_border;
    private String random_type_background_avatar_fram;
    private String label_bg_color;
    private String label_bg_end_color;
    private String relation_icon_tag;
    private String background_image_new;
    private String type_bg_color;
    private String type_bg_end_color;
    private String type_bg_color_new;
    private String name_bg_icon;
    private String relation_type_id;
    private String relationship_icon;
    private String show_more_button;
    private String relationship_line_icon;
    /**
     * Lists are stored as given: the getter hands back the same reference, so edits made through
     * it change this bean's contents too.
     */
    private List<AudioRoomButtonList> bottom_list;

    /**
     * The getter sits above the right_list field declaration, which Java allows because field
     * order does not affect method bodies.
     */
    public List<RightListBean> getRight_list() {
        return right_list;
    }

    public void setRight_list(List<RightListBean> right_list) {
        this.right_list = right_list;
    }

    private List<RightListBean> right_list;

    /**
     * confirm_popup uses the same DialogButton type as RightListBean.dialog, so a single dialog
     * builder can accept either.
     */
    public DialogButton getConfirm_popup() {
        return confirm_popup;
    }

    public void setConfirm_popup(DialogButton confirm_popup) {
        this.confirm_popup = confirm_popup;
    }

    private DialogButton confirm_popup;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_title() {
        return price_title;
    }

    public void setPrice_title(String price_title) {
        this.price_title = price_title;
    }

    public String getEffective_time() {
        return effective_time;
    }

    public void setEffective_time(String effective_time) {
        this.effective_time = effective_time;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getSet_show() {
        return set_show;
    }

    public void setSet_show(String set_show) {
        this.set_show = set_show;
    }

    public String getIs_conceal() {
        return is_conceal;
    }

    public void setIs_conceal(String is_conceal) {
        this.is_conceal = is_conceal;
    }

    public GetInfoBean getGet_info() {
        return get_info;
    }

    public void setGet_info(GetInfoBean get_info) {
        this.get_info = get_info;
    }

    public String getBottom_animation() {
        return bottom_animation;
    }

    public void setBottom_animation(String bottom_animation) {
        this.bottom_animation = bottom_animation;
    }

    public String getTop_animation() {
        return top_animation;
    }

    public void setTop_animation(String top_animation) {
        this.top_animation = top_animation;
    }

    public String getRelation_icon() {
        return relation_icon;
    }

    public void setRelation_icon(String relation_icon) {
        this.relation_icon = relation_icon;
    }

    public String getRelation_label() {
        return relation_label;
    }

    public void setRelation_label(String relation_label) {
        this.relation_label = relation_label;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getRelation_small_level_icon() {
        return relation_small_level_icon;
    }

    public void setRelation_small_level_icon(String relation_small_level_icon) {
        this.relation_small_level_icon = relation_small_level_icon;
    }

    public String getRelation_level() {
        return relation_level;
    }

    public void setRelation_level(String relation_level) {
        this.relation_level = relation_level;
    }

    public String getRelation_style() {
        return relation_style;
    }

    public void setRelation_style(String relation_style) {
        this.relation_style = relation_style;
    }

    public CommonAudioRoomUserBean getUserinfo_to() {
        return userinfo_to;
    }

    public void setUserinfo_to(CommonAudioRoomUserBean userinfo_to) {
        this.userinfo_to = userinfo_to;
    }

    public CommonAudioRoomUserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(CommonAudioRoomUserBean userinfo) {
        this.userinfo = userinfo;
    }

    public AudioRoomButtonList getBottom_ta_info() {
        return bottom_ta_info;
    }

    public void setBottom_ta_info(AudioRoomButtonList bottom_ta_info) {
        this.bottom_ta_info = bottom_ta_info;
    }

    public RelationPrivilegeInfoBean getRelation_privilege_info() {
        return relation_privilege_info;
    }

    public void setRelation_privilege_info(RelationPrivilegeInfoBean relation_privilege_info) {
        this.relation_privilege_info = relation_privilege_info;
    }

    public String getTime_color() {
        return time_color;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }

    public String getTime_icon() {
        return time_icon;
    }

    public void setTime_icon(String time_icon) {
        this.time_icon = time_icon;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getRandom_normal_title_image() {
        return random_normal_title_image;
    }

    public void setRandom_normal_title_image(String random_normal_title_image) {
        this.random_normal_title_image = random_normal_title_image;
    }

    public String getRandom_special_title_image() {
        return random_special_title_image;
    }

    public void setRandom_special_title_image(String random_special_title_image) {
        this.random_special_title_image = random_special_title_image;
    }

    public String getRandom_type_background_image() {
        return random_type_background_image;
    }

    public void setRandom_type_background_image(String random_type_background_image) {
        this.random_type_background_image = random_type_background_image;
    }

    public String getDialog_price_title() {
        return dialog_price_title;
    }

    public void setDialog_price_title(String dialog_price_title) {
        this.dialog_price_title = dialog_price_title;
    }

    public String getRandom_type_background_border() {
        return random_type_background_border;
    }

    public void setRandom_type_background_border(String random_type_background_border) {
        this.random_type_background_border = random_type_background_border;
    }

    public String getRandom_type_background_avatar_fram() {
        return random_type_background_avatar_fram;
    }

    public void setRandom_type_background_avatar_fram(String random_type_background_avatar_fram) {
        this.random_type_background_avatar_fram = random_type_background_avatar_fram;
    }

    public String getLabel_bg_color() {
        return label_bg_color;
    }

    public void setLabel_bg_color(String label_bg_color) {
        this.label_bg_color = label_bg_color;
    }

    public String getLabel_bg_end_color() {
        return label_bg_end_color;
    }

    public void setLabel_bg_end_color(String label_bg_end_color) {
        this.label_bg_end_color = label_bg_end_color;
    }

    public String getRelation_icon_tag() {
        return relation_icon_tag;
    }

    public void setRelation_icon_tag(String relation_icon_tag) {
        this.relation_icon_tag = relation_icon_tag;
    }

    public String getBackground_image_new() {
        return background_image_new;
    }

    public void setBackground_image_new(String background_image_new) {
        this.background_image_new = background_image_new;
    }

    public String getType_bg_color() {
        return type_bg_color;
    }

    public void setType_bg_color(String type_bg_color) {
        this.type_bg_color = type_bg_color;
    }

    public String getType_bg_end_color() {
        return type_bg_end_color;
    }

    public void setType_bg_end_color(String type_bg_end_color) {
        this.type_bg_end_color = type_bg_end_color;
    }

    public String getType_bg_color_new() {
        return type_bg_color_new;
    }

    public void setType_bg_color_new(String type_bg_color_new) {
        this.type_bg_color_new = type_bg_color_new;
    }

    public String getName_bg_icon() {
        return name_bg_icon;
    }

    public void setName_bg_icon(String name_bg_icon) {
        this.name_bg_icon = name_bg_icon;
    }

    public String getRelation_type_id() {
        return relation_type_id;
    }

    public void setRelation_type_id(String relation_type_id) {
        this.relation_type_id = relation_type_id;
    }

    public String getRelationship_icon() {
        return relationship_icon;
    }

    public void setRelationship_icon(String relationship_icon) {
        this.relationship_icon = relationship_icon;
    }

    public String getShow_more_button() {
        return show_more_button;
    }

    public void setShow_more_button(String show_more_button) {
        this.show_more_button = show_more_button;
    }

    public String getRelationship_line_icon() {
        return relationship_line_icon;
    }

    public void setRelationship_line_icon(String relationship_line_icon) {
        this.relationship_line_icon = relationship_line_icon;
    }

    /**
     * Returns the stored list itself, not a copy; a null result means the list was never set.
     */
    public List<AudioRoomButtonList> getBottom_list() {
        return bottom_list;
    }

    public void setBottom_list(List<AudioRoomButtonList> bottom_list) {
        this.bottom_list = bottom_list;
    }

    // Item type 1 is used when a random-type background image is set
    @Override
    public int getItemType() {
        // The check runs on every call rather than being cached, so the result always reflects the
        // current field value; any value the helper judges not empty gives 1, and everything else
        // gives 0. An adapter therefore needs only two layouts for these items.
        if (StringUtils2.isNotEmpty(random_type_background_image)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Nested holder for a text and icon pair, each with a matching tag string; it holds only what
     * its setters receive.
     */
    public static class GetInfoBean implements Serializable {

        /**
         * text_tag and icon_tag are separate strings beside text and icon; nothing here ties a tag
         * to its value, so callers read them in pairs themselves.
         */
        private String text_tag;
        private String text;
        private String icon;
        private String icon_tag;

        public String getText_tag() {
            return text_tag;
        }

        public void setText_tag(String text_tag) {
            this.text_tag = text_tag;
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

        public String getIcon_tag() {
            return icon_tag;
        }

        public void setIcon_tag(String icon_tag) {
            this.icon_tag = icon_tag;
        }
    }

    /**
     * Groups a title, a description tag and a list of privilege entries; privilege_list is stored
     * by reference and may be null or empty.
     */
    public static class RelationPrivilegeInfoBean implements Serializable {

        private String title;
        private String desc_tag;
        /**
         * Entries are kept in the order the list was given; this class neither sorts nor filters
         * them.
         */
        private List<AudioRoomRelationPrivilegeBean> privilege_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc_tag() {
            return desc_tag;
        }

        public void setDesc_tag(String desc_tag) {
            this.desc_tag = desc_tag;
        }

        /**
         * Callers iterating this list must handle null, since nothing here initialises it.
         */
        public List<AudioRoomRelationPrivilegeBean> getPrivilege_list() {
            return privilege_list;
        }

        public void setPrivilege_list(List<AudioRoomRelationPrivilegeBean> privilege_list) {
            this.privilege_list = privilege_list;
        }

    }

    /**
     * Describes one entry in right_list: a key, a display name, a confirmation tag and an optional
     * dialog, each stored exactly as set.
     */
    public static class RightListBean implements Serializable {

        /**
         * key is a plain string that this class never checks for uniqueness; two entries with the
         * same key can sit side by side in right_list.
         */
        private String key;
        private String name;
        /**
         * tag_confirm is stored as text next to dialog; the two are set independently, so either
         * can be present without the other.
         */
        private String tag_confirm;

        /**
         * A null dialog simply means none was set; the getter returns whatever was last assigned.
         */
        private DialogButton dialog;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag_confirm() {
            return tag_confirm;
        }

        public void setTag_confirm(String tag_confirm) {
            this.tag_confirm = tag_confirm;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

    }
}
