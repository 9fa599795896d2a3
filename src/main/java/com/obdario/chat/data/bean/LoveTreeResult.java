package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

/**
 * The love tree (intimacy) answer: errno, content and the dialog button it offers.
 */
public class LoveTreeResult extends BaseBean {
    public DialogButton button;
}
