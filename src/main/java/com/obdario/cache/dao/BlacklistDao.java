package com.obdario.cache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.db.DBManager;
import com.obdario.control.init.AppContextHolder;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.dao.BlcakDao;

import java.util.ArrayList;

/**
 * 本地黑名单表（BlcakDao 的另一名字）：每个登录用户一份
 */
public class BlacklistDao extends BlcakDao {

	private static BlacklistDao instance;

	public BlacklistDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}

	/** The table of the given login user; a new DAO when the user's database changed. */
	public static synchronized BlacklistDao getInstance(String loginUserId) {
		SQLiteDatabase db = DBManager.getInstant().getUserDb(loginUserId);
		if (instance == null || instance.db != db) {
			instance = new BlacklistDao(db, AppContextHolder.appContext);
		}
		return instance;
	}

	public boolean isExists(String userId) {
		return selectBlcakUser(userId);
	}

	public boolean insert(String userId, String datetime) {
		return insertBlackUser(userId, datetime);
	}

	public boolean delete(String userId) {
		return deleteBlcakUser(userId);
	}

	public ArrayList<UserBaseInfo> getList() {
		return selectBlcakUsers();
	}
}
