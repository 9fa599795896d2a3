/*
 * Wraps the greenDAO table of blocked users in one user's database, keyed by a userid column. Each
 * instance takes the table's DAO from the session that BaseDao opens for the given database name.
 * Lookups go through queryByUserId, which also repairs duplicate userid rows it finds. exists
 * builds on that lookup, while save and insert write new rows.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.BlackUserEntityDao;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 黑名单用户的数据库操作类
 */
public class BlackUserDBDao extends BaseDao<BlackUserEntity> {

    private BlackUserEntityDao blackUserDao;

    public BlackUserDBDao(String dbUserName) {
        super(dbUserName);
        blackUserDao = daoManager.getSession().getBlackUserEntityDao();
    }


    /**
     * Removes every row whose userid matches, in one SQL delete. An empty id returns false; any
     * other id returns true whether or not a row matched. Entities already loaded stay in the
     * session's identity scope.
     */
    public synchronized boolean deleteByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            return false;
        }
        QueryBuilder<BlackUserEntity> qb = blackUserDao.queryBuilder();
        qb.where(BlackUserEntityDao.Properties.Userid.eq(userid)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Expects at most one row per userid. When unique() throws a DaoException, the rows are
     * reloaded sorted by _id. With two or more rows, the lowest _id row is deleted and the highest
     * is returned, so any rows between them remain. A single reloaded row, or any other exception,
     * yields null.
     */
    public BlackUserEntity queryByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            return null;
        }
        BlackUserEntity userEntity = null;
        try {
            QueryBuilder<BlackUserEntity> qb = blackUserDao.queryBuilder();
            userEntity = qb.where(BlackUserEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<BlackUserEntity> qb = blackUserDao.queryBuilder();
                List<BlackUserEntity> list = qb.where(BlackUserEntityDao.Properties.Userid.eq(userid)).orderAsc(BlackUserEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("DBDAO","GreenDao 查询异常数据: BlackUserEntityDao findOneByUserId" + list.size() + "条->{" + userid + "},error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        blackUserDao.deleteByKey(list.get(0).get_id());
                        userEntity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return userEntity;
    }

    @Override
    public long insert(BlackUserEntity entity) {
        return blackUserDao.insert(entity);
    }

    /**
     * True only when greenDAO reports a positive row id for the new row.
     */
    public synchronized boolean save(BlackUserEntity entity) {
        long rowId = blackUserDao.insert(entity);
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean exists(String userId) {
        return queryByUserId(userId) != null;
    }
}
