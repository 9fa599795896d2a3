/*
 * Second step of turning on teenager mode: the user enters the password again to confirm the one
 * passed in by the previous screen. onCreate inflates the layout and wires the views through
 * initView, then reads the first password from the intent. The click listener reads that field
 * only when tapped, so reading it last is enough. The confirm button is enabled only while the
 * code view reports complete input. On a match the code stores the mode flag and the password,
 * cancels notifications, opens OpenTeenagersActivity with type 1 and finishes; a mismatch only
 * shows a toast.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.widget.VerifyCodeView;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 青少年模式确认密码
 */
public class TeenagersConfirmPasswordActivity extends BaseObdaRioActivity {

    private CommonTitleView titleView;
    private VerifyCodeView verifyCodeView;
    private TextView confirmButton;
    private TextView accountLabel;
    private String firstPassword;

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.ctvTitleBar);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("开启青少年模式");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_black_cancel);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verifyCodeView);
        confirmButton = (TextView) findViewById(R.id.btnOk);
        accountLabel = (TextView) findViewById(R.id.tvAccount);
        accountLabel.setText("星语号：" + ApplicationBase.getCurrentUserInfo().getUsername());

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                confirmButton.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                confirmButton.setEnabled(false);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals accepts null. With no extra, firstPassword is null, so any
                // non-null entry counts as a mismatch.
                if (TextUtils.equals(firstPassword, verifyCodeView.getEditContent())) {
                    ToastUtils.show("青少年模式已开启");
                    if (verifyCodeView.getEditTextView() != null) {
                        KeyboardUtils.hideKeyboard(TeenagersConfirmPasswordActivity.this, verifyCodeView.getEditTextView());
                    }
                    NotificationHelper.cancelAllNotifications();

                    // The flag and the first password are written together before
                    // OpenTeenagersActivity starts.
                    PreferenceManager2.getInstance().putBoolean("login_KEY_IS_TEENAGES_MODEL", true);
                    PreferenceManager2.getInstance().putString("login_KEY_IS_TEENAGES_PASSWORD", firstPassword);

                    Intent intent = new Intent(TeenagersConfirmPasswordActivity.this, OpenTeenagersActivity.class);
                    intent.putExtra("open_teenages_type", 1);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show("与第一次输入密码不一致");
                }
            }
        });

        // Asks for the keyboard 150 ms after setup, and only if the code view exposes an input
        // field.
        verifyCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (verifyCodeView.getEditTextView() != null) {
                    KeyboardUtils.showKeyboard(TeenagersConfirmPasswordActivity.this, verifyCodeView.getEditTextView());
                }
            }
        }, 150);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenages_confirm_password);
        initView();

        firstPassword = getIntent().getStringExtra("teenagers_edit_password_key");


        ViewHelper.getInstance().setupViews(verifyCodeView, confirmButton);
    }
}
