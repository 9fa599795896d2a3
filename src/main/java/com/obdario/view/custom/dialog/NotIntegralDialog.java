/*
 * Shows a fixed-width, non-cancelable notice built from a PrizeDrawPrizeBean, with a title, body
 * text and up to two buttons. The constructor inflates the layout, and onCreate attaches it, looks
 * up the views, fills them from the bean and styles the buttons. Each button is shown only when
 * the bean defines it, and its tag carries the bean's value for that button. A tap on either
 * button reports code 5 and that tag to the ResultCallback, then dismisses. setPrize and
 * setCallback therefore need to be called before the dialog is first shown.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

public class NotIntegralDialog extends BaseDialog {

    private View            contentView       = null;
    private TextView        leftButton;
    private View            divider;
    private TextView        rightButton;
    private TextView        contentText;
    /**
     * The callback receives code 5 from both buttons. The button's tag is the only thing that
     * tells the caller which one was pressed.
     */
    private ResultCallback  callback;
    /**
     * The prize is read once, in bindData during onCreate. If it is null or has no data, the views
     * keep their layout defaults.
     */
    private PrizeDrawPrizeBean prize;
    private TextView        titleText;

    // region ================================= 构建 =================================

    @SuppressLint("InflateParams")
    public NotIntegralDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The view is inflated without a parent, so onCreate passes explicit layout params when
        // attaching it.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_not_integral_dialog, null);
    }
    // endregion

    /**
     * 绑定数据
     */
    private void bindData() {
        if (prize != null && prize.getData() != null) {
            PrizeDrawPrizeBean.DataBean data = prize.getData();
            // A missing button definition hides that button entirely. A present one with null text
            // shows an empty label.
            if (data.getButton_left() != null) {
                leftButton.setText(StringUtils2.nullToEmpty(data.getButton_left().getText()));
                leftButton.setTag(data.getButton_left().getTag());
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (data.getButton_right() != null) {
                rightButton.setText(StringUtils2.nullToEmpty(data.getButton_right().getText()));
                rightButton.setTag(data.getButton_right().getTag());
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            // The divider only separates two buttons. For example, with left present and right
            // null the right button is GONE, so the divider is hidden too.
            if (leftButton.getVisibility() != View.GONE && rightButton.getVisibility() != View.GONE) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            // A null title or content becomes an empty string instead of leaving the layout's
            // placeholder text.
            titleText.setText(StringUtils2.nullToEmpty(data.getTitle()));
            contentText.setText(StringUtils2.nullToEmpty(data.getContent()));
        }
    }

    // region ================================= 初始化 =================================
    private void initViews() {
        leftButton = findViewById(R.id.left_button);
        divider    = findViewById(R.id.button_divider);
        rightButton = findViewById(R.id.right_button);
        contentText = findViewById(R.id.contentText);
        titleText   = findViewById(R.id.title_text);

        // Both listeners report the same code 5 and differ only in the tag that bindData copied
        // from the bean.
        leftButton.setOnClickListener((v) -> {
            if (callback != null) {
                callback.callback(5, v.getTag());
            }
            // The dialog closes after a tap even when no callback has been set.
            dismiss();
        });

        rightButton.setOnClickListener((v) -> {
            if (callback != null) {
                callback.callback(5, v.getTag());
            }
            dismiss();
        });
    }

    public void setPrize(PrizeDrawPrizeBean prize) {
        this.prize = prize;
    }

    // endregion

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from getDialogWidth, and the height wraps the content, so long text
        // makes the dialog taller.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // With cancel and outside-touch cancel disabled, the back key and taps outside do not
        // close the dialog; in this class only a button tap dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initViews must precede bindData, which uses the button, divider and text fields without
        // null checks.
        initViews();
        bindData();
        ViewHelper.getInstance().styleButtons(leftButton, rightButton);
    }
}
