package com.obdario.common;

import android.app.Activity;

/**
 * 退出应用：关闭当前任务中的所有页面
 */
public class AppExitHelper {

    public static void exit(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finishAffinity();
        }
    }
}
