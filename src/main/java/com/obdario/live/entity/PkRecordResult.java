/*
 * Result object adding a time string and a nested DataBean to CommonTagBean; DataBean carries a
 * list_title, an empty_tips string and a list of PkRecordBean.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class PkRecordResult extends CommonTagBean{

    private String time;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Serializable; empty_tips and list are independent fields, so this bean does not choose
     * between them when list is null or empty, and that choice lies with the caller.
     */
    public static class DataBean implements Serializable{
        private String list_title;
        private String empty_tips;
        private List<PkRecordBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public List<PkRecordBean> getList() {
            return list;
        }

        public String getList_title() {
            return list_title;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setList(List<PkRecordBean> list) {
            this.list = list;
        }

        public void setList_title(String list_title) {
            this.list_title = list_title;
        }
    }
}
