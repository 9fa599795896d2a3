/*
 * Receives a launch intent carrying a data URI, turns it into an encoded tag and forwards it to
 * the /app/AppStartPager route under common_key_tag, then finishes itself. onCreate and
 * onNewIntent share handleLaunchIntent, so a launch into the existing instance is routed the same
 * way.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.chat.floating.ChatStateManager;

import java.net.URLEncoder;

public class LunachBrowserActvity extends BaseCommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so they are already in place when the base class's
        // onCreate runs.
        this.needCheckAppStatus = false;
        AppStatusManager.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
        handleLaunchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    private void handleLaunchIntent(Intent intent) {
        String tagUrl = "";
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                tagUrl = data.toString();
                if (tagUrl.contains("hwpush")) {
                    tagUrl =  tagUrl.replace("hwpush://", "");
                }
                if (tagUrl.contains("verify")) {
                    BuglyHelper.reportTagged("支付宝认证", "LunachBrowserActvity,tagUrl:" + tagUrl);
                }
            }
        }
        tagUrl = URLEncoder.encode(tagUrl);
        if (StringUtils2.isNotEmpty(tagUrl) && tagUrl.contains("sendmsg")) {
            ChatStateManager.getInstance().showTipTemporarily(true);
        }
        ARouter.getInstance().build("/app/AppStartPager").withString("common_key_tag", tagUrl).navigation();
        finish();
    }

    @Override
    protected int initContentView() {
        return R.layout.common_activity_lunach_browser_actvity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
