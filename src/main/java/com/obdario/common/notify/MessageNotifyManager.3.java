package com.obdario.common.notify;

import android.content.Intent;

import com.rensavio.android.data.db.dao.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.common.LogFileHelper;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.UploadErrorLogTask;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * 消息通知管理：通知渠道、通知清除、漏收消息及调试日志上传
 */
public class MessageNotifyManager {

    public static MessageNotifyManager instance;

    private GsonParser gson2 = new GsonParser();

    // ==================== 通知渠道管理 ====================

    public static final String CHANNEL_CHAT_0x1 = "chat_0x1";
    public static final String CHANNEL_CHAT_LOCAL_0x1 = "chat_local_0x1";

    private static final String CHANNEL_CHAT_0x4 = "chat_0x4";
    private static final String CHANNEL_CHAT_LOCAL_0x2 = "chat_local_0x2";
    private static final String CHANNEL_CHAT_LOCAL_0x3 = "chat_local_0x3";
    private static final String CHANNEL_CHAT_LOCAL_0x4 = "chat_local_0x4";

    public static String channelId;
    public static ArrayList<MessageListener> messageListeners = new ArrayList<>();
    public static ArrayList<MessageListener> chatListeners = new ArrayList<>();
    public static ArrayList<MessageListener> groupListeners = new ArrayList<>();
    private DisplayImageOptions imageOptions;

    private UserSet userSet;
    private ChatMessageDao chatDao;
    public static String lastMessageId = "";
    public static String lastContent = "";

    private AgreementUpdateDialog agreementDialog;

    /**
     * key -> 用户ID
     * value -> 通知ID
     */
    private HashMap<String, Integer> unreadCounts = new HashMap<>();
    private HashMap<String, Integer> mentionCounts = new HashMap<>();

    /**
     * 处理漏收的消息：筛选出本地不存在的单聊消息并重新分发
     */
    public void handleMissedMessages(List<ObdaRioSipMessage> list) {
        // Without the message dao no local lookup is possible, so nothing is re-sent.
        if (chatDao == null) {
            return;
        }

        try {
            List<ObdaRioSipMessage> missedMessages = new ArrayList<>();
            for (ObdaRioSipMessage sipMessage : list) {
                String body = sipMessage.getBody();
                String from = sipMessage.getFrom();
                String jsonText = Base64.decodeStr(body, 2);
                // Keeps only the text from the first "{" to the last "}", dropping anything around
                // the JSON object. A body with no braces makes substring throw, and the catch
                // below then drops the whole batch.
                jsonText = jsonText.substring(jsonText.indexOf("{"), jsonText.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(jsonText);
                if (jsonObject.has("cmd")) {
                    String cmd = jsonObject.optString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        // Only one-to-one messages are checked: senders containing "roomchat" and
                        // messages whose sender equals the recipient are skipped.
                        if (from != null && !from.contains("roomchat")) {
                            if(!from.equals(sipMessage.getTo())){
                                if (jsonObject.has("MsgID")) {
                                    String oldMsgID = jsonObject.optString("MsgID");

                                    // A message is re-sent only when its MsgID is not found
                                    // locally.
                                    if (!hasMessageId(oldMsgID, cmd, from)) {
                                        missedMessages.add(sipMessage);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Messages are re-sent only after the whole list has been parsed, so one message that
            // fails to parse means none of the batch is re-sent.
            if (ListUtils.isNotEmpty(missedMessages)) {
                for (ObdaRioSipMessage missedMessage : missedMessages) {
                    Intent intent = new Intent(BroadcastActions.sipMessage);
                    intent.putExtra("sipMessage", missedMessage.getBody());
                    intent.putExtra("from", missedMessage.getFrom());
                    intent.putExtra("to", missedMessage.getTo());
                    intent.putExtra("time", missedMessage.getTimestr());
                    dispatchIntent(ApplicationBase.instance, intent);
                }
                BuglyHelper.reportTagged("云信IM", "出现丢消息情况 : " + missedMessages.size());
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 处理调试命令消息
     */
    public void handleDebugCommand(String jsonText) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            String type = jsonObject.optString("type", "通用");
            if ("IM切换状态".equals(type)) {
                BuglyHelper.reportTagged("IM切换状态", RensaVioIMManager.getInstance().getSwitchStateInfo());
                if (jsonObject.optBoolean("check", false)) {
                    RensaVioIMManager.getInstance().checkSwitchState();
                }
            } else if ("本地文件日志".equals(type)) {
                // The log file is handled on a new thread, off the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogFileHelper.handleLogFile(Logger.getTag() + "/" + AppSession.getInstance().getUserId() + ".log");
                    }
                }).start();
            } else if (String.valueOf(3).equals(type)) {
                // By default the 20 latest entries are sent. A non-empty title limits them to that
                // title.
                int count = jsonObject.optInt("count", 20);
                String title = jsonObject.optString("title", "");
                List<AppLogEntity> list;
                if (StringUtils2.isNotEmpty(title)) {
                    list = AppLogDao.getInstance().listByTitle(title, count);
                } else {
                    list = AppLogDao.getInstance().listLatest(count);
                }
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                AppLogUploadTask uploadTask = new AppLogUploadTask(list, new AsyncTaskCallback<AppLogResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(AppLogResult appLogResult) {
                        Logger.debug("上传成功");
                        if (ListUtils.isNotEmpty(appLogResult.getLogEntityList())) {
                            // Only the entries returned in the result are deleted. On error all
                            // rows stay for a later upload.
                            AppLogDao.getInstance().deleteEntities(appLogResult.getLogEntityList());
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {

                    }
                });
                uploadTask.executeTask(new Void[0]);
            } else if (String.valueOf(1).equals(type)) {
                BeautyUtils.getBeautyLevelData();
                uploadLogFile("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyHelper.reportCaught(e.getMessage());
        }
    }


    /**
     * Synchronized so that two calls do not copy into the same _upload.log at once.
     */
    public synchronized void uploadLogFile(String msgId) {
        String path = Logger.getTag() + "/" + AppSession.getInstance().getUserId() + ".log";
        String mvPath = Logger.getTag() + "/" + AppSession.getInstance().getUserId() + "_upload.log";
        File file = new File(path);
        if (file.exists()) {
            // The log is copied first so the upload reads a fixed snapshot while the logger keeps
            // writing to the original. If the copy fails, nothing is uploaded.
            if (!FileUtil.copyFile(file, new File(mvPath))) {
                return;
            }
            new UploadErrorLogTask(null, mvPath, msgId).executeTask(new Void[0]);
        }
    }

    /**
     * 根据设置渠道名称，获取sound_id ，然后拼接sound_id 和version 生成最新的渠道id
     */
    public void updateChannelId() {

        String sound_name = "";

        // Mapping: system sound 0 with shake 1 gives 0x1, system sound 0 otherwise gives 0x2,
        // shake 1 with sound on gives 0x3, and neither gives 0x4.
        if (userSet != null) {
            if (userSet.m_system_sound == 0 && userSet.m_shake == 1) {
                sound_name = CHANNEL_CHAT_LOCAL_0x1;
            } else {
                if (userSet.m_system_sound == 0) {
                    sound_name = CHANNEL_CHAT_LOCAL_0x2;
                } else {
                    if (userSet.m_shake == 1) {
                        sound_name = CHANNEL_CHAT_LOCAL_0x3;
                    } else {
                        sound_name = CHANNEL_CHAT_LOCAL_0x4;
                    }
                }
            }
        }

        // While a chat screen is open and IICallService.notifyId is 1, the 0x4 channel replaces
        // the one chosen from the settings.
        if (NewChatBaseActivity.currentChat != null) {
            if (IICallService.notifyId == 1) {
                sound_name = CHANNEL_CHAT_LOCAL_0x4;
            }
        }

        // With no user settings sound_name stays empty and channelId keeps its previous value.
        if (StringUtils2.isNotEmpty(sound_name)) {
            // The channel version is part of the id, so a new version gives a new channel id.
            // Example: "chat_local_0x2" with version 3 gives "chat_local_0x2_3_v_0x_5".
            channelId = sound_name + "_" + NotificationHelper.getChannelVersion() + "_v_0x_5";
        }
    }

    /**
     * 更新通知渠道
     *
     * @param disableVoice 是否需要禁止声音和震动
     */
    public void refreshNotificationChannel(boolean disableVoice, boolean isDefault) {
        String ring = getRingNotifyValue();
        boolean doNotDisturb;
        boolean withSound;
        // Sound is on only when user settings are present, isDefault and disableVoice are false,
        // and the ring value is "1". Every other case uses the silent channel.
        if (userSet != null && !isDefault) {
            if (disableVoice) {
                doNotDisturb = true;
                withSound = false;
            } else if ("1".equals(ring)) {
                doNotDisturb = false;
                withSound = true;
            } else {
                doNotDisturb = false;
                withSound = false;
            }
        } else {
            doNotDisturb = false;
            withSound = false;
        }

        String channelName;
        if (withSound) {
            channelId = CHANNEL_CHAT_0x1;
            channelName = "新消息通知";
        } else {
            channelId = CHANNEL_CHAT_0x4;
            channelName = "勿扰模式";
        }
        createNotificationChannel(doNotDisturb, withSound, channelId, channelName, 4);
    }

    public void initNotificationChannel() {
        // 适配8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (NotificationHelper.isCustomNotificationEnabled()) {
                // With custom notifications on, this branch only computes channelId. No channel is
                // created here.
                updateChannelId();
            } else {
                refreshNotificationChannel(false, false);
            }
        }
    }

    public interface MessageListener {

        void onMessageReceived(ChatMessage message);

        void onReadMessage(String msgIds);
    }

    /**
     * 验证是否存在受邀请消息ID,如果存在并且未超过邀请间隔,标记为成功
     * @param userid
     */
    public void checkSummonMessages(String userid, long timestamp) {
        try {
            if (StringUtils2.isEmpty(userid)) {
                return;
            }
            // The stored id list is kept per logged-in user and per peer.
            String key = AppSession.getInstance().getUserId() + "chat__KEY_SUMMON_MESSAGE_" + userid;
            String summonIdListStr = PreferenceManager2.getInstance().getString(key);
            if (StringUtils2.isEmpty(summonIdListStr)) {
                return;
            }
            ArrayList<String> summonMessageIdList = (ArrayList<String>) gson2.parseType(summonIdListStr, new TypeToken<ArrayList<String>>() {}.getType());
            if (summonMessageIdList == null || summonMessageIdList.size() == 0) {
                return;
            }

            // A missing timestamp (zero or less) means now.
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            }
            while (summonMessageIdList.size() > 0) {
                // 状态从邀请缓存中移除
                String summonMessageId = summonMessageIdList.remove(0);
                // chatDao must be set. A null dao throws here, and the catch ends the method
                // without saving.
                ChatMessage summonMessage = chatDao.getMessageByMsgId(summonMessageId);
                if (summonMessage != null) {
                    // Messages in state 4 are skipped and not marked.
                    if (summonMessage.getState() == 4) {
                        continue;
                    }
                    UserExt userExt = summonMessage.getUserExt();
                    if (userExt == null) {
                        continue;
                    }
                    SummonMessage summon = userExt.getSummon();
                    if (summon == null) {
                        continue;
                    }
                    long interval = StringUtil2.parseLongOrZero(summon.getInterval());
                    long chatCreateTime = summonMessage.getCreateTime();
                    long timeCha = timestamp - chatCreateTime;
                    // The interval is in seconds and the times are in milliseconds. Example:
                    // interval "300", created at 1,000,000, timestamp 1,200,000: 200,000 <
                    // 300,000, so the invite is marked successful.
                    if (timeCha < interval * 1000) {
                        // 没超过邀请
                        summon.setSuccessType("1");
                        chatDao.addOrUpdate(summonMessage);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0141", summonMessage));
                    }
                }
            }
            // 保存邀请信息
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0140", userid));
            PreferenceManager2.getInstance().putString(key, gson2.toJsonString(summonMessageIdList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserSet(UserSet userSet) {
        this.userSet = userSet;
    }

    public void resetPendingCounts() {
        // Only the mention counts are reset. The per-user notification ids stay.
        mentionCounts.clear();
        if (agreementDialog != null) {
            if (agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            agreementDialog = null;
        }
    }

    public void clearAllUnreadCounts() {
        // Notification 100002 is always cancelled, even when no per-user notification is tracked.
        NotificationHelper.cancelNotification(100002);
        if (unreadCounts == null) {
            return;
        }
        for (Integer notifyId : unreadCounts.values()) {
            NotificationHelper.cancelNotification(notifyId);
        }
        unreadCounts.clear();
    }

    public void clearUnreadForUser(String userId) {
        // Without user settings nothing is cancelled.
        if (userSet == null) {
            return;
        }
        // With this setting at 1, notifications are per user, so only that user's notification is
        // cancelled and its map entry is kept. Otherwise all of them are cleared.
        if (userSet.m_receive_message_nomessage == 1) {
            if (StringUtils2.isEmpty(userId)) {
                return;
            }
            Integer notifyId = unreadCounts.get(userId);
            if (notifyId == null) {
                return;
            }
            NotificationHelper.cancelNotification(notifyId);
        } else {
            clearAllUnreadCounts();
        }
    }

    /**
     * recents must not be null. Null items and empty user ids are skipped.
     */
    public void clearUnreadForRecent(List<RecentMessage> recents) {
        if (userSet == null) {
            return;
        }
        if (userSet.m_receive_message_nomessage == 1) {
            for (RecentMessage recent : recents) {
                if (recent == null) {
                    continue;
                }
                String userId = recent.getUserid();
                if (StringUtils2.isEmpty(userId)) {
                    continue;
                }
                Integer notifyId = unreadCounts.get(userId);
                if (notifyId == null) {
                    continue;
                }
                NotificationHelper.cancelNotification(notifyId);
            }
        } else {
            clearAllUnreadCounts();
        }
    }

    /**
     * userIds must not be null. Empty ids are skipped.
     */
    public void clearUnreadForUsers(List<String> userIds) {
        if (userSet == null) {
            return;
        }
        if (userSet.m_receive_message_nomessage == 1) {
            for (String userId : userIds) {
                if (StringUtils2.isEmpty(userId)) {
                    continue;
                }
                Integer notifyId = unreadCounts.get(userId);
                if (notifyId == null) {
                    continue;
                }
                NotificationHelper.cancelNotification(notifyId);
            }
        } else {
            clearAllUnreadCounts();
        }
    }

    public UserSet getUserSet() {
        return userSet;
    }
}
