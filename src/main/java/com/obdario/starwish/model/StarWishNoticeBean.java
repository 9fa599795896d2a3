package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 心愿通知 (star_wish_notice): one page of notices and the timestamp that pages on.
 */
public class StarWishNoticeBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<NoticeListBean> list;
        public String timestamp;

        public List<NoticeListBean> getList() {
            return list;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
