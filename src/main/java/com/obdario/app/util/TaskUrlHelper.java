package com.obdario.app.util;

import com.obdario.network.api.TaskUrls;

/**
 * 任务页地址（主页“任务”标签页加载的网页）
 */
public class TaskUrlHelper {

    public static String getTaskUrl() {
        return TaskUrls.getTaskUrl();
    }
}
