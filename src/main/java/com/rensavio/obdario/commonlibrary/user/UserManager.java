package com.rensavio.obdario.commonlibrary.user;

import com.rensavio.obdario.commonlibrary.account.UserSession;

/**
 * The signed-in user's session under another name (getInstance().getUserId() ...).
 */
public class UserManager extends UserSession {
}
