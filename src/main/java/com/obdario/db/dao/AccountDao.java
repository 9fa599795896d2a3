package com.obdario.db.dao;

import com.obdario.user.dao.UserLoginDao;

/**
 * The account (login) row of the signed-in user in the per-user database (tab_user_login, through
 * {@link UserLoginDao}).
 */
public class AccountDao {

	private static AccountDao instance;

	private final UserLoginDao loginDao;

	private AccountDao(UserLoginDao loginDao) {
		this.loginDao = loginDao;
	}

	/** The DAO for the database of this userid, or null when that database cannot be opened. */
	public static synchronized AccountDao getInstance(String userid) {
		UserLoginDao dao = UserLoginDao.getInstance(userid);
		if (dao == null) {
			return null;
		}
		if (instance == null || instance.loginDao != dao) {
			instance = new AccountDao(dao);
		}
		return instance;
	}

	/** Stores the gender ("1" male, "2" female) of the user's login row. */
	public boolean updateGender(String gender, String userid) {
		return loginDao.updateUserSex(gender, userid);
	}
}
