/*
 * Measures the title bar's heart, passes its top and height to the animation container, and starts
 * the cupid animation with a CupidAnimationCallback. It then writes an added-friendly value of 0
 * into the chat user's cache entry. The callback receives this runnable so it can reach the
 * activity and the playFirst flag.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;

class CupidRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean playFirst;

    CupidRunnable(NewChatActivity activity, boolean playFirst) {
        this.activity = activity;
        this.playFirst = playFirst;
    }

    @Override
    public void run() {
        int[] heartLocation = new int[2];
        this.activity.titleBarAnimation.getImageHeart().getLocationInWindow(heartLocation);
        int heartY = heartLocation[1];
        int height = this.activity.titleBarAnimation.getImageHeart().getHeight();
        // A zero heart height means the image has no size yet, so the title bar's height and top
        // are used in its place.
        if (height == 0) {
            height = this.activity.titleBarAnimation.getHeight();
            int[] viewLocation = new int[2];
            this.activity.titleBarAnimation.getLocationInWindow(viewLocation);
            heartY = viewLocation[1];
        }

        // Fall back to the title bar position when the heart is not laid out yet
        if (heartY == 0) {
            int[] titleLocation = new int[2];
            this.activity.titleBarAnimation.getLocationInWindow(titleLocation);
            heartY = titleLocation[1];
        }

        // Unlike the boom-light effect, the container gets the top edge and the height separately,
        // not a precomputed centre.
        this.activity.animationContainer.setBigHeartY(heartY);
        this.activity.animationContainer.setBigHeartHeight(height);
        this.activity.animationContainer.startCupidAnimation(new CupidAnimationCallback(this));
        // A missing cache entry is replaced by a new one, so the save below runs for the current
        // chat user on every path.
        UserCacheExtEntity cacheExt = AppCacheDao.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (cacheExt == null) {
            cacheExt = new UserCacheExtEntity();
        }

        cacheExt.setAddFriendlyValue(0.0);
        AppCacheDao.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, cacheExt);
    }
}
