package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpQuestionHistoryResult extends BaseBean {
    public CpQuestionHistoryResult.DataBean data;

    public CpQuestionHistoryResult.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public String list;
        public String timestamp;

        public String getTitle() {
            return title;
        }

        public String getList() {
            return list;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
