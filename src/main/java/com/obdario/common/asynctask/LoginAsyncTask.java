/*
 * Performs a login request, turns the server reply into a UserLoginInfo and, on success, spreads
 * the new session across preferences, the AppSession singleton, the crash reporter, the SIP login
 * and the stored login list. request() is the overridable step that sends the call, and f builds
 * the result from its response. The three DAO helpers each look up UserLoginDao by the "userid"
 * preference, which f writes before calling them, so they act on the user who has just logged in.
 */
package com.obdario.common.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.UserLoginDao;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

public class LoginAsyncTask extends BaseAsyncTask<String, Integer, UserLoginInfo> {
    private String loginName;
    private String loginType;
    private String password;

    public LoginAsyncTask(AsyncTaskCallback<UserLoginInfo> callback, String loginName, String password, String loginType) {
        super(callback);
        this.loginName = loginName;
        this.password = password;
        this.loginType = loginType;
    }

    @Override
    protected void n() {
        super.n();
    }

    public void saveLoginInfo(UserLoginInfo userLoginInfo){
        UserLoginDao loginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if(loginDao != null){
            loginDao.saveLogin(userLoginInfo);
        }
    }

    /** The login request; LoginTask sends the auth-code form of it. */
    protected HttpClient.ApiResponse request() {
        return ApiRequests.flashLoginOperator(loginName, password, loginType);
    }

    @Override
    protected UserLoginInfo f(String... params) {
        HttpClient.ApiResponse response = request();
        String jsonString = null;
        if (response.success && response.code == 200) {
            jsonString = response.body;
        }
        // A failed call, a non-200 code or a blank body all return null instead of a
        // UserLoginInfo.
        if (StringUtil.isBlank2(jsonString)) {
            return null;
        }
        ShanyanLoginAsyncTaskNew.FlashLoginBean loginBean = JsonUtils.fromJson(jsonString, ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
        // Created even when parsing yields null, so that case returns an info object with none of
        // the server fields copied in.
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        if (loginBean != null) {
            userLoginInfo.setErrno(loginBean.getErrno());
            userLoginInfo.setContent(loginBean.getContent());
            if (loginBean.getErrno() == 0) {
                // With errno 0 but an empty userid or token, nothing here is copied, yet the errno
                // check after this block still sees 0 and runs the session steps.
                if (!TextUtils.isEmpty(loginBean.getUserid()) && !TextUtils.isEmpty(loginBean.getToken())) {
                    userLoginInfo.setUserid(loginBean.getUserid());
                    userLoginInfo.setToken(loginBean.getToken());
                    userLoginInfo.setGender(loginBean.getGender());
                    userLoginInfo.setAvatar(loginBean.getAvatar());
                    userLoginInfo.setIsblank(loginBean.getIsblank());
                    String pwd = loginBean.getPassword();
                    // The password arrives encrypted; the decrypted value goes both into the info
                    // and into the setPassword preference below.
                    pwd = MyCrpty.serverCrptyDecryp(pwd, "YOUR_PASSWORD_DECRYPT_KEY");
                    userLoginInfo.setUserPassword(pwd);
                    if (!TextUtils.isEmpty(loginBean.getIsblank())) {
                        // isblank must be numeric or parseInt throws; for example "1" stores
                        // isGirl false and isblank 1, while "0" stores isGirl true and isblank 0.
                        PreferenceUtils.putBoolean("isGirl", Integer.parseInt(loginBean.getIsblank()) != 1);
                        // commit writes synchronously, so the value is saved before f continues.
                        ApplicationBase.preferences.edit().putInt("isblank", Integer.parseInt(loginBean.getIsblank())).commit();
                    }
                    CommonUtils.saveAvatarVerifyDefault(loginBean.getUserid(), loginBean.getDefault_avatar_verify());
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", pwd, "setArea", "", "setUserName", "");
                    PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    PreferenceUtils.putBoolean("last_login_type", false);
                    CrashReport.setUserId(ApplicationBase.instance, loginBean.getUserid());
                    if (DeviceUiUtils.isNotificationBlocked(ApplicationBase.instance)) {
                        try {
                            // Any exception from tagging is swallowed so the login still
                            // completes.
                            CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                        } catch (Exception e) {

                        }
                    }
                }
            }else if(loginBean.getErrno()==612){
                // The page the server gives for a refused login opens on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> ConfigResponseParser.openLink(loginBean.getTo_url(), ApplicationBase.instance));
            }
        }
        // Runs for every errno 0 result, after the fields above are set; the userid preference is
        // written here, before the DAO helpers that key on it.
        if (userLoginInfo.getErrno() == 0){
            ApplicationBase.userLoginInfo = userLoginInfo;
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserId(ApplicationBase.getCurrentLoginInfo().getUserid());
            AppSession.getInstance().setUserToken(ApplicationBase.getCurrentLoginInfo().getToken());
            DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo.getUserid());
            // The value deleteLogin returns through containsUser picks the path: false saves a new
            // entry, true updates the existing one.
            if (!containsUser(userLoginInfo.getUserid())) {
                saveLoginInfo(userLoginInfo);
            } else {
                updateLoginInfo(userLoginInfo);
            }
            // The album refresh comes last, after the session and the stored login are in place.
            AlbumRepository.refreshAlbum();
        }
        return userLoginInfo;
    }


    /**
     * Returns whatever deleteLogin reports for the id, and false when no DAO exists; f saves the
     * login on false and updates it on true.
     */
    public boolean containsUser(String userId) {
        UserLoginDao loginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (loginDao != null) {
            return loginDao.deleteLogin(userId);
        }
        return false;
    }

    public void updateLoginInfo(UserLoginInfo userLoginInfo) {
        UserLoginDao loginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (loginDao != null) {
            loginDao.updateLogin(userLoginInfo);
        }
    }
}
