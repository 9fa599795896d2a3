/*
 * Finds where the title bar's heart sits in the window, centres the boom-light effect on it and
 * starts the effect with a BoomLightCallback. It then clears the chat's cached show-boom-light
 * value and removes the boom-light entry from the head of the activity's animation queue. The
 * playFirst flag is carried to the callback, which continues the queue when the effect ends.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.control.init.ApplicationBase;

class BoomLightRunnable implements Runnable {
    final NewChatActivity activity;
    final boolean playFirst;

    BoomLightRunnable(NewChatActivity activity, boolean playFirst) {
        this.activity = activity;
        this.playFirst = playFirst;
    }

    @Override
    public void run() {
        int[] heartLocation = new int[2];
        this.activity.titleBarAnimation.getImageHeart().getLocationInWindow(heartLocation);
        int heartY = heartLocation[1];
        int height = this.activity.titleBarAnimation.getImageHeart().getHeight();
        // A zero height means the heart image has no size yet, so the whole title bar's height and
        // window position are used instead.
        if (height == 0) {
            height = this.activity.titleBarAnimation.getHeight();
            int[] viewLocation = new int[2];
            this.activity.titleBarAnimation.getLocationInWindow(viewLocation);
            heartY = viewLocation[1];
        }

        // Camera flash is enabled only when the app config's light-flash value equals "1". A null
        // value or any other value disables it.
        this.activity.boomLightView.setPlayCamera("1".equals(ApplicationBase.getAppConfig().getLight_flash()));
        // The effect is centred vertically on the heart. Example: a heart top at y=200 with height
        // 60 gives 200 + 30 = 230.
        this.activity.boomLightView.setHeart_y((float)heartY + (float)height / 2.0F);
        this.activity.boomLightView.setBoomLightCallBack(new BoomLightCallback(this));
        this.activity.boomLightView.play();
        UserCacheExtEntity cacheExt = AppCacheDao.getInstance().getUserCacheExt(NewChatActivity.chatUserId);
        if (cacheExt == null) {
            cacheExt = new UserCacheExtEntity();
        }

        cacheExt.setShowBoomLight("");
        AppCacheDao.getInstance().saveUserCacheExt(NewChatActivity.chatUserId, cacheExt);
        // The entry is removed only when it is at the head of the queue. This check also avoids
        // indexing an empty list.
        if (this.activity.animationQueue.size() > 0 && "boom_light_animation".equals(this.activity.animationQueue.get(0))) {
            this.activity.animationQueue.remove(0);
        }

    }
}
