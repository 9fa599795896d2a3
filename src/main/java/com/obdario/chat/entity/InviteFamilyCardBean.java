package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The family invite card the server answers with; errno and content.
 */
public class InviteFamilyCardBean extends BaseBean {
}
