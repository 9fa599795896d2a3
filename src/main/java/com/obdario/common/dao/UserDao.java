/*
 * Keeps one shared UserDao for the current user's database, plus a static helper over that user's
 * "_users.db" file that each openUserDao call rebuilds under a lock. hasUser and checkUser forward
 * a user id to that helper, so openUserDao must have succeeded before either is called.
 */
package com.obdario.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.MessageCountDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserDao extends BaseDao {
	public static MessageCountDao userDbHelper;
	public static UserDao instance;
	public static Lock lock = new ReentrantLock();
	
	public UserDao(SQLiteDatabase db,
			Context baseContext) {
		super(db, baseContext);
	}
	
	/**返回数据库操作*/
	public  static UserDao openUserDao(String uid) {
		lock.lock();
	    try {
	    	if (instance == null) {
				instance = new UserDao(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
			} else if (instance.database != DatabaseManager.getInstance().getDatabase(uid)) {
				instance = new UserDao(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
			}
			userDbHelper = new MessageCountDao(uid+"_users.db");
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure both statics are cleared and null is returned.
			instance = null;
			userDbHelper = null;
		}
	    lock.unlock();
	    return instance;
	}

	/** 是否存在 */
	public boolean hasUser(String userid) {
		return userDbHelper.existsByMessageId(userid);
	}

	public boolean checkUser(String userid) {
		return userDbHelper.insertByMessageId(userid);
	}
}
