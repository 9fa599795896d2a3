package com.obdario.find.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.AdInfo;

import java.util.List;

/**
 * 直播列表广告: the banner ads above the live list (data.ad_info) and the web
 * page ad (data.tv_info).
 */
public class AdLiveBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AdInfo> ad_info;
        private AdInfo tv_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public AdInfo getTv_info() {
            return tv_info;
        }
    }
}
