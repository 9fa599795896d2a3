/*
 * Holds the data for an apply screen: a header (id, title, bottom description), a list of content
 * rows and a list of buttons. Each row is a DataListBean whose getItemType turns its type string
 * into one of four view types for a multi-item list adapter, so one list can mix declaration,
 * special, dateline and ordinary rows. Both rows and buttons can carry a DialogButton. Every value
 * is kept as a String, and nothing here parses or validates it.
 */
package com.obdario.marry.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class MarryApplyBean implements Serializable {
    private String id;
    private String title;
    private String bottom_desc;
    /**
     * getData_list returns this list itself, not a copy, so changes an adapter makes to it change
     * this bean. It is null when never set.
     */
    private List<DataListBean> data_list;
    private List<ButtonBean> button;
    
    /**
     * One row of the list. It carries the fields for every row kind at once, and only the type
     * field decides its view type, so the other fields can be null without affecting which layout
     * is chosen.
     */
    public static class DataListBean implements Serializable, MultiItemEntity {
        private String type;
        private String title;
        private String content;
        /**
         * The amount is a String, so this class does no numeric parsing or range check on it.
         */
        private String gold;
        private String gold_icon;
        /**
         * Serializing a row with a non-null pop works only if DialogButton is Serializable, since
         * every non-transient field is written.
         */
        private DialogButton pop;
        private String button_tag;
        private String button_text;
        private String ring_img;
        private String ring_img_bg;
        private String ring_name;
        private String time;
        private String special_img;
        private String special_name;
    
        public String getButton_tag() {
            return button_tag;
        }
        public String getButton_text() {
            return button_text;
        }
        public String getContent() {
            return content;
        }
        public String getGold() {
            return gold;
        }
        public String getGold_icon() {
            return gold_icon;
        }
    
        /**
         * Maps type to a view type by exact, case-sensitive match: declaration gives 0, ordinary
         * rows give 1, special gives 2 and dateline gives 3. Because equals is called on the
         * literal, a null type causes no exception. Null and any unknown value, such as "Gift" or
         * "special " with a trailing space, fall through to 1.
         */
        @Override
        public int getItemType() {
            if ("declaration".equals(type)) {
                //声明说明
                return 0;
                
            } else if ("special".equals(type)) {
                // Special rows get 2, so the numbers do not follow the branch order. An adapter
                // has to register its layouts under these exact values, and a new row kind needs a
                // number that is not yet used.
                return 2;
                
            } else if ("dateline".equals(type)) {
                //时间轴
                return 3;
                
            } else {
                //其它
                return 1;
            }
        }
    
        public DialogButton getPop() {
            return pop;
        }
        public String getRing_img() {
            return ring_img;
        }
        public String getRing_img_bg() {
            return ring_img_bg;
        }
        public String getRing_name() {
            return ring_name;
        }
        public String getSpecial_img() {
            return special_img;
        }
        public String getSpecial_name() {
            return special_name;
        }
        public String getTime() {
            return time;
        }
        public String getTitle() {
            return title;
        }
        public String getType() {
            return type;
        }
        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setGold(String gold) {
            this.gold = gold;
        }
        public void setGold_icon(String gold_icon) {
            this.gold_icon = gold_icon;
        }
        public void setPop(DialogButton pop) {
            this.pop = pop;
        }
        public void setRing_img(String ring_img) {
            this.ring_img = ring_img;
        }
        public void setRing_img_bg(String ring_img_bg) {
            this.ring_img_bg = ring_img_bg;
        }
        public void setRing_name(String ring_name) {
            this.ring_name = ring_name;
        }
        public void setSpecial_img(String special_img) {
            this.special_img = special_img;
        }
        public void setSpecial_name(String special_name) {
            this.special_name = special_name;
        }
        public void setTime(String time) {
            this.time = time;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setType(String type) {
            this.type = type;
        }
    }
    
    /**
     * A button entry with a tag, a text and an optional popup. Like the rows, it only holds values
     * and decides nothing.
     */
    public static class ButtonBean implements Serializable {
        private String tag;
        private String text;
        private DialogButton pop;
    
        public DialogButton getPop() {
            return pop;
        }
        public String getTag() {
            return tag;
        }
        public String getText() {
            return text;
        }
        public void setPop(DialogButton pop) {
            this.pop = pop;
        }
        public void setTag(String tag) {
            this.tag = tag;
        }
        public void setText(String text) {
            this.text = text;
        }
    }
    
    public String getBottom_desc() {
        return bottom_desc;
    }
    
    /**
     * Returns the stored list itself, not a copy, and null when no buttons were set.
     */
    public List<ButtonBean> getButton() {
        return button;
    }
    
    public List<DataListBean> getData_list() {
        return data_list;
    }
    
    public String getId() {
        return id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }
    
    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }
    
    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
}
