package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchResult extends BaseBean {
    public com.obdario.nearby.model.bean.SearchItemListBean data;
    public String jsonData;
}
