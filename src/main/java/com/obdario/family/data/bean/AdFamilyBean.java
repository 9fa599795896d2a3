package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家族页广告: the ads of the banner (ad_info).
 */
public class AdFamilyBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<AdInfo> ad_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }
    }
}
