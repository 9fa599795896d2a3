package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to lighting up a user (boom light): errno and content.
 */
public class BoomLightBean extends BaseBean {
}
