/*
 * Shows a centred notice dialog with a title, a body and a close icon. setNotice fills both texts,
 * and the close icon dismisses the dialog through its own onClick.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

public class MarryLiveNoticeDialog extends BaseDialog {
    private ImageView closeView;
    private TextView contentView50;
    private TextView titleView;

    /**
     * Stores the inflated layout in BaseDialog's contentView field, which initViews and onCreate
     * both read.
     */
    public MarryLiveNoticeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentView = LayoutInflater.from(context).inflate(2131493778, null);
        initViews();
    }

    private void initViews() {
        closeView = contentView.findViewById(R.id.iv_close);
        // Registers the dialog itself as the click listener, so onClick below handles the icon.
        closeView.setOnClickListener(this);

        contentView50 = contentView.findViewById(2131304576);
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon's id dismisses; other views that reach this listener are ignored.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the bottom sheets, the content fills the window in both directions.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Views are bound in the constructor, so this can be called before show.
     */
    public void setNotice(String title, String content) {
        titleView.setText(title);
        contentView50.setText(content);
    }
}
