/*
 * Shows a confirmation dialog. Its content view is inflated once in the constructor and attached
 * in onCreate, and tapping either the close icon or the submit button only dismisses it.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

/**
 * @Description: 关于我提交成功窗
 */

public class AboutMeSubmitDialog extends BaseDialog implements View.OnClickListener {

    View contentView51;
    private ImageView ivClose;
    private TextView  tvSubmit;

    public AboutMeSubmitDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window comes from the base dialog and may be null here, so the transparent
        // background is set only when it exists, which leaves the inflated content as the only
        // visible surface.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView51 = LayoutInflater.from(context).inflate(2131493646, null);
    }

    private void initData() {
    }

    private void bindViews() {
        ivClose = contentView51.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvSubmit = contentView51.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both views share this branch, so the dialog has no separate submit action.
        if (i == R.id.iv_close || i == R.id.tv_submit) {
            dismiss();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView51, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        initData();
    }
}
