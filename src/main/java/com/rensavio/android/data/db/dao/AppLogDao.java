/*
 * Reads and deletes rows of the log entity table in the user database through a lazily built
 * singleton.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

public class AppLogDao extends BaseDao<AppLogEntity> {

    private static volatile AppLogDao instance;

    /**
     * Creation locks on AppCacheDao.class, the same monitor AppCacheDao.getInstance uses.
     */
    public static AppLogDao getInstance() {
        if (instance == null) {
            synchronized (AppCacheDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new AppLogDao(dbName);
                }
            }
        }
        return instance;
    }

    private AppLogEntityDao dao;

    public AppLogDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getAppLogEntityDao();
    }

    /**
     * Deletes all given entities in one transaction.
     */
    public void deleteEntities(List<AppLogEntity> list){
        dao.deleteInTx(list);
    }

    /**
     * Newest first by descending _id, at most num rows.
     */
    public List<AppLogEntity> listLatest(int num){
        return this.dao.queryBuilder()
                .orderDesc(AppLogEntityDao.Properties._id)
                .limit(num)
                .list();
    }

    /**
     * Returns null for an empty title; matches come back in no explicit order, capped at num.
     */
    public List<AppLogEntity> listByTitle(String logTitle, int num){
        if (StringUtils2.isEmpty(logTitle)) {
            return null;
        }
        return this.dao.queryBuilder()
                .where(AppLogEntityDao.Properties.Title.eq(logTitle))
                .limit(num)
                .build().list();
    }

    /**
     * An instance method that clears the shared static, so the next getInstance builds a new DAO.
     */
    public void reset() {
        instance = null;
    }
}
