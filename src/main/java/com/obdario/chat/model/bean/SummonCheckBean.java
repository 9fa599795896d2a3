/*
 * Models a summon check result: the outer type wraps one DataBean, and DataBean groups prompt
 * texts, button texts, popup options, a price-edit block, style lists, price entries, reply-time
 * entries and a separately set SummonBean.DataBean. Each nested type is static and holds only
 * fields with getter and setter pairs, so no value is validated, defaulted or converted. Nearly
 * everything is a String, including prices, rates and decimal lengths, and lists are stored and
 * returned by reference.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.SummonPriceBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Whatever CommonTagBean provides is inherited; this class itself adds only the data field, which
 * stays null until set.
 */
public class SummonCheckBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so every non-transient field must hold null or a serializable object when
     * written; SummonEditBean, StyleListBean and ReplyTimeBean implement Serializable here, while
     * SummonPriceBean and SummonBean.DataBean must meet this on their own.
     */
    public static class DataBean implements Serializable {

        private String tag;
        private String content;
        private String summon_style;
        /**
         * Named like a boolean but stored as a String, so a check on it compares text and must
         * treat null as its own case.
         */
        private String hasMoney;
        private String summon_tips;
        private String auto_edit;
        private String show_unpopup;
        private String not_popup_text;
        /**
         * Null unless set; a reader must check it before calling its getters.
         */
        private SummonEditBean summon_edit;
        private String select_unpopup;
        private String select_unpopup_text;
        private String select_unpopup_subtext;
        private String svga;
        private String button_text;
        private String button_subtext;
        /**
         * Kept as text together with jifen_decimal_length; any arithmetic with them has to parse
         * both first, so a null or malformed value surfaces at that parse, not when the bean is
         * filled.
         */
        private String jifen_rate;
        private String jifen_decimal_length;
        private String unselect_button_text;
        /**
         * These three lists start as null and are handed back as the same objects that were set,
         * so a caller that edits a returned list changes the bean's state.
         */
        private List<StyleListBean> style_list;
        private List<SummonPriceBean> summon_list;
        private List<ReplyTimeBean> reply_jifen_time;

        /**
         * Unlike the surrounding snake_case fields it is camel case and holds a whole
         * SummonBean.DataBean; nothing in this class copies values between it and the other
         * fields.
         */
        private SummonBean.DataBean summonBean;

        public SummonBean.DataBean getSummonBean() {
            return summonBean;
        }

        public void setSummonBean(SummonBean.DataBean summonBean) {
            this.summonBean = summonBean;
        }


        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSummon_style() {
            return summon_style;
        }

        public void setSummon_style(String summon_style) {
            this.summon_style = summon_style;
        }

        public String getHasMoney() {
            return hasMoney;
        }

        public void setHasMoney(String hasMoney) {
            this.hasMoney = hasMoney;
        }

        public String getSummon_tips() {
            return summon_tips;
        }

        public void setSummon_tips(String summon_tips) {
            this.summon_tips = summon_tips;
        }

        public String getAuto_edit() {
            return auto_edit;
        }

        public void setAuto_edit(String auto_edit) {
            this.auto_edit = auto_edit;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public String getNot_popup_text() {
            return not_popup_text;
        }

        public void setNot_popup_text(String not_popup_text) {
            this.not_popup_text = not_popup_text;
        }

        public SummonEditBean getSummon_edit() {
            return summon_edit;
        }

        public void setSummon_edit(SummonEditBean summon_edit) {
            this.summon_edit = summon_edit;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public String getSelect_unpopup_subtext() {
            return select_unpopup_subtext;
        }

        public void setSelect_unpopup_subtext(String select_unpopup_subtext) {
            this.select_unpopup_subtext = select_unpopup_subtext;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_subtext() {
            return button_subtext;
        }

        public void setButton_subtext(String button_subtext) {
            this.button_subtext = button_subtext;
        }

        public String getJifen_rate() {
            return jifen_rate;
        }

        public void setJifen_rate(String jifen_rate) {
            this.jifen_rate = jifen_rate;
        }

        public String getJifen_decimal_length() {
            return jifen_decimal_length;
        }

        public void setJifen_decimal_length(String jifen_decimal_length) {
            this.jifen_decimal_length = jifen_decimal_length;
        }

        public String getUnselect_button_text() {
            return unselect_button_text;
        }

        public void setUnselect_button_text(String unselect_button_text) {
            this.unselect_button_text = unselect_button_text;
        }

        public List<StyleListBean> getStyle_list() {
            return style_list;
        }

        public void setStyle_list(List<StyleListBean> style_list) {
            this.style_list = style_list;
        }

        public List<SummonPriceBean> getSummon_list() {
            return summon_list;
        }

        public void setSummon_list(List<SummonPriceBean> summon_list) {
            this.summon_list = summon_list;
        }

        public List<ReplyTimeBean> getReply_jifen_time() {
            return reply_jifen_time;
        }

        public void setReply_jifen_time(List<ReplyTimeBean> reply_jifen_time) {
            this.reply_jifen_time = reply_jifen_time;
        }

    }

    /**
     * Holds min_price and max_price as Strings; nothing here checks that either parses as a number
     * or that the first is not greater than the second, so any comparison must parse and order
     * them itself.
     */
    public static class SummonEditBean implements Serializable {

        private String min_price;
        private String max_price;
        private String edit_hint;
        private String button_text;
        private String button_svga;

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }

        public String getEdit_hint() {
            return edit_hint;
        }

        public void setEdit_hint(String edit_hint) {
            this.edit_hint = edit_hint;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_svga() {
            return button_svga;
        }

        public void setButton_svga(String button_svga) {
            this.button_svga = button_svga;
        }
    }

    /**
     * Pairs a type string with a list of Integer values; the elements are boxed, so a null element
     * throws NullPointerException when unboxed to int, and the list itself may be null.
     */
    public static class StyleListBean implements Serializable {

        private String type;
        private List<Integer> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }
    }

    /**
     * Pairs a type string with a jifen_time string, both unparsed; DataBean keeps these as a list,
     * so finding the entry for a given type means scanning it.
     */
    public static class ReplyTimeBean implements Serializable {

        private String type;
        private String jifen_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getJifen_time() {
            return jifen_time;
        }

        public void setJifen_time(String jifen_time) {
            this.jifen_time = jifen_time;
        }
    }

}
