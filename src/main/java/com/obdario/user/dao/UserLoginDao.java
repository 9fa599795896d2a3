/*
 * Keeps login records in a per-user SQLite table and finds the most recent login. getInstance uses
 * the same pattern as the guard DAO, rebuilding the shared instance when DBManager returns a
 * different database for the userid. addUserLogin inserts a row stamped with the current time. The
 * update methods rewrite the full record or a single column for rows matching userid.
 * selectUserInfo returns the row with the greatest userloginTime text, and selectUserInfoById only
 * tests whether any row for a userid exists.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户登录信息表 dao层
 *
 */
public class UserLoginDao extends BaseDao {

	public static UserLoginDao userLoginDao = null;
	public static Lock lock = new ReentrantLock();
	public static final String TABLE_NAME = "tab_user_login";
	/**
	 * userloginTime is stored as text, so the ordering in selectUserInfo depends on the sortable
	 * format that addUserLogin writes.
	 */
	public static final String CREATE_TAB_USER_LOGIN_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "loginUserName text,"
			+ "userCountry text,"
			+ "userPassword text,"
			+ "token text,"
			+ "userid text,"
			+ "isblank text,"
			+ "gender text,"
			+ "avatar text,"
			+ "userloginTime text" + ");";

	public UserLoginDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}


	public static UserLoginDao getInstance(String userid) {
		lock.lock();
		try {
			if (null == userLoginDao) {
				userLoginDao = new UserLoginDao(DBManager.getInstant().getUserDb(userid),
						ApplicationBase.ctx);
			} else {
				// Identity comparison: a different SQLiteDatabase object for this userid causes a
				// new DAO to be built.
				if (userLoginDao.db != DBManager.getInstant().getUserDb(userid)) {
					userLoginDao = new UserLoginDao(
							DBManager.getInstant().getUserDb(userid),
							ApplicationBase.ctx);
				}
			}
		} catch (Exception e) {
			// Errors are only logged, and the previous instance (or null) is returned.
			e.printStackTrace();
		}
		lock.unlock();
		return userLoginDao;
	}


	/**
	 * 
	 * Description 保存用户登录信息
	 * 
	 */
	public synchronized boolean addUserLogin(UserLoginInfo loginInfo) {
		ContentValues cv = new ContentValues();
		cv.put("loginUserName", loginInfo.getLoginUserName());
		cv.put("userCountry", loginInfo.getUserCountry());
		cv.put("userPassword", loginInfo.getUserPassword());
		cv.put("token", loginInfo.getToken());
		cv.put("userid", loginInfo.getUserid());
		cv.put("avatar", loginInfo.getAvatar());
		cv.put("gender", loginInfo.getGender());
		cv.put("isblank",loginInfo.getIsblank());
		// Stamped with device local time as yyyy-MM-dd HH:mm:ss. The format is fixed-width with
		// the largest unit first, so sorting these strings as text orders them by time, which
		// selectUserInfo relies on.
		cv.put("userloginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		return add(TABLE_NAME, cv) > 0;// >0成功，否则失败
	}
	
	/**
	 * 
	 * Description 更新用户登录信息
	 * 
	 */
	public synchronized boolean updateUserInfo(UserLoginInfo loginInfo) {
		ContentValues cv = new ContentValues();
		cv.put("loginUserName", loginInfo.getLoginUserName());
		cv.put("userCountry", loginInfo.getUserCountry());
		cv.put("userPassword", loginInfo.getUserPassword());
		cv.put("token", loginInfo.getToken());
		cv.put("userid", loginInfo.getUserid());
		cv.put("isblank",loginInfo.getIsblank());
		cv.put("avatar", loginInfo.getAvatar());
		cv.put("gender", loginInfo.getGender());
		// Unlike addUserLogin, the time is taken from loginInfo as given. A null or differently
		// formatted value changes which row selectUserInfo treats as the latest; SQLite places
		// NULL last in descending order.
		cv.put("userloginTime", loginInfo.getUserloginTime());
		// Matches on userid, so every row with that userid is rewritten. When no row exists the
		// method returns false and nothing is inserted.
		return update(TABLE_NAME, cv, "userid=?",
				new String[] { loginInfo.getUserid() }) > 0;
	}
	
	/**
	 * 
	 * Description 修改当前用户的密码
	 * 
	 */
	public synchronized boolean updateUserPwd(String pwd, String userid) {
		ContentValues cv = new ContentValues();
		cv.put("userPassword", pwd);
		// Changes only the password column; other columns in matching rows keep their values.
		return update(TABLE_NAME, cv, "userid=?", new String[] { userid }) > 0;
	}
	
	/**
	 * 
	 * Description 修改当前用户的性别
	 * 
	 */
	public synchronized boolean updateUserSex(String sex, String userid) {
		ContentValues cv = new ContentValues();
		cv.put("gender", sex);
		return update(TABLE_NAME, cv, "userid=?", new String[] { userid }) > 0;
	}
	
	/**
	 * 
	 * Description 删除当前用户登录信息
	 * 
	 */
	public synchronized boolean deleteUserLogin(String userid) {
		String whereClause = "userid=?";
		String[] whereArgs = { userid };
		int deletedRows = del(TABLE_NAME, whereClause, whereArgs);
		// True only when at least one row for the userid was removed.
		return deletedRows > 0;
	}
	
	/**
	 * 获取当前最新登录用户信息
	 * 
	 */
	public synchronized UserLoginInfo selectUserInfo() {
		// No filter and sorted by userloginTime descending, so the first row is the latest login
		// across all stored users. With no rows, info stays null.
		Cursor cursor = query(TABLE_NAME, null, null, null, null, null,"userloginTime desc", null);
		UserLoginInfo info = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst()) {
				info = new UserLoginInfo();
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setLoginUserName(cursor.getString(cursor.getColumnIndex("loginUserName")));
				info.setUserCountry(cursor.getString(cursor.getColumnIndex("userCountry")));
				info.setToken(cursor.getString(cursor.getColumnIndex("token")));
				info.setUserPassword(cursor.getString(cursor.getColumnIndex("userPassword")));
				info.setUserloginTime(cursor.getString(cursor.getColumnIndex("userloginTime")));
				info.setIsblank(cursor.getString(cursor.getColumnIndex("isblank")));
				info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}


	/**
	 * 查询用户登录信息是否存在
	 * 
	 */
	public synchronized boolean selectUserInfoById(String userid) {
		Cursor cursor = query(TABLE_NAME, null,
				"userid=?", new String[] { userid }, null, null, null, null);
		// True when the query finds at least one row. The cursor is closed on both paths before
		// returning.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
}
