/*
 * Shows an authentication prompt with three buttons, all handled by one shared click listener.
 * Back closes the screen. The second button opens a chat with the fixed user id "8000", shown
 * under the system user name. Apply opens IdentificationActivity, passing on the KEY_AUTH_FROM
 * value this screen received; both of these buttons finish this screen after starting the next
 * one.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.StateHolder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.view.BaseActivity;

public class SetYourRealAuthActivity extends BaseActivity {

    private Button applyBtn;
    private Button sendMsgBtn;
    private Button addF8;
    /**
     * Read once in onCreate from the launching Intent; it may be null, and it is forwarded as an
     * empty string in that case.
     */
    private String authFrom;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_add_f8:
                    // Opens the chat with a fixed distance text of "0.0", then finishes so back
                    // does not return here.
                    Intent intent = new Intent(SetYourRealAuthActivity.this, ChatActivity.class);
                    intent.putExtra("userid", "8000");
                    intent.putExtra("friendShowName", StateHolder.getStrings().getSystemUserName());
                    intent.putExtra("distance", "0.0");
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_apply:
                    // Returning here leaves this screen open and starts nothing while CommonUtils
                    // reports the audio intercept as busy.
                    if (CommonUtils.checkAudioInterceptBusy()) {
                        return;
                    }
                    intent = new Intent(SetYourRealAuthActivity.this, IdentificationActivity.class);
                    intent.putExtra("KEY_AUTH_FROM", StringUtil2.nullToEmpty(authFrom));
                    // Started with FLAG_ACTIVITY_NEW_TASK, and this screen finishes right after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    private void init() {
        sendMsgBtn = findViewById(R.id.btn_back);
        sendMsgBtn.setOnClickListener(listener);
        addF8 = findViewById(R.id.btn_add_f8);
        addF8.setOnClickListener(listener);
        applyBtn = findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_set_real);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
