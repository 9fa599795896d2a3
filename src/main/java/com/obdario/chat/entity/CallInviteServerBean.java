package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to the call invite request; errno and content.
 */
public class CallInviteServerBean extends BaseBean {
}
