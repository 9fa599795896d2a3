/*
 * Keeps guard entries grouped under a relation userid in one user's database. Rows are written one
 * at a time with saveWithRelation. They are read back as a group with queryByRelationUserId and
 * removed as a group with deleteByRelationUserId.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.obdario.control.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserGuardDBDao extends BaseDao<UserGuardEntity> {
    private UserGuardEntityDao userGuardDao;

    public UserGuardDBDao(String dbUserName) {
        super(dbUserName);
        userGuardDao = daoManager.getSession().getUserGuardEntityDao();
    }

    /**
     * An empty id returns false. Otherwise one SQL delete removes every matching row and returns
     * true even if none matched.
     */
    public synchronized boolean deleteByRelationUserId(String relationUserid) {
        if (StringUtil.isEmpty(relationUserid)) {
            return false;
        }
        QueryBuilder<UserGuardEntity> qb = userGuardDao.queryBuilder();
        qb.where(UserGuardEntityDao.Properties.Relation_userid.eq(relationUserid)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public long insert(UserGuardEntity entity) {
        return userGuardDao.insert(entity);
    }

    /**
     * Overwrites the entity's relation userid in place before inserting. Any exception from the
     * insert returns false instead of propagating; otherwise the result is true only for a
     * positive row id.
     */
    public synchronized boolean saveWithRelation(String relationUserid, UserGuardEntity entity) {
        entity.setRelation_userid(relationUserid);
        try {
            long rowId = insert(entity);
            if (rowId > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty id returns null, not an empty list. Otherwise it returns the matching rows in
     * database order. The cast relies on greenDAO's list() returning an ArrayList.
     */
    public synchronized ArrayList<UserGuardEntity> queryByRelationUserId(String relationUserid) {
        if (StringUtil.isEmpty(relationUserid)) {
            return null;
        }
        QueryBuilder<UserGuardEntity> qb = userGuardDao.queryBuilder();
        List<UserGuardEntity> list = qb.where(UserGuardEntityDao.Properties.Relation_userid.eq(relationUserid)).build().list();
        return (ArrayList<UserGuardEntity>)list;
    }
}
