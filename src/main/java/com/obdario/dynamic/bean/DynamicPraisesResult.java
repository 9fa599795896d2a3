package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 点赞结果: errno/content; tag keeps the raw reply body (set by the task).
 */
public class DynamicPraisesResult extends BaseBean {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
