/*
 * Keeps the login user's block list in the tab_user_black table of that user's database.
 * getInstance hands out one shared DAO and rebuilds it whenever DBManager returns a different
 * database object for the given user id. The instance methods add rows, remove them by user id,
 * test whether an id is present and list blocked users joined with their cached profile.
 * FriendDao's list queries read this same table to leave blocked users out.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlcakDao extends BaseDao {

	public static final String TABLE_NAME = "tab_user_black";
	public static Lock lock = new ReentrantLock();
	public static BlcakDao blcakDao = null;
	/**
	 * Each block call stores userid and datetime as text, and nothing in the schema makes userid
	 * unique.
	 */
	public static final String CREATE_TAB_USER_BLACK_SQL= "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,datetime text);";
	public BlcakDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}
	
	public static BlcakDao getInstance(String login_user_id) {
		lock.lock();
		try {
			if (null == blcakDao) {
				blcakDao = new BlcakDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			} else if (blcakDao.db != DBManager.getInstant().getUserDb(login_user_id)) {
				blcakDao = new BlcakDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the caller gets the previous instance, or null if
			// none was built yet.
			e.printStackTrace();
		}
		lock.unlock();
		return blcakDao;
	}
	
	/**
	 * 添加屏蔽
	 * @param userid
	 * @param datetime
	 * @return
	 */
	public synchronized boolean insertBlackUser(String userid, String datetime) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("datetime", datetime);
		// Ids are not checked for duplicates here, so blocking the same user twice stores two
		// rows.
		long id = add(TABLE_NAME, values);
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 删除屏蔽
	 * @param userid
	 * @return
	 */
	public synchronized boolean deleteBlcakUser(String userid) {
		// Removes every row for this id, so duplicates from repeated inserts go together; true
		// when at least one row was deleted.
		int id = del(TABLE_NAME, "userid=?", new String[]{userid});
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取屏蔽用户列表
	 * 
	 * @return
	 */
	public synchronized ArrayList<UserBaseInfo> selectBlcakUsers() {
		ArrayList<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
		// Orders newest first by comparing datetime as text. The userid column comes from the
		// detail table through the left join, so a blocked id with no detail row yields an entry
		// whose fields are all null except the date.
		String sql = "select u.* ,b.datetime from tab_user_black as b left join tab_user_detial as u on u.userid = b.userid order by b.datetime desc";
		Cursor cursor = this.rawQuery(sql, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				UserBaseInfo info = new UserBaseInfo();
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				info.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				info.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				info.setAge(cursor.getString(cursor.getColumnIndex("age")));
				info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				info.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				info.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				info.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				info.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
				info.setDateline(cursor.getString(cursor.getColumnIndex("datetime")));
				info.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
				info.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userList.add(info);
			}
			cursor.close();
		}
		return userList;
	}
	
	
	/**
	 * 获取屏蔽用户
	 *
	 * @param userid
	 * @return
	 */
	public synchronized boolean selectBlcakUser(String userid) {
		boolean isHave = false;
		// True as soon as any row matches; no column is read.
		Cursor cursor = query(TABLE_NAME, null, "userid=?", new String[] {userid}, null, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			isHave = true;
			cursor.close();
		}else{
			if (null != cursor) {
				cursor.close();
			}
		}
		return isHave;
	}
}
