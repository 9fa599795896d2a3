package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.init.PreferenceUtils;

import java.io.Serializable;

/**
 * 征婚的红点: holds no fields; the count of new marriage notices is kept in preferences under a key
 * made of a prefix plus the current user id, so every instance sees the same value.
 */
public class MarriageRedInfoBean implements Serializable {

    /**
     * 新的征婚消息数量
     */
    public int getNewCount() {
        return PreferenceUtils.getInt("marriage_new_count" + AppSession.getInstance().getUserId(), 0);
    }

    /**
     * 看过记录后清掉红点
     */
    public void clearMarriageRedPoint() {
        PreferenceUtils.putInt("marriage_new_count" + AppSession.getInstance().getUserId(), 0);
    }
}
