package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to removing a fan: errno and content only.
 */
public class DelFunsBean extends BaseBean {
}
