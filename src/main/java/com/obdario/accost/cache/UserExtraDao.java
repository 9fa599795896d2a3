/*
 * Stores and loads per-target key/value settings for a user through a config helper tied to that
 * user's "_users.db" name. getInstance must run before save or loadMap, because it sets the static
 * userDb both of them use, and it rebuilds that helper on every call.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.UserMsgConfigDBDao;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserExtraDao extends BaseDao {

    public static UserExtraDao instance;

    public static UserMsgConfigDBDao userDb;

    public UserExtraDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    public static Lock lock = new ReentrantLock();

    /**
     * 取得实例对象 单例
     */
    public static UserExtraDao getInstance(String userId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new UserExtraDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                // The instance is replaced only when DatabaseManager returns a different database
                // object for this user, compared by reference.
                if (instance.database != DatabaseManager.getInstance().getDatabase(userId)) {
                    instance = new UserExtraDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            userDb = new UserMsgConfigDBDao(userId + "_users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    synchronized public boolean save(String toUserId, String configKey, String configValue) {
        try {
            // Any exception from the helper becomes false. loadMap has no such guard, so its
            // failures reach the caller.
            return userDb.saveConfig(toUserId, configKey, configValue);
        } catch (Exception e) {
            return false;
        }
    }

    synchronized public Map<String, String> loadMap(String toUserId) {
        return userDb.getConfigMap(toUserId);
    }


}
