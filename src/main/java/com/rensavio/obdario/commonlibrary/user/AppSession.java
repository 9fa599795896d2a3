/*
 * Process-wide session state held in a lazily created singleton: login identity, cached storage
 * paths, status-bar sizes and assorted UI flags. The user id and token live in PreferenceManager2,
 * and their getters re-read the preference on every call, so the in-memory fields are only copies.
 * Paths and status-bar values are computed on first use and then cached. logout clears the
 * identity, its preference entries and the per-user database name, and reset delegates to it.
 */
package com.rensavio.obdario.commonlibrary.user;

import android.content.Context;

import com.misalia.StringUtils2;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import java.io.File;

public class AppSession {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppSession instance;

    public static boolean enabled = true;
    public static boolean sessionFlag = false;

    private String appDataDir;
    private File externalDir;
    private String filesDir;

    /**
     * Checks first without the lock, then again inside it, so two racing threads still create only
     * one instance.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    private String usersDbName = "";

    private String userId; //用户ID
    private String userToken; //用户校验码

    private NewchatTopMessage topMessage;
    private String pendingText;
    private Context appContext;
    private boolean active = false;
    private long lastTime = 0;
    private int state = 1;
    private int level = 0;
    private boolean visible = true;

    /**
     * -1 marks these values as not yet loaded; the getters fill them from preferences on their
     * first call.
     */
    private int statusBarHeightLimit = -1;
    private int statusBarHeightFix = -1;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getFilesDir() {
        // Cached after the first lookup, which needs SdkConfig.AppContext to be set already.
        if (StringUtils2.isEmpty(filesDir))
            filesDir = SdkConfig.AppContext.getFilesDir().toString();
        return filesDir;
    }

    public String getAppDataDir() {
        // Built from the external files directory's path plus "/obdario" and then cached.
        if (StringUtils2.isEmpty(appDataDir))
            appDataDir = getExternalDir() + "/obdario";
        return appDataDir;
    }

    public int getLevel() {
        return level;
    }

    public String getUsersDbName() {
        if (StringUtils2.isEmpty(usersDbName)){
            // A user id of "123" yields "123_users.db". The name stays cached, so it changes only
            // through setUserId with a non-empty id or through logout.
            usersDbName = getUserId() + "_users.db";
        }
        return usersDbName;
    }

    public String getUserId() {
        // The preference is read every time and overwrites the field, so the preference, not the
        // field, holds the real value.
        userId = PreferenceManager2.getInstance().getString("common_key_login_user_id", "");
        return userId;
    }

    public String getUserToken() {
        userToken = PreferenceManager2.getInstance().getString("common_key_login_user_token", "");
        return userToken;
    }

    public NewchatTopMessage getTopMessage() {
        return topMessage;
    }

    public String getPendingText() {
        return pendingText;
    }

    public long getLastTime() {
        return lastTime;
    }

    public File getExternalDir() {
        // A null result isn't cached, so the next call asks Android again.
        if (externalDir == null)
            externalDir = SdkConfig.AppContext.getExternalFilesDir(null);
        return externalDir;
    }

    public int getState() {
        return state;
    }

    public int getStatusBarHeightFix() {
        // The value is stored as a string defaulting to "4" and parsed with 0 as the fallback. A
        // stored "-1" would never stay cached and would be re-read on every call.
        if (statusBarHeightFix == -1)
            statusBarHeightFix = ParseUtils.toIntOrDefault(PreferenceManager2.getInstance().getString("common_KEY_STATUS_BAR_HEIGHT_FIX_SIZE", "4"), 0);
        return statusBarHeightFix;
    }

    public int getStatusBarHeightLimit() {
        if (statusBarHeightLimit == -1)
            statusBarHeightLimit = ParseUtils.toIntOrDefault(PreferenceManager2.getInstance().getString("common_KEY_STATUS_BAR_HEIGHT_LIMIT", "42"), 0);
        return statusBarHeightLimit;
    }

    public void init(Context appContext) {
        this.appContext = appContext;
        // Only records the context and marks the session inactive; it loads no user data.
        setActive(false); //初始化判断是否是活跃状态
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 清除登录信息
     */
    public void logout() {
        // level, state, visible, topMessage, userInfo and payFrom are left untouched by logout.
        setLastTime(0);
        setActive(false); //判断是否是活跃状态(true为活跃，false为不活跃)

        //清除SP和内存缓存的信息
        PreferenceManager2.getInstance().putString("common_key_login_user_id", ""); //保存用户ID信息
        PreferenceManager2.getInstance().putString("common_KEY_MSF_LIST_USER", "");
        // setUserId("") clears the id and MSF-list preferences again and stores the empty id in
        // memory; setUserToken("") writes an empty token preference.
        setUserId("");
        setUserToken("");
        // setUserId's empty branch leaves usersDbName unchanged, so it is reset here; the next
        // getUsersDbName rebuilds it from the stored id.
        usersDbName = "";

        pendingText = "";
    }

    /**
     * 保存本地登录信息
     */
    public void setUserId(String userId) {
        // A non-empty id is saved and sets the database name at once, e.g. "42" gives
        // "42_users.db".
        if (StringUtils2.isNotEmpty(userId)) { //保存数据
            PreferenceManager2.getInstance().putString("common_key_login_user_id", userId); //保存用户ID信息
            usersDbName = userId + "_users.db";
        } else { //清除缓存
            PreferenceManager2.getInstance().putString("common_key_login_user_id", ""); //保存用户ID信息
            PreferenceManager2.getInstance().putString("common_KEY_MSF_LIST_USER", "");
        }
        this.userId = userId; //缓存至内存中
    }

    public void setUserToken(String userToken) {
        // Written straight through with no empty check, unlike setUserId.
        PreferenceManager2.getInstance().putString("common_key_login_user_token", userToken);
        this.userToken = userToken; //缓存至内存中
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTopMessage(NewchatTopMessage topMessage) {
        this.topMessage = topMessage;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Verbose logging of the SDKs (RTC log level). */
    public static boolean debugMode = false;
    /** Whether screens draw under a translucent status bar. */
    public static boolean translucentStatusBar = true;

    private Object userInfo;
    private boolean marriagePopupEnabled = true;

    public android.app.Activity getCurrentActivity() {
        // Delegates to ActivityStack and adds nothing of its own.
        return com.rensavio.obdario.commonlibrary.utils.ActivityStack.getInstance().getCurrentActivity();
    }

    public String getToken() {
        // Same as getUserToken, so it also re-reads the preference.
        return getUserToken();
    }

    /** Clears the login, as {@link #logout()}. */
    public void reset() {
        logout();
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isMarriagePopupEnabled() {
        return marriagePopupEnabled;
    }

    public void setMarriagePopupEnabled(boolean enabled) {
        this.marriagePopupEnabled = enabled;
    }

    /**
     * Which page started the running WeChat payment (0 none; 1 the recharge-way page, 2 the coins
     * recharge page, 3 and 4 other pay pages), so its result goes back there. Cleared to 0 when the
     * result arrives.
     */
    private int payFrom = 0;

    public int getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    /**
     * Logs in with area code, phone number and password (a blocking request); the result's
     * content holds the server's reply.
     */
    public static UserLoginInfo login(String areaCode, String mobile, String password, boolean isAuto) {
        // Static and independent of the session: it stores neither the returned id nor the token,
        // which leaves calling setUserId and setUserToken to the caller.
        return UserApiHelper.loginUser(areaCode, mobile, password, isAuto, "");
    }
}
