package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

/**
 * 动态通知结果: the praise and comment notices on the user's blogs.
 */
public class DynamicNoticeResult extends BaseBean {

    public List<BlogNoticeEntity> data;
}
