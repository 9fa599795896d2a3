/*
 * Shows a bottom-anchored tip sheet whose title, description and button text come from a
 * HideChatConfigBean.TipsBean, and reports a button press to the dialog's result listener before
 * closing.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.data.HideChatConfigBean;
import com.obdario.control.init.ApplicationBase;

public class HideChatDialog extends BaseDialog {
    private TextView buttonView;
    private TextView descView;
    private TextView titleView;

    public HideChatDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493708, null);
        titleView = contentView.findViewById(R.id.titleView);
        descView = contentView.findViewById(R.id.descView);
        buttonView = contentView.findViewById(R.id.buttonView);
        // A press sends result code 0 with no data, then dismisses whether or not a listener is
        // set.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HideChatDialog.this.listener != null) {
                    HideChatDialog.this.listener.onResult(0, null);
                }
                HideChatDialog.this.dismiss();
            }
        });
    }

    public void bindTips(HideChatConfigBean.TipsBean tipsBean) {
        // A null bean leaves the texts from the layout or an earlier bind unchanged.
        if (tipsBean == null) {
            return;
        }
        titleView.setText(tipsBean.getTitle());
        descView.setText(tipsBean.getDesc());
        buttonView.setText(tipsBean.getButton_text());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content width is resolved from the app-wide screen width when the dialog is first
        // created.
        setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), -2));
    }
}
