package com.milenex.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 判断某个界面是否在任务栈顶
 */
public class ActivityChecker {

    /**
     * activityClass 是否是当前任务栈顶的界面；拿不到任务信息时按不在栈顶处理
     */
    public static boolean isActivityOnTop(Activity activity, Class<?> activityClass) {
        if (activity == null || activityClass == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && activityClass.getName().equals(top.getClassName());
    }
}
