/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass each incoming intent to the IWXAPI,
 * which calls onResp with the result. onResp reports share results and finishes on failures; for
 * an auth response it passes the code to fetchAccessToken, which exchanges it on a worker thread
 * and then finishes on the UI thread. The static currentAction and the auth state both carry
 * "wx_withdraw" for withdraw authorization, whose outcome is posted as a WxAuthResult event on the
 * HandleTagActivity channel instead of binding the account.
 */
package com.obdario.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.network.api.json.JsonUtils;
import com.obdario.network.config.AppConstants;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.share2.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录 活动实体
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信接口
     */
    private IWXAPI wxApi;

    /**
     * 当前微信回调要处理的动作，"wx_withdraw" 表示提现授权
     */
    public static String currentAction = "";

    @Override
    public void finish() {
        super.finish();
        // Cleared on every finish, including the back key and each onResp path, so a later
        // callback is not taken for a withdraw flow unless the action is set again.
        currentAction = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The portrait lock is applied before super.onCreate; later calls to
        // setRequestedOrientation are dropped while OrientationUtil reports the lock.
        OrientationUtil.applyPortraitLock(this);
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, true);
        wxApi.registerApp(AppConstants.WX_APP_ID);
        // The launching intent can already carry the response, so it is handled here as well as in
        // onNewIntent.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        wxApi.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back finishes the activity, which also clears currentAction, and the key still goes
            // on to super.
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused activity before the new intent is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Logger.debugTagged("WXEntryActivity", "onResp：：" + "errCode" + baseResp.errCode + "::" + "getType::" + baseResp.getType());
        // Pending share data is dropped on every response except while withdraw authorization is
        // in progress.
        if (!"wx_withdraw".equals(currentAction)) {
            AlbumRepository.clearPendingShare();
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Type 2 results report the share as "wx_friend" when ShareUtils.wxShareMode is 0
                // and as "wx_pyq" otherwise, then clear BlogShareView.blogId so a stale id is not
                // reported again.
                if (baseResp.getType() == 2) {
                    if (ShareUtils.wxShareMode == 0) {
                        ShareUtils.reportShare("wx_friend", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    } else {
                        ShareUtils.reportShare("wx_pyq", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    }
                    AlbumRepository.reportAuthResult(1, 1);
                    finish();

                } else if (baseResp.getType() == 19) {

                    finish();

                } else {
                    // 授权登录结果
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    String state = resp.state;
                    // This branch does not finish; fetchAccessToken finishes once the exchange
                    // ends. It checks the response state, while the failure branches check
                    // currentAction, so withdraw handling relies on both carrying "wx_withdraw".
                    fetchAccessToken(code, state);
                    if (!"wx_withdraw".equals(state)) {
                        AlbumRepository.reportAuthResult(1, 0);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // For withdraw, a denied, cancelled or unsupported result posts a WxAuthResult
                // with status 2, the failure status used throughout this class; other flows report
                // through AlbumRepository instead.
                if ("wx_withdraw".equals(currentAction)) {
                    // 提现授权：失败结果也以事件返回
                    EventMsg<WxAuthResult> msg = new EventMsg<>(1, new WxAuthResult(2));
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), msg);
                } else {
                    AlbumRepository.reportAuthResult(1, 0);
                }
                finish();
                break;
            default:
                // Any other error code is handled the same way as denial and cancel.
                if ("wx_withdraw".equals(currentAction)) {
                    EventMsg<WxAuthResult> msg = new EventMsg<>(1, new WxAuthResult(2));
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), msg);
                } else {
                    AlbumRepository.reportAuthResult(1, 0);
                }
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Exchanges the auth code on a new thread. The activity is finished on the UI thread whether
     * the request, the parsing or the token check succeeds or not. Nothing is acted on unless
     * access_token and openid are both non-empty, except that withdraw authorization then gets a
     * failure event; unionid may be empty.
     */
    public void fetchAccessToken(final String code, final String state) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                com.obdario.cache.facade.UserLoginBiz loginBiz = new com.obdario.cache.facade.UserLoginBiz();
                com.obdario.network.api.HttpClient.ApiResponse resp = loginBiz.fetchUserConfig(code, state);
                // Set only after a success event is posted; below it decides whether withdraw gets
                // a failure event.
                boolean resultPosted = false;
                if (resp.success && resp.statusCode == 200) {
                    String responseResult = resp.body;
                    try {
                        if (!StringParseUtil.isEmpty(responseResult)) {
                            // Any exception from parsing or reading is caught and logged, so the
                            // worker still reaches the finish step.
                            org.json.JSONObject json = JsonUtils.parseJson(responseResult, false);
                            AppLogs.e("Milo", "access token response received");
                            final String accessToken = JsonUtils.getString(json, "access_token");
                            final String openId = JsonUtils.getString(json, "openid");
                            final String unionId = JsonUtils.getString(json, "unionid");
                            if (!StringParseUtil.isEmpty(accessToken) && !StringParseUtil.isEmpty(openId)) {
                                // 提现授权：只发事件回调
                                if ("wx_withdraw".equals(state)) {
                                    WxAuthResult result = new WxAuthResult(accessToken, openId, unionId);
                                    result.setStatus(1); // success
                                    EventMsg<WxAuthResult> msg = new EventMsg<>(1, result);
                                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), msg);
                                    resultPosted = true;
                                } else {
                                    AlbumRepository.bindWechatAccount(accessToken, openId, unionId);
                                }
                            }

                        }
                    } catch (Exception e) {
                        AppLogs.printException(e);
                    }
                }

                // With state "wx_withdraw" and an empty access_token, resultPosted stays false,
                // withdrawFailed is true and one failure event is posted; for any other state it
                // is false.
                final boolean withdrawFailed = "wx_withdraw".equals(state) && !resultPosted;

                // finish must run on the UI thread, not this worker thread; so must the failure
                // event, whose subscriber shows a toast.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (withdrawFailed) {
                            EventMsg<WxAuthResult> failMsg = new EventMsg<>(1, new WxAuthResult(2));
                            RxEventBus.getInstance().post(HandleTagActivity.class.getName(), failMsg);
                        }

                        WXEntryActivity.this.finish();
                    }
                });

            }
        }).start();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops the request while OrientationUtil reports this activity locked, keeping the
        // portrait lock from onCreate.
        if (OrientationUtil.isOrientationLocked(this)) {
            // 方向已锁定时不再设置
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Carries the withdraw authorization outcome on the event bus. Status stays -1 after the token
     * constructor until it is set; the success path sets 1, and the failure paths build it with 2.
     */
    public static class WxAuthResult {
        private String accessToken;
        private String openId;
        private String unionId;
        private int status = -1;

        public WxAuthResult(String accessToken, String openId, String unionId) {
            this.accessToken = accessToken;
            this.openId = openId;
            this.unionId = unionId;
        }

        public WxAuthResult(int status) {
            this.status = status;
        }

        public String getAccessToken() { return accessToken; }
        public String getOpenId() { return openId; }
        public int getStatus() { return status; }

        public void setStatus(int status) { this.status = status; }

    }
}
