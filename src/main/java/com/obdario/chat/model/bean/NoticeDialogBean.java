package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer to the notice dialog request of a card; errno and content.
 */
public class NoticeDialogBean extends BaseBean {
}
