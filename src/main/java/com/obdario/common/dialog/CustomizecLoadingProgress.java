package com.obdario.common.dialog;

import android.content.Context;

/**
 * 加载中对话框：commonlibrary 中 CustomizecLoadingProgress 在 app 各页面使用的名称
 * (先 shrinkToIcon 只留转圈图标，再 showLoading 显示；Kotlin 页面和 BaseFragmentActivity.getLoadingProgress 按此名称使用)
 */
public class CustomizecLoadingProgress extends com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress {

    public CustomizecLoadingProgress(Context context) {
        super(context);
    }

    /** 只显示转圈图标，不显示文字 */
    public void shrinkToIcon() {
        showIconOnly();
    }

    public void prepare() {
        showIconOnly();
    }

    public void setup() {
        showIconOnly();
    }

    public void setSmallLayout() {
        showIconOnly();
    }

    public void showMessageCancelable(String msg, boolean isCancelable) {
        showWithMessageAndCancelable(msg, isCancelable);
    }

    public void showWithMessage(String msg, boolean isCancelable) {
        showWithMessageAndCancelable(msg, isCancelable);
    }
}
