/*
 * Wraps one DataBean under CommonTagBean that holds a list of RealTimeListBean entries together
 * with two strings.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class RealTimeBean extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public List<RealTimeListBean> list;
        /**
         * Kept as text, so ordering or age checks need parsing by the caller, and a null or
         * non-numeric value fails there, not here.
         */
        public String timestamp;
        public String line;

        public List<RealTimeListBean> getList() {
            return list;
        }

        public void setList(List<RealTimeListBean> list) {
            this.list = list;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }
    }
}
