package com.obdario.common.db;

/**
 * 旧页面取用户数据库的入口，即 DatabaseManager
 */
public class DBManager {

	public static DatabaseManager getInstant() {
		return DatabaseManager.getInstance();
	}
}
