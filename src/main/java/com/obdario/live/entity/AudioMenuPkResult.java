package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The reply of the PK sound action (AudioMenuPkTask): errno and content, the text shown.
 */
public class AudioMenuPkResult extends BaseBean {
}
