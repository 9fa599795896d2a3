package com.obdario.avatar;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 头像审核方式：配置接口下发的 avatar_verify_type，保存在偏好设置里
 */
public class AvatarVerifyManager {

    private static final AvatarVerifyManager instance = new AvatarVerifyManager();

    public static AvatarVerifyManager getInstance() {
        return instance;
    }

    public void setVerifyType(String type) {
        PreferenceManager2.getInstance().putString("avatar_KEY_VERIFY_TYPE", type);
    }

    public String getVerifyType() {
        return PreferenceManager2.getInstance().getString("avatar_KEY_VERIFY_TYPE", "");
    }
}
