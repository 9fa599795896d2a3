/*
 * Tells the main tab screen, through an RxEventBus message with code 1006, whether the Me tab
 * shows its red point.
 */
package com.obdario.common.util;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.view.activity.MainTabActivity;

public class MeTabRedPointHelper {

    /**
     * 我的Tab红点刷新
     */
    public static void refreshRedPoint() {
        // The count is stored per user, under a key ending in the user id, and defaults to 0 when
        // absent. Only whether it is above zero is sent.
        int pointCount = PreferenceManager2.getInstance().getInt("me_ME_TAB_RED_POINT_" + AppSession.getInstance().getUserId(), 0);
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1006, pointCount > 0));
    }

    /**
     * 我的Tab红点刷新
     */
    public static void setRedPointCount(int pointCount) {
        // Nothing is saved here, and any count of 0 or less sends false.
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1006, pointCount > 0));
    }
}
