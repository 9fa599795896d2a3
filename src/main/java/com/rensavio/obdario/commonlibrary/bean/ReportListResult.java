package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The report reasons offered for a user: each with its type (sent back with the report) and the
 * name shown.
 */
public class ReportListResult extends BaseBean {
    private List<ReportListBean> data;

    public List<ReportListBean> getData() {
        return data;
    }

    public void setData(List<ReportListBean> data) {
        this.data = data;
    }

    public static class ReportListBean implements Serializable {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
