package com.obdario.app.util;

import com.rensavio.obdario.commonlibrary.user.AppSession;

/**
 * 登录会话的内存与本地缓存
 */
public class SessionCache {

    /** 退出登录时清除会话（用户 id、token 等） */
    public static void clear() {
        AppSession.getInstance().logout();
    }
}
