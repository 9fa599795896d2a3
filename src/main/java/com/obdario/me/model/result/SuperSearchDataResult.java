/*
 * Models a search response: DataBean carries default_text, max_length, sort settings, a
 * DataTipsBean, a search_term list and a result list, over the BaseBean fields. Its DataBean is an
 * inner class while its DataTipsBean is static, so only DataBean needs an enclosing
 * SuperSearchDataResult to be created.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 超级靓号里面查找到的列表数据
 */

public class SuperSearchDataResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not static: each instance refers to its SuperSearchDataResult, outside code needs result.new
     * DataBean(), and serializing it also writes that outer object, which must be Serializable
     * too.
     */
    public class DataBean implements Serializable{

        public String default_text;
        /**
         * A String; a numeric limit needs parsing by the caller, e.g. "11" gives 11 through
         * Integer.parseInt, while null throws NumberFormatException.
         */
        public String max_length;
        /**
         * Plain text too; the sort label fields below are kept whatever show_sort holds.
         */
        public String show_sort;
        public String sort_asc_text;
        public String sort_desc_text;
        public DataTipsBean data_tips;
        public List<SuperSearchParamsBean> search_term;
        public List<SuperSearchResultBean> list;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getMax_length() {
            return max_length;
        }

        public void setMax_length(String max_length) {
            this.max_length = max_length;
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

        /**
         * Keeps the caller's list itself, so later edits to it show up through getList.
         */
        public void setList(List<SuperSearchResultBean> list) {
            this.list = list;
        }
    }

    /**
     * Static, so it can be created without a SuperSearchDataResult even though DataBean cannot.
     */
    public static class DataTipsBean implements Serializable{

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
