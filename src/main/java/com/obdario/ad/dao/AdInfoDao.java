/*
 * Stores full-screen ad records in the user's adinfo table, one row per ad id, with its url,
 * duration, type, content and a failure count. A row is added only when its id is new, is
 * rewritten by id, and is chosen for display by the highest numeric id. Each call to
 * addFailtimeById raises failtime by one, and delFailed3TimeAdinfo removes rows whose count is
 * exactly 3.
 */
package com.obdario.ad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.ad.entity.AdInfo;
import com.obdario.common.dao.BaseDao;
import com.obdario.control.tools.AppLogs;

public class AdInfoDao extends BaseDao {

	/**
	 * _id is the local row key, while id is the ad id stored as text; every other method here
	 * matches rows on id.
	 */
	public final static String CREATE_AD_INFO_SQL = "CREATE TABLE IF NOT EXISTS "
			+ "adinfo"
			+ "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id VARCHAR,"
			+ "url VARCHAR,"
			+ "duration VARCHAR,"
			+ "type VARCHAR,"
			+ "content VARCHAR," + "failtime VARCHAR" + ");";

	public AdInfoDao(SQLiteDatabase mSQLiteDatabase, Context context) {
		super(mSQLiteDatabase, context);
	}

	/**
	 * 插入全屏广告信息
	 * 
	 */
	public void addAdInfo(AdInfo adInfo) {

		long result = 0;
		Cursor cursor = null;
		try {
			// The insert runs only when this query finds no row, so a second add with the same id
			// is skipped rather than duplicated.
			cursor = query("adinfo", null, "id = ?",
					new String[] { adInfo.getId() }, null, null, "id desc",
					null);
			if (cursor != null) {
				if (!cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("id", adInfo.getId());
					values.put("url", adInfo.getUrl());
					values.put("type", adInfo.getType());
					values.put("duration", adInfo.getDuration());
					values.put("failtime", adInfo.getFailtime());
					values.put("content", adInfo.getContent());
					result = add("adinfo", values);
					AppLogs.PrintLog("adlog", "增加全屏广告到数据库:" + result);
				}
				cursor.close();
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the caller gets no sign that the insert did not
			// happen.
			AppLogs.PrintException(e);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取最新的全屏广告信息
	 * 
	 */
	public AdInfo getAdInfoByIdDesc() {
		Cursor cursor = null;
		AdInfo adInfo = null;
		try {
			// id is VARCHAR, so it is cast to an integer for a numeric order.
			cursor = query("adinfo", null, null, null, null, null,
					"CAST(id AS INTEGER) desc", null);
			if (cursor != null) {
				// Only the first row is read. Because of the CAST, an id of "10" ranks above "9",
				// where text order would put "9" first. Null is returned for an empty table or any
				// error.
				if (cursor.moveToNext()) {
					adInfo = new AdInfo();
					adInfo.set_id(cursor.getString(cursor
							.getColumnIndex("_id")));
					adInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
					adInfo.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					adInfo.setContent(cursor.getString(cursor
							.getColumnIndex("content")));
					adInfo.setDuration(cursor.getString(cursor
							.getColumnIndex("duration")));
					adInfo.setFailtime(cursor.getString(cursor
							.getColumnIndex("failtime")));
					adInfo.setType(cursor.getString(cursor
							.getColumnIndex("type")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return adInfo;
	}

	/**
	 * 删除失败3次的广告信息
	 * 
	 */
	public void delFailed3TimeAdinfo() {
		// This matches a count of exactly 3, so a row already past 3 is not removed.
		del("adinfo", "failtime = 3", null);
	}

	/**
	 * 根据id删除广告信息
	 * 
	 */
	public void delAdinfoById(String id) {
		del("adinfo", "id = ?", new String[] { id });
	}

	/**
	 * 修改广告信息
	 * 
	 */
	public void modifyAdinfoById(String id, String url, String duration,
			String type, String content) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("type", type);
		values.put("content", content);
		values.put("duration", duration);
		update("adinfo", values, "id = ?", new String[] { id });
	}

	/**
	 * 更改失败次数
	 * 
	 */
	public void addFailtimeById(String id) {
		// The id is quoted and escaped before it goes into the SQL. A null id becomes "id=null",
		// which matches no row, so nothing changes.
		String sql = "update adinfo set failtime=failtime+1 where id="
				+ (id == null ? "null" : DatabaseUtils.sqlEscapeString(id));
		database.execSQL(sql);
	}
}
