package com.obdario.more.helper;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The state of the "new" marks of the my-menu page. The viewed flags and the recharge hint are
 * kept in the preferences, so every helper sees what an earlier one recorded; whether the profile
 * is incomplete is kept by this helper alone.
 */
public class MyMenuHelper {
    private static final String KEY_VIP_VIEWED = "my_menu_vip_viewed";
    private static final String KEY_CAR_VIEWED = "my_menu_car_viewed";
    private static final String KEY_PRIVILEGE_VIEWED = "my_menu_privilege_viewed";
    private static final String KEY_AVATAR_VERIFIED = "my_menu_avatar_verified";
    private static final String KEY_WALLET_VIEWED = "my_menu_wallet_viewed";
    private static final String KEY_COINS_VIEWED = "my_menu_coins_viewed";
    private static final String KEY_RECHARGE_TEXT = "my_menu_recharge_coins_text";

    private boolean infoComplete;

    private static PreferenceManager2 prefs() {
        return PreferenceManager2.getInstance();
    }

    public void setInfoComplete(boolean infoComplete) {
        this.infoComplete = infoComplete;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }

    public boolean isAvatarVerified() {
        return prefs().getBoolean(KEY_AVATAR_VERIFIED, false);
    }

    public boolean isVipViewed() {
        return prefs().getBoolean(KEY_VIP_VIEWED, false);
    }

    public boolean isCarViewed() {
        return prefs().getBoolean(KEY_CAR_VIEWED, false);
    }

    public boolean isWalletViewed() {
        return prefs().getBoolean(KEY_WALLET_VIEWED, false);
    }

    public boolean isCoinsViewed() {
        return prefs().getBoolean(KEY_COINS_VIEWED, false);
    }

    public String getRechargeCoinsText() {
        return prefs().getString(KEY_RECHARGE_TEXT, "");
    }

    public void setRechargeCoinsText(String text) {
        prefs().putString(KEY_RECHARGE_TEXT, text == null ? "" : text);
    }

    public void onVipClicked() {
        prefs().putBoolean(KEY_VIP_VIEWED, true);
    }

    public void onCarClicked() {
        prefs().putBoolean(KEY_CAR_VIEWED, true);
    }

    public void onPrivilegeClicked() {
        prefs().putBoolean(KEY_PRIVILEGE_VIEWED, true);
    }

    public void onYourselfPhotoClicked() {
        prefs().putBoolean(KEY_AVATAR_VERIFIED, true);
    }
}
