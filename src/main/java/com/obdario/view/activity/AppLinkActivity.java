/*
 * Entry point for external link launches. It records a registration-start analytics event for
 * qualifying links, then routes to the splash page at /app/AppStartPager and finishes. Both
 * onCreate and onNewIntent pass their intent through routeAndFinish, so a link delivered to an
 * existing instance is handled the same way as a fresh launch.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;

import java.util.HashMap;

public class AppLinkActivity extends BaseCommonActivity {

    /**
     * 已同意协议时，上报由外部链接启动的统计事件。
     */
    private void handleDeepLink(Intent intent) {
        // Nothing is tracked until the agreement preference is true; an unset preference defaults
        // to false and also skips tracking. Routing in routeAndFinish still happens either way.
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)){
            return;
        }
        if (intent != null) {
            String scheme = intent.getScheme();
            if ("obdario".equals(scheme)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String host = uri.getHost();
                    if ("register".equals(host)){
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("common_key",host);
                        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.registerStartApp, paramsMap);
                    }
                }
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                Uri uri = intent.getData();
                if (uri != null && "m.partner.example".equals(uri.getHost())) {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    // Partner web links report the fixed value "ktb" instead of their host, so
                    // both link kinds share the registerStartApp event but carry different
                    // common_key values.
                    paramsMap.put("common_key","ktb");
                    AnalyticsEvents.trackEventWithMap(AnalyticsEvents.registerStartApp, paramsMap);
                }
            }
        }
    }

    /**
     * 处理外部链接后跳转到开屏页并关闭当前页。
     */
    private void routeAndFinish(Intent intent) {
        handleDeepLink(intent);
        // Tracking runs before navigation, and finish() follows so this activity leaves no screen
        // of its own behind.
        ARouter.getInstance().build("/app/AppStartPager").navigation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so the base activity's onCreate already sees
        // needCheckAppStatus false and status 1.
        needCheckAppStatus = false;
        AppStatusManager.getInstance().setStatus(1);
        super.onCreate(savedInstanceState);
        routeAndFinish(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeAndFinish(intent);
    }

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initDatas() {}
}
