/*
 * Turns incoming push intents into stored chat data, callbacks, broadcasts and status-bar
 * notifications, through a single shared instance. For a received SIP message, onReceive decodes
 * the body and parses its JSON. It drops repeats by "MsgID" and dispatches on "cmd": chat messages
 * are saved through the DAOs and handed to the static handler lists, and most other commands
 * become broadcasts or calls into other managers. Routing code that runs after the dispatch then
 * uses the current UserSet to decide whether to post a notification, and how. For a send-state
 * intent, onReceive maps the status code onto the stored message and its recent-list entry. A
 * static timestamp, shared by all notification paths, limits sound and vibration to one burst
 * every few seconds.
 */
package com.obdario.common.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.ad.dao.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.ChatMessageManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dao.MessageDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.json.ParseJsonData;
import com.obdario.common.util.AppTool;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.model.database.DB_UserSet;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.util.NewMessageUtil;
import com.obdario.user.dao.FriendDao;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.contants.Constants;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite taking a Context and an Intent, this class extends nothing, so onReceive runs only when
 * some code calls it on the instance returned by getInstance.
 */
public class PushMessageReceiver {
    /**
     * Holds the epoch millis at which sound or vibration defaults were last applied; 0 means
     * never, so the first notification always gets them. The check uses integer seconds: set at 10
     * 000 ms, a post at 13 999 ms gives 3999/1000 = 3, which is not > 3 and stays silent, while
     * one at 14 000 ms gives 4 and rings.
     */
    private static long lastMessageNotyfyTime = 0;
    /**
     * Both DAOs are bound to the user id stored when the singleton was built; nothing in this
     * class rebinds them later.
     */
    private ChatMessageDao mChatMessageDao;
    private RecentMessageDao mRecentMessageDao;
    /**
     * Settings snapshot read by the routing code: do-not-disturb switches, receive flag, sound,
     * vibration and detail display. It is replaced only through updateUserSet.
     */
    private UserSet mUserSet;
    /**
     * Avatar loading options: the default header drawable on failure, memory and disk caching, and
     * EXACTLY scaling.
     */
    private DisplayImageOptions userRoundOptions;
    /**
     * Bitmask of Notification.DEFAULT_* flags, recomputed on each routing pass. The image-load
     * callback reads this field when it fires, so a message routed in the meantime can change what
     * that earlier notification uses.
     */
    private int notificationType = 1;
    public static PushMessageReceiver mPushMessageReceiver;
    /**
     * Subscribers for one-to-one chat. onMessage walks this list backwards by index, which keeps
     * working if a handler removes itself during the call; onReadMessage walks it forwards with
     * for-each.
     */
    public static ArrayList<MessageEventHandler> mehList = new ArrayList<MessageEventHandler>();
    /**
     * Subscribers for chat-room messages. Only the room branch of the ClientMsg handling calls
     * them.
     */
    public static ArrayList<MessageEventHandler> chatroomMehList = new ArrayList<MessageEventHandler>();

    /**
     * Lazily builds the single instance; synchronized so that concurrent first calls create only
     * one. The first call reads preferences and the settings database.
     */
    public static synchronized PushMessageReceiver getInstance() {
        if (mPushMessageReceiver == null) {
            mPushMessageReceiver = new PushMessageReceiver();
        }
        return mPushMessageReceiver;
    }

    private PushMessageReceiver() {
        // The login user id from preferences is used as the key for settings, recent messages and
        // chat messages.
        String loginUserid = SharePreferenceHelp.getInstance(
                ApplicationBase.ctx).getStringValue(
                "userid");
        UserSet us = DB_UserSet.getUserInfoSet(loginUserid);
        // When no UserSet comes back, a fresh one with its field defaults is used, so the routing
        // code can always dereference mUserSet.
        if (us == null) {
            us = new UserSet();
        }
        mUserSet = us;
        mRecentMessageDao = RecentMessageDao.getInstance(loginUserid);
        mChatMessageDao = ChatMessageDao.getInstance(loginUserid);
        userRoundOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Resets the unread map kept by NewMessageUtil and cancels notification 100002, the id used
     * for one-to-one chat. The room notification (100004) is left in place.
     */
    public void clearNotification() {
        // 清空消息总数
        new NewMessageUtil().setMessageMap();
        NotifyUtil.cancelNotify(100002);
    }

    /**
     * 当设置项更改后调用
     */
    public void updateUserSet(UserSet us) {
        // Without this call, routing keeps using the settings loaded in the constructor.
        mUserSet = us;
    }

    /**
     * Only three action strings are handled; intents with any other action are logged and
     * otherwise ignored.
     */
    public void onReceive(Context context, Intent intent) {
        AppLogs.PrintLog("PushMsg", "收到消息"
                + ":intent.getAction()="
                + (null == intent ? "" : intent.getAction()));
        if ("com.obdario.call.net.state.action".equals(intent.getAction())) {// 网络
            intent.getStringExtra("netState");
        } else if ("com.obdario.sip.message.action".equals(intent.getAction())) {// Sip消息
            String msg = intent.getStringExtra("sipMessage");
            String from = intent.getStringExtra("from");
            String to = intent.getStringExtra("to");
            // "time" is a count of seconds as a string; the ClientMsg branch multiplies it by
            // 1000.
            String time = intent.getStringExtra("time");

            // 消息解码
            msg = Base64.decodeStr(msg, 2);
            AppLogs.PrintLog("PushMsg", " Msg=" + msg);

            // Keeps the text from the first '{' through the last '}', so bytes around the JSON
            // object are dropped; "ab{\"cmd\":\"x\"}cd" becomes "{\"cmd\":\"x\"}". With no '{',
            // indexOf gives -1 and substring throws StringIndexOutOfBoundsException, which the
            // JSONException handler below does not catch.
            msg = msg.substring(msg.indexOf("{"), msg.lastIndexOf("}") + 1);
            AppLogs.PrintLog("PushMsg", "收到消息:from=" + from + "  to=" + to + " Msg=" + msg);

            try {
                // 消息解析
                ChatMessage chatMessage = null;
                String userid = null;
                String distance = null;
                boolean messageShowFlag = false;
                // A malformed body throws JSONException here, and control jumps to the catch at
                // the end of this branch with nothing stored or posted.
                JSONObject jsonObj = new JSONObject(msg);

                if (1 == jsonObj.optInt("is_offline")) {// 离线消息

                }


                // A body without "cmd" skips the dispatch and goes straight to routing with
                // chatMessage null.
                if (jsonObj.has("cmd")) {
                    String cmd = jsonObj.getString("cmd");
                    // 过滤重复的消息
                    if (jsonObj.has("MsgID")) {
                        String id = jsonObj.getString("MsgID");
                        // Returning here skips storage, callbacks and notification routing
                        // entirely. checkMessageID records an unseen id as a side effect, so the
                        // second copy of a message is the one dropped.
                        if (checkMessageID(id)) {
                            return;
                        }
                    }

                    if ("ClientMsg".equals(cmd) || "missed_call".equals(cmd)) { // 来自客户端的消息，未接来电（其通话记录）
                        // Missed calls are parsed by the floating ChatMessageManager's
                        // parseReceivedMessage; ordinary client messages go through chat.manager's
                        // parseMessage.
                        chatMessage = "missed_call".equals(cmd) ? com.obdario.chat.floating.ChatMessageManager.parseReceivedMessage(msg, from)
                                : ChatMessageManager.parseMessage(msg, from);

                        // 消息时间由秒转为毫秒
                        chatMessage.setCreateTime(Long.parseLong(time) * 1000);

                        // The sender string decides the path: one containing "roomchat" is a room
                        // message; anything else is a one-to-one chat.
                        if (!from.contains("roomchat")) {//单聊
                            // A commType 2 message from a peer increases that peer's call right in
                            // the current user's database.
                            if (chatMessage.getCommType() == 2) {// 增加对方的通话权限
                                CallRightDao callRightDao = new CallRightDao(
                                        DBManager.getInstant().getUserDb(SharePreferenceHelp
                                                .getInstance(
                                                        ApplicationBase.ctx)
                                                .getStringValue(
                                                        "userid")),
                                        ApplicationBase.ctx);
                                callRightDao.increaseCallRight(from);
                            }
                            userid = chatMessage.getFromUserid();// 发送方的id
                            distance = chatMessage.getDistance();
                            // For a one-to-one message, the default is to notify; the checks below
                            // can turn that off and back on.
                            messageShowFlag = true;// 是否显示消息
                            // 正在与发送方聊天时不显示通知
                            if (ChatActivity.getInstance() != null
                                    && ChatActivity.getInstance().friendId != null
                                    && ChatActivity.getInstance().friendId
                                    .equals(chatMessage.getFromUserid())) {
                                if (chatMessage.getCommType() == 0
                                        || chatMessage.getCommType() == 7) {
                                    chatMessage
                                            .setState(6);
                                }
                                messageShowFlag = false;

                            } else if (NewChatActivity.getInstance() != null
                                    && NewChatActivity.getInstance().friendId != null
                                    && NewChatActivity.getInstance().friendId
                                    .equals(chatMessage.getFromUserid())) {
                                if (chatMessage.getCommType() == 0
                                        || chatMessage.getCommType() == 11
                                        || chatMessage.getCommType() == 7
                                        || chatMessage.getCommType() == 9
                                        || chatMessage.getCommType() == 5) {
                                    chatMessage
                                            .setState(5);
                                }
                                messageShowFlag = false;

                            }
                            // This applies whenever either chat screen exists, even for another
                            // friend. With the screen off or foregroundState at 0, the
                            // notification comes back even if the previous check suppressed it.
                            if (ChatActivity.getInstance() != null
                                    || NewChatActivity.getInstance() != null) {
                                PowerManager pm = (PowerManager) ApplicationBase.ctx
                                        .getSystemService(Context.POWER_SERVICE);
                                boolean isScreenOn = pm.isScreenOn();
                                if (!isScreenOn || IICallService.foregroundState == 0) {
                                    // 屏幕关闭或不在前台时显示通知消息
                                    messageShowFlag = true;
                                }
                            }

                            // The message is inserted first, so the unread count that
                            // saveRecentMessage reads from the database already includes it.
                            mChatMessageDao.insert(chatMessage);
                            // 保存到最近消息列表，提醒消息除外
                            if (chatMessage.getCommType() != 8) {
                                saveRecentMessage(chatMessage, true);
                            }

                            // 通讯提醒消息，显示在聊天框中
                            ChatMessage tipMessage = null;
                            // A non-empty tip content becomes a separate commType 8 line stored
                            // beside the message. Its id is the user id followed by the current
                            // millis, so it cannot reuse the original MsgID. The tip is not added
                            // to the recent list.
                            if (!StringUtil.stringEmpty(chatMessage.getTipContent())) {
                                tipMessage = (ChatMessage) chatMessage.clone();
                                tipMessage.setMsgID((SharePreferenceHelp.getInstance(
                                        ApplicationBase.ctx).getStringValue(
                                        "userid"))
                                        + String.valueOf(System.currentTimeMillis()));
                                tipMessage
                                        .setCommType(8);// 通讯提醒消息
                                tipMessage
                                        .setState(6);
                                tipMessage.setAck(0);
                                tipMessage.setBody(tipMessage
                                        .getTipContent());
                                mChatMessageDao.insert(tipMessage);
                            }
                            // 将消息通知订阅者
                            if (mehList != null && mehList.size() > 0
                                    && chatMessage != null) {
                                for (int i = mehList.size() - 1; i >= 0; i--) {

                                    MessageEventHandler meh = mehList.get(i);
                                    meh.onMessage(chatMessage);
                                    if (tipMessage != null) {
                                        meh.onMessage(tipMessage);
                                    }
                                }
                            }

                            // Tip-only messages (commType 8) do not trigger the count refresh
                            // broadcast.
                            if (chatMessage.getCommType() != 8) {
                                ApplicationBase.ctx
                                        .sendBroadcast(new Intent(
                                                "com.obdario.msg.refresh.chatmessage.count"));
                                if (NewChatActivity.newChatActivity != null) {
                                    NewChatActivity.newChatActivity
                                            .resetTopNewMessageConut();
                                }
                            }

                        } else {//聊天室
                            // Room messages are stored and passed to chatroomMehList, again in
                            // backward order; the room is the one the sender "roomchat_<room>_<user>" names.
                            chatMessage.setRoomID(from.split("_")[1]);
                            mChatMessageDao.insert(chatMessage);
                            if (chatroomMehList != null
                                    && chatroomMehList.size() > 0
                                    && chatMessage != null) {
                                for (int i = chatroomMehList.size() - 1; i >= 0; i--) {
                                    MessageEventHandler meh = chatroomMehList
                                            .get(i);
                                    meh.onMessage(chatMessage);

                                }
                            }
                            // and to the live rooms' pages (BaseContentFragment's listeners), which keep their room's lines
                            for (com.obdario.common.notify.MessageNotifyManager.MessageListener listener : new ArrayList<>(com.obdario.common.notify.MessageNotifyManager.chatListeners)) {
                                listener.onMessageReceived(chatMessage);
                            }
                            // Room messages notify only while the room chat screen exists and the
                            // screen is off or the app is in the background; otherwise
                            // messageShowFlag stays false.
                            if (ChatRoomChatActivity.chatRoomChatActivity != null) {
                                PowerManager pm = (PowerManager) ApplicationBase.ctx
                                        .getSystemService(Context.POWER_SERVICE);
                                boolean isScreenOn = pm.isScreenOn();
                                if (!isScreenOn || IICallService.foregroundState == 0) {
                                    // 屏幕关闭或不在前台时显示通知消息
                                    messageShowFlag = true;
                                }
                            }
                        }

                    } else if ("ReadMsg".equals(cmd)) {// 已读消息
                        // A read receipt sets the stored message's ack to 1 and its recent entry's
                        // state to 1, then tells each one-to-one handler.
                        String msgID = jsonObj.getString("ReadID");
                        // 更新消息回执
                        mChatMessageDao.updateAck(msgID, 1);

                        boolean relust = mRecentMessageDao.updateStateById(msgID, 1);

                        System.out.println("relust=" + relust);
                        if (mehList != null && mehList.size() > 0) {
                            for (MessageEventHandler meh : mehList) {
                                meh.onReadMessage(msgID);
                            }
                        }
                    } else if ("avatar_verify".equals(cmd)) {//弹出审核状态
                        // avatar_verify, follower, userlevel and everydayreward all use the same
                        // action and differ only in event_tag. Each carries the raw JSON in
                        // "sipMessage" for the receiver to parse.
                        Intent tempIntent = new Intent(
                                "com.obdario.IICallService.nofince");
                        tempIntent.putExtra("event_tag", 2);
                        tempIntent.putExtra("sipMessage", msg);
                        ApplicationBase.ctx.sendBroadcast(tempIntent);
                    } else if ("follower".equals(cmd)) {// 用户被关注
                        Intent tempIntent = new Intent(
                                "com.obdario.IICallService.nofince");
                        tempIntent.putExtra("event_tag", 18);
                        tempIntent.putExtra("sipMessage", msg);
                        ApplicationBase.ctx.sendBroadcast(tempIntent);
                    } else if ("userlevel".equals(cmd)) {// 用户等级提升
                        Intent tempIntent = new Intent(
                                "com.obdario.IICallService.nofince");
                        tempIntent.putExtra("event_tag", 20);
                        tempIntent.putExtra("sipMessage", msg);
                        ApplicationBase.ctx.sendBroadcast(tempIntent);
                    } else if ("ad_fullscreen".equals(cmd)) {
                        // getJSONObject and getString throw JSONException when "data" or "adid" is
                        // missing, ending the whole handling of this message.
                        JSONObject data = jsonObj.getJSONObject("data");
                        // 插入插屏广告的索引表
                        String adid = data.getString("adid");
                        AdInfo adInfo = new AdInfo();
                        adInfo.setId(adid);
                        // 全屏广告失效时间为0
                        adInfo.setFailtime("0");
                        AdInfoDao adInfoDao = new AdInfoDao(DBManager.getInstant()
                                .getUserDb(SharePreferenceHelp.getInstance(
                                        ApplicationBase.ctx).getStringValue(
                                        "userid")),
                                ApplicationBase.ctx);
                        adInfoDao.addAdInfo(adInfo);
                    } else if ("everydayreward".equals(cmd)) {// 每日推送
                        Intent tempIntent = new Intent(
                                "com.obdario.IICallService.nofince");
                        tempIntent.putExtra("event_tag", 19);
                        tempIntent.putExtra("sipMessage", msg);
                        ApplicationBase.ctx.sendBroadcast(tempIntent);

                    } else if ("upgrade".equals(cmd)) {// APP升级推送消息
                        // The upgrade, finish_task, new_tips and friendly commands each pass the
                        // raw JSON text to ParseJsonData without parsing it here.
                        ParseJsonData pjd = new ParseJsonData();
                        pjd.parseUpgrageJson(msg);
                    } else if ("finish_task".equals(cmd)) {// 任务完成
                        ParseJsonData pjd = new ParseJsonData();
                        pjd.parseFinishTask(msg);
                    } else if ("new_tips".equals(cmd)) {// tips信息
                        ParseJsonData pjd = new ParseJsonData();
                        pjd.paseNewTips(msg);
                    } else if ("friendly".equals(cmd)) {// 通话结束评价消息
                        ParseJsonData pjd = new ParseJsonData();
                        pjd.parserEndCallMessage(msg);
                    } else if ("trueheart".equals(cmd)) {//匹配返回数据
                        // Only errno 0 is handled, and getInt throws when "errno" is absent.
                        if (jsonObj.getInt("errno") == 0) {
                            // A non-empty NewChatActivity.curCallingMsgId drops the match and
                            // returns before the routing code.
                            if (!StringUtil
                                    .stringEmpty(NewChatActivity.curCallingMsgId)) {
                                return;
                            }
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppLogs.PrintLog("PushMsg", "收到匹配消息:" + data.toString());

                            MatchedGirl girl = new MatchedGirl();
                            // Apart from the optional "signsound", every field is read with
                            // getString, so one missing key throws and the activity is not
                            // started.
                            girl.setAge(data.getString("age"));
                            if (data.has("signsound")) {
                                girl.setSignsound(data.getString("signsound"));
                            }

                            girl.setAssess(data.getString("assess"));
                            girl.setAvatar(data.getString("avatar"));
                            girl.setCalltype(data.getString("calltype"));
                            girl.setDistance(data.getString("distance"));
                            girl.setVip_level(data.getString("vip_level"));
                            girl.setFlower(data.getString("flower"));
                            girl.setGender(data.getString("gender"));
                            girl.setGoldcoin(data.getString("goldcoin"));
                            girl.setIscalled(data.getString("iscalled"));
                            girl.setIsfollowed(data.getString("isfollowed"));
                            girl.setMatchid(data.getString("matchid"));
                            girl.setStar_level(data.getString("star_level"));
                            girl.setNickname(data.getString("nickname"));
                            girl.setUserid(data.getString("userid"));
                            girl.setAvatar_verify(data
                                    .getString("avatar_verify"));
                            Intent intentx2 = new Intent(
                                    ApplicationBase.ctx,
                                    BoySearchingActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context rather than from an Activity.
                            intentx2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentx2.putExtra("matchedGirl", girl);
                            ApplicationBase.ctx.startActivity(intentx2);

                        }
                    } else if ("voice_adapter_clear".equals(cmd)) {// 声音兼容性配置，清空

                        JSONObject data = jsonObj.getJSONObject("data");
                        if (!StringUtil.stringEmpty(data.toString())) {
                            // Clearing stores an empty string under "voice_adapter_new"; the
                            // voice_adapter command below stores the data JSON under the same key.
                            // Both then call setVoiceAdapter to apply what is stored.
                            SharePreferenceHelp.getInstance(context)
                                    .setStringValue("voice_adapter_new", "");
                            DorrerelInterface.setVoiceAdapter();
                        }
                    } else if ("voice_adapter".equals(cmd)) {// 声音兼容性配置
                        JSONObject data = jsonObj.getJSONObject("data");

                        String dataStr = data.toString();
                        if (!StringUtil.stringEmpty(dataStr)) {
                            SharePreferenceHelp.getInstance(context)
                                    .setStringValue("voice_adapter_new", dataStr);
                            DorrerelInterface.setVoiceAdapter();
                        }
                    } else if ("live_invite_pk".equals(cmd)) {// 直播PK邀请: the invited host's screen shows InvitePkBottomDialog
                        // Gson's JsonSyntaxException is unchecked and is not caught in this
                        // branch, unlike JSONException.
                        ApplicationBase.ctx.sendBroadcast(new Intent(com.obdario.broadcast.BroadcastActions.inviteePkBean).putExtra("InvitePkReceiverBean",
                                new Gson().fromJson(jsonObj.getString("data"), com.obdario.live.entity.InvitePkReceiverBean.class)));
                    } else if ("live_pk_start".equals(cmd)) {// 直播PK开始: the other host's stream and room, as LiveAnchorActivity's anchorPk reads them
                        JSONObject pk = jsonObj.getJSONObject("data");
                        // optString yields "" for a missing key, so the broadcast is still sent
                        // with blank stream and room fields.
                        ApplicationBase.ctx.sendBroadcast(new Intent(com.obdario.broadcast.BroadcastActions.anchorPk).putExtra("stream_id", pk.optString("stream_id"))
                                .putExtra("roomid", pk.optString("roomid")).putExtra("roomtoken", pk.optString("roomtoken"))
                                .putExtra("pkPushBean", new Gson().fromJson(pk.toString(), com.obdario.live.entity.PkPushBean.class)));
                    } else if ("roomlist_notice".equals(cmd)) {// 房间列表公告
                        // One Intent object is reused. Each array entry overwrites "room_id" and
                        // is broadcast on its own, so rooms 5 and 9 give two broadcasts, carrying
                        // "5" and then "9". Each room's notice JSON is also saved in AppData under
                        // "roomlist_notice_roomid_" plus the room id.
                        Intent intentRoomList = new Intent("com.obdario.intent.action.ROOMLIST_NOTICE");
                        JSONArray array = jsonObj.getJSONArray("Message");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            String room_id = data.getString("roomid");
                            intentRoomList.putExtra("room_id", room_id);
                            AppData.setStringData("roomlist_notice_roomid_" + data.getString("roomid"), data.getJSONObject("notice").toString());
                            ApplicationBase.ctx.sendBroadcast(intentRoomList);


                        }
                    } else if ("join_notice".equals(cmd)) {// 用户进入房间通知

                        // Only Gson parse errors are caught here and logged with the raw member
                        // data; a JSONException from a missing key still reaches the outer
                        // handler.
                        JSONObject data = null;
                        try {
                            data = jsonObj.getJSONObject("Message");
                            ChatRoomMember member = new Gson().fromJson(data.getString("data"), ChatRoomMember.class);
                            Intent intentNotice = new Intent("com.obdario.intent.action.JOIN_NOTICE");
                            intentNotice.putExtra("key", data.getString("key"));
                            intentNotice.putExtra("fromUserId", from);
                            intentNotice.putExtra("chatRoomMember", member);
                            ApplicationBase.ctx.sendBroadcast(intentNotice);
                        } catch (JsonSyntaxException e) {
                            AppLogs.PrintLog("PushNotify", "error:" + e.getLocalizedMessage() + (data == null ? "" : data.getString("data")));
                        }
                    } else if ("user_status".equals(cmd)) {// 收到成员状态变化
                        JSONObject data = jsonObj.getJSONObject("Message");
                        // "From" is optional and defaults to ""; "Member" is required and is
                        // deserialised into a MemberAction list through the TypeToken.
                        String from_status = "";
                        if (data.has("From")) {
                            from_status = data.getString("From");
                        }
                        ArrayList<MemberAction> memberActionList = new Gson().fromJson(data.getJSONArray("Member").toString(), new TypeToken<ArrayList<MemberAction>>() {
                        }.getType());
                        Intent userStatusIntent = new Intent("com.obdario.intent.action.USER_STATUS");
                        userStatusIntent.putExtra("memberActionList", memberActionList);
                        userStatusIntent.putExtra("From", from_status);
                        userStatusIntent.putExtra("fromUserId", from);
                        ApplicationBase.ctx.sendBroadcast(userStatusIntent);
                    } else if ("kick_out".equals(cmd) && from.contains("roomchat")) {// 踢出直播间: the room's pages hear whom its host put out, as the host's page sends it (commType 15)
                        JSONObject kick = jsonObj.getJSONObject("Message");
                        // optString(0) gives "" when the "Member" array is empty.
                        ChatMessage kicked = com.obdario.chat.floating.ChatMessageManager.createChatMessageWithRoom(from, kick.optString("roomid"), "",
                                jsonObj.optString("MsgID"), kick.getJSONArray("Member").optString(0), 15, "", 0L, 0, "receiver");
                        for (com.obdario.common.notify.MessageNotifyManager.MessageListener listener : new ArrayList<>(com.obdario.common.notify.MessageNotifyManager.chatListeners)) {
                            listener.onMessageReceived(kicked);
                        }
                    } else if ("audio_room_invite_pk".equals(cmd)) {// 语音房跨房PK邀请: the invited owner's card (LiveAudioRoomController.showInvitePkDialog)
                        // The audio-room commands go directly to the LiveAudioRoomController
                        // singleton instead of being broadcast.
                        LiveAudioRoomController.getInstance().showInvitePkDialog(new Gson().fromJson(jsonObj.getString("data"), com.obdario.live.entity.InvitePkReceiverBean.class));
                    } else if ("audio_room_pk_start".equals(cmd)) {// 语音房PK开始
                        LiveAudioRoomController.getInstance().onPkStart(new Gson().fromJson(jsonObj.getString("data"), com.obdario.audioroom.model.AudioRoomPkStartCmdData.class));
                    } else if ("live_toast".equals(cmd)) {// toast消息 (BroadcastActions.liveToastBean: a refused PK invitation)
                        ApplicationBase.ctx.sendBroadcast(new Intent(BroadcastActions.liveToastBean).putExtra("LiveToastBean",
                                new Gson().fromJson(jsonObj.getString("data"), com.obdario.live.entity.LiveToastBean.class)));
                    }
                }

                // This routing runs for every command, not just ClientMsg. When chatMessage is
                // null (ReadMsg, follower, upgrade and so on) from a non-room sender, no
                // notification is shown and the pending notification and unread count are left
                // as they are. Duplicate pushes return early and never get here.
                if (!from.contains("roomchat")) {//单聊
                    // With do-not-disturb on, "all" mutes everything, while the 0 setting mutes
                    // only users whose relationship is not 1 or 2. Any other value of
                    // m_not_disturb_all leaves the flag false.
                    boolean notDisturbFlag = false;// 用于标识每次是否响铃
                    // 允许免打扰
                    if (mUserSet.Not_Disturb_Start_Boolean == 1) {
                        if (mUserSet.m_not_disturb_all == 1) {// 设置为全部免打扰
                            notDisturbFlag = true;
                        } else if (mUserSet.m_not_disturb_all == 0) {
                            // 根据好友关系判断是否免打扰
                            int rl = FriendDao.getInstance(
                                    ApplicationBase.userInfo.getUserid())
                                    .selectUserRelationShip(userid);
                            if (rl == 1 || rl == 2) {
                                // 即不需要免打扰
                                notDisturbFlag = false;
                            } else {
                                // 需要免打扰
                                notDisturbFlag = true;
                            }
                        }
                    } else {// 不允许免打扰
                        notDisturbFlag = false;
                    }

                    // Tip messages (commType 8) never raise a notification, whatever the settings
                    // say.
                    if (chatMessage != null
                            && chatMessage.getCommType() == 8) {
                        notDisturbFlag = true;
                    }

                    // 需要显示消息的时候，才会显示通知栏消息
                    if (chatMessage != null
                            && messageShowFlag
                            && mUserSet.m_receive_message == 1
                            && notDisturbFlag == false) {
                        // The recent entry supplies the sender's UserInfo for the avatar; it can
                        // be null.
                        RecentMessage rm = mRecentMessageDao
                                .findRecentByUserId(chatMessage
                                        .getFromUserid());

                        String content = "";
                        String title = "";
                        Intent clickToIntent = null;
                        NewMessageUtil newMessageUtil = new NewMessageUtil();
                        Map<String, Integer> map = newMessageUtil
                                .mapParseGson(chatMessage.getFromUserid());
                        // The map comes from the unread data for this sender. Exactly one entry
                        // means the tap opens that conversation; more entries open MainTabActivity
                        // with "newMessage".
                        int messageNum = newMessageUtil.parseMap(map);

                        if (map.size() == 1) {
                            // Ids in UserConstants.secretaryID open the older ChatActivity; all
                            // other senders open NewChatActivity.
                            if (UserConstants.secretaryID.contains(userid)) {
                                clickToIntent = new Intent(ApplicationBase.ctx,
                                        ChatActivity.class);
                                clickToIntent.putExtra("userid", userid);
                                clickToIntent.putExtra("distance", distance);
                                clickToIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            } else {
                                clickToIntent = new Intent(ApplicationBase.ctx,
                                        NewChatActivity.class);
                                clickToIntent.putExtra("userid", userid);
                                clickToIntent.putExtra("distance", distance);
                                clickToIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            }

                        } else {
                            // 消息来自多个会话时跳到主界面
                            clickToIntent = new Intent(ApplicationBase.ctx,
                                    MainTabActivity.class);
                            clickToIntent.putExtra("newMessage", true);
                            clickToIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        title = "陌声";

                        // The text depends on commType. Secretary text is first passed through
                        // transfer, which strips tag markup. Types without a branch here (4, 8, 11
                        // and others) leave content as "".
                        if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 7) {
                            if (UserConstants.secretaryID.contains(userid)) {
                                content = ApplicationBase.getSoftHelpName()
                                        + "发来" + transfer(chatMessage.getBody());
                            } else {
                                content = chatMessage.getShowName() + "发来"
                                        + chatMessage.getBody();
                            }
                        } else if (chatMessage.getCommType() == 1) {
                            content = chatMessage.getShowName() + "发来一张"
                                    + "[图片]";
                        } else if (chatMessage.getCommType() == 10) {
                            content = chatMessage.getShowName() + "发来一段"
                                    + "[小视频]";
                        } else if (chatMessage.getCommType() == 2) {
                            content = chatMessage.getShowName() + "发来一条"
                                    + "[语音]";

                        } else if (chatMessage.getCommType() == 10) {
                            content = chatMessage.getShowName() + "发来一条"
                                    + "[小视频]";
                        } else if (chatMessage.getCommType() == 9) {
                            content = chatMessage.getShowName() + "发来一张"
                                    + "[私照]";
                        } else if (chatMessage.getCommType() == 3) {
                            content = "[通话]";
                        } else if (chatMessage.getCommType() == 5) {
                            content = chatMessage.getShowName() + "送来"
                                    + "[鲜花]";
                        } else if (chatMessage.getCommType() == 6) {
                            content = chatMessage.getShowName() + "发来一个"
                                    + "[礼物]";
                        }
                        if (rm != null) {
                            title = "陌声";
                        }

                        int tempNotificationType = 0;
                        // This branch is reached only when m_receive_message is 1, so the check
                        // always passes here. Sound needs m_system_sound 0 and vibration needs
                        // m_shake 1; both together give DEFAULT_SOUND | DEFAULT_VIBRATE, which is
                        // 1 | 2 = 3, and neither gives 0.
                        if (mUserSet.m_receive_message == 1) {// 允许推送消息
                            if (mUserSet.m_system_sound == 0) {// 声音
                                tempNotificationType = Notification.DEFAULT_SOUND;
                            }
                            if (mUserSet.m_shake == 1) {// 震动
                                tempNotificationType = Notification.DEFAULT_VIBRATE;
                            }
                            if (mUserSet.m_system_sound == 0 && mUserSet.m_shake == 1) {
                                tempNotificationType = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                            }
                        }
                        // The conditional amounts to a plain assignment: the field always ends up
                        // equal to tempNotificationType.
                        if (tempNotificationType != notificationType)
                            notificationType = tempNotificationType;

                        // During a call the type is forced to vibration only. The field keeps that
                        // value until the next routing pass recomputes it.
                        if (Constants.m_pjSipHelper.isEngagedInCall()) {//VoIp通话中屏蔽提示音
                            notificationType = Notification.DEFAULT_VIBRATE;
                        }

                        // Request code 0 with FLAG_UPDATE_CURRENT means a later message with the
                        // same target activity replaces the extras of the pending intent already
                        // posted.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(
                                ApplicationBase.ctx, 0, clickToIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        final NotificationCompat.Builder mBuilder = NotifyUtil.showNotifyCompat(
                                R.drawable.ms_logo80, 100002,
                                title, content, messageNum, mPendingIntent,
                                notificationType);

                        // A value of 1 shows sender and text, and 0 shows only a count. Any other
                        // value builds the notification but posts nothing.
                        if (mUserSet.m_receive_message_nomessage == 1) {// 显示消息详情
                            if (rm != null && rm.getUserInfo() != null) {
                                mBuilder.setContentTitle(title);
                                mBuilder.setContentText(content);
                                mBuilder.setContentInfo("");
                                final UserInfo userInfo = rm.getUserInfo();
                                // 有头像时加载头像作为大图标
                                if (!StringUtil.stringEmpty(userInfo
                                        .getAvatar())) {
                                    // The load is asynchronous, so the notification is posted
                                    // later from a callback, not before onReceive returns.
                                    ImageLoader.getInstance().loadImage(
                                            userInfo.getAvatar(),
                                            userRoundOptions,
                                            new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(
                                                        String imageUri, View view) {
                                                }

                                                @Override
                                                public void onLoadingFailed(
                                                        String imageUri, View view,
                                                        FailReason failReason) {
                                                    // A failed load falls back to the app icon and posts
                                                    // through notify(), so the throttle and id match the
                                                    // other paths.
                                                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                                                            ApplicationBase.ctx.getResources(),
                                                            R.drawable.obdario_icon));
                                                    PushMessageReceiver.this.notify(mBuilder);
                                                }

                                                @Override
                                                public void onLoadingComplete(
                                                        String imageUri, View view,
                                                        Bitmap loadedImage) {
                                                    // With a null bitmap nothing is posted for this
                                                    // message. The same is true for a cancelled load,
                                                    // since onLoadingCancelled is empty.
                                                    if (loadedImage != null
                                                            && mBuilder != null) {
                                                        long temp = (System
                                                                .currentTimeMillis() - lastMessageNotyfyTime) / 1000;
                                                        AppLogs.PrintLog(
                                                                "PushNotify",
                                                                "onLoadingComplete_notify tiem:"
                                                                        + temp
                                                                        + " lastMessageNotyfyTime:"
                                                                        + lastMessageNotyfyTime);

                                                        // The avatar is rounded with a radius of 3 dp
                                                        // converted to pixels.
                                                        Bitmap iconBitmap = ImageUtils
                                                                .getRoundedCornerBitmap(
                                                                        loadedImage,
                                                                        AppTool.dip2px(
                                                                                ApplicationBase.ctx,
                                                                                3));
                                                        mBuilder.setLargeIcon(iconBitmap);
                                                        Notification notif = mBuilder
                                                                .build();
                                                        // This repeats the three-second throttle from
                                                        // notify() because this path builds and posts the
                                                        // notification itself.
                                                        if (lastMessageNotyfyTime == 0
                                                                || (System
                                                                .currentTimeMillis() - lastMessageNotyfyTime) / 1000 > 3) {
                                                            lastMessageNotyfyTime = System
                                                                    .currentTimeMillis();
                                                            AppLogs.PrintLog(
                                                                    "PushNotify",
                                                                    "notification.defaults = notificationType;");
                                                            notif.defaults = notificationType;
                                                        }
                                                        notif.icon = R.drawable.ms_logo40;
                                                        // 得到通知栏中的信息类
                                                        NotificationManager manager = NotifyUtil
                                                                .getNotificationManager(ApplicationBase.ctx);
                                                        manager.notify(
                                                                100002,
                                                                notif);
                                                        //小米兼容代码
                                                        if ("Xiaomi"
                                                                .equals(android.os.Build.BRAND)
                                                                || "Xiaomi"
                                                                .equals(android.os.Build.MANUFACTURER))
                                                            NotifyUtil
                                                                    .getNotificationManager(
                                                                            ApplicationBase.ctx)
                                                                    .notify(
                                                                            100002,
                                                                            notif);
                                                    }
                                                }

                                                @Override
                                                public void onLoadingCancelled(
                                                        String imageUri, View view) {
                                                }
                                            });
                                } else {
                                    // When there is no avatar URL, the app icon is used and the
                                    // notification is posted at once.
                                    mBuilder.setLargeIcon(BitmapFactory
                                            .decodeResource(ApplicationBase.ctx
                                                            .getResources(),
                                                    R.drawable.obdario_icon));
                                    notify(mBuilder);
                                }
                            } else {
                                mBuilder.setLargeIcon(BitmapFactory
                                        .decodeResource(
                                                ApplicationBase.ctx
                                                        .getResources(),
                                                R.drawable.obdario_icon));
                                notify(mBuilder);
                            }
                        } else if (mUserSet.m_receive_message_nomessage == 0) {
                            title = "陌声";
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                                    ApplicationBase.ctx.getResources(),
                                    R.drawable.obdario_icon));
                            // With three unread messages, for example, the text reads 收到3条陌声消息,
                            // with no sender or content shown.
                            content = "收到" + String.valueOf(messageNum) + "条"
                                    + "陌声消息";
                            mBuilder.setContentTitle(title);
                            mBuilder.setContentText(content);
                            mBuilder.setContentInfo("");
                            notify(mBuilder);
                        }
                    } else if (chatMessage != null) {
                        // A message that was stored but not shown (for example while chatting with
                        // its sender) clears the unread map and cancels the one-to-one
                        // notification.
                        clearNotification();
                    }
                } else {//聊天室

                    // In rooms, do-not-disturb only mutes everything; unlike one-to-one chat,
                    // there is no friend-relationship exception.
                    boolean notChatRoomDisturbFlag = false;// 用于标识每次是否响铃
                    // 允许免打扰
                    if (mUserSet.Not_Disturb_Start_Boolean == 1) {
                        if (mUserSet.m_not_disturb_all == 1) {// 设置为全部免打扰
                            notChatRoomDisturbFlag = true;
                        } else if (mUserSet.m_not_disturb_all == 0) {
                            notChatRoomDisturbFlag = false;
                        }
                    } else {// 不允许免打扰
                        notChatRoomDisturbFlag = false;
                    }

                    int tempNotificationType = 0;
                    if (mUserSet.m_receive_message == 1) {// 允许推送消息
                        if (mUserSet.m_system_sound == 0) {// 声音
                            tempNotificationType = Notification.DEFAULT_SOUND;
                        }
                        if (mUserSet.m_shake == 1) {// 震动
                            tempNotificationType = Notification.DEFAULT_VIBRATE;
                        }
                        if (mUserSet.m_system_sound == 0 && mUserSet.m_shake == 1) {
                            tempNotificationType = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                        }
                    }
                    if (tempNotificationType != notificationType)
                        notificationType = tempNotificationType;

                    // Room notifications also require the room chat screen to exist. They use
                    // fixed text, a count of 1 and their own id, 100004, so they do not replace
                    // the one-to-one notification.
                    if (chatMessage != null && messageShowFlag
                            && mUserSet.m_receive_message == 1
                            && notChatRoomDisturbFlag == false
                            && ChatRoomChatActivity.chatRoomChatActivity != null) {

                        String title = "陌声";
                        String content = "你收到一条聊天室消息";

                        Intent clickToIntent = new Intent(ApplicationBase.ctx,
                                ChatRoomChatActivity.class);
                        clickToIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        PendingIntent mPendingIntent = PendingIntent.getActivity(
                                ApplicationBase.ctx, 0, clickToIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notif = NotifyUtil.showNotifyCompat(
                                R.drawable.ms_logo80, 100002,
                                title, content, 1, mPendingIntent,
                                notificationType).build();
                        // 设置提示方式
                        if (lastMessageNotyfyTime == 0
                                || (System.currentTimeMillis() - lastMessageNotyfyTime) / 1000 > 3) {
                            lastMessageNotyfyTime = System.currentTimeMillis();
                            notif.defaults = notificationType;
                        }
                        notif.icon = R.drawable.ms_logo40;
                        // 得到通知栏中的信息类
                        NotificationManager manager = NotifyUtil
                                .getNotificationManager(ApplicationBase.ctx);
                        manager.notify(100004, notif);
                    }
                }
            } catch (JSONException e) {
                AppLogs.PrintException(e);
            }
        } else if ("com.obdario.send.sip.message.state.action".equals(intent
                .getAction())) { // 消息状态
            // messageState is the stored message's state (2 sent, 4 failed); recentState is the
            // recent list's value (0 or 3).
            int messageState;// 消息状态
            int recentState = 0;// 最近消息列表中的状态
            ChatMessage modifyChatMessage;// 待处理的ChatMessage;
            intent.getStringExtra("call_id");
            String to = intent.getStringExtra("to");
            String body = intent.getStringExtra("body");

            // 消息状态码
            int status = intent.getIntExtra("status", -1);
            AppLogs.PrintLog("PushMsg", "status:" + status);
            String messageStr = Base64.decodeStr(body, 2);
            AppLogs.PrintLog("PushMsg", "messageStr:" + messageStr + " to:" + to);
            try {
                // An empty decoded body, or any cmd other than ClientMsg, leaves every state
                // unchanged.
                if (!StringUtil.stringEmpty(messageStr)) {
                    JSONObject jsonRoot = new JSONObject(messageStr);
                    String cmd = jsonRoot.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        String msgID = jsonRoot.getString("MsgID");

                        // 100, 200, 202 and 607 all mark the message sent. Any other value below
                        // 300, such as 180 or 201, reaches the final else and marks it failed.
                        if (status == 100 || status == 200 || status == 202) {
                            // 消息已送达
                            AppLogs.PrintLog("PushMsg", "消息已送达");
                            messageState = 2;
                            recentState = 0;
                            mChatMessageDao.updateState(msgID, messageState);
                        } else if (status == 408) {
                            // 根据消息ID获取消息

                            modifyChatMessage = mChatMessageDao
                                    .getMessageByMsgId(msgID);
                            // A 408 arriving after the message already reached state 2 or 3 leaves
                            // the message unchanged. recentState stays 0, and the recent entry is
                            // still set to 0 below.
                            if (modifyChatMessage != null
                                    && modifyChatMessage.getState() != 2
                                    && modifyChatMessage.getState() != 3) {
                                messageState = 4;
                                recentState = 3;
                                // 408消息失败，将消息设置为发送失败
                                mChatMessageDao.updateState(msgID,
                                        messageState);
                            }
                        } else if (status == 607) {
                            messageState = 2;
                            recentState = 0;
                            mChatMessageDao.updateState(msgID, messageState);
                        } else if (status == 608) {// 不支持此功能
                            messageState = 4;// 消息发送失败
                            mChatMessageDao.updateState(msgID, messageState);
                            recentState = 3;
                            // 显示对方版本过低
                            ChatMessage sentMessage = mChatMessageDao.getMessageByMsgId(msgID);
                            // The tip is built from a clone of the sent message. If that message
                            // is not found, the message is still marked failed, but no tip is
                            // shown.
                            ChatMessage tipMessage = sentMessage == null ? null : (ChatMessage) sentMessage.clone();
                            if (tipMessage != null) {
                            tipMessage.setMsgID((SharePreferenceHelp.getInstance(
                                    ApplicationBase.ctx).getStringValue(
                                    "userid"))
                                    + String.valueOf(System.currentTimeMillis()));
                            tipMessage
                                    .setCommType(8);// 通讯提醒消息
                            tipMessage
                                    .setState(6);
                            // Sender and receiver are swapped, and the tip is marked "receiver",
                            // so it shows as an incoming line in the same conversation.
                            String originalFromUserid = tipMessage.getFromUserid();
                            tipMessage.setFromUserid(tipMessage.getToUserid());
                            tipMessage.setToUserid(originalFromUserid);
                            tipMessage.setMsgSendType("receiver");
                            tipMessage.setAck(0);
                            tipMessage.setBody("对方版本过低，不支持此功能");
                            mChatMessageDao.insert(tipMessage);

                            // The tip goes directly to the open chat screens, not through mehList.
                            if (NewChatActivity.newChatActivity != null) {
                                NewChatActivity.newChatActivity.onMessage(tipMessage);
                            }
                            if (ChatRoomChatActivity.chatRoomChatActivity != null) {
                                ChatRoomChatActivity.chatRoomChatActivity.onMessage(tipMessage);
                            }
                            }
                        } else if (status >= 300) {// 错误
                            messageState = 4;// 消息发送失败
                            mChatMessageDao.updateState(msgID, messageState);
                            recentState = 3;
                        } else {
                            messageState = 4;// 消息发送失败
                            recentState = 3;
                            mChatMessageDao.updateState(msgID, messageState);
                        }
                        // 重新修改最近消息列表的消息状态
                        // 根据消息ID查找单条的Message
                        ChatMessage cm = (mChatMessageDao == null ? null
                                : (mChatMessageDao.getMessageByMsgId(msgID)));
                        if (cm != null) {
                            // 更新最近消息列表中的状态
                            mRecentMessageDao.updateStateById(msgID, recentState);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every notification this method posts uses id 100002, so each new one replaces the previous
     * one-to-one notification instead of adding another.
     */
    public void notify(NotificationCompat.Builder mBuilder) {
        AppLogs.PrintLog("PushNotify", "notify");

        Notification notification = mBuilder.build();
        // 3秒内只提示一次声音或震动
        if (lastMessageNotyfyTime == 0
                || (System.currentTimeMillis() - lastMessageNotyfyTime) / 1000 > 3) {
            lastMessageNotyfyTime = System.currentTimeMillis();
            // Sound and vibration defaults are applied only when more than three whole seconds
            // have passed since the last time they were applied. Otherwise the notification
            // updates without ringing.
            notification.defaults = notificationType;
        }

        // The small icon is set on the built Notification, overriding the one passed to
        // showNotifyCompat.
        notification.icon = R.drawable.ms_logo40;
        // 得到通知栏中的信息类
        NotificationManager manager = NotifyUtil
                .getNotificationManager(ApplicationBase.ctx);
        manager.notify(100002, notification);
        //小米兼容代码
        if ("Xiaomi".equals(android.os.Build.BRAND)
                || "Xiaomi".equals(android.os.Build.MANUFACTURER))
            NotifyUtil.getNotificationManager(ApplicationBase.ctx).notify(
                    100002, notification);
    }

    /**
     * Builds the recent-list row for the sender. The state is fixed at -1, and the row is keyed by
     * the message's MsgID and sender id.
     */
    private void saveRecentMessage(ChatMessage chatMessage, boolean countFlag) {
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(chatMessage.getMsgID());
        recentMessage.setMessage(chatMessage.getBody());
        recentMessage.setUserid(chatMessage.getFromUserid());
        recentMessage.setState(-1);
        recentMessage.setShowName(chatMessage.getShowName());

        // The unread count is read from the database only when countFlag is set and the message
        // was not already marked read (state 6); otherwise it is 0.
        if (countFlag && chatMessage.getState() != 6) {
            int newNum = mChatMessageDao.getNewCountByUseridReal(chatMessage
                    .getFromUserid());

            recentMessage.setNewNum(newNum);
        } else {
            recentMessage.setNewNum(0);
        }
        recentMessage.setCreateTime(chatMessage.getCreateTime());
        recentMessage.setCommType(chatMessage.getCommType());
        double lat1 = chatMessage.getLat();
        double lng1 = chatMessage.getLon();
        double lat2 = ApplicationBase.getLocation()[0];
        double lng2 = ApplicationBase.getLocation()[1];
        // The distance runs from the message's coordinates to ApplicationBase's current location,
        // element 0 being latitude and element 1 longitude.
        double distance = ChatMessageManager.getDistance(lat1, lng1, lat2, lng2);
        recentMessage.setDistance(distance);
        mRecentMessageDao.saveRecentMessage(recentMessage);
    }

    /**
     * Callback contract for the two static handler lists. This class calls only onMessage and
     * onReadMessage; the other three methods are never invoked here.
     */
    public interface MessageEventHandler {
        void onNetChange(boolean isNetConnected);

        void onMessageStatus(String callid, String to, String body, int status,
                             int statusCode);

        void onMessage(ChatMessage chatMessage);

        void onReadMessage(String msgID);

        void onNotify(String cmd, String content);
    }

    /**
     * Returns true when the id was seen before. An unseen id is recorded before false is returned.
     * An empty id is neither checked nor recorded, so messages without a MsgID are never treated
     * as repeats.
     */
    private boolean checkMessageID(String id) {
        boolean flag = false;
        MessageDao db_message = MessageDao.getInstance(SharePreferenceHelp
                .getInstance(ApplicationBase.ctx).getStringValue(
                        "userid"));
        if (!StringUtil.stringEmpty(id)) {
            if (db_message.getMessageId(id)) {
                flag = true;
            } else {
                db_message.setMessageId(id);
            }
        }
        return flag;
    }



    /**
     * Replaces each <tag ...>text</tag> element with its inner text: "hi <tag id=1>Ann</tag>!"
     * becomes "hi Ann!". The lazy groups stop at the first closing tag. Because '.' does not match
     * line breaks, a tag spanning lines is left as is.
     */
    public static String transfer(String pariseContent) {
        String pa1 = "<tag(.*?)>(.*?)</tag>";
        Pattern p = Pattern.compile(pa1);
        Matcher m1 = p.matcher(pariseContent);
        List<String> s1 = new ArrayList<String>();
        List<String> s2 = new ArrayList<String>();
        while (m1.find()) {
            s1.add(m1.group(0));
            s2.add(m1.group(2));

        }
        for (int k = 0; k < s1.size(); k++) {
            // String.replace swaps every literal occurrence, so a tag that appears twice is
            // removed in the first pass, and its second list entry finds nothing left to replace.
            pariseContent = pariseContent.replace(s1.get(k), s2.get(k));

        }
        return pariseContent;
    }
}
