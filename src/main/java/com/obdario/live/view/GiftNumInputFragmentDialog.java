/*
 * Collects a gift count in a dialog. The text field accepts at most nine characters and shows a
 * badge on its right edge that changes with the value typed; on confirm the text goes to the
 * registered listener. onCreateView wires the field, the hint and both buttons to this fragment,
 * and the TextWatcher updates the badge on each edit. onClick either rejects a count that is not
 * positive or dismisses and reports it. setInputListener must be called before confirm for the
 * value to be delivered; without a listener the dialog still closes.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtil2;
import com.yalantis.ucrop.R;

/**
 * 礼物数量输入框
 */
public class GiftNumInputFragmentDialog extends DialogFragment implements View.OnClickListener {

    private ImageView              closeButton;
    private Button                 confirmButton;
    private EditText               numberEdit;
    /**
     * Optional receiver of the confirmed text; onClick checks it for null, so a dialog with no
     * listener just closes.
     */
    private OnNumberInputListener inputListener;

    public void setInputListener(OnNumberInputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The trimmed text is parsed only for the check; the listener below receives the
                // untrimmed string, not giftNum.
                int giftNum = StringUtil2.parseIntOrZero(numberEdit.getText().toString().trim());
                // Zero and negative counts keep the dialog open and only show a toast.
                if (giftNum <= 0) {
                    Toast.makeText(getContext(), "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissal comes before the listener call, so the listener runs while the dialog
                // is already closing.
                dismiss();
                if (null != inputListener) {
                    inputListener.onNumberInput(numberEdit.getText().toString());
                }
                break;
            case R.id.iv_delete:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with NumInputDialogTheme instead of the default DialogFragment
        // dialog, so the window styling comes from that theme.
        return new Dialog(getActivity(), R.style.NumInputDialogTheme);// 样式
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_input_number, container, false);
        numberEdit = view.findViewById(R.id.et_number);
        // Nine characters keep any all-digit entry at or below 999,999,999, which is inside int
        // range, so Integer.parseInt in the watcher cannot overflow on digits alone.
        numberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        SpannableString spannableString = new SpannableString("请输入数量");
        // 设置提示文字大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberEdit.setHint(new SpannedString(spannableString));
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Blank text skips the whole block, so the badge chosen for the last non-blank
                    // value is kept.
                    if (!StringUtil2.isBlank(s.toString())) {
                        Drawable rightDrawable = null;
                        // Ranges are tried in order: 10 to 519, 520 to 1313, 1314 to 3343, then
                        // 3344 and up. For example, 600 selects bg_gift_bonia. A value below 10,
                        // such as 7, matches none and leaves rightDrawable null, which removes the
                        // badge below.
                        if (Integer.parseInt(s.toString()) >= 10 && Integer.parseInt(s.toString()) <= 519) {
                            rightDrawable = getResources().getDrawable(R.drawable.bg_gift_bo);
                        } else if (Integer.parseInt(s.toString()) >= 520 && Integer.parseInt(s.toString()) <= 1313) {
                            rightDrawable = getResources().getDrawable(R.drawable.bg_gift_bonia);
                        } else if (Integer.parseInt(s.toString()) >= 1314 && Integer.parseInt(s.toString()) <= 3343) {
                            rightDrawable = getResources().getDrawable(R.drawable.bg_gift_bolong);
                        } else if (Integer.parseInt(s.toString()) >= 3344) {
                            rightDrawable = getResources().getDrawable(R.drawable.bg_gift_bo1314);
                        }
                        if (rightDrawable != null) {
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // it is sized to its minimum width and height first.
                            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        }
                        numberEdit.setCompoundDrawables(null, null, rightDrawable, null);
                    }
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    // ignore invalid numbers and missing drawables
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_delete);
        closeButton.setOnClickListener(this);
        return view;
    }

    public interface OnNumberInputListener {
        void onNumberInput(String number);
    }
}
