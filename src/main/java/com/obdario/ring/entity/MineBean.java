/*
 * Holds one ring page's data as a serializable bean: the worn ring, the current and expired lists
 * of RingInfoBean, a second list of RingBean, and tip and title strings. Callers fill it through
 * setters and read it back through getters.
 */
package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 戒、指、环
 */

public class MineBean implements Serializable {

    /**
     * A fixed serialization id. Changing it stops instances serialized under the old id from being
     * read back.
     */
    private static final long serialVersionUID = -4357348398291698322L;
    private RingInfoBean wear_ring;
    private String        empty_tips;
    private String        expired_title;
    private List<RingInfoBean> ring_list;
    private List<RingBean> ring_list_new;
    private List<RingInfoBean> expired_list;

    public String getEmpty_tips() {
        // This is the only getter here that turns null into an empty string. The ring and list
        // getters may still return null.
        if ( empty_tips == null ) {
            return "";
        }
        return empty_tips;
    }

    public List<RingInfoBean> getExpired_list() {
        return expired_list;
    }

    public String getExpired_title() {
        return expired_title;
    }

    public List<RingInfoBean> getRing_list() {
        return ring_list;
    }

    public List<RingBean> getRing_list_new() {
        return ring_list_new;
    }

    public RingInfoBean getWear_ring() {
        return wear_ring;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public void setExpired_list(List<RingInfoBean> expired_list) {
        this.expired_list = expired_list;
    }

    public void setExpired_title(String expired_title) {
        this.expired_title = expired_title;
    }

    public void setRing_list(List<RingInfoBean> ring_list) {
        this.ring_list = ring_list;
    }

    public void setRing_list_new(List<RingBean> ring_list_new) {
        this.ring_list_new = ring_list_new;
    }

    public void setWear_ring(RingInfoBean wear_ring) {
        this.wear_ring = wear_ring;
    }
}
