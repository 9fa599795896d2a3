/*
 * Keeps per-user rows in the local call_right table, each holding an integer right count and an
 * ifFlicked flag, using BaseDao's query, add and update helpers. Reads look up rows by userid,
 * take the first match and fall back to a default when there is none. increaseCallRight inserts a
 * row when none exists, while addCallRight inserts without checking. updateCallRight and
 * updateIfFlicked only change rows that already exist.
 */
package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.control.tools.AppLogs;

public class CallRightDao extends BaseDao {

	/**
	 * Column order matters: the readers take right from cursor index 2 and ifFlicked from index 3,
	 * after _id and userid, because the queries select all columns.
	 */
	public static final String CREATE_CALL_RIGHT_SQL = "CREATE TABLE IF NOT EXISTS "
		+ "call_right ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "userid text,"
		+ "right INTEGER DEFAULT 1,"
		+ "ifFlicked INTEGER DEFAULT 0"
		+ ");";

	public CallRightDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	public int getCallRight(String userid) {
		// -1 means there is no row for the user or the query failed, which keeps it distinct from
		// a stored right of 0.
		int result = -1;
		Cursor cursor = null;
		try {
			cursor = this.query("call_right", null, "userid=?", new String[]{userid}, null, null, null, null);
			if(cursor != null  && cursor.getCount() > 0 && cursor.moveToNext()){
				result = cursor.getInt(2);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(cursor != null ){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Inserts unconditionally, so calling it for a user who already has a row adds a second row,
	 * and the reads keep using the first one.
	 */
	public void addCallRight(String userid, int right) {
		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("right", right);

		this.add("call_right", cv);
	}

	public void updateIfFlicked(String userid,int ifFlicked){
		ContentValues cv = new ContentValues();
		cv.put("ifFlicked", ifFlicked);
		// An update that matches no userid changes nothing, so no row is created here.
		this.update("call_right", cv, "userid=?", new String[]{userid});
	}

	public int getIfFlicked(String userid){
		// A missing row or a query error reads as 0, the same as the column default.
		int result = 0;
		Cursor cursor = null;
		try {
			cursor = this.query("call_right", null, "userid=?", new String[]{userid}, null, null, null, null);
			if(cursor != null  && cursor.getCount() > 0 && cursor.moveToNext()){
				result = cursor.getInt(3);
			}
		} catch(Exception e){
			AppLogs.printException(e);
		} finally {
			if(cursor != null ){
				cursor.close();
			}
		}
		return result;
	}
	
	public void increaseCallRight(String userid){
		Cursor cursor = null;
		try {
			cursor = this.query("call_right", null, "userid=?", new String[]{userid}, null, null, null, null);
			if(cursor != null){
				// Read-modify-write: a stored right of 2 becomes 3. With no row, a new one is
				// inserted with right 1 and ifFlicked takes its default of 0.
				if(cursor.getCount() > 0 && cursor.moveToNext()){
					ContentValues cv = new ContentValues();
					cv.put("right", cursor.getInt(2)+1);
					this.update("call_right", cv, "userid=?", new String[]{userid});
				} else {
					ContentValues cv = new ContentValues();
					cv.put("userid", userid);
					cv.put("right", 1);
					this.add("call_right", cv);
				}
			}
		} catch(Exception e){
			AppLogs.printException(e);
		} finally {
			if(cursor != null ){
				cursor.close();
			}
		}
	}
	
	public void updateCallRight(String userid, int right){
		Cursor cursor = null;
		try {
			cursor = this.query("call_right", null, "userid=?", new String[]{userid}, null, null, null, null);
			// When the user has no row nothing is written, unlike increaseCallRight, which inserts
			// one.
			if(cursor != null  && cursor.getCount() > 0 && cursor.moveToNext()){
				ContentValues cv = new ContentValues();
				cv.put("right", right);
				this.update("call_right", cv, "userid=?", new String[]{userid});
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(cursor != null ){
				cursor.close();
			}
		}
	}
}
