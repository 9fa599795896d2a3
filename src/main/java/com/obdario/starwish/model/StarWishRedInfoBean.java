package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.init.PreferenceUtils;

import java.io.Serializable;

/**
 * 星愿的红点: holds no fields; the count of new star wish notices and where the entry shows
 * (location "1" star_wish_home, "2" love_story, as the server's star_wish_location says) are kept in
 * preferences under keys made of a prefix plus the current user id.
 */
public class StarWishRedInfoBean implements Serializable {

    public int getNewCount() {
        return PreferenceUtils.getInt("star_wish_new_count" + AppSession.getInstance().getUserId(), 0);
    }

    public String showLocation() {
        return PreferenceUtils.getString("star_wish_location" + AppSession.getInstance().getUserId(), "");
    }

    public void setLocation(String location) {
        PreferenceUtils.putString("star_wish_location" + AppSession.getInstance().getUserId(), location);
    }

    /**
     * 看过通知后清掉红点
     */
    public void clearMarriageRedPoint() {
        PreferenceUtils.putInt("star_wish_new_count" + AppSession.getInstance().getUserId(), 0);
    }
}
