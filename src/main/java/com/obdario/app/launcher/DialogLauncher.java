package com.obdario.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;

/**
 * 主界面启动后弹出的页面：版本升级页和推荐主播弹窗
 */
public class DialogLauncher {

    /** Opens the upgrade page for the version that Upgrade describes. */
    public static void showUpgrade() {
        Context context = ApplicationBase.appContext;
        Intent intent = new Intent(context, VersionUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The recommended-anchor dialog of the first start after login, over the current screen. */
    public static void showRecommend() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        CommonUtils.showRecommendAnchor(activity, "first_login");
    }
}
