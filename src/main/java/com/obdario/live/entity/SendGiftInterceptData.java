/*
 * Bundles what is shown when sending a gift is intercepted: a DialogButton for a dialog and a
 * toast text. The only constructor sets both, and the setters can replace either later. Neither is
 * checked for null.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 发礼物拦截数据类
 */
public class SendGiftInterceptData implements Serializable {
    /**
     * No no-argument constructor is declared, so every instance is built with both values given,
     * even if one is null.
     */
    public SendGiftInterceptData(DialogButton sendGiftDialog, String sendGiftToast) {
        this.sendGiftDialog = sendGiftDialog;
        this.sendGiftToast = sendGiftToast;
    }
    /**
     * 拦截弹框
     */
    public DialogButton sendGiftDialog;

    public DialogButton getSendGiftDialog() {
        return sendGiftDialog;
    }

    public void setSendGiftDialog(DialogButton sendGiftDialog) {
        this.sendGiftDialog = sendGiftDialog;
    }

    public String getSendGiftToast() {
        return sendGiftToast;
    }

    public void setSendGiftToast(String sendGiftToast) {
        this.sendGiftToast = sendGiftToast;
    }

    /**
     * 拦截文案
     */
    public String sendGiftToast;
}
