package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 留言记录 (marriage_reply_list): one page of replies, the empty-page texts, and publish_before
 * ("1" once the user has published a marriage post).
 */
public class MarriageRecordListBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<MarriageRecordInfoBean> list;
        public EmptyTipsReplyBean empty_tips_reply;
        public String publish_before;

        public List<MarriageRecordInfoBean> getList() {
            return list;
        }

        public EmptyTipsReplyBean getEmpty_tips_reply() {
            return empty_tips_reply;
        }

        public String getPublish_before() {
            return publish_before;
        }
    }
}
