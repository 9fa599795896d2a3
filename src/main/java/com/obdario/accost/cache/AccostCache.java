package com.obdario.accost.cache;

import com.obdario.share2.BlackListManager;

/**
 * 当前用户的拉黑名单查询（名单由 BlackListManager 保存与刷新）
 */
public class AccostCache {

    private static final AccostCache instance = new AccostCache();

    public static AccostCache forUser(String userId) {
        return instance;
    }

    public static AccostCache getInstance(String userId) {
        return forUser(userId);
    }

    public boolean isBlacklisted(String targetUserId) {
        return BlackListManager.getInstance().isBlacklisted(targetUserId);
    }

    public boolean containsUser(String targetUserId) {
        return isBlacklisted(targetUserId);
    }
}
