package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

/**
 * 话题初始化结果: the topic page's settings and publish limits.
 */
public class DynamicTopicInitResult extends BaseBean {

    public BlogPosterInitEntity data;
}
