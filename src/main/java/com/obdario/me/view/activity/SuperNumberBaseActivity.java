/*
 * Reads a give-user id from the launching intent in onCreate. Whenever that id is non-empty, it is
 * copied into each intent passed to startActivity(Intent), so screens started this way receive it
 * too.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.view.BaseObdaRioActivity;

public abstract class SuperNumberBaseActivity extends BaseObdaRioActivity {
    public String giveUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giveUserId = getIntent().getStringExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID");
    }

    @Override
    public void startActivity(Intent intent) {
        if (StringUtils2.isNotEmpty(giveUserId)) {
            intent.putExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID",giveUserId);
        }
        super.startActivity(intent);
    }
}
