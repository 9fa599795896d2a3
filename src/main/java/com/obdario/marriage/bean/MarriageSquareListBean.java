package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 征婚广场列表 (marriage_list): one page of rows and the picture of the row button.
 */
public class MarriageSquareListBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ListBean> list;
        public String button_pic;

        public List<ListBean> getList() {
            return list;
        }

        public String getButton_pic() {
            return button_pic;
        }
    }
}
