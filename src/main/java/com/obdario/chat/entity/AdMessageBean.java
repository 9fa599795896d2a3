package com.obdario.chat.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 消息列表顶部广告接口返回（Gson 解析）：data 为轮播的广告列表。
 */
public class AdMessageBean extends BaseBean {
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
}
