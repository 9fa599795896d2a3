/*
 * Describes one step of a marriage play procedure, shown as a row in a multi-type list through the
 * adapter library's MultiItemEntity. getItemType turns the type string into a view type so the
 * adapter can pick a layout. The step carries its texts, input limits, toasts and a current value,
 * plus a list of DataListBean choices. All limits are kept as strings and nothing here parses or
 * enforces them.
 */
package com.obdario.marry.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MarryIntroducePlayProcedureBean implements Serializable, MultiItemEntity {

    /**
     * Drives getItemType; only the exact strings declaration, ring and special are recognised.
     */
    private String type;
    private String title;
    private String subtitle;
    private String title_num;
    private String default_text;
    private String toast;
    /**
     * text_limit and text_min are strings; nothing here parses them or checks that the minimum
     * does not exceed the limit.
     */
    private String text_limit;
    private String text_min;
    private String text_hint;
    /**
     * Kept apart from toast, so a too-short input message can differ from the general toast.
     */
    private String text_min_toast;
    private String desc;
    /**
     * Holds the step's current value as text; the setter replaces it as given.
     */
    private String value;
    /**
     * The setter stores the caller's list reference, so changes to that list show through
     * getData_list.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_num() {
        return title_num;
    }

    public void setTitle_num(String title_num) {
        this.title_num = title_num;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDefault_text() {
        return default_text;
    }

    public void setDefault_text(String default_text) {
        this.default_text = default_text;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getText_limit() {
        return text_limit;
    }

    public void setText_limit(String text_limit) {
        this.text_limit = text_limit;
    }

    public String getText_min() {
        return text_min;
    }

    public void setText_min(String text_min) {
        this.text_min = text_min;
    }

    public String getText_hint() {
        return text_hint;
    }

    public void setText_hint(String text_hint) {
        this.text_hint = text_hint;
    }

    public String getText_min_toast() {
        return text_min_toast;
    }

    public void setText_min_toast(String text_min_toast) {
        this.text_min_toast = text_min_toast;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Adapter view type: declaration and unknown types 0, ring 1, special 2
    @Override
    public int getItemType() {
        // The constant sits on the left of equals, so a null type returns false here rather than
        // throwing, and falls through to the default.
        if ("declaration".equals(type)) {
            return 0;
        } else if ("ring".equals(type)) {
            return 1;
        } else if ("special".equals(type)) {
            return 2;
        }
        // Fallback for null or unmatched types; equals is case-sensitive, so a type of "Ring"
        // returns 0 and gets the declaration layout, not the ring one.
        return 0;
    }

    /**
     * One selectable choice in a step, such as a ring or option, with its ids, texts, picture,
     * price and marker. Every field is a String.
     */
    public static class DataListBean implements Serializable {

        private String user_ring_id;
        private String name;
        private String have_text;
        /**
         * The selected flag is text, not a boolean, and nothing here keeps a single choice
         * selected.
         */
        private String selected;
        private String selected_text;
        private String pic_url;
        private String tag;
        private String id;
        /**
         * The price and its icon are strings; any arithmetic on gold needs parsing by the caller.
         */
        private String gold;
        private String gold_icon;
        private String corner_mark_text;

        public String getCorner_mark_text() {
            return corner_mark_text;
        }

        public void setCorner_mark_text(String corner_mark_text) {
            this.corner_mark_text = corner_mark_text;
        }

        public String getUser_ring_id() {
            return user_ring_id;
        }

        public void setUser_ring_id(String user_ring_id) {
            this.user_ring_id = user_ring_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHave_text() {
            return have_text;
        }

        public void setHave_text(String have_text) {
            this.have_text = have_text;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getSelected_text() {
            return selected_text;
        }

        public void setSelected_text(String selected_text) {
            this.selected_text = selected_text;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold_icon() {
            return gold_icon;
        }

        public void setGold_icon(String gold_icon) {
            this.gold_icon = gold_icon;
        }
    }
}
