/*
 * Hands out one DaoManager per database name. Through static maps keyed by that name, it also
 * keeps one GreenDaoMaster and one DaoSession per database for the whole process. getInstance
 * creates a manager on the first request for a name. Its constructor calls getSession, which first
 * opens the writable database via DbHelper in getDaoSession and then creates the session, so the
 * database is opened as soon as the manager is built. Later managers for the same name reuse the
 * cached objects.
 */
package com.rensavio.android.data.db;

import android.content.Context;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.GreenDaoMaster;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理类，按数据库名缓存数据库会话
 */
public final class DaoManager {
    private static DaoManager instance;
    protected Context context;

    /**
     * Set only when this manager creates the master; callers should go through getDaoSession,
     * which reads from daoCache.
     */
    protected GreenDaoMaster daoSession;
    //各个数据库的 GreenDaoMaster 按数据库名存入缓存中
    private static Map<String, GreenDaoMaster> daoCache = new HashMap<String, GreenDaoMaster>();
    private static Map<String, DaoSession> sessionCache = new HashMap<String, DaoSession>();
    private static Map<String, DaoManager> managerCache = new HashMap<String, DaoManager>();
    protected String dbName;
    protected String tag = DaoManager.class.getSimpleName();

    private DaoManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        getSession();
        init();
    }

    public static synchronized DaoManager getInstance(Context context, String dbName) {
        if (managerCache.get(dbName) == null) {
            instance = new DaoManager(context, dbName);
            managerCache.put(dbName, instance);
        }
        return managerCache.get(dbName);
    }

    /**
     * 获取DaoMaster
     */
    public GreenDaoMaster getDaoSession() {
        if (daoCache.get(dbName) == null) {
            daoSession = new GreenDaoMaster(DbHelper.getInstance().getWritableDb(context, dbName));
            daoCache.put(dbName, daoSession);
        }
        return daoCache.get(dbName);
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getSession() {
        if (sessionCache.get(dbName) == null) {
            sessionCache.put(dbName, getDaoSession().newSession());
        }
        return sessionCache.get(dbName);
    }

    public void init() {
        if (DbHelper.dbEnabled) {
        }
    }

}
