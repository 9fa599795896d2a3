/*
 * Shows a non-cancelable confirmation popup whose tip text, buttons and optional "next time"
 * checkbox row come from a FitDegreePopupData. The caller sets the data and, optionally, a
 * ConfirmCallback, then shows the dialog. onCreate binds the views and fills them once, so data
 * set after the first show is not displayed. The left button dismisses, then either reports cancel
 * or routes its tag as a URL. The right button either passes the checkbox state and a trimmed tag
 * to the callback without dismissing, or routes its tag and dismisses.
 */
package com.obdario.me.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreePopupData;

public class FitDegreeConfirmDialog extends BaseDialog {


    private View rootView;

    private TextView tipsText, nextTimeText, cancelText, confirmText;

    private FitDegreePopupData popupData;

    private View nextTimeRow;
    private CheckBox nextTimeCheckBox;

    private ConfirmCallback callback;

    @SuppressLint("InflateParams")
    public FitDegreeConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        //去除弹窗背景
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent so the view exists before onCreate. Its size comes later, from
        // the layout params that onCreate passes to setContentView, which is why the
        // inflate-params lint check is suppressed.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fit_degree_confirm_layout, null);
        //禁止点击返回键移除窗口
        setCancelable(false);
        //禁止点击屏幕外围
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        tipsText = rootView.findViewById(R.id.tv_tips);
        nextTimeText = rootView.findViewById(R.id.tv_not_need);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        confirmText = rootView.findViewById(R.id.tv_confirm);
        nextTimeRow = rootView.findViewById(R.id.ll_not_need);
        nextTimeCheckBox = rootView.findViewById(R.id.cb_not_need);
    }

    /**
     * With no popup data this returns before any text is set or any click listener is attached.
     * The next-time row shows only when its config has non-empty text, and it starts checked only
     * when selected is exactly "1".
     */
    private void bindData() {
        if(popupData == null){
            return;
        }
        tipsText.setText(popupData.getContent());
        if(popupData.getLeft_button() != null) {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(popupData.getLeft_button().getText());
        }else {
            cancelText.setVisibility(View.GONE);
        }
        if(popupData.getRight_button() != null) {
            confirmText.setText(popupData.getRight_button().getText());
        }
        if(popupData.getNext_time_conf() != null && StringUtils2.isNotEmpty(popupData.getNext_time_conf().getText())){
            nextTimeRow.setVisibility(View.VISIBLE);
            nextTimeText.setText(popupData.getNext_time_conf().getText());
            nextTimeCheckBox.setChecked("1".equals(popupData.getNext_time_conf().getSelected()));
        }else {
            nextTimeRow.setVisibility(View.GONE);
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before choosing the action. A missing or empty left tag becomes "",
                // which lacks the close prefix and so is passed to routeUrl.
                dismiss();
                String requestTag;
                if(popupData.getLeft_button() != null && StringUtils2.isNotEmpty(popupData.getLeft_button().getTag())){
                    requestTag = popupData.getLeft_button().getTag();
                }else {
                    requestTag = "";
                }
                if(requestTag.startsWith("obdario://close")){
                    if(callback !=null){
                        callback.onCancel();
                    }
                }else {
                    ConfigResponseParser.routeUrl(requestTag, context);
                }
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestTag = "";
                if(popupData.getRight_button() != null && StringUtils2.isNotEmpty(popupData.getRight_button().getTag())){
                    requestTag = popupData.getRight_button().getTag();
                }else {
                    requestTag = "";
                }
                // Confirm does nothing unless a callback is set. nextTime stays "" while the
                // checkbox row is hidden, otherwise it is "1" or "0" from the checkbox.
                if(callback !=null){
                    String nextTime = "";
                    if(nextTimeRow.getVisibility() == View.VISIBLE){
                        nextTime = nextTimeCheckBox.isChecked() ? "1" : "0";
                    }
                    String tag = "";
                    if(StringUtils2.isNotEmpty(requestTag)){
                        tag = popupData.getRight_button().getTag().replace("obdario://hehun_user_lock?", "");
                    }
                    if(requestTag.startsWith("obdario://hehun_user_lock")){
                        // This path leaves the dialog showing; only the routing branch below
                        // dismisses it.
                        callback.onConfirm(nextTime, tag);
                    }else {
                        ConfigResponseParser.routeUrl(requestTag, context);
                        dismiss();
                    }
                }
            }
        });
        // A click anywhere in the row toggles the checkbox, so the whole row acts as its touch
        // target.
        nextTimeRow.setOnClickListener(v -> {
            nextTimeCheckBox.setChecked(!nextTimeCheckBox.isChecked());
        });
    }

    /**
     * onConfirm gets "1", "0" or "" (row hidden) as noMore, plus the right-button tag minus the
     * lock prefix. onCancel fires only when the left tag starts with the close prefix.
     */
    public interface ConfirmCallback {
        void onConfirm(String noMore, String tag);
        void onCancel();
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setPopupData(FitDegreePopupData popupData) {
        this.popupData = popupData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here rather than in the constructor, so popupData must be set before the
        // first show. The callback is read only at click time.
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        bindViews();
        bindData();
    }

    /** The fragment hands the popup over under this name. */
    public void setPopData(FitDegreePopupData popupData) {
        setPopupData(popupData);
    }
}
