/*
 * Shows a NewerGiftPackPaytypeView as a bottom-anchored dialog that neither the back key nor
 * outside touches can cancel. The three setters pass the button, payment mode and second-popup
 * data straight to the view. This works before showing because the view is built in the
 * constructor. The view's dismiss callback is wired at construction and is the in-dialog way to
 * close it, while onCreate attaches the view at resolveWidth(ApplicationBase.screenWidth) wide.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.view.NewerGiftPackPaytypeView;
import com.obdario.control.init.ApplicationBase;

/**
 * Title: NewerGiftPackPaytypeDialog
 * @Description: 选择支付方式Dialog(新版), 弹出风格底部弹出
 */
public class NewerGiftPackPaytypeDialog extends BaseDialog {

    private NewerGiftPackPaytypeView payTypeView;

    public NewerGiftPackPaytypeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Together with the next line, this leaves dismiss(), called by the view or by the caller,
        // as the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.sex_dialog_style);
            window.setGravity(Gravity.BOTTOM);
        }
        payTypeView = new NewerGiftPackPaytypeView(context);
        // Registered at construction, so the view can close the dialog from its first display.
        payTypeView.setOnNewerGiftPackPaytypeListener(new NewerGiftPackPaytypeView.PaytypeDismissListener() {
            @Override
            public void onDismiss() {
                NewerGiftPackPaytypeDialog.this.dismiss();
            }
        });
    }

    public void setButtonBean(ButtonBean bean) {
        if (payTypeView != null) {
            payTypeView.setButtonBean(bean);
        }
    }

    public void setPaymodInfo(PaymodInfoBean bean) {
        if (payTypeView != null) {
            payTypeView.setPaymodInfo(bean);
        }
    }

    public void setSecondPopup(SecondPopup bean) {
        if (payTypeView != null) {
            payTypeView.setSecondPopup(bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(payTypeView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        init();
    }

    private void init() {

    }
}
