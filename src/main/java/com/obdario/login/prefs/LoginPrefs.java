/*
 * Keeps login and registration settings in a process-wide singleton. Most values are stored in
 * PreferenceManager2 under fixed login_KEY_ keys, and the typed getters turn the stored strings
 * into booleans and ints. Several accessors share one key: the agreement, checkbox and
 * checkbox-check methods all use login_KEY_LOGIN_CHECKBOX, and gender maps onto the register sex
 * key, so writing through one name changes what the others return. Password-login decisions
 * combine these values with the current user's set_pwd field, the last login type and a
 * first-register flag stored elsewhere.
 */
package com.obdario.login.prefs;

import com.rensavio.android.sdk.app.core.AppContext;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 登录模块偏好设置管理类
 */
public class LoginPrefs {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly built instance.
     */
    private static volatile LoginPrefs instance;

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static LoginPrefs getInstance() {
        if (instance == null) {
            synchronized (LoginPrefs.class) {
                if (instance == null) {
                    instance = new LoginPrefs();
                }
            }
        }
        return instance;
    }

    public String fastLoginType = "login_fast_type";

    // ==================== 注册信息 ====================

    public void setRegisterBirthday(String birthday) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_BIRTHDAY", birthday);
    }

    public String getRegisterBirthday() {
        // The register getters read with getStringOrNull and no fallback, unlike the defaulted
        // getters further down; after clearRegisterInfo they return the empty string.
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_BIRTHDAY");
    }

    public void setRegisterSex(String sex) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_SEX", sex);
    }

    public String getRegisterSex() {
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_SEX");
    }

    public void setRegisterInviteCode(String code) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_INVITECODE", code);
    }

    public String getRegisterInviteCode() {
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_INVITECODE");
    }

    public void setRegisterName(String name) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_NAME", name);
    }

    public String getRegisterName() {
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_NAME");
    }

    public void setRegisterPhoto(String photo) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_PHOTO", photo);
    }

    public String getRegisterPhoto() {
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_PHOTO");
    }

    public void setRegisterStep(String step) {
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_INFO_STEP", step);
    }

    public String getRegisterStep() {
        return PreferenceManager2.getInstance().getStringOrNull("login_KEY_REGISTER_INFO_STEP");
    }

    /**
     * Overwrites each register field with an empty string, including the step.
     */
    public void clearRegisterInfo() {
        setRegisterBirthday("");
        setRegisterSex("");
        setRegisterInviteCode("");
        setRegisterName("");
        setRegisterPhoto("");
        setRegisterStep("");
    }

    // ==================== 邀请码 ====================

    public String getInvitationTips() {
        return PreferenceManager2.getInstance().getStringWithDefault("login_KEY_REGISTER_INFO_INVITATION_TIPS", "");
    }

    public boolean isInvitationEnabled() {
        // Only the exact string "1" enables invitation codes; a missing key falls back to "0", and
        // any other stored text also counts as off.
        return "1".equals(PreferenceManager2.getInstance().getStringWithDefault("login_KEY_REGISTER_INFO_INVITATION_ENABLE", "0"));
    }

    // ==================== 头像 ====================

    public String getConfigAvatar() {
        return PreferenceManager2.getInstance().getString("login_KEY_CONFIG_AVATAR", "");
    }

    /**
     * 检查是否为默认头像
     * @param avatar 头像链接地址
     * @return true 是默认头像，false 不是默认头像
     */
    public boolean isDefaultAvatar(String avatar) {
        // An empty avatar is reported as not default; otherwise any link containing the marker
        // counts, so ".../default_avatar_2.png" returns true.
        if (StringUtils2.isEmpty(avatar)) return false;
        return avatar.contains("default_avatar");
    }

    // ==================== 登录配置 ====================

    private boolean autoLoginEnabled = true;

    /**
     * The auto-login flag lives only in this singleton's field and is never written to
     * preferences, so each new process starts with true.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLoginEnabled = autoLogin;
    }

    public boolean isAutoLogin() {
        return autoLoginEnabled;
    }

    public boolean isLoginCheckboxChecked() {
        // Reads the key that setLoginCheckbox, setCheckboxCheck and setAgreementChecked write;
        // only "1" counts as ticked, and a missing key reads as "0".
        return "1".equals(PreferenceManager2.getInstance().getString("login_KEY_LOGIN_CHECKBOX", "0"));
    }

    public void setLoginCheckbox(String value) {
        PreferenceManager2.getInstance().putString("login_KEY_LOGIN_CHECKBOX", value);
    }

    /** "1" when the user must tick the agreement box before logging in (server's checkbox.show). */
    public String getAgreementConfig() {
        // Returns "1" while the key is absent, until setCheckboxShow stores another value.
        return PreferenceManager2.getInstance().getString("login_KEY_AGREEMENT_CONFIG", "1");
    }

    public void setCheckboxShow(String show) {
        PreferenceManager2.getInstance().putString("login_KEY_AGREEMENT_CONFIG", show);
    }

    /** The server's checkbox.check: whether the agreement box starts ticked. */
    public void setCheckboxCheck(String check) {
        setLoginCheckbox(check);
    }

    /** The gender chosen for registration, or the server's default one. */
    public String getGender() {
        return getRegisterSex();
    }

    public void setGender(String gender) {
        setRegisterSex(gender);
    }

    /** The agreement box starts as the user last left it. */
    public boolean isAgreementDefaultChecked() {
        return isLoginCheckboxChecked();
    }

    public boolean isAgreementChecked() {
        return isLoginCheckboxChecked();
    }

    public void setAgreementChecked(boolean checked) {
        // Writes "1" or "0" so the value reads back correctly through isLoginCheckboxChecked.
        setLoginCheckbox(checked ? "1" : "0");
    }

    public void setLoggedIn(boolean loggedIn) {
        PreferenceManager2.getInstance().putBoolean("login_KEY_LOGGED_IN", loggedIn);
    }

    /** 最大密码长度 */
    public int getPwdMax() {
        // A missing or empty value is replaced by "12" before parsing, and 12 is also the fallback
        // passed to parseIntOrDefault; a stored "16" gives 16 and nothing stored gives 12.
        String pwdMax = PreferenceManager2.getInstance().getStringOrNull("login_KEY_PWD_MAX");
        if (StringUtils2.isEmpty(pwdMax)) {
            pwdMax = String.valueOf(12);
        }
        return StringUtil2.parseIntOrDefault(pwdMax, 12);
    }

    /** 最小密码长度 */
    public int getPwdMin() {
        // Same scheme as getPwdMax with 6: a stored "8" gives 8, and nothing stored gives 6.
        String pwdMin = PreferenceManager2.getInstance().getStringOrNull("login_KEY_PWD_MIN");
        if (StringUtils2.isEmpty(pwdMin)) {
            pwdMin = String.valueOf(6);
        }
        return StringUtil2.parseIntOrDefault(pwdMin, 6);
    }

    /** 密码提示 */
    public String getPwdHint() {
        String pwdHint = PreferenceManager2.getInstance().getStringOrNull("login_KEY_PWD_HINT");
        if (StringUtils2.isEmpty(pwdHint)) {
            pwdHint = "6~12位字母+数字";
        }
        return pwdHint;
    }

    /** 是否开启一键登录 */
    public boolean isOneKeyLogin() {
        // A reset flag of exactly "1" under the common_ key turns one-key login off whatever
        // login_KEY_ONE_KEY_LOGIN holds; otherwise the stored flag decides, and it is false when
        // absent.
        if ("1".equals(PreferenceManager2.getInstance().getStringOrNull("common_KEY_RESET_FLASH_LOGIN"))) {
            return false;
        }
        return PreferenceManager2.getInstance().getBoolean("login_KEY_ONE_KEY_LOGIN", false);
    }

    public String getLoginProviceMode() {
        return PreferenceManager2.getInstance().getString("login_KEY_LOGIN_PROVICE_MODE", "1");
    }

    public void setLoginProviceMode(String mode) {
        PreferenceManager2.getInstance().putString("login_KEY_LOGIN_PROVICE_MODE", mode);
    }

    public void setOneKeyLogin(boolean iOneKeyLogin) {
        PreferenceManager2.getInstance().putBoolean("login_KEY_ONE_KEY_LOGIN", iOneKeyLogin);
    }

    // ==================== 密码登录 ====================

    /**
     * 是否需要密码登录
     */
    public boolean needsPasswordLogin() {
        // Because of short-circuit evaluation, the logout check and its possible write run only
        // when one-key login is off.
        return !getInstance().isOneKeyLogin() && isPasswordRequiredAfterLogout();
    }

    /**
     * 注销退出后是否需要密码登录
     */
    public boolean isPasswordRequiredAfterLogout() {
        // Checked first: when last_login_type is true, the stored logout-password flag is reset to
        // false at once, and no password is required whatever the user record says.
        boolean loginType = PreferenceUtils.getBoolean("last_login_type", false);
        if (loginType) {
            PreferenceManager2.getInstance().putBooleanImmediate("login_KEY_LOGIN_OUT_PWD", false);
            return false;
        }
        UserInfo userInfo = ApplicationBase.getCurrentUserInfo();
        String setPwd = userInfo != null ? userInfo.getSet_pwd() : "";
        // A set_pwd of "0" requires a password and "1" does not; any other value, including the
        // empty string used when there is no user, falls through to the stored flag.
        if ("0".equals(setPwd)) {
            return true;
        } else if ("1".equals(setPwd)) {
            return false;
        }
        // The stored flag defaults to true, and a password is required only when it is true and
        // isFirstRegiser holds non-empty text; the flag true with isFirstRegiser empty gives
        // false.
        boolean bool = PreferenceManager2.getInstance().getBoolean("login_KEY_LOGIN_OUT_PWD", true);
        if (StringUtils2.isNotEmpty(SharePreferenceHelp.getInstance(AppContext.context).getStringValue("isFirstRegiser")) && bool) {
            return true;
        }
        return false;
    }

    // ==================== Me界面提示 ====================

    /**
     * 记录当前时间为我的页面弹窗提示时间
     */
    public void recordMeDialogTipsTime(String userId) {
        // The key ends with the user id, so each user keeps a separate timestamp; a null id is
        // concatenated as "null".
        PreferenceManager2.getInstance().putLong("login_KEY_ME_DIALOG_TIPS_TIME_LAST" + userId,
                System.currentTimeMillis());
    }

    public long getMeDialogTipsTime(String userId) {
        return PreferenceManager2.getInstance().getLong("login_KEY_ME_DIALOG_TIPS_TIME_LAST" + userId, 0L);
    }

    public String getSexMsgConfig() {
        // Defaults to "{}", so a caller that parses it gets an empty JSON object.
        return PreferenceManager2.getInstance().getString("login_KEY_KEY_CONFIG_SEX_MSG", "{}");
    }
}
