package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A reply that carries only errno and content.
 */
public class EmptyBean extends BaseBean {

}
