/*
 * Models the reply to starting a PK. The result extends CommonTagBean and holds one DataBean,
 * which groups the random-PK entry, the PK duration setting, the search box options, a list of
 * named PK sections and a title. PkTime holds a current value plus a list of
 * LivePkSettingValueListBean choices, and each PkListBean section holds its own list of
 * PkInitiateBean entries. Every type only stores and returns values; nothing is checked or
 * derived. Each field is public, so code can read or write it directly as well as through the
 * accessors.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：发起PK接口
 */
public class PkInitiateResult extends CommonTagBean {
    /**
     * A reference field, so it stays null until set; check it before reading any nested part.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public RandomPkBean random_pk;
        public PkTime pk_time;
        public SearchBean search;
        /**
         * Sections are kept in list order, and each section carries its own entry list, so an
         * entry is reached in two steps: pk_list, then PkListBean.list.
         */
        public List<PkListBean> pk_list;
        public String title;

        public RandomPkBean getRandom_pk() {
            return random_pk;
        }

        public void setRandom_pk(RandomPkBean random_pk) {
            this.random_pk = random_pk;
        }

        public PkTime getPk_time() {
            return pk_time;
        }

        public void setPk_time(PkTime pk_time) {
            this.pk_time = pk_time;
        }

        public SearchBean getSearch() {
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public List<PkListBean> getPk_list() {
            return pk_list;
        }

        public void setPk_list(List<PkListBean> pk_list) {
            this.pk_list = pk_list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class PkTime implements Serializable {
        /**
         * The current choice is kept as text, and nothing here links it to an entry of value_list,
         * so any match against the choices is done by string comparison outside this class.
         */
        public String value;
        public List<LivePkSettingValueListBean> value_list;

        public List<LivePkSettingValueListBean> getValue_list() {
            return value_list;
        }

        public void setValue_list(List<LivePkSettingValueListBean> value_list) {
            this.value_list = value_list;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class SearchBean implements Serializable {
        /**
         * default_text : 搜索
         * is_show : 1
         */

        public String default_text;
        /**
         * A String flag, "1" in the sample above, so it is tested as text rather than as a
         * boolean.
         */
        public String is_show;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    public static class PkListBean implements Serializable {
        /**
         * fix_top : 1
         * name : 星挑战
         */

        public String fix_top;

        public String getFix_top() {
            return fix_top;
        }

        public void setFix_top(String fix_top) {
            this.fix_top = fix_top;
        }

        /**
         * name and list are declared below the fix_top accessors; field order in Java has no
         * effect on behavior.
         */
        public String name;
        /**
         * Uses the same element type, PkInitiateBean, as PkSearchAnchorResult.DataBean.list, so
         * entries from both results can be handled by the same code.
         */
        public List<PkInitiateBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PkInitiateBean> getList() {
            return list;
        }

        public void setList(List<PkInitiateBean> list) {
            this.list = list;
        }
    }
}
