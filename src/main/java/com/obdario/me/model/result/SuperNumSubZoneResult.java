/*
 * Models a response with a header (title, subtitle and three URL strings), an InputBean, sort
 * settings, a DataTipsBean, a mobile string, a show_on_sale string, a search_term list of
 * SuperSearchParamsBean and a result list of SuperSearchResultBean. Its DataBean shares the sort,
 * tips, search_term and list fields with SuperSearchDataResult.DataBean, but each file declares
 * its own DataTipsBean type, so the two are not interchangeable. All nested types are static and
 * Serializable, and all accessors only read or assign.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.io.Serializable;
import java.util.List;

public class SuperNumSubZoneResult extends BaseBean{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested; fields are public, so the setters are optional and add no checks.
     */
    public static class DataBean implements Serializable {

        public String title;
        public String subtitle_text;
        public String title_bg_url;
        public String title_icon_url;
        public String title_text_url;
        /**
         * Null when absent, so check it before reading its strings.
         */
        public InputBean text_input;
        /**
         * show_sort is a String, not a boolean; the class gives its values no meaning, so any flag
         * test is up to the caller.
         */
        public String show_sort;
        public String sort_asc_text;
        public String sort_desc_text;
        public DataTipsBean data_tips;
        /**
         * Held as raw text with no format check.
         */
        public String mobile;
        /**
         * Also a String; nothing here turns it into a boolean or checks its value.
         */
        public String show_on_sale;
        /**
         * search_term and list are independent; nothing here keeps their sizes or contents in
         * step.
         */
        public List<SuperSearchParamsBean> search_term;
        public List<SuperSearchResultBean> list;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShow_on_sale() {
            return show_on_sale;
        }

        public void setShow_on_sale(String show_on_sale) {
            this.show_on_sale = show_on_sale;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle_text() {
            return subtitle_text;
        }

        public void setSubtitle_text(String subtitle_text) {
            this.subtitle_text = subtitle_text;
        }

        public String getTitle_bg_url() {
            return title_bg_url;
        }

        public void setTitle_bg_url(String title_bg_url) {
            this.title_bg_url = title_bg_url;
        }

        public String getTitle_icon_url() {
            return title_icon_url;
        }

        public void setTitle_icon_url(String title_icon_url) {
            this.title_icon_url = title_icon_url;
        }

        public String getTitle_text_url() {
            return title_text_url;
        }

        public void setTitle_text_url(String title_text_url) {
            this.title_text_url = title_text_url;
        }

        public InputBean getText_input() {
            return text_input;
        }

        public void setText_input(InputBean text_input) {
            this.text_input = text_input;
        }

        public String getShow_sort() {
            return show_sort;
        }

        public void setShow_sort(String show_sort) {
            this.show_sort = show_sort;
        }

        public String getSort_asc_text() {
            return sort_asc_text;
        }

        public void setSort_asc_text(String sort_asc_text) {
            this.sort_asc_text = sort_asc_text;
        }

        public String getSort_desc_text() {
            return sort_desc_text;
        }

        public void setSort_desc_text(String sort_desc_text) {
            this.sort_desc_text = sort_desc_text;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public List<SuperSearchParamsBean> getSearch_term() {
            return search_term;
        }

        public void setSearch_term(List<SuperSearchParamsBean> search_term) {
            this.search_term = search_term;
        }

        public List<SuperSearchResultBean> getList() {
            return list;
        }

        public void setList(List<SuperSearchResultBean> list) {
            // Stores the given list reference directly; an empty list and null are kept as given,
            // so callers must tell them apart.
            this.list = list;
        }

    }

    /**
     * Groups the input's tag, right-side text, colour strings and default text; colour values are
     * plain strings with no parsing here.
     */
    public static class InputBean implements Serializable {

        public String tag;
        public String right_text;
        public String right_text_color;
        public String input_border_color;
        public String default_text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getRight_text() {
            return right_text;
        }

        public void setRight_text(String right_text) {
            this.right_text = right_text;
        }

        public String getRight_text_color() {
            return right_text_color;
        }

        public void setRight_text_color(String right_text_color) {
            this.right_text_color = right_text_color;
        }

        public String getInput_border_color() {
            return input_border_color;
        }

        public void setInput_border_color(String input_border_color) {
            this.input_border_color = input_border_color;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

    }

    /**
     * Same three fields as SuperSearchDataResult.DataTipsBean but a separate class, so a value of
     * one type cannot be assigned to a field of the other without copying fields.
     */
    public static class DataTipsBean implements Serializable {

        public String tips_text;
        public String botton_tag;
        public String botton_text;

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

    }
}
