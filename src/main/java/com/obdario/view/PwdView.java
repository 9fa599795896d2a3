/*
 * Password field inflated from common_pwd_layout, with a button that switches the input between
 * hidden and visible text. initViews looks up the child views, so the constructor must inflate the
 * layout first. Each text change is passed to the PwdTextChangeListener set through
 * setOnPwdViewClickListenre, if one is set.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.util.StringParseUtil;

public class PwdView extends FrameLayout implements View.OnClickListener {

    /**
     * Public so callers can read the field and set the tip text directly.
     */
    public EditText passwordInput;
    private Button toggleButton;
    /**
     * Starts true, matching the hidden state the toggle expects on its first click.
     */
    private boolean passwordHidden = true;
    private View container;
    public TextView titleView;
    private PwdTextChangeListener listener;

    public PwdView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        container = findViewById(R.id.et_login);
        titleView = findViewById(R.id.tv_tip);
        passwordInput = findViewById(R.id.et_pwd);
        passwordInput.setTypeface(Typeface.DEFAULT);
        // Forwards only afterTextChanged, and only when a listener is set.
        passwordInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        toggleButton = findViewById(R.id.toggle_pwd);
        toggleButton.setOnClickListener(this);
        ViewHelper.getInstance().setupView(container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toggle_pwd) {
            if (passwordHidden) {
                passwordHidden = false;
                // A password input type switches the field to a monospace typeface, so DEFAULT is
                // set again after each change.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordInput.setTypeface(Typeface.DEFAULT);
                // The cursor is moved to the end after the type change; blank text skips this in
                // the visible branch.
                if (!StringParseUtil.isBlankOrNullText(passwordInput.getText().toString())) {
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                // denglu_icon_3_n marks the visible state and denglu_icon_3_p the hidden one.
                toggleButton.setBackgroundResource(R.drawable.denglu_icon_3_n);
            } else {
                passwordHidden = true;
                toggleButton.setBackgroundResource(R.drawable.denglu_icon_3_p);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setSelection(passwordInput.getText().toString().length());
                passwordInput.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public void setOnPwdViewClickListenre(PwdTextChangeListener listenre) {
        this.listener = listenre;
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this frame; before this, initViews would find no children.
        LayoutInflater.from(context).inflate(R.layout.common_pwd_layout, this);
        initViews();
    }


    public interface PwdTextChangeListener {
        void afterTextChanged(Editable s);
    }


}
