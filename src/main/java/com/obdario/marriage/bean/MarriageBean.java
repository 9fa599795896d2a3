/*
 * Wraps one MarriageBean.DataBean under data on top of BaseBean. The nested type gathers
 * page-level settings: last and default SearchDefaultBean conditions, two EmptyTipsBean texts, a
 * publish button, cancel and delete dialogs, a tag list and two string switches. Everything is
 * stored by reference and returned as is, so a caller that changes a returned bean changes the one
 * held here.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarriageBean extends BaseBean {

    /**
     * Null until set; callers must check it before reaching into the nested values.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so an instance needs no enclosing MarriageBean and can be created on its own. It is
     * a different type from MarriageInitBean.DataBean despite the shared simple name.
     */
    public static class DataBean implements Serializable {
        public SearchDefaultBean last_condition;
        public SearchDefaultBean default_condition;
        public EmptyTipsBean empty_tips_index;
        public EmptyTipsBean empty_tips_my;
        /**
         * A switch held as a string, as is line_break; the bean never interprets either.
         */
        public String show_search_button;
        public PublishButtonBean publish_button;
        /**
         * Both popups use the same DialogBean shape, so each carries its own title, text, two
         * buttons and delay list.
         */
        public DialogBean cancel_popup;
        public DialogBean delete_popup;
        public String line_break;
        public List<TagListBean> tag_list;

        public SearchDefaultBean getLast_condition() {
            return last_condition;
        }

        public SearchDefaultBean getDefault_condition() {
            return default_condition;
        }

        public EmptyTipsBean getEmpty_tips_index() {
            return empty_tips_index;
        }

        public EmptyTipsBean getEmpty_tips_my() {
            return empty_tips_my;
        }

        public String getShow_search_button() {
            return show_search_button;
        }

        public PublishButtonBean getPublish_button() {
            return publish_button;
        }

        public DialogBean getCancel_popup() {
            return cancel_popup;
        }

        public DialogBean getDelete_popup() {
            return delete_popup;
        }

        public String getLine_break() {
            return line_break;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public void setLast_condition(SearchDefaultBean last_condition) {
            this.last_condition = last_condition;
        }

        public void setDefault_condition(SearchDefaultBean default_condition) {
            this.default_condition = default_condition;
        }

        public void setEmpty_tips_index(EmptyTipsBean empty_tips_index) {
            this.empty_tips_index = empty_tips_index;
        }

        public void setEmpty_tips_my(EmptyTipsBean empty_tips_my) {
            this.empty_tips_my = empty_tips_my;
        }

        public void setShow_search_button(String show_search_button) {
            this.show_search_button = show_search_button;
        }

        public void setPublish_button(PublishButtonBean publish_button) {
            this.publish_button = publish_button;
        }

        public void setCancel_popup(DialogBean cancel_popup) {
            this.cancel_popup = cancel_popup;
        }

        public void setDelete_popup(DialogBean delete_popup) {
            this.delete_popup = delete_popup;
        }

        public void setLine_break(String line_break) {
            this.line_break = line_break;
        }

        public void setTag_list(List<TagListBean> tag_list) {
            this.tag_list = tag_list;
        }
    }
}
