/*
 * Models a page response: DataBean carries title, background and search strings, a
 * RightUpButtonBean, a BottomFeedbackBean and three lists of SuperNumTypeBean, SuperNumBannerBean
 * and SuperNumModuleBean entries. Consumers go from data to the nested beans and lists, and any of
 * them can be null because nothing here creates defaults. Every nested type is static and
 * Serializable, and the accessors neither copy nor validate.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperNumBannerBean;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTypeBean;

import java.io.Serializable;
import java.util.List;

public class SuperNumIndexResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is built without an outer SuperNumIndexResult; its three lists are
     * separate fields and are never merged or sorted here.
     */
    public static class DataBean implements Serializable {

        public String title;
        public String bg_url;
        public String search_default_text;
        public RightUpButtonBean right_up_button;
        public BottomFeedbackBean bottom_feedback;
        public List<SuperNumTypeBean> menu_list;
        public List<SuperNumBannerBean> banner_list;
        public List<SuperNumModuleBean> data_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getSearch_default_text() {
            return search_default_text;
        }

        public void setSearch_default_text(String search_default_text) {
            this.search_default_text = search_default_text;
        }

        public RightUpButtonBean getRight_up_button() {
            return right_up_button;
        }

        public void setRight_up_button(RightUpButtonBean right_up_button) {
            this.right_up_button = right_up_button;
        }

        public BottomFeedbackBean getBottom_feedback() {
            return bottom_feedback;
        }

        public void setBottom_feedback(BottomFeedbackBean bottom_feedback) {
            this.bottom_feedback = bottom_feedback;
        }

        public List<SuperNumTypeBean> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<SuperNumTypeBean> menu_list) {
            this.menu_list = menu_list;
        }

        public List<SuperNumBannerBean> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<SuperNumBannerBean> banner_list) {
            this.banner_list = banner_list;
        }

        public List<SuperNumModuleBean> getData_list() {
            return data_list;
        }

        /**
         * Like the other list setters, it keeps the caller's list reference rather than a copy.
         */
        public void setData_list(List<SuperNumModuleBean> data_list) {
            this.data_list = data_list;
        }

    }

    /**
     * Two plain strings, tag and text, with no logic attached.
     */
    public static class RightUpButtonBean implements Serializable {

        public String tag;
        public String text;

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

    /**
     * Groups the bottom_feedback strings; input_max is text, not a number, so any limit has to be
     * parsed by the caller.
     */
    public static class BottomFeedbackBean implements Serializable {

        public String default_text;
        public String title;
        public String botton_text;
        /**
         * A value such as "200" gives 200 through Integer.parseInt, while null or non-digit text
         * throws, so callers should guard that parse.
         */
        public String input_max;
        /**
         * botton_text and bottom_text are distinct fields with near-identical names; setting one
         * leaves the other unchanged.
         */
        public String bottom_text;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getInput_max() {
            return input_max;
        }

        public void setInput_max(String input_max) {
            this.input_max = input_max;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

    }
}
