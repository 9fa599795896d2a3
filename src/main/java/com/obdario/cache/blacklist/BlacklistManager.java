package com.obdario.cache.blacklist;

/**
 * The blacklist under another name (getInstance(owner).contains(userId)).
 */
public class BlacklistManager extends BlacklistCache {
    protected BlacklistManager(String ownerUserId) {
        super(ownerUserId);
    }
}
