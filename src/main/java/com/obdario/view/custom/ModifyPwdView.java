/*
 * Password-change form with three PwdView fields (old, new, confirmation) and a confirm button. A
 * text change in any field calls updateButtonState. A tap on the button passes the three raw input
 * strings to the registered ModifyPwdListener; this view neither validates nor compares them. If
 * the view is visible when constructed, the keyboard is opened on the old-password input after a
 * short delay.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.view.PwdView;

public class ModifyPwdView extends FrameLayout implements View.OnClickListener{
    private TextView confirmTextView;
    private PwdView oldPwdView,newPwdView,confirmPwdView;
    private ModifyPwdListener modifyPwdListener;

    public ModifyPwdView(@NonNull Context context) {
        this(context, null);
    }

    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_modifu_pwd, this);
        initViews();
        bindListeners();
        updateButtonState();
        // Posting with a 150 ms delay runs the keyboard call after the constructor has returned,
        // not during it.
        if(getVisibility() == VISIBLE){
            oldPwdView.passwordInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(getContext(),oldPwdView.passwordInput);
                }
            },150);
        }
    }

    private void initViews() {
        oldPwdView = findViewById(R.id.view_pwd_old);
        oldPwdView.titleView.setText("旧密码");
        oldPwdView.passwordInput.setHint("输入旧密码");
        newPwdView = findViewById(R.id.view_pwd_new);
        newPwdView.titleView.setText("新密码");
        // The new-password hint includes the rule text from LoginPrefs, read once when the view is
        // built.
        newPwdView.passwordInput.setHint("填写新密码(" + LoginPrefs.getInstance().getPwdHint() + ")");
        confirmPwdView = findViewById(R.id.view_pwd_confirm);
        confirmPwdView.titleView.setText("确认新密码");
        confirmPwdView.passwordInput.setHint("确认新密码");
        confirmTextView = findViewById(R.id.commonButton);
        confirmTextView.setOnClickListener(this);
    }

    private void bindListeners() {
        oldPwdView.setOnPwdViewClickListenre(new PwdView.PwdTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
        newPwdView.setOnPwdViewClickListenre(new PwdView.PwdTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
        confirmPwdView.setOnPwdViewClickListenre(new PwdView.PwdTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
    }

    private void updateButtonState() {
    }

    /**
     * Receives the old, new and confirmation passwords exactly as typed.
     */
    public interface ModifyPwdListener{
        void OnModifyPwdClick(String oldPwd,String pwd,String confirmPwd);
    }

    public void setOnModifyPwdClickListener(ModifyPwdListener listener){
        this.modifyPwdListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener; with no ModifyPwdListener set,
        // the tap does nothing.
        if (view.getId() == R.id.commonButton){
            if(modifyPwdListener != null){
                modifyPwdListener.OnModifyPwdClick(oldPwdView.passwordInput.getText().toString(),newPwdView.passwordInput.getText().toString(),confirmPwdView.passwordInput.getText().toString());
            }
        }
    }
}
