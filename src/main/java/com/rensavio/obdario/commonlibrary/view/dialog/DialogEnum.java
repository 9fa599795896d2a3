package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * 通用弹框（CustomObdarioDialogs 等）使用的枚举
 */
public class DialogEnum {

    /**
     * 弹框显示的图标类型
     */
    public enum DialogsIco {
        Error,
        General,
        Warning,
        Logo,
        None
    }

    /**
     * 弹框的按钮组合
     */
    public enum DialogType {
        ok,
        cancel,
        ok_cancel,
        ok_cancel_retry,
        None
    }

    /**
     * 用户点击的按钮
     */
    public enum DialogPick {
        ok,
        cancel,
        retry,
        set
    }
}
