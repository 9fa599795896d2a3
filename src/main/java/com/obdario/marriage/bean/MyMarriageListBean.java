package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的征婚 (marriage_my): one page of the user's own marriage posts.
 */
public class MyMarriageListBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<MyMarriageListInfoBean> list;

        public List<MyMarriageListInfoBean> getList() {
            return list;
        }
    }
}
