package com.obdario.common.util;

import android.content.Context;

/**
 * 打开用户资料页（UserInfoDetailLauncher 的另一名字）
 */
public class UserInfoNavigator extends UserInfoDetailLauncher {

    public static boolean openUserPage(Context context, String userId) {
        return open(context, userId);
    }
}
