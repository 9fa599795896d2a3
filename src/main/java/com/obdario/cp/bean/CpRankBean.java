package com.obdario.cp.bean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class CpRankBean implements Serializable {
    public CpRankBean.DataBean data;

    public CpRankBean.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public List<SetListBean> set_list;

        public String getTitle() {
            return title;
        }

        public List<SetListBean> getSet_list() {
            return set_list;
        }

        public void setSet_list(List<SetListBean> set_list) {
            this.set_list = set_list;
        }

        public static class SetListBean implements Serializable {
            public DialogButton close_pop;
            public String key;
            public String val;
            public String name;
            public String sub_name;

            public DialogButton getClose_pop() {
                return close_pop;
            }

            public String getKey() {
                return key;
            }

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public String getName() {
                return name;
            }

            public String getSub_name() {
                return sub_name;
            }
        }
    }
}
