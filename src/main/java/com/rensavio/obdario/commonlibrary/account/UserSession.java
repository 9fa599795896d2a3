package com.rensavio.obdario.commonlibrary.account;

import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

/**
 * The logged-in user's session of {@link AppSession}, under the name some callers use
 * (UserSession.getInstance() is the same session), with the password login they call.
 */
public class UserSession extends AppSession {

    /**
     * Logs in with area code, phone number and password (a blocking request); the result's
     * content holds the server's reply.
     */
    public static UserLoginInfo login(String areaCode, String mobile, String password, boolean isAuto) {
        return UserApiHelper.loginUser(areaCode, mobile, password, isAuto, "");
    }
}
