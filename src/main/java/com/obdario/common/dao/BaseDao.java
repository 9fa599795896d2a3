/*
 * Wraps one SQLiteDatabase with synchronized insert, delete, update and query helpers that
 * subclasses call through short aliases. Each helper logs its call under logTag and then forwards
 * to the database. Insert, delete, update and rawQuery return -1 or null instead when no database
 * was given. The lock is the DAO instance itself, so calls on one DAO run one at a time, but
 * separate DAO objects over the same handle do not block each other. beginTransaction and
 * endTransaction must be paired around a batch on the same thread.
 */
package com.obdario.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.control.tools.AppLogs;

/** 基础DAO
 *
 *
 */
public class BaseDao {

    protected SQLiteDatabase database;
    protected Context context;
    /**
     * Taken from the runtime class, so a UserDao logs as "UserDao".
     */
    public String logTag = this.getClass().getSimpleName();

    /** The same database, under the name the DAOs read. */
    protected SQLiteDatabase db;

    /**
     * Both database and db receive the same handle; a null db makes the null-checked helpers
     * return their fallback values.
     */
    public BaseDao(SQLiteDatabase db, Context baseContext){
        this.context = baseContext;
        this.database = db;
        this.db = db;
    }

    // The short names the DAOs call: add, del, update, query and rawQuery.
    public Long add(String tableName, ContentValues values) {
        return insertRecord(tableName, values);
    }

    public int del(String tableName, String whereClause, String[] whereArgs) {
        return deleteRecords(tableName, whereClause, whereArgs);
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return updateRecords(tableName, values, whereClause, whereArgs);
    }

    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return queryRecords(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return rawQueryRecords(sql, selectionArgs);
    }

    /** 插入记录 */
    public synchronized Long insertRecord(String tableName, ContentValues values) {
        AppLogs.e(logTag, "BaseDao_add");
        if(database != null) {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so
            // callers see -1 both for a failure and for a missing database.
            return database.insert(tableName,null, values);
        }
        return (long) -1;
    }
    
    public void beginTransaction()
    {
    	// There is no null check here, so this throws when no database was given.
    	this.database.beginTransaction();
    }

	/** 删除记录 */
    public synchronized int deleteRecords(String tableName, String whereClause, String[] whereArgs) {
        AppLogs.e(logTag, "BaseDao_del");
        if(database != null) {
            return database.delete(tableName, whereClause,whereArgs);
        }
        return -1;
    }
    
    public void endTransaction()
    {
    	// The transaction is always marked successful before it ends, so every batch opened with
    	// beginTransaction commits whatever ran inside it.
    	this.database.setTransactionSuccessful();
    	this.database.endTransaction();
    }

    /** 更新记录 */
    public synchronized int updateRecords(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        AppLogs.e(logTag, "BaseDao_update");
        if(database != null) {
            return database.update(tableName,values,whereClause,whereArgs);
        }
        return -1;
    }

    /** 查询记录列表 */
    public synchronized Cursor queryRecords(String tableName, String[] columns, String selection,
                                            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        AppLogs.e(logTag, "BaseDao_query query");
        Cursor cursor = null;
        try {
            // database is not checked here; if it is null or the query throws, the exception is
            // caught and null comes back, so callers must null-check the Cursor and close it.
            cursor = database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
        	
        }
        return cursor;
    }
    /** 自定义sql语句查询记录列表 */
    public synchronized Cursor rawQueryRecords(String sql, String[] selectionArgs) {
        AppLogs.e(logTag, "BaseDao_rawQuery");
        if(database != null) {
            return database.rawQuery(sql,selectionArgs);
        }
        return null;
    }
}
