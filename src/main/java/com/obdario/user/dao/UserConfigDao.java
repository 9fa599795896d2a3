/*
 * Holds per-user message unlock settings, a lock flag and an unlock count stored as text, in
 * tab_user_msg_config of the login user's database. getInstance shares one DAO across callers and
 * swaps it when the user database object changes. Callers then add a row, overwrite both values or
 * only the lock flag by userid, and read the first matching row back as a map.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserConfigDao extends BaseDao {

	public static final String TABLE_NAME = "tab_user_msg_config";
	public static Lock lock = new ReentrantLock();
	public static UserConfigDao userConfigDao = null;
	/**
	 * Creates tab_user_msg_config; userid is not unique, so addUserMsgUnlockConfig can store
	 * several rows for one user.
	 */
	public static final String CREATE_TAB_USER_LOGIN_SQL= "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,islock text,unlockNum text);";
	public UserConfigDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}

	/**
	 * Rebuilt when the login user's database object changes. An exception during construction
	 * is passed on to the caller.
	 */
	public static UserConfigDao getInstance(String login_user_id) {
		lock.lock();
		try {
			if (null == userConfigDao) {
				userConfigDao = new UserConfigDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			} else if (userConfigDao.db != DBManager.getInstant().getUserDb(login_user_id)) {
				userConfigDao = new UserConfigDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Releasing the lock in finally frees it even when construction fails and the
			// exception is rethrown.
			lock.unlock();
		}
		return userConfigDao;
	}

	/**
	 * 添加用户消息线上解锁配置
	 * 
	 * @param userid
	 * @param islock
	 * @param unlockNum
	 * @return
	 */
	public synchronized boolean addUserMsgUnlockConfig(String userid, String islock, String unlockNum) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("islock", islock);
		values.put("unlockNum", unlockNum);
		// Each call appends a row, and an existing row for the same user is not replaced.
		long id = add(TABLE_NAME, values);
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 修改用户消息线上解锁配置
	 * 
	 * @param userid
	 * @param islock
	 * @param unlockNum
	 * @return
	 */
	public synchronized boolean updateUserMsgConfig(String userid, String islock, String unlockNum) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("islock", islock);
		values.put("unlockNum", unlockNum);
		// Rewrites userid to the same value along with both settings. Returns false when no row
		// matched, so a first-time user needs addUserMsgUnlockConfig instead.
		int num = update(TABLE_NAME, values, "userid=?", new String[] { userid });
		if (num > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 修改解锁配置锁定状态
	 * 
	 * @param islock
	 * @param userid
	 * @return
	 */
	public synchronized boolean updateUserMsgUnlockConfig(String islock, String userid) {
		// The arguments come islock first, then userid, the reverse of the other methods; only
		// islock changes and unlockNum keeps its value.
		ContentValues values = new ContentValues();
		values.put("islock", islock);
		int num = update(TABLE_NAME, values, "userid=?", new String[] { userid });
		if (num > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询用户消息线上解锁配置
	 * 
	 * @param userid
	 * @return
	 */
	public synchronized Map<String, String> selectUserInfoById(String userid) {
		// Returns an empty map, not null, when no row matches, and reads only the first row when
		// there are several; the map keys are the column names.
		Map<String, String> unLockConfigList = new HashMap<>();
		Cursor cursor = query(TABLE_NAME, null, "userid=?", new String[] { userid }, null, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				unLockConfigList.put("userid", cursor.getString(cursor.getColumnIndex("userid")));
				unLockConfigList.put("islock", cursor.getString(cursor.getColumnIndex("islock")));
				unLockConfigList.put("unlockNum", cursor.getString(cursor.getColumnIndex("unlockNum")));
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return unLockConfigList;
	}

}
