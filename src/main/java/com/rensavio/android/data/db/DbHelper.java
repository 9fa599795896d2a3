package com.rensavio.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 打开数据库：每个数据库名对应一个 RensaVioOpenHelper
 */
public class DbHelper {

    /**
     * 数据库开关
     */
    public static boolean dbEnabled = true;

    /**
     * 是否打印 greenDAO 的 SQL 日志
     */
    public static boolean logEnabled = false;

    private static DbHelper instance;

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /**
     * 打开（必要时创建或升级）名为 dbName 的数据库
     */
    public Database getWritableDb(Context context, String dbName) {
        QueryBuilder.LOG_SQL = logEnabled;
        QueryBuilder.LOG_VALUES = logEnabled;
        return RensaVioOpenHelper.getInstance(context, dbName).getWritableDb();
    }

    /**
     * 同一个数据库的 SQLiteDatabase（给直接写 SQL 的老代码用）
     */
    public SQLiteDatabase openDatabase(Context context, String dbName) {
        return RensaVioOpenHelper.getInstance(context, dbName).getWritableDatabase();
    }
}
