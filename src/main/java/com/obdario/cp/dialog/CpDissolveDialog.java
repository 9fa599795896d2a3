/*
 * Full-screen confirm dialog built from a ConfirmPopBean nested in CpRelieveBean: an icon, a
 * title, an optional subtitle and a cancel/confirm pair. Its own final contentView31 is inflated
 * in the constructor, wired in initViews and attached in onCreate. A caller sets the bean and a
 * ResultCallback, then calls showDialog, which fills views, attaches handlers and shows the
 * window. Button results go to the callback as code 1 or 2 with a tag; any root tap outside the
 * body always dismisses.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpRelieveBean;

/**
 * cp 解绑确认对话框
 **/
public class CpDissolveDialog extends BaseDialog {
    /**
     * Final and set once in the constructor, before initViews reads from it; onCreate attaches
     * this view rather than the inherited contentView.
     */
    private final View contentView31;
    private ImageView iconView;
    private TextView titleView, subTitleView, cancelButton, confirmButton;
    private CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean popBean;
    private ResultCallback callback;

    /**
     * Inflating with a null parent triggers the lint warning this suppresses; the parent's layout
     * params are then missing, which is why onCreate supplies them.
     */
    @SuppressLint("InflateParams")
    public CpDissolveDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView31 = LayoutInflater.from(context).inflate(R.layout.dialog_cp_dissolve, null);
        initViews();
    }

    private void initViews() {
        iconView = contentView31.findViewById(R.id.iv_icon);
        titleView = contentView31.findViewById(R.id.tv_title);
        subTitleView = contentView31.findViewById(R.id.tv_content);
        cancelButton = contentView31.findViewById(R.id.tv_cancel);
        confirmButton = contentView31.findViewById(R.id.tv_confirm);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // consume clicks on the dialog body so they don't dismiss it
        contentView31.findViewById(R.id.ll_main).setOnClickListener(v -> {
        });
        // Unlike CpConfirmDialog, there is no flag here: any tap on the root outside ll_main
        // dismisses.
        contentView31.setOnClickListener(v -> dismiss());
        ViewHelper.getInstance().styleDialogButtons(cancelButton, confirmButton);
    }

    public void showDialog() {
        if (popBean != null) {
            // Icon is loaded asynchronously by ImageLoader from the bean's icon value, using the
            // view's own context.
            ImageLoader.getInstance().loadImage(iconView.getContext(), popBean.getIcon(), iconView, 0);
            if (StringUtils2.isEmpty(popBean.getSub_title())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(popBean.getSub_title());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(popBean.getTitle()));
            // Hidden first so that a list with fewer than two entries leaves both buttons out.
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if (CollectionUtils.isNotEmpty(popBean.getButton_list()) && popBean.getButton_list().size() >= 2) {
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                // Elements must be DialogButton instances, or the cast throws ClassCastException;
                // index 0 drives cancel and index 1 confirm, and any later entries are ignored.
                DialogButton cancelDialogButton = (DialogButton) popBean.getButton_list().get(0);
                DialogButton confirmDialogButton = (DialogButton) popBean.getButton_list().get(1);
                cancelButton.setText(cancelDialogButton.getText());
                confirmButton.setText(confirmDialogButton.getText());
                // Callback runs before dismiss with 1 for cancel or 2 for confirm plus the entry's
                // tag; with no callback set, a click only dismisses.
                cancelButton.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.callback(1, cancelDialogButton.getTag());
                    }
                    dismiss();
                });
                confirmButton.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.callback(2, confirmDialogButton.getTag());
                    }
                    dismiss();
                });
            }
        }
        // Shown even without a bean, with the views left unfilled.
        show();
    }

    /**
     * Needs to run before showDialog; the bean is only read there.
     */
    public void setPopBean(CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean popBean) {
        this.popBean = popBean;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Explicit size because the view was inflated without a parent.
        super.setContentView(contentView31, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    /** The same as setPopBean. */
    public void setConfirmPop(CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean popBean) {
        setPopBean(popBean);
    }

    /** The same as setCallback. */
    public void setResultCallback(ResultCallback callback) {
        setCallback(callback);
    }
}
