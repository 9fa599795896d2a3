/*
 * Given to the preloader as the callback for a bubble's normal-state image, it makes sure the
 * pressed-state image is handled before the background is applied. It carries everything
 * applyCachedBg needs, so the helper can recheck the view's tag later on the main thread.
 */
package com.obdario.chat.utils;

import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.common.entity.ChatSceneMessageBgBean;

class BgRetryTask implements Runnable {
        final ChatBubbleBgHelper owner;
        final String pressedUrl;
        final View view;
        final TextView[] textViews;
        final TextView[] linkViews;
        final String cacheKey;
        final String normalUrl;
        final ChatSceneMessageBgBean bean;
        final boolean left;
        BgRetryTask(ChatBubbleBgHelper owner, String pressedUrl, View view, TextView[] textViews, TextView[] linkViews, String cacheKey, String normalUrl, ChatSceneMessageBgBean bean, boolean left) {
            this.owner = owner;
            this.pressedUrl = pressedUrl;
            this.view = view;
            this.textViews = textViews;
            this.linkViews = linkViews;
            this.cacheKey = cacheKey;
            this.normalUrl = normalUrl;
            this.bean = bean;
            this.left = left;
        }
        @Override
        public void run() {
            // A pressed URL that is empty, already cached or known to fail needs no download, so
            // the bubble is applied at once. Otherwise the pressed image is preloaded first and
            // BgApplyTask applies the bubble afterwards.
            if (StringUtils2.isNotEmpty(pressedUrl) && !owner.isCached(pressedUrl) && !owner.isFailed(pressedUrl)) {
                ChatMessageBgPreloader.getInstance().preload(pressedUrl, new BgApplyTask(this));
            } else {
                owner.applyCachedBg(view, textViews, linkViews, cacheKey, normalUrl, pressedUrl, bean, left);
            }
        }
    }
