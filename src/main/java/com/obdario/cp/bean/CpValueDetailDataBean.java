/*
 * Holds one page of the CP intimacy detail list: a title, the text for an empty list, and the list
 * of ListBean rows. Each row carries count, date, dateline, datetime, number, tag and title as
 * Strings. The list reference is stored and returned as is, so changes made through getList() are
 * seen by every holder of this bean. The list can be null as well as empty.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cp亲密度明细列表data实体
 */

public class CpValueDetailDataBean implements Serializable {

    public String       empty_tips;
    public List<ListBean> list;
    public String       title;

    public String getEmpty_tips() {
        return empty_tips;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * cp亲密度明细列表-listbean实体
     */
    public static class ListBean implements Serializable {
        public String count;
        /**
         * date, dateline and datetime are three separate Strings. Nothing here derives one from
         * another, so each has to be set on its own.
         */
        public String date;
        public String dateline;
        public String datetime;
        public String number;
        public String tag;
        public String title;

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public String getDateline() {
            return dateline;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getNumber() {
            return number;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
