/*
 * Shows a debug screen with a send-message button, supplying its layout id and view setup through
 * the hook methods BaseCommonActivity declares.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.view.View;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

public class DebugSendMsgActivity  extends BaseCommonActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initContentView() {
        return R.layout.common_activity_debug_send_msg;
    }

    @Override
    public void initViews() {
        // This lookup needs the layout from initContentView to already be the content view, or
        // findViewById returns null.
        findViewById(R.id.btnSendMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initDatas() {

    }
}
