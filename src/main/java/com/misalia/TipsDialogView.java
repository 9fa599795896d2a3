/*
 * Full-screen translucent overlay that shows a centered dialog inflated from cf_dialog_view. Its
 * title, message and button labels come from the tips map. The constructor stores the map and the
 * retry count before calling initViews, which reads both. A no-op click listener on the overlay
 * consumes taps outside the dialog so they don't reach the views beneath. The two buttons get
 * CloseButtonListener and ResetButtonListener, each given this view.
 */
package com.misalia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misalia.gamelibrary.R;
import com.misalia.gamelibrary.utils.CFDensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义Dialog
 *
 * 实现点击事件拦截，阻止点击穿透
 *
 */
public final class TipsDialogView extends FrameLayout {

    /**
     * Null until setOnTipsClickListener is called.
     */
    public TipsClickListener tipsClickListener;
    /**
     * Must hold values for TipsTitle, TipsTwo, TipsContinue and TipsReload; initViews calls
     * toString on each, so a missing key throws NullPointerException.
     */
    public final Map tips;
    public final int retryCount;

    public TipsDialogView(Context context, HashMap tips, int retryCount) {
        super(context);
        this.tips = tips;
        this.retryCount = retryCount;
        initViews();
    }

    public final void initViews() {
        // 设置背景为半透明黑色
        setBackgroundColor(Color.argb(128, 0, 0, 0));

        // 加载布局
        View dialogView = LayoutInflater.from(getContext()).inflate(
                R.layout.cf_dialog_view,
                this,
                false
        );

        // 设置居中布局
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        params.leftMargin = CFDensityUtil.dp2px(getContext(), 20);
        params.rightMargin = CFDensityUtil.dp2px(getContext(), 20);
        params.topMargin = CFDensityUtil.dp2px(this.getContext(), 100);
        params.bottomMargin = CFDensityUtil.dp2px(this.getContext(), 100);
        // The view is inflated with attachToRoot false and given these params before addView, so
        // it wraps its content, centered, with 20dp side margins and 100dp top and bottom margins.
        dialogView.setLayoutParams(params);
        // 20dp of padding on every side, converted to pixels for the screen density.
        dialogView.setPadding(CFDensityUtil.dp2px(this.getContext(), 20), CFDensityUtil.dp2px(this.getContext(), 20),
                CFDensityUtil.dp2px(this.getContext(), 20), CFDensityUtil.dp2px(this.getContext(), 20));

        addView(dialogView);
        // 初始化文本内容
        TextView titleText = dialogView.findViewById(R.id.dialog_title);
        titleText.setGravity(Gravity.CENTER); // 设置水平和垂直居中
        Object objTips = tips.get("TipsTitle");
        titleText.setText(objTips.toString());

        TextView messageText = dialogView.findViewById(R.id.dialog_message);
        messageText.setGravity(Gravity.CENTER); // 设置水平和垂直居中
        Object objContinue = tips.get("TipsTwo");
        // The retry count follows the message in brackets, so message "X" with retryCount 3 shows
        // "X[3]".
        messageText.setText(objContinue.toString()+"["+retryCount+"]");

        // 设置按钮点击事件
        Button closeButton = (Button) dialogView.findViewById(R.id.btn_wait);
        closeButton.setAllCaps(false); //禁用按钮文字自动转大写
        Object objWait = tips.get("TipsContinue");
        closeButton.setText(objWait.toString()); //设置按钮文字

        Button clickButton = dialogView.findViewById(R.id.btn_reload);
        clickButton.setAllCaps(false); //禁用按钮文字自动转大写
        Object objReload = tips.get("TipsReload");
        clickButton.setText(objReload.toString());//设置按钮文字

        closeButton.setOnClickListener(new CloseButtonListener(this));
        clickButton.setOnClickListener(new ResetButtonListener(this));

        // 覆盖整个屏幕的空点击监听（阻止穿透）
        setOnClickListener(new NoOpClickListener());
    }

    public void setOnTipsClickListener(TipsClickListener listener) {
        this.tipsClickListener = listener;
    }
}
