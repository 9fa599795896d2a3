package com.obdario.live.utils;

import com.obdario.live.cache.LiveListHolder;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.LiveTypeManager;

/**
 * 直播间的会话状态：退出登录时释放，下一个账号从空的直播列表、PK 状态和房间号开始
 */
public class LiveRoomHelper {

    private static volatile LiveRoomHelper instance;

    public static LiveRoomHelper getInstance() {
        if (instance == null) {
            synchronized (LiveRoomHelper.class) {
                if (instance == null) {
                    instance = new LiveRoomHelper();
                }
            }
        }
        return instance;
    }

    public void release() {
        LiveListHolder.getInstance().reset();
        LivePkManager.getInstance().clear();
        LiveTypeManager.getInstance().setRoomId("");
    }
}
