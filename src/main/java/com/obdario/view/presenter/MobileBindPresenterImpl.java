/*
 * Serves three screens with one presenter: each constructor binds one of the verify, change-mobile
 * or identity views and leaves the other two null, so every callback checks the view it needs and
 * skips the rest. Each request starts one async task whose callback reports to the bound view. A
 * successful number change also rewrites locally stored login data and broadcasts a settings
 * refresh, whether or not a screen is still attached. detach nulls all three views so callbacks
 * that finish later show nothing.
 */
package com.obdario.view.presenter;

import android.content.Intent;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.ChangeMobileAsyncTask;
import com.obdario.view.asynctask.IdentityTask;
import com.obdario.view.asynctask.MobileIdentityPageAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.ChangeMobileBean;
import com.obdario.view.model.bean.IdentityBean;
import com.obdario.view.model.bean.MobileIdentityPageResult;
import com.dorrerel.tools.SharePreferenceHelp;

public class MobileBindPresenterImpl implements MobileBindPresenter {

    /**
     * Set only by the MobileVerifyView constructor; receives code-sent, verify-success and failure
     * callbacks.
     */
    private MobileVerifyView verifyView;
    /**
     * Set only by the ChangeMobileView constructor; gets change results and code-send results.
     */
    private ChangeMobileView changeMobileView;
    /**
     * Set only by the IdentityView constructor; gets identity results and the identity page.
     */
    private  IdentityView identityView;
    public MobileBindPresenterImpl(MobileVerifyView view) {
        this.verifyView = view;
        view.setPresenter(this);
    }

    public MobileBindPresenterImpl(ChangeMobileView view) {
        this.changeMobileView = view;
        view.setPresenter(this);
    }

    public MobileBindPresenterImpl(IdentityView view) {
        this.identityView = view;
        view.setPresenter(this);
    }


    @Override
    public void detach() {
        verifyView = null;
        changeMobileView = null;
        identityView = null;
    }

    @Override
    public void start() {

    }


    /**
     * Sends user name, user id and short token to IdentityTask; the result goes to showIdentity
     * unchanged.
     */
    @Override
    public void verifyIdentity(String userName, String userId, String shortToken) {
        new IdentityTask(new AsyncTaskCallback<IdentityBean>() {
            @Override
            public void doAfterAscTaskSuccess(IdentityBean result) {
                if (identityView != null){
                    identityView.showIdentity(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (identityView != null){
                    if (result != null){
                        // Tags a non-null failure with the string identity in its data before it
                        // reaches showError, so the view's handler gets that marker with the
                        // error; a null result is forwarded as is.
                        result.setData("identity");
                    }
                    identityView.showError(result);
                }
            }
        }, userName, userId, shortToken).execute();
    }

    /**
     * userName is final because the success callback stores it as the login user name.
     */
    @Override
    public void changeMobile(final String userName, String verifyCode) {
        new ChangeMobileAsyncTask(new AsyncTaskCallback<ChangeMobileBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChangeMobileBean result) {
                if (result != null){
                    // Local data changes only when the server reports change_succeed equal to "1";
                    // other results still reach the view below.
                    if (result.getData() != null && "1".equals(result.getData().getChange_succeed())){
                        // Rewrites the current login info with the new user name and persists it;
                        // with no login info only the preferences below change.
                        UserLoginBiz userLoginBiz = new UserLoginBiz();
                        UserLoginInfo info = userLoginBiz.getCurrentLoginInfo();
                        if (info != null){
                            info.setLoginUserName(userName);
                            userLoginBiz.persistLoginInfo(info);
                        }
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setUserName",userName);
                        //更换手机号修改本地信息，暂时无法自动登陆。
                        LoginPrefs.getInstance().setOneKeyLogin(false);
                        // Stores 4 as the last other-login type and broadcasts refreshSetConfig
                        // through the application context; this runs even if the screen has
                        // detached.
                        PreferenceManager2.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
                    }
                }
                // The view gets the bean even when it is null or the change did not succeed, so it
                // must read change_succeed itself.
                if (changeMobileView != null){
                    changeMobileView.showChangeMobile(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (changeMobileView != null){
                    changeMobileView.showError(result);
                }
            }
        },userName, verifyCode).execute();
    }

    @Override
    public void loadMobileIdentityPage() {
        // Takes no arguments; page data and failures both go to the identity view.
        new MobileIdentityPageAsyncTask(new AsyncTaskCallback<MobileIdentityPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MobileIdentityPageResult result) {
                if (identityView != null){
                    identityView.showMobileIdentityPage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (identityView != null){
                    identityView.showError(result);
                }
            }
        }).execute();
    }


    @Override
    public void sendVerifyCode(final String mobile, String area_code, String country_iso) {
        // AscTaskCallback has one callback taking a BaseBean, so success and failure are told
        // apart by errno below; a null bean is ignored and nothing is shown.
        new VerifyCodeTask(new AscTaskCallback() {

            @Override
            public void doAfterAscTask(BaseBean resultBean) {
                if (null != resultBean) {
                    switch (resultBean.errno) {
                        case 0: // 已发送成功
                            if (verifyView != null){
                                verifyView.onCodeSent(resultBean);
                            }
                            if (changeMobileView != null){
                                changeMobileView.showChangeResult(resultBean,mobile);
                            }
                            break;
                        default:
                            // A nonzero errno is wrapped as NetResult(errno, content); for example
                            // errno 3 with its content text reaches showError on each bound view.
                            NetResult result = new NetResult(resultBean.errno,
                                    resultBean.content);
                            if (verifyView != null){
                                verifyView.showError(result);
                            }
                            if (changeMobileView != null){
                                changeMobileView.showError(result);
                            }
                            break;
                    }
                }
            }

        }).execute("",mobile, area_code,country_iso);
    }

    @Override
    public void verifyCode(final String areaCode, String mobile, String verifyCode) {
        // Checks the entered code for areaCode and mobile; errno 0 calls onVerifySucceeded, any
        // other errno becomes a NetResult for showError. Only the verify view is told, so on the
        // other two screens this call shows nothing.
        new VerifyCodeComparisonAsyncTask(new AscTaskCallback() {

            @Override
            public void doAfterAscTask(BaseBean resultBean) {
                if (null != resultBean) {
                    switch (resultBean.errno) {
                        case 0://验证通过
                            if (verifyView != null){
                                verifyView.onVerifySucceeded();
                            }
                            break;
                        default:
                            if (verifyView != null){
                                NetResult result = new NetResult(resultBean.errno,
                                        resultBean.content);
                                verifyView.showError(result);
                            }
                            break;
                    }
                }
            }

        }).execute("", areaCode, mobile, verifyCode);
    }
}
