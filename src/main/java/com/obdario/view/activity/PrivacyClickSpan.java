package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonUrls;

/**
 * The underlined "隐私权政策" link of the old login screen: opens the privacy policy page on the
 * help screen, as the current login screen does.
 */
public class PrivacyClickSpan extends LoginActivity.UnderlineClickableSpan {

    private final LoginActivity activity;

    public PrivacyClickSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("url", CommonUrls.privacyUrl);
        activity.startActivity(intent);
    }
}
