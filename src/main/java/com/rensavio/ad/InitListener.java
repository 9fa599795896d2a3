package com.rensavio.ad;

/**
 * 广告 SDK 初始化结果
 */
public interface InitListener {
    void onSuccess();

    void onFail(int errorCode, String msg);
}
