/*
 * Shows a centered, non-cancelable tip with an icon, a mobile number, tip text and one action
 * button, and reports taps through the base dialog's listener. Unlike the other dialogs here, it
 * sets its content view in the constructor, sized from the screen width and height. Neither click
 * handler dismisses the dialog, and back presses or outside taps can't cancel it, so closing is
 * left to the listener.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.ChangeMobileBean;

public class ChangeMobileTipsDialog extends BaseDialog {

    private ImageView iconView;
    private TextView mobileText;
    private TextView tipsText;
    private TextView buttonText;

    public ChangeMobileTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        LayoutInflater factory = LayoutInflater.from(context);
        contentView = factory.inflate(R.layout.dialog_change_mobile_tips, null);
        setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        iconView = contentView.findViewById(R.id.iv_icon);
        mobileText = contentView.findViewById(R.id.tv_mobile);
        tipsText = contentView.findViewById(R.id.tv_tips);
        buttonText = contentView.findViewById(R.id.tv_button);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports code 0 through onResult, with no data.
                if (listener != null) {
                    listener.onResult(0);
                }
            }
        });
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both handlers send code 0 and differ only in the method called. This one
                    // carries the button_tag stored by bindData, which is null if bindData has not
                    // run.
                    listener.onResultWithData(0, buttonText.getTag());
                }
            }
        });
    }

    public void bindData( ChangeMobileBean bean) {
        // A missing bean or missing data leaves the views as they were.
        if (bean == null || bean.getData() == null) return;
        ChangeMobileBean.DataBean dataBean = bean.getData();
        ImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), dataBean.getIcon(), iconView, 0);
        mobileText.setText(dataBean.getMobile());
        tipsText.setText(dataBean.getTips_text());
        buttonText.setText(dataBean.getButton_text());
        buttonText.setTag(dataBean.getButton_tag());
    }
}
