/*
 * Keeps string values in one greenDAO table keyed by a string, mostly reached through a lazily
 * built singleton bound to the user database name the session reports. Writes look up the key's
 * row, reuse it or build a new entity, set key and value, and go through saveEntity's
 * insertOrReplace. Reads return the stored string, an empty string or null. User cache extensions
 * share the same table as Gson JSON under a key built from a uuid. Every query and write runs in a
 * method synchronized on the instance, so calls through one DAO never overlap.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Key/JSON cache table, meant to hold one row per key. Every lookup here treats a DaoException
 * from unique() as more than one row for the key. It then deletes the first row returned and keeps
 * the last, so with three or more rows the middle ones stay; removeByKey deletes them all.
 */
public class AppCacheDao extends BaseDao<AppCacheEntity> {

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed DAO; reset()
     * sets it back to null.
     */
    private static volatile AppCacheDao instance;

    /**
     * The database name is read only when the instance is first built, so a later change in the
     * session's name is picked up only after reset().
     */
    public static AppCacheDao getInstance() {
        if (instance == null) {
            synchronized (AppCacheDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new AppCacheDao(dbName);
                }
            }
        }
        return instance;
    }

    /**
     * greenDAO DAO for the cache entity, taken from the inherited manager's session; every query
     * below goes through it.
     */
    protected AppCacheEntityDao dao;

    public AppCacheDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getAppCacheEntityDao();
    }

    /**
     * Upserts the value for key: a found row is updated, otherwise a new entity is saved. For rows
     * with _id 5 and 9 under one key, unique() throws, row 5 is deleted, and row 9 gets the new
     * json and is rewritten by insertOrReplace. Save failures are reported and swallowed, so the
     * method returns normally.
     */
    public synchronized void saveJson(String key, String json){
        AppCacheEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(AppCacheEntityDao.Properties.Key.eq(key))
                    .build()
                    .forCurrentThread()
                    .unique();
        }catch (Exception e) {
            if (e instanceof DaoException){
                List<AppCacheEntity> adInfoEntityList = dao.queryBuilder()
                        .where(AppCacheEntityDao.Properties.Key.eq(key))
                        .build().list();
                // With zero or one row in the list, the exception is only reported and the value
                // goes into a new entity below.
                if (ListUtils.isNotEmpty(adInfoEntityList) && adInfoEntityList.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao findOneByUserId" + adInfoEntityList.size()
                            + "条->{" + key + ","
                            + "0:" + adInfoEntityList.get(0).get_id()
                            + "," + "1:" + adInfoEntityList.get(1).get_id() + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(adInfoEntityList.get(0).get_id());
                    // The last row in list order is kept and rewritten; this list query sets no
                    // explicit ordering.
                    entity = adInfoEntityList.get(adInfoEntityList.size() - 1);
                }else {
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao addOrUpdate adInfoEntityList size<1 " + ",error:" + e.getLocalizedMessage());
                    entity = null;
                }
            }else {
                // Any other failure is reported the same way and also falls back to a new entity.
                BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao addOrUpdate 其他异常 " + ",error:" + e.getLocalizedMessage());
                entity = null;
            }

        }
        if(entity == null){
            entity = new AppCacheEntity();
        }
        // Key is set again so a new entity carries it; on a reused row it is unchanged.
        entity.setJson(json);
        entity.setKey(key);
        try {
            saveEntity(entity);
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库","操作失败 addOrUpdate: " + e.getLocalizedMessage());
        }
    }

    /**
     * For uuid "42" this gives "KEY_USER_CACHE_EXT_42"; a null uuid becomes
     * "KEY_USER_CACHE_EXT_null" through string concatenation.
     */
    private String buildCacheKey(String uuid) {
        return "KEY_USER_CACHE_EXT_" + uuid;
    }

    /**
     * Stores the entity as Gson JSON under the uuid's key and returns true only when
     * insertOrReplace reports a row id above zero. findByKey supplies the existing row, pruning a
     * duplicate on the way. A null entity is stored as an empty string, which getUserCacheExt
     * reads back as null.
     */
    public synchronized boolean saveUserCacheExt(String uuid, UserCacheExtEntity cacheExtEntity) {
        AppCacheEntity appCacheEntity = findByKey(buildCacheKey(uuid));
        if (appCacheEntity == null) {
            appCacheEntity = new AppCacheEntity();
        }
        appCacheEntity.setKey(buildCacheKey(uuid));
        if (cacheExtEntity != null) {
            appCacheEntity.setJson(new GsonParser().toJsonString(cacheExtEntity));
        } else {
            appCacheEntity.setJson("");
        }
        try {
            // insertOrReplace returns the row id; a thrown save error is reported and false is
            // returned below.
            long number = saveEntity(appCacheEntity);
            if (number > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库","操作失败 addOrUpdate: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Deletes the key's rows. Only a DaoException triggers the list pass; any other query failure
     * leaves entity null, and the method returns without deleting.
     */
    public synchronized void removeByKey(String key){
        AppCacheEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(AppCacheEntityDao.Properties.Key.eq(key))
                    .unique();
        }catch (Exception e){
            if (e instanceof DaoException){
                List<AppCacheEntity> appCacheEntities = dao.queryBuilder()
                        .where(AppCacheEntityDao.Properties.Key.eq(key))
                        .build().list();
                if (ListUtils.isNotEmpty(appCacheEntities) && appCacheEntities.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao getCacheJsonByKey" + appCacheEntities.size()
                            + "条->{" + key + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteInTx(appCacheEntities.subList(0, appCacheEntities.size() - 1));
                    // Every row ends up removed: all but the last here, the last one by the
                    // delete below.
                    entity = appCacheEntities.get(appCacheEntities.size() - 1);

                }
            }
        }
        if(entity == null){
            return;
        }
        dao.delete(entity);
    }

    /**
     * Returns the key's row, or null when there is none or the query fails. When several rows
     * match, the first listed is deleted and the last returned, so a read can change the table.
     */
    public synchronized AppCacheEntity findByKey(String key){
        AppCacheEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(AppCacheEntityDao.Properties.Key.eq(key))
                    .unique();
        }catch (Exception e){
            if (e instanceof DaoException){
                List<AppCacheEntity> appCacheEntities = dao.queryBuilder()
                        .where(AppCacheEntityDao.Properties.Key.eq(key))
                        .build().list();
                if (ListUtils.isNotEmpty(appCacheEntities) && appCacheEntities.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao getCacheJsonByKey" + appCacheEntities.size()
                            + "条->{" + key + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(appCacheEntities.get(0).get_id());
                    entity = appCacheEntities.get(appCacheEntities.size() - 1);

                }
            }
        }
        return entity;
    }

    /**
     * Returns the stored string, or "" when no row exists or the lookup fails; a row whose json is
     * null yields null, not "". Duplicate rows are pruned as in findByKey.
     */
    public synchronized String getJsonByKey(String key){
        AppCacheEntity appCacheEntity = null;
        try {
            appCacheEntity = dao.queryBuilder()
                    .where(AppCacheEntityDao.Properties.Key.eq(key))
                    .unique();
        }catch (Exception e){
            if (e instanceof DaoException){
                List<AppCacheEntity> appCacheEntities = dao.queryBuilder()
                        .where(AppCacheEntityDao.Properties.Key.eq(key))
                        .build().list();
                if (ListUtils.isNotEmpty(appCacheEntities) && appCacheEntities.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao getCacheJsonByKey" + appCacheEntities.size()
                            + "条->{" + key + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(appCacheEntities.get(0).get_id());
                    appCacheEntity = appCacheEntities.get(appCacheEntities.size() - 1);
                }
            }
        }
        if (appCacheEntity == null){
            return "";
        }
        return appCacheEntity.getJson();
    }

    /**
     * Not synchronized itself; the table access happens inside findByKey. Returns null for a
     * missing row or empty json, otherwise the Gson result for the stored text.
     */
    public UserCacheExtEntity getUserCacheExt(String uuid) {
        AppCacheEntity appCacheEntity = findByKey(buildCacheKey(uuid));
        GsonParser gsonParser = new GsonParser();
        if (appCacheEntity == null) {
            return null;
        } else if (StringUtils2.isEmpty(appCacheEntity.getJson())) {
            return null;
        } else {
            return gsonParser.parse(appCacheEntity.getJson(), UserCacheExtEntity.class);
        }
    }

    /**
     * Returns 0 for null without touching the table; otherwise returns the row id from
     * insertOrReplace, which replaces a row sharing the primary key.
     */
    public synchronized long saveEntity(AppCacheEntity entity) {
        if(entity == null){
            return 0L;
        }
        return dao.insertOrReplace(entity);
    }

    /**
     * Static; the next getInstance builds a new DAO and reads the database name again.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * getString, getValue and getJson read through getJsonByKey, and putString, putValue and
     * saveValue below write through saveJson, so they share its locking and duplicate handling.
     */
    public String getString(String key) {
        return getJsonByKey(key);
    }

    public String getValue(String key) {
        return getJsonByKey(key);
    }

    public String getJson(String key) {
        return getJsonByKey(key);
    }

    public void putString(String key, String json) {
        saveJson(key, json);
    }

    public void putValue(String key, String json) {
        saveJson(key, json);
    }

    public void saveValue(String key, String json) {
        saveJson(key, json);
    }

    public UserCacheExtEntity queryUserCacheExt(String uuid) {
        return getUserCacheExt(uuid);
    }
}
