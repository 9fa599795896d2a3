/*
 * Keeps new-friend rows of a per-user database, looked up by user id. Reads take the first
 * matching row, and updateFirstLetter changes only the first letter of a row that already exists.
 * Delete, clear, exists, count and first-letter update are synchronized on the instance.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.misalia.StringUtils2;

import java.util.List;

public class FriendNewDao extends BaseDao<FriendNewEntity> {

    private FriendNewEntityDao dao;

    public FriendNewDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getFriendNewEntityDao();
    }

    public synchronized boolean deleteByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // Deletes in SQL without detaching entities, so objects greenDAO already loaded for this
        // user id stay in its identity scope. Always returns true for a non-empty id.
        dao.queryBuilder().where(FriendNewEntityDao.Properties.Userid.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public synchronized int clearAll() {
        dao.deleteAll();
        // Returns 1 whatever the row count was.
        return 1;
    }

    public FriendNewEntity findNewFriendByUserId(String userid) {
        if (StringUtils2.isEmpty(userid)) {
            return null;
        }
        // No order is set, so when several rows share the user id, the first one returned is used.
        List<FriendNewEntity> entities = dao.queryBuilder().where(FriendNewEntityDao.Properties.Userid.eq(userid)).build().list();
        if (entities != null && entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }

    @Override
    public long insertOrReplace2(FriendNewEntity entity) {
        return dao.insertOrReplace(entity);
    }

    public synchronized boolean existsByUserId(String userid) {
        return findNewFriendByUserId(userid) != null;
    }

    @Override
    public boolean update2(FriendNewEntity entity) {
        dao.update(entity);
        return true;
    }

    public synchronized boolean updateFirstLetter(FriendNewEntity friend) {
        if (friend == null) {
            return false;
        }
        FriendNewEntity friendNewEntity = findNewFriendByUserId(friend.getUserid());
        // Nothing changes when the row is missing or the new first letter is empty, and both cases
        // give false.
        if (friendNewEntity != null && !TextUtils.isEmpty(friend.getFirstLetter())) {
            friendNewEntity.setFirstLetter(friend.getFirstLetter());
            return update2(friendNewEntity);
        }
        return false;
    }

    public synchronized int countAll() {
        // The long count is cast to int.
        return (int) dao.count();
    }
}
