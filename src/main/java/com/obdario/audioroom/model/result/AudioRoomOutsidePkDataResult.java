/*
 * Wraps one DataBean that gathers a list of PkListBean groups of AudioRoomPkInitiateBean items, a
 * PkTime with a value and its LivePkSettingValueListBean options, a RandomPkBean, a SearchBean,
 * and two Strings. Every class here only stores and returns references: nothing sorts the groups,
 * checks value against value_list or fills defaults, so any piece may be null.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomPkInitiateBean;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.entity.RandomPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：PK列表界面数据
 *
 */
public class AudioRoomOutsidePkDataResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The value and its option list are set separately, and nothing ties value to an entry of the
     * list. A caller showing a selection must look the value up itself and handle a miss.
     */
    public static class PkTime implements Serializable {

        private String value;
        private List<LivePkSettingValueListBean> value_list;

        public String getValue() {
            return value;
        }

        public List<LivePkSettingValueListBean> getValue_list() {
            return value_list;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValue_list(List<LivePkSettingValueListBean> value_list) {
            this.value_list = value_list;
        }
    }

    public static class PkListBean implements Serializable {

        /**
         * A String, not a boolean. Callers test it as text, and writing
         * constant.equals(getFix_top()) gives false on null instead of throwing.
         */
        private String fix_top;
        private List<AudioRoomPkInitiateBean> list;
        private String name;

        public String getFix_top() {
            return fix_top;
        }

        public List<AudioRoomPkInitiateBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setFix_top(String fix_top) {
            this.fix_top = fix_top;
        }

        public void setList(List<AudioRoomPkInitiateBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class SearchBean implements Serializable {

        private String default_text;
        private String is_show;

        public String getDefault_text() {
            return default_text;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    /**
     * Top-level payload whose four nested fields are independent references; any of them may be
     * null while the others are set.
     */
    public static class DataBean implements Serializable {

        /**
         * Groups are kept in the order set. A null list and an empty list are distinct, and
         * callers must handle both.
         */
        private List<PkListBean> pk_list;
        private PkTime pk_time;
        private RandomPkBean random_pk;
        private SearchBean search;
        private String subtitle;
        private String title;

        public List<PkListBean> getPk_list() {
            return pk_list;
        }

        public PkTime getPk_time() {
            return pk_time;
        }

        public RandomPkBean getRandom_pk() {
            return random_pk;
        }

        public SearchBean getSearch() {
            return search;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setPk_list(List<PkListBean> pk_list) {
            this.pk_list = pk_list;
        }

        public void setPk_time(PkTime pk_time) {
            this.pk_time = pk_time;
        }

        public void setRandom_pk(RandomPkBean random_pk) {
            this.random_pk = random_pk;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
