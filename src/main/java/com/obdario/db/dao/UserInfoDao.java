package com.obdario.db.dao;

import com.obdario.user.dao.UserDao;
import com.obdario.user.dao.UserLoginDao;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;

/**
 * The signed-in user's rows in the per-user database, as the old login screens write them: the
 * login row (tab_user_login, through {@link UserLoginDao}) and the profile row (tab_user_detial,
 * through {@link UserDao}).
 */
public class UserInfoDao {

	private static UserInfoDao instance;

	private final String userid;

	private UserInfoDao(String userid) {
		this.userid = userid;
	}

	/** The DAO for the database of this userid (the one stored under "userid" after login). */
	public static synchronized UserInfoDao getInstance(String userid) {
		if (instance == null || !equals(instance.userid, userid)) {
			instance = new UserInfoDao(userid);
		}
		return instance;
	}

	private static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private UserLoginDao loginDao() {
		return UserLoginDao.getInstance(userid);
	}

	/** Whether a login row for this user id is stored. */
	public boolean exists(String loginUserid) {
		UserLoginDao dao = loginDao();
		return dao != null && dao.selectUserInfoById(loginUserid);
	}

	/** Whether a login row for this user id is stored (the register screen's name for exists). */
	public boolean contains(String loginUserid) {
		return exists(loginUserid);
	}

	/** Stores a new login row. */
	public boolean insert(UserLoginInfo loginInfo) {
		UserLoginDao dao = loginDao();
		return dao != null && dao.addUserLogin(loginInfo);
	}

	/** Rewrites the login row of loginInfo's user id. */
	public boolean update(UserLoginInfo loginInfo) {
		UserLoginDao dao = loginDao();
		return dao != null && dao.updateUserInfo(loginInfo);
	}

	/** Stores the user's profile row. */
	public boolean insertUserInfo(UserInfo userInfo) {
		UserDao dao = UserDao.getInstance(userid);
		return dao != null && dao.insertUserInfo(userInfo);
	}
}
