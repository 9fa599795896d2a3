package com.misalia.gamelibrary.interfaces;

import java.util.List;

/**
 * 游戏列表请求的回调
 */
public interface ICFGameListCallback {
    void onSuccess(List list);

    void onError(int code, String message);
}
