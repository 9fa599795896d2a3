/*
 * Collects a four-entry code through one EditText from the inflated layout. Each non-empty text
 * change is moved into codeList and the field is emptied again, while a delete key-down pops the
 * last entry. Every add or remove then goes through refreshDigits, which copies the entries into
 * the four digit TextViews and calls notifyListener to report either the joined code or an
 * incomplete state. codeList is the source of truth, and the TextViews only mirror it.
 */
package com.obdario.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

public class CodeLayout extends RelativeLayout {

    /**
     * Entries in input order, one per text change (usually one character), capped at four by
     * afterTextChanged, so indexes 0 to 3 map onto the four digit views.
     */
    private List<String> codeList = new ArrayList<>();
    private TextView firstDigitView;
    private TextView secondDigitView;
    private TextView thirdDigitView;
    private TextView fourthDigitView;
    private View firstUnderlineView;
    private View secondUnderlineView;
    private View thirdUnderlineView;
    private View fourthUnderlineView;
    /**
     * Optional; while it is null, notifyListener returns without doing anything.
     */
    private CodeInputListener inputListener;
    private EditText inputEdit;
    private Context context;

    public CodeLayout(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public CodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public void setOnInputListener(CodeInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Inflates into this layout itself, so the found views are its children; initView must run
     * before initEvent because the listeners attach to inputEdit.
     */
    private void setup() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_code, this);
        initView(v);
        initEvent();
    }

    /**
     * Slots without an entry get an empty string, so going from three entries to two blanks the
     * third view. It always ends by notifying, so each add or remove produces one callback.
     */
    private void refreshDigits() {
        String firstDigit = "";
        String secondDigit = "";
        String thirdDigit = "";
        String fourthDigit = "";
        if (codeList.size() >= 1) {
            firstDigit = codeList.get(0);
        }

        if (codeList.size() >= 2) {
            secondDigit = codeList.get(1);
        }

        if (codeList.size() >= 3) {
            thirdDigit = codeList.get(2);
        }

        if (codeList.size() >= 4) {
            fourthDigit = codeList.get(3);
        }

        firstDigitView.setText(firstDigit);
        secondDigitView.setText(secondDigit);
        thirdDigitView.setText(thirdDigit);
        fourthDigitView.setText(fourthDigit);
        notifyListener();
    }

    /**
     * Example: entries 1, 2, 3, 4 send onCodeComplete with 1234, while any size below four sends
     * onCodeIncomplete.
     */
    private void notifyListener() {
        if (inputListener == null) {
            return;
        }
        if (codeList.size() == 4) {
            inputListener.onCodeComplete(getPhoneCode());
        } else {
            inputListener.onCodeIncomplete();
        }
    }

    private void initEvent() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field re-enters this method with empty text, which the length check
                // ignores, so each input is consumed once. Input after four entries is dropped,
                // because the field is cleared before the size check.
                if (s != null && s.length() > 0) {
                    inputEdit.setText("");
                    if (codeList.size() < 4) {
                        codeList.add(s.toString());
                        refreshDigits();
                    }
                }
            }
        });

        inputEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The field is kept empty, so its own delete handling has nothing to remove;
                // matching only ACTION_DOWN removes one entry per press. Returning true consumes
                // the key, and with no entries it falls through.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && codeList.size() > 0) {
                    codeList.remove(codeList.size() - 1);
                    refreshDigits();
                    return true;
                }
                return false;
            }
        });
    }

    private void initView(View v) {
        firstDigitView = (TextView) v.findViewById(R.id.tv_first_digit);
        secondDigitView = (TextView) v.findViewById(R.id.tv_second_digit);
        thirdDigitView = (TextView) v.findViewById(R.id.tv_third_digit);
        fourthDigitView = (TextView) v.findViewById(R.id.tv_fourth_digit);

        inputEdit = (EditText) v.findViewById(R.id.et_input);

        firstUnderlineView = v.findViewById(R.id.view_first_underline);
        secondUnderlineView = v.findViewById(R.id.view_second_underline);
        thirdUnderlineView = v.findViewById(R.id.view_third_underline);
        fourthUnderlineView = v.findViewById(R.id.view_fourth_underline);

    }

    /**
     * Joins the entries in order; an empty list yields an empty string.
     */
    public String getPhoneCode() {
        StringBuilder code = new StringBuilder();
        for (String s : codeList) {
            code.append(s);
        }
        return code.toString();
    }

    /**
     * Callback contract used by notifyListener and also by VerificationView.
     */
    public interface CodeInputListener {
        void onCodeComplete(String code);

        void onCodeIncomplete();
    }
}
