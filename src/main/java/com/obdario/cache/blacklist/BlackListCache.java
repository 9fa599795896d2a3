package com.obdario.cache.blacklist;

/**
 * The blacklist under another name (getInstance(owner).isBlocked(userId)).
 */
public class BlackListCache extends BlacklistCache {
    protected BlackListCache(String ownerUserId) {
        super(ownerUserId);
    }
}
