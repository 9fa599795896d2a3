package com.obdario.chat.callback;

/**
 * 通话中余额不足弹窗的回调：onAction 为点击充值/继续（关闭弹窗前也会回调），onFinish 为倒计时结束。
 */
public interface NoMoneyDialogCallback {
    void onAction();

    void onFinish();
}
