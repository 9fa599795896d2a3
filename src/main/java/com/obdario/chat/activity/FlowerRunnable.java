/*
 * Starts the crystal-flower animation, sized to the title bar's heart as measured here, and hands
 * it a FlowerAnimationCallback. It then stores a false show-crystal-flower flag for the chat user.
 * The queue entry is not removed here; the callback removes it when the animation ends.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;

class FlowerRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean playFirst;

    FlowerRunnable(NewChatActivity activity, boolean playFirst) {
        this.activity = activity;
        this.playFirst = playFirst;
    }

    @Override
    public void run() {
        int[] heartLocation = new int[2];
        this.activity.titleBarAnimation.getImageHeart().getLocationInWindow(heartLocation);
        int heartY = heartLocation[1];
        int height = this.activity.titleBarAnimation.getImageHeart().getHeight();
        // If the heart image has zero height, the title bar's height and top position are used
        // instead.
        if (height == 0) {
            height = this.activity.titleBarAnimation.getHeight();
            int[] viewLocation = new int[2];
            this.activity.titleBarAnimation.getLocationInWindow(viewLocation);
            heartY = viewLocation[1];
        }

        this.activity.crystalFlowerLayout.setBigHeartY(heartY);
        this.activity.crystalFlowerLayout.setBigHeartHeight(height);
        this.activity.crystalFlowerLayout.startFlowerAnimation(new FlowerAnimationCallback(this));
        UserCacheExtEntity cacheExt = AppCacheDao.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (cacheExt == null) {
            cacheExt = new UserCacheExtEntity();
        }

        // The flag is saved as false right after the animation starts, before its end callback
        // runs.
        cacheExt.setShowCrystalFlower(false);
        AppCacheDao.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, cacheExt);
    }
}
