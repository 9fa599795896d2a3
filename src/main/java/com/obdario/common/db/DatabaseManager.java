/*
 * A lazily created singleton that caches one SQLiteDatabase per user file, opened through DbHelper
 * and never closed here. getDatabase normalizes the key, opens the file on first request and
 * serves the cached handle afterwards.
 */
package com.obdario.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.DbHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
	private Map<String,SQLiteDatabase> databases;
	private static DatabaseManager instance;
	private Context context = null;
	private DatabaseManager(Context ctx) {
		context = ctx;
		databases =new HashMap<String, SQLiteDatabase>();
	}

	public static synchronized DatabaseManager getInstance(){
		 if(instance==null){
			 instance = new DatabaseManager(ApplicationBase.instance);
		 }
		 return instance;
	}

	/** 用户的数据库（getDatabase 的别名） */
	public SQLiteDatabase getUserDb(String uid) {
		return getDatabase(uid);
	}

	/** 启动时在后台线程创建数据库管理对象 */
	public static void init() {
		getInstance();
	}
	

	public synchronized SQLiteDatabase  getDatabase(String uid) {
		// cache keys always carry the "_users.db" suffix
		if (!StringUtil2.isBlank(uid) && !uid.endsWith("_users.db")) {
			// Example: "42" becomes "42_users.db", while "42_users.db" is left as is, so both hit
			// the same cache entry.
			uid += "_users.db";
		}
		if (databases.get(uid) == null) {
			// When the uid is blank, nothing is opened or stored, so the lookup below returns
			// null.
			if (!StringUtil2.isBlank(uid)) {
				SQLiteDatabase db = DbHelper.getInstance().openDatabase(
						context, uid);
				databases.put(uid, db);
			}
		}
		return databases.get(uid);
	}
	
	
}
