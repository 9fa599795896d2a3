/*
 * Holds nested display data under CommonTagBean: a top-level value string plus one DataBean. The
 * DataBean groups a list of AdInfo entries, a RightButtonBean, a background string, a list of
 * TabBean tabs and a list of ListBean sections. TabBean is the only type here that also implements
 * the adapter library's MultiItemEntity, reporting its stored itemType. ListBean holds a list
 * typed only as Object, so the element types are settled by the code that fills and reads it, not
 * by this class.
 */
package com.obdario.view.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

public class PropsStoneBean extends CommonTagBean {

    /**
     * Null until set, so readers must check it before reaching the nested lists.
     */
    public DataBean data;
    /**
     * A plain string kept beside data rather than inside it, passed through without conversion.
     */
    public String value;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Java serialization of DataBean also writes activity_list, so it only succeeds when the
     * AdInfo objects in that list are serializable as well. All nested classes declared here
     * implement Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * AdInfo comes from the nearby package; this class only holds the list reference.
         */
        public List<AdInfo> activity_list;

        public RightButtonBean right_button;
        public String top_bg;

        public List<TabBean> tab;

        public List<ListBean> list;

        public List<AdInfo> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<AdInfo> activity_list) {
            this.activity_list = activity_list;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }

        public String getTop_bg() {
            return top_bg;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public List<TabBean> getTab() {
            return tab;
        }

        public void setTab(List<TabBean> tab) {
            this.tab = tab;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class RightButtonBean implements Serializable {
            public String text;
            public String tag;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Implements MultiItemEntity so a multi-type adapter can place tabs with different layouts
         * in one list. It implements Serializable so tabs can be written with DataBean.
         */
        public static class TabBean implements MultiItemEntity, Serializable {
            public String bg_color_left;
            public String bg_color_right;
            public String font_color;
            public String font_text;
            /**
             * An int, so it is 0 until setItemType or a direct assignment changes it, and every
             * tab then reports view type 0.
             */
            public int itemType;
            public String tag;
            public String icon;

            public String getBg_color_left() {
                return bg_color_left;
            }

            public void setBg_color_left(String bg_color_left) {
                this.bg_color_left = bg_color_left;
            }

            public String getBg_color_right() {
                return bg_color_right;
            }

            public void setBg_color_right(String bg_color_right) {
                this.bg_color_right = bg_color_right;
            }

            public String getFont_color() {
                return font_color;
            }

            public void setFont_color(String font_color) {
                this.font_color = font_color;
            }

            public String getFont_text() {
                return font_text;
            }

            public void setFont_text(String font_text) {
                this.font_text = font_text;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * This is the MultiItemEntity hook the adapter library reads to pick a layout per row.
             * It returns the stored itemType unchanged, so a tab set to 2 is drawn with whatever
             * layout the adapter registered for 2.
             */
            @Override
            public int getItemType() {
                return itemType;
            }
        }

        /**
         * type is a String, so any branching on it compares text exactly. list is typed as
         * List<Object>, so readers must check or cast each element, and a wrong cast fails with
         * ClassCastException where the element is used.
         */
        public static class ListBean implements Serializable {
            public String right_tag;
            public String type;
            public String right_text;
            public String title;
            public String title_icon;
            public List<Object> list;

            public String getRight_tag() {
                return right_tag;
            }

            public void setRight_tag(String right_tag) {
                this.right_tag = right_tag;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRight_text() {
                return right_text;
            }

            public void setRight_text(String right_text) {
                this.right_text = right_text;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_icon() {
                return title_icon;
            }

            public void setTitle_icon(String title_icon) {
                this.title_icon = title_icon;
            }

            public List<Object> getList() {
                return list;
            }

            public void setList(List<Object> list) {
                this.list = list;
            }
        }
    }
}
