/*
 * Persists and reads back login records, mapping UserLoginInfo models to UserLoginEntity rows
 * through a helper bound to a user's "_users.db". getInstance must run first, because it sets the
 * static loginDb that every other method uses and rebuilds it on each call. Single-field updates
 * take a user id and a new value and go straight to the helper without building an entity.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.UserLoginDBDao;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户登录信息Dao
 */
public class UserLoginDao extends BaseDao {

    /**
     * This field is static and shared, and each getInstance call replaces it.
     */
    private static UserLoginDBDao loginDb;

    public UserLoginDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    public static Lock lock = new ReentrantLock();

    public static UserLoginDao instance = null;

    /**
     * Null gives null. All nine fields, including password and token, are copied as they are, and
     * toInfo mirrors the same set.
     */
    private UserLoginEntity toEntity(UserLoginInfo bean) {
        if (bean == null) {
            return null;
        }
        UserLoginEntity loginBean = new UserLoginEntity();
        loginBean.setLoginUserName(bean.getLoginUserName());
        loginBean.setUserCountry(bean.getUserCountry());
        loginBean.setUserPassword(bean.getUserPassword());
        loginBean.setToken(bean.getToken());
        loginBean.setUserid(bean.getUserid());
        loginBean.setIsblank(bean.getIsblank());
        loginBean.setAvatar(bean.getAvatar());
        loginBean.setGender(bean.getGender());
        loginBean.setUserloginTime(bean.getUserloginTime());
        return loginBean;
    }

    private UserLoginInfo toInfo(UserLoginEntity bean) {
        if (bean == null) {
            return null;
        }
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setLoginUserName(bean.getLoginUserName());
        loginInfo.setUserCountry(bean.getUserCountry());
        loginInfo.setUserPassword(bean.getUserPassword());
        loginInfo.setToken(bean.getToken());
        loginInfo.setUserid(bean.getUserid());
        loginInfo.setIsblank(bean.getIsblank());
        loginInfo.setAvatar(bean.getAvatar());
        loginInfo.setGender(bean.getGender());
        loginInfo.setUserloginTime(bean.getUserloginTime());
        return loginInfo;
    }


    /**
     * 取得实例对象 单例
     */
    public static UserLoginDao getInstance(String userId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new UserLoginDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DatabaseManager.getInstance().getDatabase(userId)) {
                    // A new instance is created only when DatabaseManager returns a different
                    // database object, compared by reference.
                    instance = new UserLoginDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            loginDb = new UserLoginDBDao(userId + "_users.db");
        } catch (Exception e) {
            // Errors are printed and swallowed, so control falls through and the lock below is
            // still released.
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    /**
     * 保存UserLoginBean
     */
    public synchronized boolean saveLogin(UserLoginInfo bean) {
        // saveWithTime receives the converted entity, which is null when bean is null.
        return loginDb.saveWithTime(toEntity(bean));
    }

    /**
     * 获取UserLoginBean
     */
    public synchronized UserLoginInfo getLogin() {
        // The helper's latest record is converted, and a null record gives null.
        return toInfo(loginDb.getLatest());
    }

    public synchronized boolean deleteLogin(String userId) {
        return loginDb.exists(userId);
    }

    public synchronized boolean updateLogin(UserLoginInfo bean) {
        // The entity is rebuilt from all nine bean fields before the update.
        return loginDb.updateWithId(toEntity(bean));
    }

    public synchronized boolean updateUserPassword(String userid, String newValue) {
        return loginDb.updatePassword(userid, newValue);
    }

    public synchronized boolean updateUserToken(String token, String userid) {
        return loginDb.updateGender(token, userid);
    }
}
