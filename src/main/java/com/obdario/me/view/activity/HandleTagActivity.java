/*
 * Binds the user's WX account through a login authorisation started from the launching Intent. A
 * serializable HandleTagBean of type 1 supplies an app id and secret, which are stored in static
 * fields before an auth request is sent through WXAPI. The outcome comes back as an EventMsg on
 * RxEventBus under this class's name. A successful authorisation starts fetchWxUserInfo on a new
 * thread: it fetches the profile, sends it to the bind API, toasts the server's message on the UI
 * thread and, when errno is 0, posts an event to SetHelpActivity's channel. The activity closes on
 * a touch down, on auth failure, and when the background work ends.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleTagActivity extends FragmentActivity {
    /**
     * Read once from the Intent extra "HandleTagBean" in onCreate.
     */
    private HandleTagBean  handleTagBean;
    /**
     * Non-null only once subscribeWxEvent has run; onDestroy uses it to decide whether to
     * unregister.
     */
    private Observable<EventMsg> eventObservable;
    private IWXAPI wxApi;
    /**
     * Static fields written in onCreate only for type 1 launches; fetchWxUserInfo later passes
     * wxAppId to the bind request, so the value reflects the most recent such launch.
     */
    public static String  wxAppId;
    public static String  wxSecret;

    /**
     * 订阅微信回调事件
     */
    private void subscribeWxEvent() {
        // The channel key is this class's name, the same key onDestroy unregisters.
        eventObservable = RxEventBus.getInstance().register(HandleTagActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                // Only type 1 messages carrying a WxAuthResult are handled. Status 0 and any
                // status other than 1 or 2 are ignored, 1 goes on to the profile fetch, and 2
                // shows a failure toast and closes.
                if (msg.getType() == 1 && msg.getMsg() instanceof WXEntryActivity.WxAuthResult) {
                    WXEntryActivity.WxAuthResult result = (WXEntryActivity.WxAuthResult) msg.getMsg();
                    switch (result.getStatus()) {
                        case 0:
                            break;
                        case 1:  //授权成功，获取微信个人信息
                            fetchWxUserInfo(result);
                            break;
                        case 2:
                            ToastUtil.showToast("绑定微信失败！");
                            finish();
                            break;
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix and the title feature are set before super.onCreate and
        // setContentView, since the platform requires window features to be requested before
        // content is added.
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493204);
        Intent intent = getIntent();
        handleTagBean = (HandleTagBean) intent.getSerializableExtra("HandleTagBean");
        // A launch without the extra closes at once and never subscribes, which leaves
        // eventObservable null.
        if ( handleTagBean == null) {
            finish();
            return;
        }
        // Other types skip the auth request but still subscribe; a type 1 launch with an empty id
        // or secret closes before subscribing.
        if( handleTagBean.getType() == 1){
            wxAppId  = handleTagBean.getWx_appid();
            wxSecret = handleTagBean.getWx_secret();
            if(TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxSecret)){
                finish();
                return ;
            }
            sendWxAuthRequest();
        }
        // The subscription is made after the request is sent; the result only reaches this
        // activity later, through the event bus.
        subscribeWxEvent();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(HandleTagActivity.class.getName(), eventObservable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any down event that reaches the activity, meaning no child view consumed it, closes the
        // screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setRequestedOrientation (int requestedOrientation) {
        // Orientation requests are dropped whenever OrientationUtil says so, which pairs with the
        // fixOrientation call in onCreate.
        if(OrientationUtil.shouldSkipOrientation(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Both network calls return their response directly, so the whole sequence runs on a new
     * thread. Only the toast and the event post go back through runOnUiThread, and finish is
     * reached whether the calls succeed or fail.
     */
    public  void fetchWxUserInfo( final  WXEntryActivity.WxAuthResult wxAuthResult){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.ApiResponse response = new UserLoginBiz().fetchAreaConfig(wxAuthResult.getAccessToken(),wxAuthResult.getOpenId());
                // The profile is used only when the call succeeded with code 200; otherwise the
                // thread goes straight to finish.
                if (response.success && response.code == 200) {
                    try {
                        String result = response.data;
                        if (!StringParseUtil.isEmpty(result)) {
                            JSONObject json = JsonUtils.parseJson(result, false);
                            String nickname = JsonUtils.getString(json, "nickname");
                            String headimgurl = JsonUtils.getString(json, "headimgurl");
                            String province = JsonUtils.getString(json, "province");
                            String city = JsonUtils.getString(json, "city");
                            String country = JsonUtils.getString(json, "country");
                            // A missing sex field defaults to 0 and is sent as the string "0".
                            int sex = JsonUtils.getInt(json, "sex", 0);
                            String apiType = "wx_bind";
                            HttpClient.ApiResponse response2 = ApiRequests.bindWithdraw(wxAppId, apiType, wxAuthResult.getAccessToken(), wxAuthResult.getOpenId(), nickname, sex + "",
                                    headimgurl, province, city, country);

                            if (response2.success && response2.code == 200) {

                                String response_str = response2.data;
                                if (!StringParseUtil.isBlankOrNullText(response_str)) {
                                    final JSONObject resultObject = JsonUtils.parseJson(response_str,
                                            false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Defaults to -1, so a reply without errno sends no
                                                // success event but still shows its content as a
                                                // toast.
                                                int errNumber = -1;
                                                if (resultObject.has("errno")) {
                                                    errNumber = resultObject.getInt("errno");
                                                }
                                                if (0 == errNumber) {
                                                    EventMsg msg = new EventMsg<>(1, null);
                                                    RxEventBus.getInstance().post(SetHelpActivity.class.getName(), msg);
                                                }
                                                // Stays "" when the reply has no usable content, so
                                                // an empty toast is shown.
                                                String content = "";
                                                if (resultObject.has("content")) {
                                                    try {

                                                        content = resultObject.getString("content");
                                                    } catch (JSONException e) {
                                                    }
                                                }
                                                ToastUtil.showToast(content);
                                            } catch (JSONException e) {

                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or during the bind call is only logged; finish
                        // still runs after it.
                        AppLogs.logException(e);
                    }
                }
                finish();
            }
        }).start();
    }




    /**
     * Static currentAction and the request state are both set to "wx_withdraw" before sendReq, so
     * the value is already in place when the reply comes in; the user-info scope is what the later
     * profile fetch relies on.
     */
    public void sendWxAuthRequest(){
        WXEntryActivity.currentAction = "wx_withdraw";
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_withdraw";
        wxApi.sendReq(req);
    }

    /**
     * Serializable so it can travel as the "HandleTagBean" Intent extra; type 1 selects the auth
     * flow, and the id and secret feed sendWxAuthRequest.
     */
    public static class HandleTagBean implements Serializable{

        private int type;
        private String wx_appid;
        private String wx_secret;

        public int getType() {
            return type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }


}
