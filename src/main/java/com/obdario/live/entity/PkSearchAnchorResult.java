/*
 * Holds anchor search results for a PK. data carries a list of PkInitiateBean entries, the same
 * element type used in each PkInitiateResult section, plus the empty_tips and empty_tips_desc
 * texts. The types only store values, and data and list are null until set.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class PkSearchAnchorResult extends CommonTagBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Text for the empty state; nothing in this class ties it to list being empty or null.
         */
        public String empty_tips;
        public String empty_tips_desc;
        public List<PkInitiateBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public String getEmpty_tips_desc() {
            return empty_tips_desc;
        }

        public void setEmpty_tips_desc(String empty_tips_desc) {
            this.empty_tips_desc = empty_tips_desc;
        }

        public List<PkInitiateBean> getList() {
            return list;
        }

        public void setList(List<PkInitiateBean> list) {
            this.list = list;
        }
    }
}
