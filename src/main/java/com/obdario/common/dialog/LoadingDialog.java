package com.obdario.common.dialog;

import android.content.Context;

/**
 * 只带转圈图标的加载对话框：先 init/prepare 等准备成图标样式，再 showLoading/showDialog/start 显示
 */
public class LoadingDialog extends CustomizecLoadingProgress {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void init() {
        showIconOnly();
    }

    public void initView() {
        showIconOnly();
    }

    public void setupView() {
        showIconOnly();
    }

    public void prepareStart() {
        showIconOnly();
    }

    public void prepareStop() {
        showIconOnly();
    }

    public void showDialog() {
        showLoading();
    }

    public void start() {
        showLoading();
    }
}
