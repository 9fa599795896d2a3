/*
 * Holds a ranking response in three layers. The outer object wraps one DataBean. DataBean carries
 * page-level strings and a tab_list of TabListBean entries. Each TabListBean has its own list of
 * AudioRoomListPkRankBean rows, a single mine row and an EmptyDataBean in no_data_tips. Every
 * member is a plain field with a getter and setter, with no checks, defaults or derived values.
 * The nested classes are static and hold no reference to the outer object, so each can be built
 * and serialized on its own.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.adapter.AudioRoomListPkRankBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomOutsidePkRankDataResult extends CommonTagBean {

    /**
     * Stays null until setData runs, so a caller chaining getData() into a DataBean getter must
     * check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, but no serialVersionUID is declared. The JVM derives one from the class shape,
     * so adding, removing or renaming a field changes it.
     */
    public static class DataBean implements Serializable {

        /**
         * Stored as a string like every field in these beans. A caller that needs a number must
         * parse it and handle null or non-numeric text itself.
         */
        private String countdown;

        private String rule_icon;

        private String rule_tag;

        private String status;

        private String sub_title;

        /**
         * The setter stores this reference and the getter returns it unchanged, with no copy.
         * Changes made through either side show in this object.
         */
        private List<TabListBean> tab_list;

        private String top_icon;

        public String getCountdown() { return countdown; }

        public String getRule_icon() { return rule_icon; }

        public String getRule_tag() { return rule_tag; }

        public String getStatus() { return status; }

        public String getSub_title() { return sub_title; }

        public List<TabListBean> getTab_list() { return tab_list; }

        public String getTop_icon() { return top_icon; }

        public void setCountdown(String countdown) { this.countdown = countdown; }

        public void setRule_icon(String rule_icon) { this.rule_icon = rule_icon; }

        public void setRule_tag(String rule_tag) { this.rule_tag = rule_tag; }

        public void setStatus(String status) { this.status = status; }

        public void setSub_title(String sub_title) { this.sub_title = sub_title; }

        public void setTab_list(List<TabListBean> tab_list) { this.tab_list = tab_list; }

        public void setTop_icon(String top_icon) { this.top_icon = top_icon; }
    }

    /**
     * One element of tab_list. Both list and mine use AudioRoomListPkRankBean, so one type covers
     * the ranked rows and the single separate row.
     */
    public static class TabListBean implements Serializable {

        private String empty_text;

        private String icon_0;

        private String icon_1;

        private List<AudioRoomListPkRankBean> list;

        /**
         * Held apart from list. Nothing here checks whether the same entry also appears in list.
         */
        private AudioRoomListPkRankBean mine;

        /**
         * Kept apart from empty_text. Nothing in this class chooses between them or sets either
         * from whether list is empty.
         */
        private EmptyDataBean no_data_tips;

        private String selected;

        private String type;

        public String getEmpty_text() { return empty_text; }

        public String getIcon_0() { return icon_0; }

        public String getIcon_1() { return icon_1; }

        public List<AudioRoomListPkRankBean> getList() { return list; }

        public AudioRoomListPkRankBean getMine() { return mine; }

        public EmptyDataBean getNo_data_tips() { return no_data_tips; }

        public String getSelected() { return selected; }

        public String getType() { return type; }

        public void setEmpty_text(String empty_text) { this.empty_text = empty_text; }

        public void setIcon_0(String icon_0) { this.icon_0 = icon_0; }

        public void setIcon_1(String icon_1) { this.icon_1 = icon_1; }

        public void setList(List<AudioRoomListPkRankBean> list) { this.list = list; }

        public void setMine(AudioRoomListPkRankBean mine) { this.mine = mine; }

        public void setNo_data_tips(EmptyDataBean no_data_tips) { this.no_data_tips = no_data_tips; }

        public void setSelected(String selected) { this.selected = selected; }

        public void setType(String type) { this.type = type; }
    }

    /**
     * An icon string and a text string, both null until set.
     */
    public static class EmptyDataBean implements Serializable {

        private String icon;

        private String text;

        public String getIcon() { return icon; }

        public String getText() { return text; }

        public void setIcon(String icon) { this.icon = icon; }

        public void setText(String text) { this.text = text; }

    }
}
