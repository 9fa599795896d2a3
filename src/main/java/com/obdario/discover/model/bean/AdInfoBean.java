package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.AdInfo;

import java.util.List;

/**
 * 发现页广告: the banner ads of the discover list (picture and link of each).
 */
public class AdInfoBean extends BaseBean {

    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
}
