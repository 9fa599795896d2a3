package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 自定义表情接口（列表、添加、删除、排序）的返回（Gson 解析）：data 为表情列表。
 */
public class ExpressBean extends BaseBean {
    public List<ExpressionImageInfo> data;
}
