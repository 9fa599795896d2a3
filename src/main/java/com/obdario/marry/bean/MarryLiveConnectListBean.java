package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryLiveConnectListBean implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<MarryUserInfo> list;
        public String title;

        public List<MarryUserInfo> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }
    }
}
