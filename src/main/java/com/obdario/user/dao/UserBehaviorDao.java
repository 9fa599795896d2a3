/*
 * Remembers, per chat partner id, a draft text and an input-way number in the UserBehavior table.
 * getUserBehavior reads one row, save inserts a new one and update overwrites it through replace,
 * while the unique index on toUserId keeps one row per partner. The class works on the database
 * passed to its constructor and has no shared instance or locking, unlike the other DAOs here.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.user.model.UserBehavior;

public class UserBehaviorDao extends BaseDao {

	public static final String CREATE_TAB_SQL = "CREATE TABLE UserBehavior (_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, toUserId varchar(255) NOT NULL, inputWay integer DEFAULT 0, draft text)";

	/**
	 * Must run after CREATE_TAB_SQL; neither statement uses IF NOT EXISTS.
	 */
	public static final String CREATE_TO_USERID_INDEX = "CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);";

	private static final String TAG = "UserBehaviorDao";

	public UserBehaviorDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}

	/**
	 * Returns null when no row exists for the id; inputWay defaults to 0 in the schema.
	 */
	public UserBehavior getUserBehavior(String toUserId) {
		UserBehavior userBehavior = null;
		Cursor cursor = null;

		try {
			cursor = db.query("UserBehavior", null, "toUserId = ?", new String[] { toUserId }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				userBehavior = new UserBehavior();
				userBehavior.setToUserId(toUserId);
				userBehavior.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
				userBehavior.setInputWay(cursor.getInt(cursor.getColumnIndex("inputWay")));
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return userBehavior;
	}

	public void save(UserBehavior userBehavior) {
		ContentValues value = new ContentValues();
		value.put("toUserId", userBehavior.getToUserId());
		value.put("inputWay", userBehavior.getInputWay());
		value.put("draft", userBehavior.getDraft());
		// A second save for the same toUserId violates the unique index, so SQLiteDatabase.insert
		// returns -1 and the stored row stays as it was.
		db.insert("UserBehavior", null, value);
	}

	public void update(UserBehavior userBehavior) {
		ContentValues value = new ContentValues();
		value.put("toUserId", userBehavior.getToUserId());
		value.put("inputWay", userBehavior.getInputWay());
		value.put("draft", userBehavior.getDraft());
		// replace deletes the conflicting row and inserts a new one, so it also works when no row
		// exists yet, and the _id changes.
		db.replace("UserBehavior", null, value);
	}
}
