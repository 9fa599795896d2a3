package com.obdario.view.custom.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.view.custom.pickerview.PickerViews;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * A picker shown at the bottom of the screen in its own window. Subclasses inflate their content
 * into contentContainer; the picker made by PickerViews.TimePickerBuilder shows date and time
 * wheels (WheelTime) under a cancel / title / confirm bar, and confirm tells the listener the
 * picked Date.
 */
public class TimePickerView {

    protected final Context context;
    /** The picker's content; subclasses inflate into it. */
    protected final ViewGroup contentContainer;
    /** The view the picker opens over (its window is used). */
    public ViewGroup decorView;
    /** The view that was tapped to open the picker, handed back to the listener. */
    protected View clickView;
    protected Dialog dialog;
    protected boolean dimBackground = true;
    protected int dividerColor;
    private boolean cancelable;
    private boolean backCancelable = true;
    private DialogInterface.OnDismissListener onDismissListener;

    private PickerViews.TimePickerBuilder options;
    private WheelTime wheelTime;

    public TimePickerView(Context context) {
        this.context = context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        this.contentContainer = container;
    }

    /** The date and time picker that PickerViews.TimePickerBuilder configured. */
    public TimePickerView(PickerViews.TimePickerBuilder builder) {
        this(builder.context);
        this.options = builder;
        this.decorView = builder.decorView;
        this.cancelable = builder.cancelable;
        initTimePicker();
    }

    private void initTimePicker() {
        PickerViews.TimePickerBuilder o = options;
        if (o.bgColor != 0) {
            contentContainer.setBackgroundColor(o.bgColor);
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (o.titleBgColor != 0) {
            bar.setBackgroundColor(o.titleBgColor);
        }
        TextView cancel = barText(o.cancelText, "取消", o.cancelColor, o.buttonTextSize);
        TextView title = barText(o.titleText, "", o.titleColor, o.titleSize);
        TextView submit = barText(o.submitText, "确定", o.submitColor, o.buttonTextSize);
        int pad = dp(15);
        cancel.setPadding(pad, 0, pad, 0);
        submit.setPadding(pad, 0, pad, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.actionListener != null) {
                    options.actionListener.onCancel();
                }
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                if (options.actionListener != null) {
                    options.actionListener.onConfirm();
                }
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        contentContainer.addView(bar);
        if (!TextUtils.isEmpty(o.tips)) {
            TextView tips = new TextView(context);
            tips.setGravity(Gravity.CENTER);
            tips.setTextColor(0xFF888888);
            tips.setText(o.tips);
            contentContainer.addView(tips);
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelTime = new WheelTime(wheels, o.type, null, Gravity.CENTER, o.textSize);
        if (o.startYear != 0 && o.endYear != 0 && o.startYear <= o.endYear) {
            wheelTime.setStartYear(o.startYear);
            wheelTime.setEndYear(o.endYear);
        }
        Calendar selected = o.date;
        if (o.startDate != null || o.endDate != null) {
            if (o.startDate == null || o.endDate == null || o.startDate.getTimeInMillis() <= o.endDate.getTimeInMillis()) {
                wheelTime.setDateRange(o.startDate, o.endDate);
                if (selected == null
                        || (o.startDate != null && selected.getTimeInMillis() < o.startDate.getTimeInMillis())
                        || (o.endDate != null && selected.getTimeInMillis() > o.endDate.getTimeInMillis())) {
                    selected = o.startDate != null ? o.startDate : o.endDate;
                }
            }
        }
        if (selected == null) {
            selected = Calendar.getInstance();
        }
        wheelTime.setLabels(o.label(0, "年"), o.label(1, "月"), o.label(2, "日"), o.label(3, "时"), o.label(4, "分"), o.label(5, "秒"));
        wheelTime.setCyclic(o.cyclic);
        wheelTime.setLineSpacingMultiplier(o.lineSpacingMultiplier);
        wheelTime.setTextColorCenter(o.textColorCenter);
        wheelTime.setTextColorOut(o.textColorOut);
        wheelTime.setDividerColor(o.dividerColor);
        wheelTime.setPicker(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), selected.get(Calendar.SECOND));
    }

    private TextView barText(String text, String fallback, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text != null ? text : fallback);
        view.setTextColor(color != 0 ? color : 0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? size : 16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Tells the listener the picked time. */
    public void returnData() {
        if (options != null && options.listener != null && wheelTime != null) {
            try {
                Date date = WheelTime.DATE_FORMAT.parse(wheelTime.getTime());
                options.listener.onTimeSelect(date, clickView);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /** Whether the screen behind is dimmed while the picker shows. */
    protected void setDecorView(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** The picker's window slides in and fades the background by itself. */
    protected void initAlphaAni() {
    }

    protected void initAnimation() {
    }

    public void show(View clickView) {
        this.clickView = clickView;
        show();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            dialog.setContentView(frame);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(dimBackground ? 0x60000000 : Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(d);
                    }
                }
            });
        }
        dialog.setCancelable(backCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Whether a tap outside closes the picker. */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOutSideCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /** false: neither a tap outside nor the back key closes the picker. */
    public void setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        setBackCancelable(dismissable);
    }

    /** false: taps outside close nothing. */
    public void setTouchable(boolean touchable) {
        if (!touchable) {
            setCancelable(false);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }
}
