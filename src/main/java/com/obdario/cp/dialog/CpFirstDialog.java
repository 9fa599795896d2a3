/*
 * Shows a full-window dialog that hosts a CpFirstView filling the layout_cp_ex container. The
 * constructor inflates the layout and adds the view. onCreate attaches the inflated layout as
 * content, sized by resolveWidth and resolveHeight of the application's screen size. Callers must
 * call setCpDialogBean before showDialog for the view to receive data, and the view's callback
 * closes the dialog.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpDialogBean;
import com.obdario.cp.view.CpFirstView;

public class CpFirstDialog extends BaseDialog {

    @SuppressLint("InflateParams")
    public CpFirstDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if(this.window != null){
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with a null parent so the layout can be attached later in onCreate; addCpView
        // and every findViewById rely on this having run first.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_first, null);

        addCpView();
    }

    private View contentView;
    private RelativeLayout layout_cp_ex;
    private CpFirstView cpFirstView;
    private void addCpView() {
        layout_cp_ex = contentView.findViewById(R.id.layout_cp_ex);
        cpFirstView = new CpFirstView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        cpFirstView.setLayoutParams(layoutParams);
        layout_cp_ex.addView(cpFirstView);
    }

    private CpDialogBean cpDialogBean;

    public void showDialog(){
        // Without a bean the view is neither filled nor shown, yet the dialog itself still opens
        // below.
        if (cpDialogBean != null && cpFirstView != null) {
            cpFirstView.setCpDialogBean(cpDialogBean);
            cpFirstView.setCpFirstCallBack(() -> {
                dismiss();
            });
            cpFirstView.show();
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    public void setCpDialogBean(CpDialogBean cpDialogBean) {
        this.cpDialogBean = cpDialogBean;
    }
}
