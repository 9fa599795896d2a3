/*
 * Shows a NewerGiftPackView as a bottom-anchored dialog with a transparent background and its own
 * window animation style. The view is built in the constructor, so setBean can fill it before the
 * dialog is shown. onCreate attaches the view at resolveWidth(ApplicationBase.screenWidth) wide
 * and then hooks the view's dismiss callback to close the dialog.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.view.NewerGiftPackView;
import com.obdario.control.init.ApplicationBase;

/**
 * Title: NewerGiftPackDialog
 * @Description: 新人礼包Dialog(新版), 弹出风格底部弹出
 */
public class NewerGiftPackDialog extends BaseDialog {

    private NewerGiftPackView giftPackView;

    public NewerGiftPackDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.sex_dialog_style);
            window.setGravity(Gravity.BOTTOM);
        }
        giftPackView = new NewerGiftPackView(context);
    }

    private void initListener () {
        // Runs from onCreate, so the view can close the dialog only after it has been shown once.
        giftPackView.setOnNewerGiftPackListener(new NewerGiftPackView.PopupDismissListener() {
            @Override
            public void onDismiss() {
                NewerGiftPackDialog.this.dismiss();
            }
        });
    }

    public void setBean(NewerbagBean bean) {
        if (giftPackView != null) {
            giftPackView.setPopupInfo(bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(giftPackView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initListener();
    }
}
