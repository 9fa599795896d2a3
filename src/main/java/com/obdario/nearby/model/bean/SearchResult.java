package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 搜索条件 (nearby search page): the parameter lists (data) and the raw reply they were read from
 * (jsonData, set by the task so the reply can be cached as is).
 */
public class SearchResult extends BaseBean {

    public SearchParameterListBean data;
    public String jsonData;
}
