/*
 * Bridges the IM SDK's event streams into the app. registerImObservers subscribes to send-status
 * updates, single and batched incoming messages, and login-state changes. It fans each event out
 * as a local broadcast, an EventBus2 event or a direct callback. Broadcasts are sent on the main
 * thread, posted there when an event arrives on another thread. The instance is a lazily built
 * singleton, and an optional receiver set through setMessageReceiver gets each status update
 * before its broadcast.
 */
package com.obdario.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import com.obdario.control.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MSAppCommon {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static MSAppCommon instance;
    private Context appContext;
    private RecevierMessageInterface messageReceiver;

    public static MSAppCommon getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MSAppCommon.class) {
                if (instance == null) {
                    instance = new MSAppCommon();
                }
            }
        }
        return instance;
    }

    /**
     * check_signsound 开关是否为 "1"
     */
    public static boolean isSignSoundEnabled() {
        // Only the exact string "1" counts as enabled; a missing key falls back to "0" and gives
        // false.
        String str = PreferenceUtils.getString("check_signsound", "0");
        if (StringUtils2.isNotEmpty(str) && "1".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新用户设置
     */
    public static void refreshUserSettings() {
        HttpClient.ApiResponse apiResponse = ApiRequests.fetchUserSettings();
        // Settings are applied only when the request succeeded with HTTP 200 and the body's errno
        // field is present and equal to 0. Any other outcome leaves the stored config and the
        // loaded flag unchanged.
        if (apiResponse.success && apiResponse.code == 200) {
            try {
                JSONObject jsonObject = new JSONObject(apiResponse.body);
                if (jsonObject.has("errno") && 0 == jsonObject.getInt("errno")) {
                    new ConfigResponseParser().parseConfig(apiResponse.body, false);
                    // Marked loaded only after parseConfig returns without throwing.
                    AlbumRepository.setConfigLoaded(true);
                }
            } catch (JSONException e) {
                // A malformed body is printed and dropped, so JSONException never reaches the
                // caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * 分发单条状态消息
     */
    private void dispatchSipStatus(ObdaRioSipStatus sipStatus) {
        // The response body is decoded in place before anything reads it, so both the receiver
        // callback and the broadcast carry the decoded text. An empty resbody is left as it is.
        if (!StringUtil.stringEmpty(sipStatus.getResbody())) {
            sipStatus.setResbody(Base64.decodeStr(sipStatus.getResbody(), 2));
        }
        // The direct callback is optional; the broadcast below is sent whether or not a receiver
        // is set.
        if (null != messageReceiver) {
            messageReceiver.getMessgeContact(
                    sipStatus.getCall_id(),
                    sipStatus.getTo(),
                    sipStatus.getBody(),
                    sipStatus.getStatus(),
                    sipStatus.getScode(),
                    sipStatus.getResbody());
        }
        Logger.errorTagged("MSAppCommon", "收到消息状态：" + sipStatus.toJsonStr());
        // 消息状态 发广播
        Intent it = new Intent();
        it.setAction(BroadcastActions.sendSipMessageState);
        it.putExtra("call_id", sipStatus.getCall_id());
        it.putExtra("to", sipStatus.getTo());
        it.putExtra("body", sipStatus.getBody());
        it.putExtra("status", sipStatus.getStatus());
        it.putExtra("scode", sipStatus.getScode());
        it.putExtra("resbody", sipStatus.getResbody());
        it.putExtra("intimacy", sipStatus.getIntimacy());
        it.putExtra("cp_value", sipStatus.getCp_value());
        // chat_card is added only when present, so listeners must handle this extra being absent.
        if (null != sipStatus.getChat_card()) {
            it.putExtra("chat_card", sipStatus.getChat_card());
        }
        sendBroadcastOnMain(it);
    }

    /**
     * Delivers the intent through MessageNotifyManager, using the application instance as context.
     * From another thread it is posted to a main-looper Handler and sent later; on the main thread
     * it is sent at once.
     */
    private void sendBroadcastOnMain(Intent intent) {
        // 判断当前是否是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
           /*
            * 当前为子线程 新建一个主线程对应的Handler,再执行消息更新
            */
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MessageNotifyManager.getInstance().sendBroadcast(ApplicationBase.instance, intent);
                }
            });

        } else {
            Logger.log("MSAppCommon", "云信IM", "主线程，不需要线程切换");
            MessageNotifyManager.getInstance().sendBroadcast(ApplicationBase.instance, intent);
        }
    }

    public void registerImObservers() {
        // This flag makes registration happen once per process. It is set only at the end, after
        // all four observers are added.
        if (ApplicationBase.imObserversRegistered) {
            return;
        }

        RensaVioIMManager.getInstance().observeSipStatus(new ObserverMessage<ObdaRioSipStatus>() {
            @Override
            public void onEvent(ObdaRioSipStatus sipStatus) {
                // Null status events are logged and dropped before dispatch.
                if (sipStatus == null){
                    Logger.errorTagged("MSAppCommon", "收到消息状态,null");
                    return;
                }
                MSAppCommon.this.dispatchSipStatus(sipStatus);
            }
        });

        RensaVioIMManager.getInstance().observeSipMessage(new ObserverMessage<ObdaRioSipMessage>() {
            @Override
            public void onEvent(ObdaRioSipMessage sipMessage) {
                Logger.errorTagged("MSAppCommon", "收到消息");
                if (sipMessage == null) {
                    return;
                }
                // The recipient field is overwritten with the signed-in user's id before the
                // intent is built, whatever the SDK supplied.
                sipMessage.setTo(AppSession.getInstance().getUserId());
                Intent it = new Intent(BroadcastActions.sipMessage);
                it.putExtra("sipMessage", sipMessage.getBody());
                it.putExtra("from", sipMessage.getFrom());
                it.putExtra("to", sipMessage.getTo());
                it.putExtra("time", sipMessage.getTimestr());
                String logString = "收到消息内容:" + sipMessage.toJson(false);
                Logger.errorTagged("MSAppCommon", logString);
                sendBroadcastOnMain(it);
            }
        });

        RensaVioIMManager.getInstance().observeUserStatus(new ObserverMessage<ObdaRioUserStatus>() {
            @Override
            public void onEvent(ObdaRioUserStatus sipStatus) {
                if (sipStatus == null) {
                    return;
                }
                // Codes 2 (connection dropped) and 6 (login success) are forwarded to EventBus2
                // under im_EVENT_CODE_CHAT_001, with the code as payload. Codes 11 and 7 are only
                // logged or reported, and any other code is ignored.
                if (sipStatus.getStatus() == 2) {
                    Logger.errorTagged("MSAppCommon", "IM 网络连接断开");
                    EventMessage<Integer> eventMessage = new EventMessage<>("im_EVENT_CODE_CHAT_001", 2);
                    EventBus2.getInstance().sendEvent(eventMessage);
                } else if (sipStatus.getStatus() == 6) {
                    Logger.errorTagged("MSAppCommon", "IM 登录成功");
                    // After a successful login the SIP state is synced before listeners hear about
                    // it.
                    RensaVioIMManager.getInstance().syncSipState();
                    EventMessage<Integer> eventMessage = new EventMessage<>("im_EVENT_CODE_CHAT_001", 6);
                    EventBus2.getInstance().sendEvent(eventMessage);
                } else if (sipStatus.getStatus() == 11) {
                    Logger.errorTagged("MSAppCommon", "IM 密码错误，token失效，需要重新登录获取token");
                }   else if (sipStatus.getStatus() == 7) {
                    Logger.errorTagged("MSAppCommon", "IM 自动登录失败");
                    // The failure is reported only when the IM service says it is ready; otherwise
                    // it is just logged.
                    if (RensaVioIMManager.getInstance().isServiceReady()){
                        BuglyHelper.reportTagged("云信登录", "ObdaRioUserStatus-im_type:" + RensaVioIMManager.getInstance().getImInfo()+ ",自动登录失败");
                    }
                }
            }
        });

        RensaVioIMManager.getInstance().observeSipMessages(new ObserverMessage<List<ObdaRioSipMessage>>() {
            @Override
            public void onEvent(List<ObdaRioSipMessage> obdaRioSipMessageList) {
                // A null or empty batch is ignored.
                if (obdaRioSipMessageList == null || CollectionUtils.isEmpty(obdaRioSipMessageList)) {
                    return;
                }

                String tag = AppSession.getInstance().getUserId();
                for (ObdaRioSipMessage message : obdaRioSipMessageList) {
                    // One null entry ends the handler, so no message of that batch is dispatched,
                    // including those already updated.
                    if (null == message) {
                        return;
                    }
                    // Each message's recipient becomes the signed-in user's id, as for single
                    // messages above.
                    message.setTo(tag);
                }

                // The whole batch goes to MessageNotifyManager in one call on the main thread,
                // posted there when needed.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                   /*
                    * 当前为子线程 新建一个主线程对应的Handler,再执行消息更新
                    */
                    new Handler(Looper.getMainLooper()).post(() -> MessageNotifyManager.getInstance().dispatchSipMessages(obdaRioSipMessageList));

                } else {
                    MessageNotifyManager.getInstance().dispatchSipMessages(obdaRioSipMessageList);
                }
            }
        });
        ApplicationBase.imObserversRegistered = true;
    }


    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }


    /**
     * Replaces any earlier receiver. Passing null stops the direct status callback while
     * broadcasts continue.
     */
    public void setMessageReceiver(RecevierMessageInterface receiver) {
        messageReceiver = receiver;
    }
}
