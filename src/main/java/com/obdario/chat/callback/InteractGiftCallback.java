package com.obdario.chat.callback;

import com.obdario.chat.entity.Gift;

/**
 * 视频通话中快捷互动礼物被点击。
 */
public interface InteractGiftCallback {
    void onGiftClick(Gift gift);
}
