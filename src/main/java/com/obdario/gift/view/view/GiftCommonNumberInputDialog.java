/*
 * Collects a custom gift quantity from the user in a bottom-anchored dialog and hands the entered
 * text to a NumberInputListener. The layout is inflated in the constructor, attached in onCreate,
 * and initViews then wires the confirm button, a 9-character limit, a tier icon that follows the
 * typed value, and a delayed soft-keyboard request. While the dialog is shown it sets
 * GiftPanelHelper's send-blocked flag, and every dismiss path clears it again.
 */
package com.obdario.gift.view.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.panel.GiftPanelHelper;

/**
 * 礼物赠送数量输入对话框
 */
public class GiftCommonNumberInputDialog extends BaseDialog {

    /**
     * Inflated once in the constructor without a parent, so onCreate can attach it and initViews
     * can find its children.
     */
    private View contentView;

    /**
     * Read only inside initViews, so it must be set before the first show triggers onCreate, or
     * the save styling is skipped.
     */
    private String defaultNumber;
    private ImageView levelIcon;
    private EditText inputEdit;
    private Button confirmButton;

    private NumberInputListener numberInputListener;

    /**
     * The window field and the context field come from BaseDialog; the window is made transparent,
     * animated and pinned to the bottom edge only when it exists.
     */
    public GiftCommonNumberInputDialog(@NonNull Context context) {
        super(context, 2131952267);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.dialog_animation);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_gift_number_input_dialog, null);
    }

    private void initViews() {
        inputEdit = contentView.findViewById(R.id.inputEdit);
        confirmButton = contentView.findViewById(R.id.confirmButton);
        levelIcon = contentView.findViewById(R.id.levelIcon);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that parses to zero or less is refused with a toast, and the dialog stays
                // open because the method returns before dismiss.
                if (StringUtil2.parseIntOrZero(inputEdit.getText().toString().trim()) <= 0) {
                    ToastUtils.showToast("礼物数量不能小于1");
                    return;
                }
                // Dismissing first clears the send block before the listener runs, so the listener
                // can act on the gift panel immediately.
                dismiss();
                if (numberInputListener != null) {
                    // The listener gets the untrimmed text, not the parsed int, so callers must
                    // parse it themselves.
                    numberInputListener.onNumberInput(inputEdit.getText().toString());
                }
            }
        });
        // Nine characters allow at most 999,999,999, which stays below the int maximum of
        // 2,147,483,647, so parsing cannot overflow.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (StringUtils2.isNotEmpty(s.toString())) {
                        int a = StringUtil2.parseIntOrZero(s.toString());
                        int resId = 0;
                        // Worked tiers: 9 gives no icon, 10 to 519 tier one, 520 and 1313 tier
                        // two, 1314 to 3343 tier three, and 3344 or more tier four.
                        if (a >= 10 && a <= 519) {
                            resId = R.drawable.gift_input_number_title_one;
                        } else if (a >= 520 && a <= 1313) {
                            resId = R.drawable.gift_input_number_title_two;
                        } else if (a >= 1314 && a <= 3343) {
                            resId = R.drawable.gift_input_number_title_three;
                        } else if (a >= 3344) {
                            resId = R.drawable.gift_input_number_title_four;
                        }
                        // A value below 10 leaves resId at 0, which clears the icon instead of
                        // keeping the previous tier's image.
                        levelIcon.setImageResource(resId);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard request runs 200 ms later instead of directly inside onCreate.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput2(context, inputEdit);
            }
        }, 200);

        // A default of exactly "1" switches the confirm button to the save background and label.
        if ("1".equals(defaultNumber)) {
            confirmButton.setBackgroundResource(R.drawable.gift_input_number_save);
            confirmButton.setText("保存");
        }
    }

    public void setDefaultNumber(String defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    @Override
    public void dismiss() {
        // Clearing the flag here covers the confirm button and any other dismiss path that goes
        // through this override.
        GiftPanelHelper.getInstance().setSendBlocked(false);
        super.dismiss();
    }

    public void setOnNumberInputListener(NumberInputListener numberInputListener) {
        this.numberInputListener = numberInputListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is resolveWidth applied to the application's screen width; height wraps the
        // content. initViews runs after the view is attached.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    @Override
    public void show() {
        // Sending on the gift panel stays blocked from this point until dismiss runs.
        GiftPanelHelper.getInstance().setSendBlocked(true);
        super.show();
    }

    public interface NumberInputListener {
        void onNumberInput(String number);
    }
}
