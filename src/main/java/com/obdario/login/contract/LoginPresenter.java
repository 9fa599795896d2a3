/*
 * Runs the login, registration, identity-check and phone-change requests for a group of screen
 * interfaces, and reads login configuration kept in preferences. Each constructor stores one view
 * and registers itself as that view's presenter, so an instance normally serves one screen type
 * while the other view fields stay null. Each request method builds a callback and starts a
 * background task. The callback passes the result on only while the matching view is still
 * non-null, so detachView makes later responses go nowhere. The config getters parse the stored
 * JSON on every call and keep no cache.
 */
package com.obdario.login.contract;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.common.asynctask.LoginAsyncTask;
import com.obdario.common.asynctask.LoginTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.login.data.bean.IdentificationResult;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.data.bean.RetrieveChangePhoneResult;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.login.task.IdentificationTask;
import com.obdario.login.task.LoginByUserTask;
import com.obdario.login.task.RetrieveChangePhoneTask;
import com.obdario.login.task.TokenLoginTask;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.VerifyCodeTask;

import java.util.Calendar;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract {
    /**
     * One field per supported screen type. Only the field given to the constructor is set, and
     * detachView clears them all.
     */
    private ContractView  contractView;
    private IdentificationView identificationView;
    private ChangePhoneView changePhoneView;
    private UserLoginView userLoginView;
    private LoginView loginView;
    private SuccessView successView;
    private CompleteView completeView;
    /**
     * The presenter registers itself on the view right after storing it, so the view can call it
     * as soon as construction returns.
     */
    public LoginPresenter(ContractView  contractView) {
        this.contractView=contractView;
        contractView.setPresenter(this);
    }
    /**
     * Nothing is loaded up front; work starts only when a view calls a request method.
     */
    @Override
    public void start() {
    }
    public LoginPresenter(IdentificationView identificationView) {
        this.identificationView=identificationView;
        identificationView.setPresenter(this);
    }
    public LoginPresenter(ChangePhoneView changePhoneView) {
        this.changePhoneView=changePhoneView;
        changePhoneView.setPresenter(this);
    }
    public LoginPresenter(UserLoginView userLoginView) {
        this.userLoginView=userLoginView;
        userLoginView.setPresenter(this);
    }
    public LoginPresenter(LoginView loginView) {
        this.loginView=loginView;
        loginView.setPresenter(this);
    }
    public LoginPresenter(SuccessView successView) {
        this.successView=successView;
        successView.setPresenter(this);
    }
    public LoginPresenter(CompleteView completeView) {
        this.completeView=completeView;
        completeView.setPresenter(this);
    }
    /**
     * Clears every view reference. Task callbacks that finish later see null views and drop their
     * results.
     */
    @Override
    public void detachView() {
        this.loginView = null;
        this.successView = null;
        this.completeView = null;
        this.contractView = null;
        this.userLoginView = null;
        this.identificationView = null;
        this.changePhoneView = null;
    }
    @Override
    public ImageConfigModel getImageConfig() {
        // Returns null when the preference is missing or empty. Otherwise it returns the parser's
        // output cast to ImageConfigModel.
        String config = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_IMAGE_CFG", "");
        if (!StringUtil2.isEmpty2(config)) {
            Object model = new GsonParser().parse(config, ImageConfigModel.class);

            return (ImageConfigModel) model;
        }
        return null;
    }
    @Override
    public GenderConfigModel getGenderConfig() {
        // Expects JSON shaped like {"boy":{"msg","type"},"girl":{"msg","type"}}. A missing key or
        // bad JSON throws inside the try, and the method then returns null, so a half-filled model
        // never escapes.
        String config = LoginPrefs.getInstance().getSexMsgConfig();
        if (StringUtils2.isNotEmpty(config)) {
            JSONObject jb = null;
            GenderConfigModel configModel = null;
            try {
                jb = new JSONObject(config);
                configModel = new GenderConfigModel();
                JSONObject boy = jb.getJSONObject("boy");
                configModel.setBoyMsg(boy.getString("msg"));
                configModel.setBoyType(boy.getString("type"));
                JSONObject girl = jb.getJSONObject("girl");
                configModel.setGirlMsg(girl.getString("msg"));
                configModel.setGirlType(girl.getString("type"));
                return configModel;
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public EducationConfigModel getEducationConfig() {
        // Unlike the other getters, this one never returns null. A missing preference, or a null
        // parse result, falls back to a new empty EducationConfigModel.
        String config = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_EDUCATION_CONFIG", "");
        if (StringUtils2.isNotEmpty(config)) {
            EducationConfigModel avatarConfigModel = new GsonParser().parse(config, EducationConfigModel.class);
            if (avatarConfigModel != null) {
                return avatarConfigModel;
            }
        }
        EducationConfigModel academic = new EducationConfigModel();
        return academic;
    }

    @Override
    public AvatarConfigModel getAvatarConfig() {
        // Passes the stored avatar string to the parser with no emptiness check and returns
        // whatever the parser yields.
        String config = LoginPrefs.getInstance().getConfigAvatar();
        Object model = new GsonParser().parse(config, AvatarConfigModel.class);
        return (AvatarConfigModel) model;
    }

    @Override
    public NicknameConfigModel getNicknameConfig() {
        // Like the image and invitation-code getters: null for an empty preference, otherwise the
        // parsed model.
        String config = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_NICKNAME_CFG", "");
        if (!StringUtil2.isEmpty2(config)) {
            Object model = new GsonParser().parse(config, NicknameConfigModel.class);
            return (NicknameConfigModel) model;
        }
        return null;
    }
    @Override
    public InvitionCodeConfigModel getInvitationCodeConfig() {
        String config = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_INVITATION_CODE_CFG", "");
        if (!StringUtil2.isEmpty2(config)) {
            Object model = new GsonParser().parse(config, InvitionCodeConfigModel.class);
            return (InvitionCodeConfigModel) model;
        }
        return null;
    }
    @Override
    public String getBirthday(String uType) {
        // The default "{}" marks an absent config. With a config, uType picks the "boy", "girl" or
        // "all" entry, and a missing entry gives "". Without one, the year is fixed and joined to
        // today's two-digit month and day. For example, WOMAN gives "1996-" + MM + "-" + dd.
        String birthConfig=PreferenceManager2.getInstance().getString("login_KEY_CONFIG_BIRTHDAY_CFG","{}");
        String birthday = "";
        // Fallback year for any uType other than MAN or WOMAN.
        String defDay = "1995";
        try {
            // Only the exact text "{}" counts as absent. Any other text is parsed as JSON, and if
            // parsing fails the catch leaves birthday as "".
            if(!"{}".equals(birthConfig)) {
                JSONObject jsonObject=new JSONObject(birthConfig);
                if (UserInfo.MAN.equals(uType)) {
                    birthday=jsonObject.optString("boy", "");
                } else if (UserInfo.WOMAN.equals(uType)) {
                    birthday=jsonObject.optString("girl", "");
                } else {
                    birthday=jsonObject.optString("all", "");
                }
            } else {
                if (UserInfo.MAN.equals(uType)) {
                    defDay = "1993";
                    birthday = defDay + "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "MM") +
                            "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "dd");
                } else if (UserInfo.WOMAN.equals(uType)) {
                    defDay = "1996";
                    birthday = defDay + "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "MM") +
                            "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "dd");
                }else{
                    birthday = defDay + "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "MM") +
                            "-" + CountdownTimer.formatCalendar(Calendar.getInstance(), "dd");
                }
            }
        } catch (Exception e) {
        }
        return birthday;
    }

    @Override
    public void checkIdentification(String nickname, String identity, String idcardPhoto, String user_id, String verifycode, String refresh_key) {
        // Success goes to onIdentification and failure to onRequestError, each only while
        // identificationView is attached.
        AsyncTaskCallback<IdentificationResult> IdentificationCallback = new AsyncTaskCallback<IdentificationResult>() {
            @Override
            public void doAfterAscTaskSuccess(IdentificationResult response) {
                if (identificationView != null) {
                    identificationView.onIdentification(response);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (identificationView != null) {
                    identificationView.onRequestError(response);
                }
            }
        };
        new IdentificationTask(nickname, identity, idcardPhoto, user_id, verifycode, refresh_key, IdentificationCallback).executeTask();
    }
    @Override
    public void retrieveChangePhone(String old_phone, String new_phone, String code, String userid, String refresh_key) {
        // old_phone and new_phone come from this method's arguments, not from the server result,
        // so the view gets back the same numbers it sent.
        AsyncTaskCallback<RetrieveChangePhoneResult> callback = new AsyncTaskCallback<RetrieveChangePhoneResult>() {
            @Override
            public void doAfterAscTaskSuccess(RetrieveChangePhoneResult response) {
                if (changePhoneView != null) {
                    changePhoneView.onRetrieveChangePhone(response, old_phone, new_phone);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (changePhoneView != null) {
                    changePhoneView.onRequestError(response);
                }
            }
        };
        new RetrieveChangePhoneTask(old_phone, new_phone, code, userid, refresh_key, callback).executeTask();
    }

    @Override
    public void fetchNickname(String oauth_type) {
        // TokenLoginTask runs with the oauth type, and only the nickname field of its result goes
        // to loginView.
        AsyncTaskCallback<LoginResultBean> callback = new AsyncTaskCallback<LoginResultBean>(){
            @Override
            public void doAfterAscTaskSuccess(LoginResultBean response) {
                if (loginView != null) {
                    loginView.onNicknameFetched(response.nickname);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (loginView != null) {
                    loginView.onRequestError(response);
                }
            }
        };
        new TokenLoginTask(oauth_type, callback).executeTask();
    }

    @Override
    public void passwordLogin(String pwd, String login_type, String refresh_login) {
        AsyncTaskCallback<UserLoginInfo> callback = new AsyncTaskCallback<UserLoginInfo>() {
            @Override
            public void doAfterAscTaskSuccess(UserLoginInfo loginInfo) {
                // A null login result is dropped: the view gets neither a success nor an error
                // call.
                if (loginInfo == null) {
                    return;
                }
                if (userLoginView != null) {
                    userLoginView.onUserLogin(loginInfo);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (userLoginView != null) {
                    userLoginView.onRequestError(response);
                }
            }
        };
        new LoginAsyncTask(callback, pwd, login_type, refresh_login).executeTask();
    }

    @Override
    public void quickLogin(final String phone, final String code, String platform) {
        // Same callback shape as passwordLogin, but phone and code go through LoginTask. The third
        // argument is named version in LoginContract and is passed on unchanged.
        AsyncTaskCallback<UserLoginInfo> callback = new AsyncTaskCallback<UserLoginInfo>() {
            @Override
            public void doAfterAscTaskSuccess(UserLoginInfo response) {
                if (response == null) {
                    return;
                }
                if (userLoginView != null) {
                    userLoginView.onUserLogin(response);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (userLoginView != null) {
                    userLoginView.onRequestError(response);
                }
            }
        };
        new LoginTask(callback, phone, code, platform).executeTask();
    }

    @Override
    public void register(String agent, UserInfo loginExtraParam) {
        // flow_model becomes the code sent with LoginByUserTask. Agent "1" reads the stored
        // register-info int; agent "3" and any other value keep 0.
        int flow_model = 0;
        if ("1".equals(agent)) {
            flow_model = PreferenceManager2.getInstance().getInt("login_KEY_REGISTER_INFO_A");
        } else if ("3".equals(agent)) {
            flow_model = 0;
        }
        int code = flow_model;
        // Success and error are sent to each attached one of completeView, loginView and
        // successView, so one register call serves whichever of these screens built the presenter.
        AsyncTaskCallback<LoginResultBean> callback = new AsyncTaskCallback<LoginResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoginResultBean response) {
                if (completeView != null) {
                    completeView.onSuccess();
                }
                if (loginView != null) {
                    loginView.onSuccess();
                }
                if (successView != null) {
                    successView.onSuccess();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult response) {
                if (completeView != null) {
                    completeView.onRequestError(response);
                }
                if (loginView != null) {
                    loginView.onRequestError(response);
                }
                if (successView != null) {
                    successView.onRequestError(response);
                }
            }
        };
        new LoginByUserTask(agent, code, loginExtraParam, callback).executeTask();
    }

    @Override
    public void updateUserInfo(String user_id, String sex, String birthday) {
        // VerifyCodeTask is given an empty first argument, then user_id, sex and birthday. Both
        // outcomes go to changePhoneView, never to the other views.
        new VerifyCodeTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean result) {
                // A null result is ignored: no view is told anything.
                if (result != null) {
                    if (result.errno == 0) {
                        if (changePhoneView != null) {
                            changePhoneView.onChangePhoneSuccess(result, user_id);
                        }
                    } else {
                        // A non-zero errno is turned into a NetResult from errno and content, so
                        // the view handles it like a network error.
                        NetResult error = new NetResult(result.errno, result.content);
                        if (changePhoneView != null) {
                            changePhoneView.onRequestError(error);
                        }
                    }
                }
            }
        }).executeTask("", user_id, sex, birthday);
    }

}
