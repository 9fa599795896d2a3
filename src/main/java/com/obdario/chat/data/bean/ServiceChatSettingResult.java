package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The official service chat settings the server answers with; errno and content.
 */
public class ServiceChatSettingResult extends BaseBean {
}
