package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 戒指商店: the banner loop (lunbo) and the rings on sale.
 */
public class RingStoreDataBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public LoopBean lunbo;
        public List<RingBean> ring;

        public LoopBean getLunbo() {
            return lunbo;
        }

        public List<RingBean> getRing() {
            return ring;
        }
    }
}
