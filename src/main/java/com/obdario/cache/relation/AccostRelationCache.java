package com.obdario.cache.relation;

import com.obdario.cache.blacklist.BlacklistCache;

/**
 * The profile's relation check: checkRelation(userId) is true when the signed-in user has put
 * that user on the blacklist (the profile then offers "move out" instead of chat and gift).
 */
public class AccostRelationCache extends BlacklistCache {

    protected AccostRelationCache(String ownerUserId) {
        super(ownerUserId);
    }

    public static AccostRelationCache forUser(String ownerUserId) {
        return new AccostRelationCache(ownerUserId);
    }

    public boolean checkRelation(String userId) {
        return isInBlacklist(userId);
    }
}
