/*
 * Stores guard records in a per-user SQLite table, each row tied to an owner through
 * relation_userid. getInstance keeps one shared DAO and rebuilds it whenever DBManager returns a
 * different database object for the given userid, so callers should go through it after a user
 * switch rather than keep an old reference. insertGuardUser writes one row, deleteGuardUser
 * removes rows by owner, and selectGuardUsers reads an owner's rows back into UserGuardInfo
 * objects. The four watch columns are written and read only when StringUtil reports them
 * non-empty.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户守护信息表 dao层
 *
 */
public class UserGuardDao extends BaseDao {
	
	/**
	 * Shared instance that getInstance replaces when the user database changes; it stays null if
	 * the first construction throws.
	 */
	public static UserGuardDao userGuardDao = null;
	/**
	 * Class-wide lock guarding creation and swapping of userGuardDao. It is separate from the
	 * synchronized methods, which only serialize calls on one instance.
	 */
	public static Lock lock = new ReentrantLock();
	public static final String TABLE_NAME = "tab_user_guard";
	/**
	 * Every column except _id is text. relation_userid holds the owner whose list a row belongs
	 * to, and userid holds the listed user's id.
	 */
	public static final String CREATE_TAB_USER_GUARD_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userid text,"
			+ "avatar text,"
			+ "username text,"
			+ "nickname text,"
			+ "friendly text,"
			+ "is_angel text," 
			+ "watch_type text," 
			+ "watch_honor_level text," 
			+ "watch_honor text,"
			+ "watch_name text,"
			+ "relation_userid text"
			+ ");";

	public UserGuardDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}


	public static UserGuardDao getInstance(String userid) {
		lock.lock();
		try {
			if (null == userGuardDao) {
				userGuardDao = new UserGuardDao(DBManager.getInstant().getUserDb(userid),
						ApplicationBase.ctx);
			} else {
				// Compares object identity, not paths. If DBManager hands back a different
				// SQLiteDatabase for this userid, a new DAO is built around it.
				if (userGuardDao.db != DBManager.getInstant().getUserDb(userid)) {
					userGuardDao = new UserGuardDao(
							DBManager.getInstant().getUserDb(userid),
							ApplicationBase.ctx);
				}
			}
		} catch (Exception e) {
			// A failure during lookup is only logged, and the previous instance (or null) is
			// returned.
			e.printStackTrace();
		}
		// Released after the try/catch, so the lock is freed even when an Exception was caught.
		lock.unlock();
		return userGuardDao;
	}

	/**
	 * 插入一条守护用户信息
	 * 
	 */
	public synchronized boolean insertGuardUser(String relation_userid,UserGuardInfo guardInfo) {
		ContentValues cv = new ContentValues();
		cv.put("userid", guardInfo.getUserid());
		cv.put("avatar", guardInfo.getAvatar());
		cv.put("username",guardInfo.getUsername());
		cv.put("nickname", guardInfo.getNickname());
		cv.put("friendly", guardInfo.getFriendly());
		cv.put("is_angel", guardInfo.getIs_angel());
		cv.put("relation_userid", relation_userid);
		// Optional watch fields are left out of the row when empty, so those columns stay NULL.
		if(!StringUtil.StringEmpty(guardInfo.getWatch_type())){
			cv.put("watch_type",guardInfo.getWatch_type());
		}
		if(!StringUtil.StringEmpty(guardInfo.getWatch_honor_level())){
			cv.put("watch_honor_level",guardInfo.getWatch_honor_level());
		}
		if(!StringUtil.StringEmpty(guardInfo.getWatch_honor())){
			cv.put("watch_honor",guardInfo.getWatch_honor());
		}
		if(!StringUtil.StringEmpty(guardInfo.getWatch_name())){
			cv.put("watch_name",guardInfo.getWatch_name());
		}
		// Success means add returned a positive value.
		return add(TABLE_NAME, cv) > 0;
	}
	
	/**
	 * 删除某用户的守护信息
	 * 
	 */
	public synchronized boolean deleteGuardUser(String relation_userid) {
		// Matches by owner, not by the guard's userid. The method returns true only if at least
		// one row was deleted.
		String whereClause = "relation_userid=?";
		String[] whereArgs = { relation_userid };
		int deletedRowsNums = del(TABLE_NAME, whereClause, whereArgs);
		return deletedRowsNums > 0;
	}
	
	/**
	 * 读取某用户的守护信息列表
	 * 
	 */
	public synchronized ArrayList<UserGuardInfo> selectGuardUsers(
			String userid) {
		ArrayList<UserGuardInfo> list = new ArrayList<UserGuardInfo>();
		// Selects all columns for rows owned by userid. With no match the loop never runs and an
		// empty list is returned; the method does not return null.
		Cursor cursor = query(TABLE_NAME, null,
				"relation_userid=?", new String[] { userid }, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserGuardInfo info = new UserGuardInfo();
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				info.setFriendly(cursor.getString(cursor.getColumnIndex("friendly")));
				info.setIs_angel(cursor.getString(cursor
						.getColumnIndex("is_angel")));
				// An empty watch column leaves the matching field unset, mirroring how
				// insertGuardUser skips empty values.
				if(!StringUtil.stringEmpty(cursor.getString(cursor.getColumnIndex("watch_type")))){
					info.setWatch_type(cursor.getString(cursor
							.getColumnIndex("watch_type")));
				}
				if(!StringUtil.stringEmpty(cursor.getString(cursor.getColumnIndex("watch_honor_level")))){
					info.setWatch_honor_level(cursor.getString(cursor
							.getColumnIndex("watch_honor_level")));
				}
				if(!StringUtil.stringEmpty(cursor.getString(cursor.getColumnIndex("watch_honor")))){
					info.setWatch_honor(cursor.getString(cursor
							.getColumnIndex("watch_honor")));
				}
				if(!StringUtil.stringEmpty(cursor.getString(cursor.getColumnIndex("watch_name")))){
					info.setWatch_name(cursor.getString(cursor
							.getColumnIndex("watch_name")));
				}
				list.add(info);
			}
			// Closed only after every row has been copied, because the info objects are filled
			// from the cursor row by row.
			cursor.close();
		}
		return list;
	}
}
