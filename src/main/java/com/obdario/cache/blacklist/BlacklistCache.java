package com.obdario.cache.blacklist;

import com.obdario.share2.BlackListManager;

/**
 * The signed-in user's blacklist, looked up per owner id: whether a user is on it. The list
 * itself is BlackListManager's (loaded from the cache, refreshed from the server, added to when
 * a user is blocked).
 */
public class BlacklistCache {

    private final String ownerUserId;

    protected BlacklistCache(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public static BlacklistCache getInstance(String ownerUserId) {
        return new BlacklistCache(ownerUserId);
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public boolean isInBlacklist(String userId) {
        return BlackListManager.getInstance().isBlacklisted(userId);
    }

    public boolean isBlack(String userId) {
        return isInBlacklist(userId);
    }

    public boolean isBlocked(String userId) {
        return isInBlacklist(userId);
    }

    public boolean contains(String userId) {
        return isInBlacklist(userId);
    }
}
