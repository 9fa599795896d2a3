/*
 * Holds per-user local data for the current user's database behind a single shared instance. The
 * constructor is private, so the instance is built only through getInstance. getInstance takes the
 * database name from AppSession on first use, and clearInstance drops the instance so the next
 * call reopens with the session's name at that time. Reads go through queryByUserId, and both
 * insert and save write with insertOrReplace.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserLocalDBDao extends BaseDao<UserLocalEntity> {

    private UserLocalEntityDao userLocalDao;

    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile UserLocalDBDao instance;

    private UserLocalDBDao(String dbUserName) {
        super(dbUserName);
        userLocalDao = daoManager.getSession().getUserLocalEntityDao();
    }

    public static UserLocalDBDao getInstance() {
        if (instance == null) {
            synchronized (UserLocalDBDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new UserLocalDBDao(dbName);
                }
            }
        }
        return instance;
    }

    /**
     * An empty id returns null without querying. In the duplicate path, rows between the lowest
     * and highest _id are kept, and exceptions other than DaoException also return null.
     */
    public UserLocalEntity queryByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            return null;
        }
        UserLocalEntity userEntity = null;
        try {
            QueryBuilder<UserLocalEntity> qb = userLocalDao.queryBuilder();
            userEntity = qb.where(UserLocalEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            // The rows are ordered by their own _id property. The oldest
            // matching row is deleted and the last one returned. A single row yields null.
            if (e instanceof DaoException) {
                QueryBuilder<UserLocalEntity> qb = userLocalDao.queryBuilder();
                List<UserLocalEntity> list = qb.where(UserLocalEntityDao.Properties.Userid.eq(userid)).orderAsc(UserLocalEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("数据库","UserLocalDBDao findOneByUserId 异常数据:" + list.size() + "条 error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        userLocalDao.deleteByKey(list.get(0).get_id());
                        userEntity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return userEntity;
    }

    /**
     * Writes with insertOrReplace, so an entity whose key already exists replaces that row. A null
     * entity returns 0.
     */
    @Override
    public synchronized long insert(UserLocalEntity entity) {
        if (entity == null) return 0;
        return userLocalDao.insertOrReplace(entity);
    }

    /**
     * Until this runs, getInstance keeps returning the instance bound to the first database name,
     * even if the session's name changes.
     */
    public void clearInstance() {
        instance = null;
    }

    public long save(UserLocalEntity entity) {
        return insert(entity);
    }
}
