package com.obdario.ring.entity;
import com.obdario.me.model.result.MySuperNumResult;

import java.io.Serializable;
import java.util.List;

public class MineDataBean implements Serializable {
    public DataBean data;
    public MySuperNumResult.DataTipsBean data_tips;

    public DataBean getData() {
        return data;
    }

    public MySuperNumResult.DataTipsBean getData_tips() {
        return data_tips;
    }

    /** The user's rings: the one worn, the owned ones, the expired ones under their title. */
    public static class DataBean implements Serializable {
        public RingInfoBean wear_ring;
        public List<RingInfoBean> ring_list;
        public List<RingBean> ring_list_new;
        public List<RingInfoBean> expired_list;
        public String expired_title;
        public String empty_tips;

        public RingInfoBean getWear_ring() {
            return wear_ring;
        }

        public List<RingInfoBean> getRing_list() {
            return ring_list;
        }

        public List<RingBean> getRing_list_new() {
            return ring_list_new;
        }

        public List<RingInfoBean> getExpired_list() {
            return expired_list;
        }

        public String getExpired_title() {
            return expired_title;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }
    }
}
