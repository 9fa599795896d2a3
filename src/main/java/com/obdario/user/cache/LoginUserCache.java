package com.obdario.user.cache;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;

/**
 * 本地保存的当前登录用户 id（偏好中的 "userid"）
 */
public class LoginUserCache {

    public void setUserId(String userId) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", userId);
    }
}
