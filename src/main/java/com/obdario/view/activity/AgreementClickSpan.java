package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * The underlined "用户协议" link of the old login screen: opens the user agreement on the help
 * screen (helpName "agree"), as the current login screen does.
 */
public class AgreementClickSpan extends LoginActivity.UnderlineClickableSpan {

    private final LoginActivity activity;

    public AgreementClickSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        activity.startActivity(intent);
    }
}
