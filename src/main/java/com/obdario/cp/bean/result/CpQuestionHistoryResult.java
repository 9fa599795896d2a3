package com.obdario.cp.bean.result;

import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;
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
        /** The page of asked questions with their answers (JSON key "list"). */
        public List<CpQuestionAnswersHistoryBean> list;
        public String timestamp;

        public String getTitle() {
            return title;
        }

        public List<CpQuestionAnswersHistoryBean> getList() {
            return list;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
