/*
 * Callback that passes every field captured by a BgRetryTask back to its helper's applyCachedBg.
 */
package com.obdario.chat.utils;

class BgApplyTask implements Runnable {
        final BgRetryTask retry;
        BgApplyTask(BgRetryTask retry) { this.retry = retry; }
        @Override
        public void run() {
            retry.owner.applyCachedBg(retry.view, retry.textViews, retry.linkViews, retry.cacheKey, retry.normalUrl, retry.pressedUrl, retry.bean, retry.left);
        }
    }
