package com.rensavio.obdario.commonlibrary.user;

/**
 * The logged-in user's session of {@link AppSession}, under the name some callers use
 * (UserInfoManager.getInstance() is the same session).
 */
public class UserInfoManager extends AppSession {
}
