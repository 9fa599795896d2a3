package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 搜索条件配置: the search conditions (data) and the raw reply they were read from (jsonData,
 * set by the caller so the reply can be cached as is).
 */
public class SearchItemResult extends BaseBean {

    public SearchItemListBean data;
    public String jsonData;
}
