package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 删除动态结果: errno 0 when the blog was deleted.
 */
public class DeleteBlogBean extends BaseBean {

}
