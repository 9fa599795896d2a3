package com.obdario.accost;

import com.obdario.live.entity.AccostInfo;

/**
 * 打招呼监听器
 */
public interface AccostListener {
    /**
     * 打招呼成功
     */
    void onSuccess(AccostInfo info);

    /**
     * 打招呼失败
     */
    void onFailed(int code, String message);
}
