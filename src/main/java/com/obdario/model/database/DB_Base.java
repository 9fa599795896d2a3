package com.obdario.model.database;

import android.database.Cursor;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 数据表操作类的基类：提供当前登录用户的私有数据库
 */
public class DB_Base {

	private static DataBaseForSQLite privateDbHelper;

	/**
	 * 当前登录用户（偏好中的 userid）的私有数据库，切换用户后重新打开
	 */
	public static synchronized DataBaseForSQLite getPrivateDbHelper() {
		String userid = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
		if (privateDbHelper == null || !userid.equals(privateDbHelper.m_bindLoginUserName)) {
			privateDbHelper = new DataBaseForSQLite(ApplicationBase.ctx, userid);
		}
		return privateDbHelper;
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
