/*
 * Connects the app's IM module interface to the NIM client SDK. It sends the app's custom
 * ObdaRioSipMessage payloads to a person, a team or a chat room, and routes incoming messages,
 * send-status callbacks, custom notifications and online-status changes to app observers held in
 * fields. Incoming and status traffic is split by message type: type "0" goes to the plain message
 * or status observer, and other types are wrapped as call data for the call observer. Preference
 * switches gate sending and receiving, and both default to off. The expected order is initSdk,
 * then imLogin2, whose success replays stored message uuids and registers the SDK observers; the
 * uuid list pendingUuids is shared by the receive, replay and logout paths and is persisted per
 * user.
 */
package com.rensavio.im.service;

import libs.app.common.core.im.callback.MessageCallback;
import android.content.Context;
import android.util.Base64;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioAttachParser;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IIMModuleServiceImpl;
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgSearchOption;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter registers this service under the path given here, so other modules can obtain it by path
 * rather than by a direct class reference.
 */
@Route(path = "/im/IMModuleServiceImpl")
public class IMModuleServiceImpl implements IIMModuleServiceImpl {

    /**
     * App-side callbacks, each null until its setter or register method runs; the receive and
     * status observers check sipMessageObserver or sipStatusObserver for null and return early, so
     * nothing is delivered before registration.
     */
    private ObserverMessage<ObdaRioSipMessage> sipMessageObserver;
    private ObserverMessage<ObdaRioSipStatus> sipStatusObserver;
    private ObserverMessage<ObdaRioUserStatus> userStatusObserver;
    private ObserverMessage<List<ObdaRioSipMessage>> offlineMessagesObserver;
    private ObserverMessage<ObdarioAVCData> avcDataObserver;

    /**
     * Gates the debug and payload logging helpers; it starts true and is replaced by
     * AppSession.sessionFlag once initModelConfig runs.
     */
    private boolean logEnabled = true;
    /**
     * 收发开关的默认值
     */
    private boolean defaultSwitchEnabled = false;

    /**
     * Only copies the session flag into logEnabled; the context is not used.
     */
    @Override
    public void initModelConfig(Context context) {
        Logger.log(TAG, "初始化", "initModelConfig");
        logEnabled = AppSession.sessionFlag;
    }

    /**
     * Only writes a log line; SDK setup happens in initSdk, not here.
     */
    @Override
    public void init(Context context) {
        Logger.log(TAG, "初始化", "init");
    }


    /**
     * Logs under TAG with the given tag as a prefix, and does nothing when logEnabled is false.
     */
    private void logDebug(String tag, String text) {
        if (!logEnabled) return;

        Logger.debugTagged(TAG, "RensaVio-" + tag + "\n" + text);
    }

    /**
     * Logs the message JSON, then the body decoded from Base64 without line wrapping; a body that
     * is not valid Base64 makes the decode throw, and the catch swallows it, so a bad body only
     * skips the second log line.
     */
    private void logPayload(String title, String json, String body) {
        if (!logEnabled) return;

        logDebug(title, json);

        try {
            Logger.warn(TAG, title + "RensaVio-body:" + "\n" + new String(Base64.decode(body, Base64.NO_WRAP)));
        } catch (Exception ignored) {
            // 安全日志，忽略错误
        }
    }
    private static final String TAG = "IMModuleServiceImpl";

    /**********************************************************************************************
     * 发送消息状态
     **********************************************************************************************/
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        // Send-status callback for person and team messages; it forwards only when a status
        // observer is registered and both the send and receive switches are on, and each switch
        // defaults to off.
        @Override
        public void onEvent(IMMessage result) {
            logDebug("messageStatusObserver->", "消息状态回调");
            if (sipStatusObserver == null) return;
            if (!isSendEnabled()) return;
            if (!isReceiveEnabled()) return;
            dispatchMessageStatus(result);
        }
    };


    /**
     * 自定义通知
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {

        // Custom notifications carry a JSON object rather than an attachment; its body, from, to
        // and timestr fields are copied into a new ObdaRioSipMessage and delivered straight to
        // sipMessageObserver, without the type split used for regular messages.
        @Override
        public void onEvent(CustomNotification result) {
            Logger.debugTagged(TAG, "接收到自定义通知");
            if (sipMessageObserver == null) return;
            if (!isReceiveEnabled()) return;

            try {
                JSONObject jsonObject = new JSONObject(result.getContent());
                ObdaRioSipMessage msg = new ObdaRioSipMessage();
                // Missing keys become empty strings rather than failing; only content that is not
                // a JSON object ends in the catch below, and then nothing is delivered.
                String customSipMessageTextBody = jsonObject.optString("body", "");
                msg.setBody(customSipMessageTextBody);

                msg.setFrom(jsonObject.optString("from", ""));
                msg.setTo(jsonObject.optString("to", ""));
                msg.setTimestr(jsonObject.optString("timestr", ""));
                if (logEnabled) logPayload("自定义通知\"", msg.toJson(false), msg.getBody());

                sipMessageObserver.onEvent(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * 聊天室消息状态回调
     */
    private Observer<ChatRoomMessage> chatRoomStatusObserver = new Observer<ChatRoomMessage>() {
        // Same gating as messageStatusObserver, for chat-room sends; a ChatRoomMessage is an
        // IMMessage, so it shares dispatchMessageStatus.
        @Override
        public void onEvent(ChatRoomMessage result) {
            if (sipStatusObserver == null) return;
            if (!isSendEnabled()) return;
            if (!isReceiveEnabled()) return;
            dispatchMessageStatus(result);

        }
    };


    /**
     * 处理自定义消息的发送状态
     */
    private void dispatchMessageStatus(IMMessage result) {
        // Only messages whose attachment is an ObdaRioSipMessage are handled, and any other
        // attachment produces no callback. The result is either an ObdaRioSipStatus for type "0"
        // messages or, for other types, call data built from the server's callback extension.
        if (result.getAttachment() instanceof ObdaRioSipMessage) {
            AVChatExtData chatExtData = null;
            ObdaRioSipMessage msg = (ObdaRioSipMessage) result.getAttachment();
            ObdaRioSipStatus status = new ObdaRioSipStatus();
            if (logEnabled)
                logDebug("消息状态:", result.getStatus() == MsgStatusEnum.success ? "发送成功" : "发送失败");

            status.setTo(msg.getTo());
            status.setBody(msg.getBody());
            logDebug("返回内容:", result.getCallbackExtension());
            // The callback extension is a JSON object with the send result. Example for a type "1"
            // send: {"code":200,"data":{"ext_code":0,"token":"t","call_id":"r"}} gives
            // AVChatExtData with token t, room r, state 0 and timeout 1000, which reaches
            // avcDataObserver; code 200 goes into status, but status is delivered only for type
            // "0".
            if (StringUtils2.isNotEmpty(result.getCallbackExtension())) {
                try {
                    JSONObject object = new JSONObject(result.getCallbackExtension());
                    // getInt throws when "code" is missing or not numeric; the catch then leaves
                    // status with only to and body set and chatExtData still null, so a type "0"
                    // send still reports status while a call send reports nothing.
                    int code = object.getInt("code");
                    String resBody = object.optString("body");

                    // intimacy, cp_value and chat_card are copied only when present and non-empty,
                    // so absent keys leave those status fields at whatever ObdaRioSipStatus holds
                    // by default.
                    String interland = object.optString("intimacy", "");
                    if (StringUtils2.isNotEmpty(interland)) {
                        status.setIntimacy(interland);
                    }

                    String cpValue = object.optString("cp_value", "");
                    if (StringUtils2.isNotEmpty(cpValue)) {
                        status.setCp_value(cpValue);
                    }
                    JSONObject char_card = object.optJSONObject("chat_card");
                    if (char_card != null) {
                        ChtCardBean bean = new ChtCardBean();
                        bean.setImage(char_card.optString("image"));
                        bean.setContent(char_card.optString("content"));
                        bean.setTag(char_card.optString("tag"));
                        status.setChat_card(bean);
                    }
                    // The data block is read only for call types; for type "0" it is ignored even
                    // when present.
                    if (!"0".equals(msg.getMsgType()) && object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        int extCode = data.optInt("ext_code");
                        // A nonzero ext_code produces call data carrying only that state, with no
                        // token or room; zero moves on to read the session fields.
                        if (extCode != 0) {
                            chatExtData = new AVChatExtData();
                            chatExtData.setState(extCode);
                        } else {
                            String token = data.optString("token");
                            String toToken = data.optString("to_token");
                            String roomId = data.optString("call_id");
                            String msgRoomId = data.optString("room_id");
                            // Expiry defaults to 1000 when the key is missing.
                            long time_expired_ms = data.optLong("time_expired_ms", 1000L);
                            // Type "1" needs a non-empty token and type "2" a non-empty call_id;
                            // when the required field is empty, or the type is any other value,
                            // chatExtData stays null and no call data is sent. Type "2" also
                            // carries room_id as the message room id.
                            if ("1".equals(msg.getMsgType()) && StringUtils2.isNotEmpty(token)) {
                                chatExtData = new AVChatExtData();
                                chatExtData.setToken(token);
                                chatExtData.setTimeOut(time_expired_ms);
                                chatExtData.setRoomId(roomId);
                                chatExtData.setState(extCode);
                                chatExtData.setToToken(toToken);
                            } else if ("2".equals(msg.getMsgType())) {
                                if (StringUtils2.isNotEmpty(roomId)) {
                                    chatExtData = new AVChatExtData();
                                    chatExtData.setToken(token);
                                    chatExtData.setToToken(toToken);
                                    chatExtData.setTimeOut(time_expired_ms);
                                    chatExtData.setRoomId(roomId);
                                    chatExtData.setMsgRoomId(msgRoomId);
                                    chatExtData.setState(extCode);
                                }

                            }
                        }
                    }


                    status.setResbody(resBody);
                    status.setStatus(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no extension, a failed send becomes call data with state 11, while a
                // successful send with no extension yields no call data.
                if (result.getStatus() == MsgStatusEnum.fail) {
                    chatExtData = new AVChatExtData();
                    chatExtData.setState(11);
                }
            }
            // Type "0" always reports the status object, even after a parse failure; other types
            // report only when call data was built, wrapped with code 0 and the original message.
            if ("0".equals(msg.getMsgType())) {
                sipStatusObserver.onEvent(status);
            } else if (chatExtData != null) {
                ObdarioAVCData avcData = new ObdarioAVCData();
                avcData.setObdaRioSipMessage(msg);
                avcData.setCode(0);
                avcData.setAvChatExtData(chatExtData);
                avcDataObserver.onEvent(avcData);
            }
        }
    }

    /**
     * Serializes pendingUuids to the JSON string stored in preferences and parses it back in
     * receiveOfflineMessages.
     */
    private GsonParser uuidJsonHelper = new GsonParser();
    /**
     * Uuids of received custom messages not yet dispatched, persisted under a key ending in the
     * current user id. receiveOfflineMessages replaces it from storage, messageReceiveObserver
     * appends to it, dispatchIncomingMessage removes each uuid as it is delivered, and imLogout
     * clears it.
     */
    private List<String> pendingUuids = new ArrayList<>();

    /**
     * 获取离线消息
     */
    private void receiveOfflineMessages() {
        // Replays messages whose uuids were stored but not yet dispatched, and does nothing unless
        // the offline-save switch is on; an empty stored string or "{}" also ends here.
        try {
            if (!isOfflineMsgSaveEnabled()) {
                return;
            }
            String uuidJsonString = PreferenceManager2.getInstance().getString("im_KEY_OFFLINE_ALL_MSG_SAVE_" + AppSession.getInstance().getUserId(), "");
            if (!StringUtils2.isNotEmpty(uuidJsonString) || "{}".equals(uuidJsonString)) {
                return;
            }
            // The cast relies on the TypeToken producing an ArrayList of strings; malformed JSON
            // throws and is reported by the outer catch.
            final List<String> uuids = (ArrayList<String>) uuidJsonHelper.fromJson(uuidJsonString, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (CollectionUtils.isNotEmpty(uuids)) {
                // pendingUuids is replaced with the stored list, not merged, so that each
                // delivered message can be removed from it and the shortened list written back.
                pendingUuids.clear();
                pendingUuids.addAll(uuids);

                // The query runs asynchronously and the callback below does the delivery; query
                // failures and exceptions are ignored, which leaves the stored list in place for
                // the next call.
                NIMClient.getService(MsgService.class).queryMessageListByUuid(pendingUuids).setCallback(new RequestCallback<List<IMMessage>>() {

                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        try {
                            if (CollectionUtils.isNotEmpty(messages)) {
                                List<IMMessage> realList = new ArrayList<>();
                                // Rebuilds the results in stored uuid order rather than in the
                                // order the query returned. Example: stored [a, b] with returned
                                // [b, a] gives [a, b]; a uuid with no returned message is skipped,
                                // and a uuid stored twice yields its message twice.
                                for (int i = 0; i < uuids.size(); i++) {
                                    for (int j = 0; j < messages.size(); j++) {
                                        IMMessage tempMsg = messages.get(j);
                                        if (tempMsg == null) continue;

                                        if (tempMsg.getUuid().equals(uuids.get(i))) {
                                            realList.add(tempMsg);
                                            break;
                                        }
                                    }
                                }
                                int size = realList.size();
                                for (int i = 0; i < size; i++) {
                                    IMMessage imMessage = realList.get(i);
                                    if (imMessage == null) {
                                        continue;
                                    }
                                    // Passing statusBar false makes dispatchIncomingMessage remove
                                    // each delivered uuid from pendingUuids and rewrite the stored
                                    // list, so a message replayed here drops out of storage once
                                    // it is dispatched.
                                    dispatchIncomingMessage(imMessage, messages, false);
                                }
                                // Reports the number matched, which can be lower than the number
                                // of stored uuids.
                                BuglyHelper.reportTagged("离线[成功获取]", size + "条");
                            }

                        } catch (Exception e) {
                            BuglyHelper.reportTagged("云信IM", "queryMessage() : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable e) {

                    }
                });
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("云信IM", "receiveOfflineMsg() : " + e.getMessage());
        }
    }


    /**
     * 发送消息
     */
    private void sendMessageInternal(SessionTypeEnum type, String textContent, String account, String from, String pushTitle, String timstr, String content, RensaVioMessageExt ext) {
        // Builds the payload message from the Base64 text body and the routing fields. For chat
        // rooms, the push settings and push content prepared below are not used; only person and
        // team messages get the push config and payload.
        ObdaRioSipMessage msg = new ObdaRioSipMessage(textContent);
        msg.setTo(account);

        msg.setTimestr(timstr);
        msg.setFrom(from);

        // A non-empty cached key from RensaVioIMManager is attached to the outgoing message via
        // setS_s; an empty one leaves that field unset.
        String cacheKey = RensaVioIMManager.getInstance().getCachedKey();
        if (StringUtils2.isNotEmpty(cacheKey)) {
            msg.setS_s(cacheKey);
        }

        //配置信息
        boolean enablePush = true;
        boolean enablePersist = true;
        // Push and persistence both default to on; ext, when given, sets the message type and
        // overrides both, and a non-empty pushContent replaces the type text passed in content.
        if (ext != null) {
            msg.setMsgType(ext.sipType);
            enablePush = ext.enablePush;
            if (StringUtils2.isNotEmpty(ext.pushContent)) {
                content = ext.pushContent;
            }
            enablePersist = ext.enablePersist;
        }


        //拦截自己给自己发送消息
        boolean interceptSendSelf = ext != null ? ext.interceptSendSelf : true;

        // A send to the logged-in user's own id is dropped when both the intercept preference
        // (default true) and the ext flag are set. Before returning, the text is decoded from
        // Base64 as JSON only to report its cmd, MsgType and Message fields; any decode or parse
        // failure reports a generic line instead.
        if (AppSession.getInstance().getUserId().equals(account) && isInterceptSendSelf() && interceptSendSelf) {
            Logger.errorTagged(TAG, "account=登录id,自己给自己发送" + account);
            if (textContent != null) {
                try {
                    String msgDec = new String(Base64.decode(textContent.getBytes(), Base64.NO_WRAP));
                    JSONObject jsonObject = new JSONObject(msgDec);
                    String msgType = jsonObject.optString("MsgType", "");
                    String msgBody = jsonObject.optString("Message", "");
                    BuglyHelper.reportTagged("云信IM", "拦截到自己与自己发消息，cmd ：" + jsonObject.optString("cmd", "") + " MsgType : " + msgType + " msgBody ：" + msgBody);
                } catch (Exception e) {
                    BuglyHelper.reportTagged("云信IM", "异常拦截到自己与自己发消息");
                }
            }

            return;
        }


        // Logs the payload before sending, whichever session type is used.
        if (logEnabled) logPayload("发送消息", msg.toJson(true), msg.getBody());

        IMMessage msgMo;
        if (SessionTypeEnum.ChatRoom == type) {
            // Chat-room messages go through the chat-room service, whose callbacks here only log;
            // the send result reaches the app through chatRoomStatusObserver.
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(account, msg);
            try {
                NIMClient.getService(ChatRoomService.class)
                        .sendMessage(chatRoomMessage, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Logger.errorTagged(TAG, "room消息发送成功");
                    }

                    @Override
                    public void onFailed(int i) {
                        Logger.errorTagged(TAG, "room消息发送失败 code:" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            } catch (Exception e) {
                Logger.errorTagged(TAG, "云信IM" + e.getMessage());
                BuglyHelper.reportTagged("云信IM", "sendMessage()->SessionTypeEnum.ChatRoom->" + e.getMessage());
            }

        } else {
            // Person and team messages become custom messages with a fixed text description and
            // the config built from ext.
            msgMo = MessageBuilder.createCustomMessage(account, type, "爱聊消息", msg);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = enablePush;
            config.enablePersist = enablePersist;
            msgMo.setConfig(config);
            logDebug("推送", "是否开启:" + config.enablePush);
            // content is either the type text from getMessageTypeText, the ext pushContent, or the
            // fixed team text set in sendMessage2.
            msgMo.setPushContent(content);
            //添加VIVO推送字段
            if (config.enablePush) {
                // The push payload carries a title and a vivoField object with classification 1.
                // pushTitle from ext is used whenever ext is non-null, even if that field is null,
                // so the pushTitle argument matters only without ext.
                Map<String, Object> payload = new HashMap<>();
                payload.put("pushTitle", ext != null ? ext.pushTitle : pushTitle);

                JSONObject pushInfo = new JSONObject();
                try {
                    pushInfo.put("classification", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payload.put("vivoField", pushInfo);
                msgMo.setPushPayload(payload);
            }

            try {
                // false marks this as a first send rather than a resend.
                NIMClient.getService(MsgService.class)
                        .sendMessage(msgMo, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Logger.errorTagged(TAG, "消息发送成功");
                    }

                    @Override
                    public void onFailed(int i) {
                        Logger.errorTagged(TAG, "消息发送失败 code:" + i);
                        // Failure codes are reported only when the push-log preference is on;
                        // otherwise the failure is just logged locally.
                        if (!isPushLogEnabled()) {
                            //没有开日志不报错
                            return;
                        }
                        // A 408 while the client still reports LOGINED posts event
                        // im_EVENT_CODE_CHAT_007 when online reconnection is enabled; 404 and 416
                        // are only reported, and other codes are not reported at all.
                        if (i == 408) {
                            if (StatusCode.LOGINED == NIMClient.getStatus()) {
                                BuglyHelper.reportTagged("消息回调408", "云信异常状态，准备重新登录一次");
                                if (isOnlineReconnectionEnabled()) {
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_007"));
                                }
                            }
                            BuglyHelper.reportTagged("云信IM408", "发送消息408:" + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                            Logger.log(TAG, "云信IM", "发送消息408:" + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                        } else if (i == 404) {
                            BuglyHelper.reportTagged("云信IM404", "对象不存在出了404:" + account + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                            Logger.log(TAG, "云信IM", "发送消息404:" + ",当前用户在线状态:" + NIMClient.getStatus().getValue());

                        } else if (i == 416) {
                            BuglyHelper.reportTagged("云信IM416", "超过频率控制,416:" + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                            Logger.log(TAG, "云信IM", "发送消息416:" + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                        }

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        BuglyHelper.reportTagged("云信IM", "消息发送异常:" + throwable.getMessage() + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                        // A PWD_ERROR status at the time of the exception is also reported as an
                        // account problem.
                        if (StatusCode.PWD_ERROR == NIMClient.getStatus()) {
                            BuglyHelper.reportTagged("云信账号异常", throwable.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Logger.errorTagged(TAG, "云信IM" + e.getMessage());
                BuglyHelper.reportTagged("云信IM", "sendMessage()->非SessionTypeEnum.ChatRoom->" + e.getMessage());
            }
        }
    }

    /**
     * 处理接收的消息
     */
    private void dispatchIncomingMessage(IMMessage imMessage, List<IMMessage> messages, boolean statusBar) {
        // Routes one received message: attachments that are not ObdaRioSipMessage are only logged,
        // type "0" goes to sipMessageObserver, and any other type is wrapped for avcDataObserver,
        // as VIDEO for type "2" and AUDIO otherwise.
        if (imMessage.getAttachment() == null) {
            return;
        }
        if (imMessage.getAttachment() instanceof ObdaRioSipMessage) {
            ObdaRioSipMessage msg = (ObdaRioSipMessage) imMessage.getAttachment();
            if (logEnabled)
                logPayload("收到消息体\"", msg.toJson(false), msg.getBody());
            if ("0".equals(msg.getMsgType())) {
                sipMessageObserver.onEvent(msg);

            } else {
                ObdarioAVCData avcData = new ObdarioAVCData();
                avcData.setObdaRioSipMessage(msg);
                avcData.setCallTypeEnum("2".equals(msg.getMsgType()) ? CallTypeEnum.VIDEO : CallTypeEnum.AUDIO);
                avcDataObserver.onEvent(avcData);

            }
            // The stored uuid list is trimmed when the call comes from replay (statusBar false) or
            // from a live batch of more than one message, which is when messageReceiveObserver
            // stores uuids. Example: a live batch of three with saving on stores [a, b, c]; each
            // dispatch removes its uuid and rewrites the list, leaving [] after the third, so
            // after a process exit midway the stored list holds only the uuids not yet dispatched.
            if ((!statusBar || messages.size() > 1) && uuidJsonHelper != null) {
                //清理离线全部
                if (CollectionUtils.isNotEmpty(pendingUuids) && StringUtils2.isNotEmpty(imMessage.getUuid()) && pendingUuids.remove(imMessage.getUuid())) {
                    // The list is rewritten only when remove actually found the uuid, so messages
                    // not in the list cause no preference write.
                    PreferenceManager2.getInstance().putString("im_KEY_OFFLINE_ALL_MSG_SAVE_" + AppSession.getInstance().getUserId(), uuidJsonHelper.toJson(pendingUuids));

                }
            }
        } else {
            if (logEnabled)
                logDebug("incomingMessageObserver->onEvent()", "什么类型," + imMessage.getAttachment().toJson(false));
        }
    }

    /**
     * Defaults to true, so self-sends are intercepted unless the preference is explicitly set to
     * false.
     */
    public boolean isInterceptSendSelf() {
        return PreferenceManager2.getInstance().getBoolean("im_KEY_INTERCEPT_SEND_SELF", true);
    }

    /**
     * 是否开启在线重连
     */
    public boolean isOnlineReconnectionEnabled() {
        // Defaults to false; the 408 handling in sendMessageInternal uses it to decide whether to
        // post the re-login event.
        return PreferenceManager2.getInstance().getBoolean("im_KEY_ONLINE_RECONNECTION", false);
    }

    /**
     * 是否开启接收离线消息开关
     */
    public boolean isOfflineMsgSaveEnabled() {
        // Defaults to false; both storing the uuids of received batches and replaying them depend
        // on it.
        boolean b = PreferenceManager2.getInstance().getBoolean("im_KEY_OFFLINE_MSG_SAVE", false);

        return b;
    }

    public boolean isReceiveEnabled() {
        // Falls back to defaultSwitchEnabled, which is false, so incoming messages, notifications
        // and status callbacks are dropped until this preference is written true.
        return PreferenceManager2.getInstance().getBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", defaultSwitchEnabled);
    }

    public boolean isSendEnabled() {
        // Same default as the receive switch; sendMessage2 returns at once when it is off, and the
        // status callbacks need it too.
        return PreferenceManager2.getInstance().getBoolean("im_KEY_IM_YX_SEND_ENABLE", defaultSwitchEnabled);
    }

    public boolean isLoggedIn(String account) {
        // Compares the global client status with LOGINED; the account argument plays no part.
        return (NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /**
     * 收到消息通知
     */
    Observer<List<IMMessage>> messageReceiveObserver = new Observer<List<IMMessage>>() {
        // Live receive handler for person and team messages; the batch is walked in order and each
        // message passes through dispatchIncomingMessage.
        @Override
        public void onEvent(List<IMMessage> result) {
            Logger.debugTagged(TAG, "收到消息");
            if (sipMessageObserver == null) return;
            if (!isReceiveEnabled()) return;
            if (!CollectionUtils.isNotEmpty(result)) return;

            // Only batches of more than one message are recorded, and only when the offline-save
            // switch is on. Uuids of custom-attachment messages are appended to pendingUuids and
            // the whole list is saved before any of them is dispatched, so a batch interrupted
            // partway can be replayed by receiveOfflineMessages.
            if (result.size() > 1 && isOfflineMsgSaveEnabled()) {
                for (int i = 0; i < result.size(); i++) {
                    IMMessage imMessage = result.get(i);
                    if (imMessage == null || imMessage.getAttachment() == null || !StringUtils2.isNotEmpty(imMessage.getUuid())) {
                        continue;
                    }
                    if (imMessage.getAttachment() instanceof ObdaRioSipMessage) {
                        pendingUuids.add(imMessage.getUuid());
                    }
                }

                if (CollectionUtils.isNotEmpty(pendingUuids)) {
                    String time = uuidJsonHelper.toJson(pendingUuids);
                    PreferenceManager2.getInstance().putString("im_KEY_OFFLINE_ALL_MSG_SAVE_" + AppSession.getInstance().getUserId(), time);
                }

            }
            for (int i = 0; i < result.size(); i++) {
                IMMessage imMessage = result.get(i);
                // statusBar true means single-message batches never touch the stored list.
                dispatchIncomingMessage(imMessage, result, true);
            }
        }
    };

    /**
     * 收到聊天室消息通知
     */
    Observer<List<ChatRoomMessage>> chatRoomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> result) {
            Logger.debugTagged(TAG, "收到聊天室消息");
            if (sipMessageObserver == null) return;
            if (!isReceiveEnabled()) return;
            if (!CollectionUtils.isNotEmpty(result)) return;
            for (int i = 0; i < result.size(); i++) {
                IMMessage imMessage = result.get(i);
                // Messages without an attachment are skipped silently.
                if (imMessage.getAttachment() == null) {
                    continue;
                }
                // Chat-room messages with an ObdaRioSipMessage attachment go straight to
                // sipMessageObserver whatever their message type; unlike person messages, they get
                // no call-data split and no uuid tracking.
                if (imMessage.getAttachment() instanceof ObdaRioSipMessage) {
                    ObdaRioSipMessage msg = (ObdaRioSipMessage) imMessage.getAttachment();
                    if (logEnabled) logPayload("聊天室消息", msg.toJson(false), msg.getBody());

                    sipMessageObserver.onEvent(msg);
                } else {
                    if (logEnabled)
                        logDebug("incomingChatRoomMsg->onEvent()", "收到聊天室其他类型消息体:\n" + imMessage.getContent() + "," + imMessage.getAttachment().toJson(false));
                }
            }
        }
    };

    /**
     * 收到系统通知
     */
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        // Registered in registerMsgReceiverObservers2 but only logs; system messages are never
        // forwarded.
        @Override
        public void onEvent(SystemMessage systemMessage) {
            Logger.debugTagged(TAG, "接收到系统通知");
            // 系统通知暂不处理
            if (sipMessageObserver == null) return;
        }
    };

    /**********************************************************************************************
     * 对外提供的接口
     *********************************************************************************************/
    public void initSdk() {
        // The SDK is initialized only in the app's main process; imLogin2 maps a login exception
        // whose message contains "SDK not initialized" to error code 666.
        if (NIMUtil.isMainProcess(SdkConfig.AppContext)) {
            NIMClient.initSDK();
            NIMClient.toggleNotification(false);
            // Registers RensaVioAttachParser for custom attachments; the instanceof
            // ObdaRioSipMessage checks in the receive and status paths depend on the objects it
            // produces.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new RensaVioAttachParser());

        }
    }

    public void loadRecentMessages() {
        try {
            // An optional JSON config such as {"limit":"50","delay_time":"3600"} overrides the
            // defaults of 100 messages and a 12-hour window; values that are not positive keep the
            // defaults, and a string that is not JSON keeps both. Example: delay_time 3600 becomes
            // 3,600,000 ms, a one-hour window.
            String timeStr = PreferenceManager2.getInstance().getString("common_KEY_YX_IM_RELOAD", "");
            int limit = 100;
            // 12 h × 3,600,000 ms = 43,200,000 ms.
            long delayTime = 12 * 60 * 60 * 1000;
            if (StringUtils2.isNotEmpty(timeStr)) {
                try {
                    JSONObject timeStrJson = new JSONObject(timeStr);
                    int limitStr = ParseUtils.toInt(timeStrJson.optString("limit"));
                    limit = limitStr > 0 ? limitStr : limit;
                    int delaySec = ParseUtils.toInt(timeStrJson.optString("delay_time")) * 1000;
                    delayTime = delaySec > 0 ? delaySec : delayTime;
                } catch (Exception e) {

                }
            }
            MsgSearchOption option = new MsgSearchOption();
            option.setLimit(limit);
            // The search covers every message type from now minus the window up to now.
            option.setStartTime(System.currentTimeMillis() - delayTime);
            option.setEndTime(System.currentTimeMillis());
            option.setAllMessageTypes(true);
            // The user id at call time is captured, so results that arrive after the logged-in
            // account has changed are dropped.
            final String accountId = AppSession.getInstance().getUserId();
            NIMClient.getService(MsgService.class).searchAllMessage(option).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> param) {
                    if (param != null) {
                        try {
                            List<ObdaRioSipMessage> sipMessageList = new ArrayList<>();
                            for (IMMessage message : param) {
                                // Only type "0" ObdaRioSipMessage items are forwarded. Call types
                                // are skipped.
                                if (message.getAttachment() instanceof ObdaRioSipMessage) {
                                    ObdaRioSipMessage msp = (ObdaRioSipMessage) message.getAttachment();
                                    if ("0".equals(msp.getMsgType())) {
                                        sipMessageList.add(msp);
                                    }
                                }
                            }
                            if (CollectionUtils.isNotEmpty(sipMessageList)) {
                                String currentAccountId = AppSession.getInstance().getUserId();
                                //仅仅处理登录id
                                if (accountId.equals(currentAccountId) && offlineMessagesObserver != null) {
                                    offlineMessagesObserver.onEvent(sipMessageList);
                                }
                            }

                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Defaults to false; when it is off, send failures in sendMessageInternal are logged but not
     * reported.
     */
    public boolean isPushLogEnabled() {
        return PreferenceManager2.getInstance().getBoolean("im_KEY_PUSH_LOG", false);
    }

    /**
     * Sets the notify type of one team; the result is only logged.
     */
    public void muteTeam2(String id, TeamMessageNotifyTypeEnum enum2) {
        NIMClient.getService(TeamService.class)
                .muteTeam(id, enum2).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                logDebug("免打扰", "设置成功");
            }

            @Override
            public void onFailed(int code) {
                logDebug("免打扰", "设置失败，code：" + code);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });


    }

    /**
     * Queries the team list and sets each team to Mute when muted is true, or to All otherwise,
     * with one request per team; a failed list query does nothing.
     */
    public void muteAllTeams(final boolean muted) {
        NIMClient.getService(TeamService.class).queryTeamList()
                .setCallback(new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> param) {
                        if (CollectionUtils.isNotEmpty(param)) {
                            for (Team team : param) {
                                TeamMessageNotifyTypeEnum notifyTypeEnum = TeamMessageNotifyTypeEnum.All;
                                if (muted) {
                                    notifyTypeEnum = TeamMessageNotifyTypeEnum.Mute;
                                }
                                muteTeam2(team.getId(), notifyTypeEnum);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });

    }

    public void setAvcDataObserver(ObserverMessage<ObdarioAVCData> avcDataObserver) {
        this.avcDataObserver = avcDataObserver;
    }

    /**
     * Starts the stored-uuid replay and registers the SDK receive observers, then stores the
     * callback; imLogin2's success path does the same first two steps, so calling this after login
     * repeats them.
     */
    public void registerSipMessageObserver(ObserverMessage<ObdaRioSipMessage> observerMessage) {
        receiveOfflineMessages();
        registerMsgReceiverObservers2(true);
        sipMessageObserver = observerMessage;
    }

    public void setSipStatusObserver(ObserverMessage<ObdaRioSipStatus> observerMessage) {
        sipStatusObserver = observerMessage;
    }

    public void setOfflineMessagesObserver(ObserverMessage<List<ObdaRioSipMessage>> observerMessage) {
        offlineMessagesObserver = observerMessage;
    }

    /**
     * Registers the SDK online-status observer before storing the callback; status changes that
     * arrive before the callback is set are dropped by the null check.
     */
    public void setUserStatusObserver(ObserverMessage<ObdaRioUserStatus> observerMessage) {
        registerUserStatusObservers2(true);
        userStatusObserver = observerMessage;
    }

    /**
     * Adds or removes, by the flag, the receive, send-status, system-message and
     * custom-notification observers in one step; chat-room observers are handled by
     * enterChatRoom2. An exception from any of these calls skips the remaining ones and is
     * reported.
     */
    public void registerMsgReceiverObservers2(boolean register) {
        try {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiveObserver, register);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, register);
            NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);

        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            BuglyHelper.reportTagged("云信IM", "registerMsgReceiverObservers()->" + register + "," + e.getMessage());
        }
    }

    private Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        // Forwards each SDK online-status change as an ObdaRioUserStatus holding the numeric
        // status value.
        @Override
        public void onEvent(StatusCode code) {
            logDebug("registerUserStatusObservers()->", "用户在线状态status:" + code.getValue());
            code.wontAutoLogin();
            if (userStatusObserver != null) {
                ObdaRioUserStatus status = new ObdaRioUserStatus();
                status.setStatus(code.getValue());
                userStatusObserver.onEvent(status);
            }
        }
    };

    /**
     * Adds or removes the online-status observer according to the flag.
     */
    public void registerUserStatusObservers2(boolean register) {
        try {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            BuglyHelper.reportTagged("云信IM", "registerUserStatusObservers()->" + register + "," + e.getMessage());
        }
    }

    /**
     * Public send entry: it drops the call when sending is off or the account is empty, derives
     * the session type from the account string, fills a missing time stamp and push text, and
     * hands off to sendMessageInternal.
     */
    public void sendMessage2(String textContent, String account, String pushTitle, String timstr, int type, Object extra) {
        if (!isSendEnabled()) return;
        if (StringUtils2.isEmpty(account)) return;
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        String from = account;
        // Accounts like roomchat_yxt123 address a team, and roomchat_yxr55 or roomchat_lcyxr55-2 a
        // chat room; the prefix and, for lcyxr, everything from the first dash are removed, giving
        // 123 or 55. For these accounts the sender field keeps the full original string, while
        // plain accounts are P2P with the logged-in user as sender.
        if (account.startsWith("roomchat_")) {
            try {
                // An account of just roomchat_ has no second part, so indexing throws; the catch
                // leaves it as a P2P send to the unchanged account. An unknown prefix also stays
                // P2P.
                String base64Str = account.split("_")[1];
                if (base64Str.startsWith("yxt")) {
                    sessionType = SessionTypeEnum.Team;
                    account = base64Str.replace("yxt", "");
                } else if (base64Str.startsWith("yxr")) {
                    sessionType = SessionTypeEnum.ChatRoom;
                    account = base64Str.replace("yxr", "");
                } else if (base64Str.startsWith("lcyxr")) {
                    sessionType = SessionTypeEnum.ChatRoom;
                    account = base64Str.replace("lcyxr", "");
                    if (account.contains("-")) {
                        account = account.substring(0, account.indexOf("-"));
                    }
                }
            } catch (Exception e) {

            }
        } else {
            from = AppSession.getInstance().getUserId();
        }


        // A missing time stamp becomes the current time in milliseconds as a decimal string.
        if (StringUtils2.isEmpty(timstr)) {
            timstr = System.currentTimeMillis() + "";
        }

        if (logEnabled)
            Logger.errorTagged(TAG, "发送消息,account:" + account + "，from:" + from);
        // The type text becomes the push content unless ext supplies one.
        String content = getMessageTypeText(type);
        // A non-null extra must be an RensaVioMessageExt, or this cast throws. Passing null gives
        // default settings, so sendMessageInternal always receives a non-null ext from here.
        RensaVioMessageExt ext = extra == null ? new RensaVioMessageExt() : (RensaVioMessageExt) extra;
        // Team sends use a fixed push text, overriding both the type text and any ext pushContent;
        // this writes into the caller's ext object.
        if (sessionType == SessionTypeEnum.Team) {
            ext.pushContent = "你收到一条家族消息";
        }

        sendMessageInternal(sessionType, textContent, account, from, pushTitle, timstr, content, ext);
    }

    /**
     * Strips the yxr or lcyxr prefix as sendMessage2 does, so lcyxr88-1 enters room 88. It then
     * requests entry and registers the chat-room receive and status observers right after issuing
     * the request, without waiting for its result.
     */
    public void enterChatRoom2(final String id) {
        if (StringUtils2.isEmpty(id)) return;
        String newId = id;
        if (id.startsWith("yxr")) {
            newId = id.replace("yxr", "");
        } else if (id.startsWith("lcyxr")) {
            newId = id.replace("lcyxr", "");
            if (newId.contains("-")) {
                newId = newId.substring(0, newId.indexOf("-"));
            }
        }
        EnterChatRoomData data = new EnterChatRoomData(newId);
        logDebug("云信聊天室", "进入聊天到id:" + newId);
        try {
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 10).setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData param) {
                    Logger.debugTagged(TAG, "room success");
                    // The success event carries the id as passed in, prefix included, not the
                    // stripped room number.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_011", id));
                }

                @Override
                public void onFailed(int code) {
                    Logger.debugTagged(TAG, "room failed code:" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    Logger.debugTagged(TAG, "room failed exception:" + exception.getMessage());
                }
            });

            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMessageObserver, true);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(chatRoomStatusObserver, true);
        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            BuglyHelper.reportTagged("云信IM", "enterChatRoom()->" + e.getMessage());
        }

    }

    /**
     * Uses the same prefix stripping as enterChatRoom2, so the exit targets the same room number.
     */
    public void exitChatRoom2(String id) {
        if (StringUtils2.isEmpty(id)) return;
        String newId = id;
        if (id.startsWith("yxr")) {
            newId = id.replace("yxr", "");
        } else if (id.startsWith("lcyxr")) {
            newId = id.replace("lcyxr", "");
            if (newId.contains("-")) {
                newId = newId.substring(0, newId.indexOf("-"));
            }
        }
        logDebug("云信聊天室", "退出聊天到id:" + newId);
        try {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(newId);

        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            BuglyHelper.reportTagged("云信IM", "exitChatRoom()->" + e.getMessage());
        }

    }

    /**
     * Returns an empty string when the SDK reports no version.
     */
    public String getSdkVersion() {
        return StringUtils2.nullToEmpty(NIMClient.getSDKVersion());
    }

    /**
     * pendingUuids is cleared only after logout returns, so if logout throws, the list is kept in
     * memory. The copy in preferences is not touched, so it can still be replayed after the next
     * login.
     */
    public void imLogout() {
        try {
            NIMClient.getService(AuthService.class).logout();
            pendingUuids.clear();
        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            BuglyHelper.reportTagged("云信IM", "imLogOut()->," + e.getMessage());

        }

    }

    /**
     * Logs in and, on success, replays stored uuids and registers the receive observers before
     * notifying the caller. Failure codes reach the caller as a NetResult with the current online
     * status in the message, exceptions as one with code -1, and a null callback is allowed.
     */
    public void imLogin2(String account, String token, final ResultCallback callback) {
        logDebug("imLogin()->", "准备登录，account:" + account);
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> loginRequest = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                logDebug("imLogin->onSuccess()", "account:" + param.getAccount() + ",key:" + param.getAppKey());
                receiveOfflineMessages();
                registerMsgReceiverObservers2(true);

                if (callback != null) {
                    callback.onSuccess(param);
                }

            }

            @Override
            public void onFailed(int code) {
                NetResult result = new NetResult(code, "登录失败");
                result.setMessage("登录失败,当前用户在线状态:" + NIMClient.getStatus().getValue());
                logDebug("imLogin->onFailed()", "CODE:" + code);

                if (callback != null) {
                    callback.onError(result);
                }
            }

            @Override
            public void onException(Throwable exception) {
                logDebug("imLogin->onException()", "exception:" + exception.getMessage());
                NetResult result = new NetResult(-1, exception.getMessage() + ",当前用户在线状态:" + NIMClient.getStatus().getValue());
                if (callback != null) {
                    callback.onError(result);
                }
            }
        };

        try {
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback(loginRequest);
        } catch (Exception e) {
            Logger.errorTagged(TAG, "云信IM" + e.getMessage());
            String msg = e.getMessage();
            if (callback != null) {
                // A synchronous exception reaches the caller only when its message contains "SDK
                // not initialized", as code 666; any other exception is reported, but the callback
                // is never called.
                if (msg != null && msg.contains("SDK not initialized")) {
                    callback.onError(new NetResult(666, e.getMessage()));
                }
            }

            BuglyHelper.reportTagged("云信IM", "imLogin()->" + e.getMessage());

        }

    }

    /**
     * Maps a message type number to push text. Example: 1 gives the image text, 0 gives an empty
     * string, and a number outside 0 to 20, such as 21, falls to the default.
     */
    public String getMessageTypeText(int type) {
        String content;
        switch (type) {
            case 0:
                content = "";
                break;
            case 1:
                content = "发来一张[图片]";
                break;
            case 2:
                content = "发来一条[语音]";
                break;
            case 3:
                content = "[通话]：";
                break;
            case 4:
            // These types all share one generic text.
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
                content = "发来一条爱聊消息";
                break;
            case 5:
                content = "送来[鲜花]";
                break;
            case 6:
                content = "发来一个[礼物]";
                break;
            case 10:
                content = "发来一段[小视频]";
                break;
            case 11:
                content = "发来一条[真心话]";
                break;
            case 17:
                content = "发来一个[红包]";
                break;
            case 18:
                content = "请求一个礼物";
                break;
            default:
                content = "一条消息";
                break;
        }
        return content;
    }

    // ---- 接口 IIMModuleServiceImpl 里的名字：交给上面对应的实现 ----

    @Override
    public void enterChatRoom(String roomId) {
        // Forwards to enterChatRoom2, which strips the room prefix before entering.
        enterChatRoom2(roomId);
    }

    @Override
    public void exitChatRoom(String roomId) {
        exitChatRoom2(roomId);
    }

    /**
     * 聊天室 id 是前缀（如 "yxr"）加房间号，enterChatRoom2 进入时再去掉前缀
     */
    @Override
    public String getChatRoomId(String tag, String id) {
        // Example: tag yxr and id 123 give yxr123; a null part becomes empty, so a null tag yields
        // just the id.
        return StringUtils2.nullToEmpty(tag) + StringUtils2.nullToEmpty(id);
    }

    @Override
    public void sendMessage(String userid, String content, MessageCallback callback) {
        // Sends as type 0 with no ext and an empty push title and time stamp; sendMessage2 fills
        // in the current time.
        sendMessage2(content, userid, "", "", 0, null);
    }

    @Override
    public void sendCustomMessage(String userid, String userNickName, String roomId, String type, int msgType, Object mData) {
        sendMessage2(userid, userNickName, roomId, type, msgType, mData);
    }

    @Override
    public boolean isFriend(String userid) {
        return isLoggedIn(userid);
    }

    @Override
    public boolean isInitialized() {
        return isInterceptSendSelf();
    }

    @Override
    public boolean isLoggedIn() {
        return isOnlineReconnectionEnabled();
    }

    @Override
    public boolean isConnected() {
        return isOfflineMsgSaveEnabled();
    }

    @Override
    public boolean isChatRoomJoined() {
        return isReceiveEnabled();
    }

    @Override
    public boolean isMessageSyncing() {
        return isSendEnabled();
    }

    @Override
    public boolean isNotificationsEnabled() {
        return isPushLogEnabled();
    }

    @Override
    public String getMessageTypeName(int messageType) {
        return getMessageTypeText(messageType);
    }

    @Override
    public void setNotifyEnabled(boolean isEnable) {
        muteAllTeams(isEnable);
    }

    @Override
    public void setVibrateEnabled(boolean isEnable) {
        registerMsgReceiverObservers2(isEnable);
    }

    @Override
    public void setSoundEnabled(boolean isEnable) {
        registerUserStatusObservers2(isEnable);
    }

    @Override
    public void refreshConversations() {
        // Loads the recent type "0" messages within the configured window and passes them to
        // offlineMessagesObserver.
        loadRecentMessages();
    }

    @Override
    public void disconnect() {
        // Logs out of the SDK and clears the in-memory uuid list.
        imLogout();
    }
}
