package com.obdario.gift.listener;

import android.view.View;

/**
 * 礼物面板点击回调
 */
public interface GiftClickCallback {

    /**返回true代表拦截该点击**/
    boolean interceptorClick(String type);

    /**其他控件点击**/
    void onOtherClick(View v);

    /**数字点击**/
    void onNumberClick(String type);
}
