package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;

/**
 * 搜索用户结果: the task leaves the reply undecoded, under "resultStr" in maps.
 */
public class SearchUserListResult extends BaseBean {

    public Map<String, Object> maps;
}
