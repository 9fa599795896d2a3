/*
 * Generic base for the entity DAOs. Each constructor obtains the shared DaoManager for its name,
 * and the public insert, update and delete calls forward to the overridable *2 methods. A subclass
 * that overrides insert2 or update2 therefore also changes what insert, update and updateEntity
 * do. Raw SQL goes straight to the database held by the GreenDaoMaster.
 */
package com.rensavio.android.data.db;

import android.database.Cursor;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * 基础DAO
 */

public abstract class BaseDao<T> {
    private String tableName;
    protected DaoManager daoManager;

    /**
     * The name passed here is the key DaoManager uses to pick and cache the database, not a
     * greenDAO table name.
     */
    public BaseDao(String tableName){
        this.tableName = tableName;
        daoManager = DaoManager.getInstance(SdkConfig.AppContext,tableName);
        daoManager.init();
    }

    /**
     * 插入一条记录
     */
    public long insert2(T t) {
        return daoManager.getSession().insert(t);
    }

    /**
     * 插入或修改一条记录
     */
    public long insertOrReplace2(T t) {
        return daoManager.getSession().insertOrReplace(t);
    }

    /**
     * 更新一条记录
     */
    public boolean update2(T t) {
        // Returns true whenever update does not throw; failures reach the caller as exceptions.
        daoManager.getSession().update(t);
        return true;
    }

    /**
     * 删除一条记录
     */
    public boolean delete2(T t) {
        daoManager.getSession().delete(t);
        return true;
    }

    public long insert(T t) {
        return insert2(t);
    }

    public long insertOrReplace(T t) {
        return insertOrReplace2(t);
    }

    public boolean update(T t) {
        return update2(t);
    }

    public boolean delete(T t) {
        return delete2(t);
    }

    public boolean updateEntity(T t) {
        return update2(t);
    }

    public Cursor rawQuery(String sql, String[] params) {
        return rawQuery2(sql, params);
    }

    /**
     * 执行原生sql查询(带参数)
     */
    public Cursor rawQuery2(String sql, String[] params) {
        // The returned Cursor belongs to the caller, who must close it.
        return daoManager.getDaoSession().getDatabase().rawQuery(sql, params);
    }

    /**
     * 执行原生sql语句
     */
    public void execSql(String sql) {
        daoManager.getDaoSession().getDatabase().execSQL(sql);
    }

    public String getTableName() {
        return tableName;
    }
}
