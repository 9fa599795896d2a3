package com.obdario.service.callback;

import java.util.Map;

/**
 * 数据回调：任务把回调类型和解析出的数据交给页面
 */
public interface ResultCallback {

    void onResult(int callbackType, Map<String, Object> result);
}
