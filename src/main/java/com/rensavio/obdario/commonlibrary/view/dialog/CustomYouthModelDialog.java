/*
 * Shows a fixed-layout notice dialog with two tappable text actions and reports taps on them to
 * the caller. The layout is inflated in the constructor and set as content in onCreate at the
 * width from getDialogWidth; initViews then binds the views and registers this dialog as their
 * click listener. onClick records the tapped view's ID in selectedId before dispatching, so the
 * listener, which always receives a null item, can call getSelectedId to tell the two actions
 * apart. Only a tap on the root view dismisses; after an action tap the caller decides whether to
 * close.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

@SuppressLint("NewApi")
public class CustomYouthModelDialog extends BaseDialog {
    private View dialogView;

    private RelativeLayout contentView;
    private RelativeLayout rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView knowView;
    private TextView youthModelView;

    private BaseItemBinder.ItemClickListener itemClickListener;
    private int selectedId;

    public CustomYouthModelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.common_youth_model_dialog, null);
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        // Registering click listeners on the icon and content makes them consume their own taps
        // instead of passing them to a parent, whereas a tap on the root view dismisses.
        iconView.setOnClickListener(this);
        contentView = findViewById(R.id.rel_content);
        contentView.setOnClickListener(this);
        rootView = findViewById(R.id.rel_root);
        rootView.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        knowView = findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);
        youthModelView = findViewById(R.id.tv_youth_model);
        youthModelView.setOnClickListener(this);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next line.
        youthModelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        youthModelView.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void refreshContent() {
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setOnItemClickListener(BaseItemBinder.ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Recorded before the listener runs, so getSelectedId called inside the callback already
        // returns this view's ID.
        selectedId = v.getId();
        if (v.getId() == R.id.tv_youth_model) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.tv_know) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.rel_root) {
            dismiss();
        } else if (v.getId() == R.id.rel_content) {

        } else if (v.getId() == R.id.iv_icon) {

        }
    }

    protected int getDialogWidth() {
        return getLimitedScreenWidth() - dpToPx(60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        refreshContent();
    }

}
