/*
 * Shows a text-entry dialog whose layout is inflated in the constructor but wired in onCreate, so
 * initViews runs only after the content view is set. The constructor stores the initial and hint
 * text. initViews applies them, keeps the text centered while it holds non-blank content and
 * start-aligned while blank, and attaches the close, submit and tap-to-focus handlers. Submit
 * passes the trimmed text to the confirm listener if one is set, and both buttons end in dismiss,
 * which hides the soft keyboard first.
 */
package com.obdario.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

public class InviteEditDialog extends BaseDialog {


    private EditText              inputEdit;
    private View focusArea;
    /**
     * Optional; submit still dismisses the dialog when it is null.
     */
    private ConfirmListener confirmListener;
    private View             dialogView;
    private String initialText;
    private String hintText;

    @SuppressLint("InflateParams")
    public InviteEditDialog(@NonNull Context context, String initialText, String hintText) {
        super(context, R.style.commonMyDialog2Edit);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent; onCreate attaches it with the base dialog's width and
        // wrap-content height.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
        this.initialText = initialText;
        this.hintText = hintText;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    private void initViews() {
        inputEdit = (EditText) dialogView.findViewById(R.id.v_response);
        focusArea = dialogView.findViewById(R.id.fl_dialog_empty);

        // Places the cursor after the prefilled text; for example, an initial text of length 6
        // puts the selection at 6.
        if (StringUtils2.isNotEmpty(initialText)) {
            inputEdit.setText(initialText);
            inputEdit.setSelection(initialText.length());
            inputEdit.setGravity(Gravity.CENTER);
        } else {
            inputEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        if (StringUtils2.isNotEmpty(hintText)) {
            inputEdit.setHint(hintText);
        }

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, and the trim means text made only of spaces still
                // counts as blank and stays start-aligned.
                if (inputEdit.getText().toString().trim().length() > 0) {
                    inputEdit.setGravity(Gravity.CENTER);
                } else {
                    inputEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputEdit.requestFocus();
        // Tapping the empty area refocuses the field and also asks the input method to show the
        // keyboard.
        focusArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        View close = dialogView.findViewById(R.id.iv_close);
        View submit = dialogView.findViewById(R.id.tv_submit);
        close.setOnClickListener((view) -> {
            dismiss();
        });

        submit.setOnClickListener((view) -> {
            if (confirmListener != null) {
                // The listener receives trimmed text, which may be empty.
                confirmListener.onConfirm(inputEdit.getText().toString().trim());
            }
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes away, using the focused view's window token;
        // this only happens when a text view holds focus.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The views exist only after setContentView, so initViews must come after it.
        initViews();
    }

    public interface ConfirmListener {
        void onConfirm(String inputText);
    }

}
