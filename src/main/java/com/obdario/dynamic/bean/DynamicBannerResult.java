package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

/**
 * 动态横幅: the love-story banner entries (data) and the ad pinned first (fixed_first).
 */
public class DynamicBannerResult extends BaseBean {

    public List<BlogTopEntity> data;
    public BlogTopEntity fixed_first;
}
