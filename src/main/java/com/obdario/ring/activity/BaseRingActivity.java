/*
 * Base for ring pages that reads a ring user id from the "KEY_USERID_RING" extra of the launching
 * intent. It puts the same id back on intents started through startActivity or
 * startActivityForResult whenever the id is non-empty, so the id carries along a chain of ring
 * pages.
 */
package com.obdario.ring.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 指环相关页面基类
 * 重写startActivity和startActivityForResult函数，有ringUserId时强行传递
 */
public abstract class BaseRingActivity extends BaseObdaRioActivity {

    /**
     * Null or empty when the launching intent had no such extra, and then nothing is forwarded.
     */
    protected String ringUserId;
    /** Set by the ring pages that draw under the status bar. */
    protected boolean fullScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ringUserId = getIntent().getStringExtra("KEY_USERID_RING");
    }

    @Override
    public void startActivity(Intent intent) {
        // This changes the caller's intent, and putExtra overwrites any value the caller had
        // already set under this key.
        if(StringUtils2.isNotEmpty(ringUserId)){
            intent.putExtra("KEY_USERID_RING",ringUserId);
        }
        super.startActivity(intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(StringUtils2.isNotEmpty(ringUserId)){
            intent.putExtra("KEY_USERID_RING",ringUserId);
        }
        super.startActivityForResult(intent, requestCode);
    }

}
