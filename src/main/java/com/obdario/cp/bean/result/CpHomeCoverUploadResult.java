package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpHomeCoverUploadResult extends BaseBean {
    public CpHomeCoverUploadResult.DataBean data;
    /**
     * Set by the presenter after an upload from what it formatted; empty, "0" or "false" means not set.
     */
    public String rest;

    public CpHomeCoverUploadResult.DataBean getData() {
        return data;
    }

    public boolean isRest() {
        return rest != null && !rest.isEmpty() && !"0".equals(rest) && !"false".equals(rest);
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public static class DataBean implements Serializable {
        public String pic_url;
        public String cover_img_text;

        public String getPic_url() {
            return pic_url;
        }

        public String getCover_img_text() {
            return cover_img_text;
        }
    }
}
