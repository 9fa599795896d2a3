package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 设置动态查看授权的返回（errno 与 content）
 */
public class SetBlogAuthBean extends BaseBean {
}
