/*
 * Caches server JSON per user id and key in the per-user database, through one lazily built shared
 * instance tied to the AppSession users database name. addOrUpdate and getJsonData both find the
 * row by key and user id and use the first match. trimTo caps the table size, and clearAllData
 * empties it. The main methods are synchronized on the shared instance, and database exceptions
 * are reported through BuglyHelper instead of being thrown. get, save and clearOldRecords only
 * forward to these.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserServerDataEntityDao;
import com.rensavio.android.data.db.table.entity.UserServerDataEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UserServerDataDao extends BaseDao<UserServerDataEntity> {

    private UserServerDataEntityDao dao;
    private static volatile UserServerDataDao instance;

    private UserServerDataDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getUserServerDataEntityDao();
    }

    public static UserServerDataDao getInstance() {
        if (instance == null) {
            synchronized (UserServerDataDao.class) {
                if (instance == null) {
                    String usersDbName = AppSession.getInstance().getUsersDbName();
                    instance = new UserServerDataDao(usersDbName);
                }
            }
        }
        return instance;
    }

    public synchronized void addOrUpdate(String userId, String key, String jsonData) {
        UserServerDataEntity rep = null;
        try {
            // forCurrentThread gives a query instance for the calling thread. Reusing the first
            // match keeps its key, so insertOrReplace overwrites it. If the query throws, a new
            // row is written.
            List<UserServerDataEntity> queryList = dao.queryBuilder().where(UserServerDataEntityDao.Properties.Key.eq(key), UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(queryList)) {
                rep = queryList.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 异常数据: UserServerDataDao addOrUpdate 异常 ,error:" + e.getLocalizedMessage());
        }
        if (rep == null) {
            rep = new UserServerDataEntity();
        }
        rep.setUserid(userId);
        rep.setKey(key);
        rep.setJsonData(jsonData);
        try {
            insertOrReplace2(rep);
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "操作失败 addOrUpdate: " + e.getLocalizedMessage());
        }
    }

    /**
     * 清除所有数据
     */
    public synchronized void clearAllData() {
        try {
            dao.deleteAll();
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 异常数据: UserServerDataDao dropAll 异常 ,error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 裁剪
     *
     * @return int[]{之前总共多少个，又多删除了多少个}
     */
    public synchronized int[] trimTo(int maxSize) {
        int[] result = new int[2];
        try {
            // No sort property is named, so rows are taken in the order the query returns them,
            // and the leading ones are deleted.
            List<UserServerDataEntity> entities = dao.queryBuilder().orderAsc().build().forCurrentThread().list();
            result[0] = entities == null ? 0 : entities.size();
            if (ListUtils.isNotEmpty(entities)) {
                List<UserServerDataEntity> deletes = new ArrayList<>();
                // For example, 120 rows with maxSize 100 delete the first 20 and return {120, 20}.
                // At or under maxSize, an empty list is passed and the result is {n, 0}.
                if (entities.size() > maxSize) {
                    deletes = entities.subList(0, entities.size() - maxSize);
                }
                result[1] = deletes.size();
                dao.deleteInTx(deletes);
            }
        } catch (Exception e) {
            // A failure after counting keeps result[0]: a negative maxSize makes subList throw, so
            // the result is {n, 0}.
            BuglyHelper.reportHint("GreenDao 异常数据: UserServerDataDao dropAll 异常 ,error:" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * 获取jsonData
     */
    public synchronized String getJsonData(String userId, String key) {
        UserServerDataEntity rep = null;
        try {
            List<UserServerDataEntity> queryList = dao.queryBuilder().where(UserServerDataEntityDao.Properties.Key.eq(key), UserServerDataEntityDao.Properties.Userid.eq(userId)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(queryList)) {
                rep = queryList.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 异常数据: UserServerDataDao getJsonData 异常 ,error:" + e.getLocalizedMessage());
        }
        // Returns an empty string when no row matched or the query threw; a matched row returns
        // its stored jsonData as is.
        if (rep == null) {
            return "";
        }
        return rep.getJsonData();
    }

    /**
     * Clears the shared instance so the next getInstance opens the database AppSession names at
     * that time.
     */
    public void releaseInstance() {
        instance = null;
    }

    public String get(String userId, String key) {
        return getJsonData(userId, key);
    }

    public void save(String userId, String key, String jsonData) {
        addOrUpdate(userId, key, jsonData);
    }

    public int[] clearOldRecords(int maxSize) {
        return trimTo(maxSize);
    }
}
