package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpHomeSuperNumBean implements Serializable {
    public String tag;
    public List<NumBean> number_list;
    public String title;

    public String getTag() {
        return tag;
    }

    public List<NumBean> getNumber_list() {
        return number_list;
    }

    public String getTitle() {
        return title;
    }

    public static class NumBean implements Serializable {
        public String cp_num;
        public String num;

        public String getCp_num() {
            return cp_num;
        }

        public String getNum() {
            return num;
        }
    }
}
