package com.obdario.common.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.MessageIdDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.common.event.EventDispatcher;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.badge.BadgeUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.db.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.db.UserDao;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppVariant;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.base.db.UserSetDao;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.BubbleGiftInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

// Posts chat message notifications and picks their sound, vibration, channel and badge count.
public class MessageNotifyManager {

    public static MessageNotifyManager instance;
    public static String channelId;
    public static ArrayList<MessageNotifyManager.MessageListener> listeners = new ArrayList<>();
    public static ArrayList<MessageNotifyManager.MessageListener> groupListeners = new ArrayList<>();

    /**
     * Stays DEFAULT_SOUND until updateSoundAndVibrate runs. The shown code changes it only below
     * API 26.
     */
    private int defaults = Notification.DEFAULT_SOUND;
    private HashMap<String, Integer> notifyIdMap = new HashMap<>();
    private HashMap<String, Integer> unreadCountMap = new HashMap<>();
    private long lastCheckTime = 0L;
    private UserSet userSet;
    private static long lastNotifyTime = 0L;
    private RecentMessageDao chatDao2;
    private ChatMessageDao chatDao;
    private DisplayImageOptions imageOptions;
    private AgreementUpdateDialog agreementDialog;
    NotificationManager notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.context);

    private void notifyIfAllowed(Notification notification, int randomId, boolean isSystemAccost, ChatMessage chatMessage) {
        // Blocked for the current or muted room, or for the open private chat when local push is off
        boolean isAllow = !(chatMessage != null && (!StringUtils2.isEmpty(chatMessage.getRoomID()) ?
                (chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId()) || "1".equals(ApplicationBase.getLocalSetting().getLocalFamilyNotDisturb()))
                :
                (NewChatBaseActivity.currentChatActivity != null && StringUtil2.nullToEmpty(NewChatActivity.chatUserId).equals(chatMessage.getFromUserid())
                        && ApplicationBase.getServerConfig().getMessage_conf() != null && !"1".equals(ApplicationBase.getServerConfig().getMessage_conf().getIs_local_push()))
        ));

        if (CommonUtils.isNotifyBlocked()) {
            return;
        }

        // During a voice or video call nothing is posted and no sound is played.
        if (!ApplicationBase.isInCall && !ApplicationBase.isInVideoCall) {
            if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
                return;
            }
            if (chatMessage != null &&
                    NewChatBaseActivity.currentChatActivity != null && NewChatBaseActivity.currentChatActivity.isForeground &&
                    StringUtils2.isEmpty(chatMessage.getRoomID()) && StringUtils2.nullToEmpty(NewChatActivity.chatUserId).equals(chatMessage.getFromUserid())
                    && ApplicationBase.getServerConfig().getMessage_conf() != null && "0".equals(ApplicationBase.getServerConfig().getMessage_conf().getShow_chatting_push())
            ) {//展示聊天界面已读功能）关闭，聊天界面直接不通知
                return;
            }

            if (isAllow) {
                if (!isSystemAccost) {
                    try {
                        notificationManager.notify(randomId, notification);
                    } catch (Exception e) {
                    }
                }
            }
            // Runs even when the post above was held back by isAllow or by isSystemAccost; only
            // the call, teenager-mode and open-chat checks stop the sound.
            if (Build.VERSION.SDK_INT < 26 || !NotificationHelper.isUnifiedChannel()) {
                this.playMessageSound();
            }
        }
    }


    /**
     * Checks whether the message id has already been stored.
     */
    private boolean hasMessageId(String messageId, String msgType, String body) {
        if (StringUtils2.isEmpty(messageId))
            return false;
        // Mode "0" checks the per-user UserDao. Mode "2" checks only ClientMsg and missed_call
        // messages that are not room chats. Other values, including the default "1", check
        // MessageIdDao. This method only reads and never stores.
        String locMsgId = PreferenceManager2.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1");
        if ("0".equals(locMsgId))
            return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).hasMessageId(messageId);

        if ("2".equals(locMsgId)) {
            if (!"ClientMsg".equals(msgType) && !"missed_call".equals(msgType))
                return false;
            if (body != null && body.contains("roomchat"))//群聊消息
                return false;
        }

        return MessageIdDao.getInstance().hasMessageId(messageId);

    }

    /**
     * Checks whether the message id was seen before and stores it if not.
     */
    private boolean isDuplicateMessage(String messageId, String msgType, String body) {
        // Same routing as hasMessageId, but this one also stores ids it has not seen. A second
        // call with the same id returns true. Empty or blank ids are never stored and never count
        // as duplicates.
        String locMsgId = PreferenceManager2.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1");

        if ("0".equals(locMsgId))
            return checkAndMarkSeen(messageId);

        if ("2".equals(locMsgId)) {
            if (!"ClientMsg".equals(msgType) && !"missed_call".equals(msgType))
                return false;
            if (body != null && body.contains("roomchat"))//群聊消息
                return false;
        }

        return isMessageIdStored(messageId);
    }

    /**
     * 转换为最近消息实体
     *
     * @param chatMessage
     * @param isShowUnreadCount
     * @return
     */
    private RecentMessage buildRecentMessage(ChatMessage chatMessage, boolean isShowUnreadCount) {
        RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, isShowUnreadCount);
        // Saved only for private messages or the current room, and never for messages sent by the
        // logged-in user, unless the own user id is empty.
        if ((StringUtil2.isBlank(chatMessage.getRoomID()) ||
                (StringUtil2.isNotBlank(chatMessage.getRoomID()) &&
                        ((StringUtil2.isNotBlank(ApplicationBase.getCurrentRoomId()) && chatMessage.getRoomID().equals(ApplicationBase.getCurrentRoomId()) ||
                                ChatRoomManager.getInstance().getCurrentRoomId().equals(chatMessage.getRoomID())))))
                && (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()) || !StringUtil2.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getUserInfo().getUserid()))) {
            chatDao2.saveRecentMessage(recentMessage);
        }
        return recentMessage;
    }

    private void updateBadgeCount(Notification notification, ChatMessage chatMessage) {
        if (CommonUtils.getBadgeType(chatMessage) != 0) {
            // Recent-chat unread plus the family join and quit counters. For example 5 + 1 + 0
            // sets the badge to 6. Negative sums are clamped to 0.
            int totalUnreadCount = chatDao2.getTotalUnreadCount() + PreferenceUtils.getInt(ApplicationBase.getUserInfo().getUserid() + "_joinFamilyNum", 0) + PreferenceUtils.getInt(ApplicationBase.getUserInfo().getUserid() + "_quitFamilyNum", 0);
            if (totalUnreadCount <= 0) {
                totalUnreadCount = 0;
            }
            if (AppVariant.isBadgeByNotification()) {
                BadgeUtils.setBadgeWithNotification(totalUnreadCount, notification);
            } else {
                BadgeUtils.reduceBadge(totalUnreadCount);
            }
        } else {
            if (AppVariant.isBadgeByNotification()) {
                BadgeUtils.addBadgeWithNotification(notification);
            } else {
                BadgeUtils.addBadge();
            }
        }
    }

    private void useChatChannel() {
        channelId = "chat_0x9";
    }

    private void updateSoundAndVibrate(boolean isShake, boolean isSystemSound, ChatMessage chatMessage) {
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26+ a silent message is moved to the chat_0x9 channel and skips the channel
            // refresh.
            if ((NotificationHelper.needSilentChannel() || NotificationHelper.needMuteChannel())
                    && isSilentMessage(chatMessage)) {
                useChatChannel();
                return;
            }
            if (NotificationHelper.isUnifiedChannel()) {
                updateChannelId();
            } else {
                refreshNotificationChannel(isShake, isSystemSound);
            }
        } else {
            String isSystemAccost = getRingNotifyValue();
            // Defaults are reset first so that a silent message, a missing userSet, or
            // isSystemSound true leaves no sound or vibration before API 26.
            defaults = 0;

            if ((NotificationHelper.needSilentChannel()
                    || NotificationHelper.needMuteChannel())
                    && isSilentMessage(chatMessage)) {
                return;
            }

            if (userSet != null && !isSystemSound) {
                if (!isShake) {
                    if (userSet.m_shake == 1 && userSet.m_system_sound == 0) {
                        defaults = "1".equals(isSystemAccost) ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) : Notification.DEFAULT_VIBRATE;
                    } else if (userSet.m_system_sound == 0) {
                        defaults = "1".equals(isSystemAccost) ? Notification.DEFAULT_SOUND : 0;
                    } else if (userSet.m_shake == 1) defaults = 2;
                } else defaults = 2;
            }
        }
    }

    public static String stripTags(String data) {
        try {
            // Non-greedy groups match each tag pair separately. For example "hi <tag a>Bob</tag>"
            // becomes "hi Bob".
            Pattern pattern = Pattern.compile("<tag(.*?)>(.*?)</tag>");
            Matcher matcher = pattern.matcher(data);
            List tagList = new ArrayList();
            List textList = new ArrayList();
            while (matcher.find()) {
                tagList.add(matcher.group(0));
                textList.add(matcher.group(2));
            }
            for (int i = 0; i < tagList.size(); i++) {
                data = data.replace((CharSequence) tagList.get(i), (CharSequence) textList.get(i));
            }
            return data;
        } catch (Exception e) {
            // Null input throws inside the matcher and ends here.
            return StringUtil2.nullToEmpty(data);
        }
    }

    private void loadUserSettings() {
        // Runs again on each call until both DAOs are set. A blank user id leaves them null.
        // userSet is never null after this runs.
        if (null == chatDao2 || null == chatDao) {
            String curUserId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
            UserSet set = null;
            if (!StringUtil2.isBlank(curUserId)) {
                set = UserSetDao.getUserSet(curUserId);
                chatDao2 = RecentMessageDao.getInstance(curUserId);
                chatDao = ChatMessageDao.getInstance(curUserId);
            }
            userSet = set == null ? new UserSet() : set;
        }
    }

    private boolean isSilentMessage(ChatMessage cm) {
        if (null == cm) {
            return false;
        }
        if (cm.getUserExt() != null) {
            if ("1".equals(cm.getUserExt().getNo_sound())) {
                return true;
            }
            if ("1".equals(cm.getUserExt().getSystem_accost())
                    && StringUtils2.isNotEmpty(cm.getUserExt().getS_t())
                    && "1".equals(PreferenceManager2.getInstance().getString("common_key_push_system_accost", "1"))) {
                return true;
            }
        }

        // Besides the no_sound and system-accost cases, a message is silent when the sender is not
        // an official user and the common_key_push_mishu preference is "1".
        return !(CommonUtils.isOfficialUser(cm.getFromUserid())
                || !("1".equals(PreferenceManager2.getInstance().getString("common_key_push_mishu", "1"))));
    }

    private boolean checkAndMarkSeen(String aMessageId) {
        UserDao db = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
        // Blank ids are neither looked up nor saved.
        if (!StringUtil2.isBlank(aMessageId)) {
            if (db.hasMessageId(aMessageId)) {
                return true;
            }
            db.saveMessageId(aMessageId);
        }
        return false;
    }

    private boolean isSavedInChat(String aMessageId) {
        if (!StringUtil2.isBlank(aMessageId)) {
            // Depends on loadUserSettings having set chatDao.
            ChatMessageDao db = chatDao;
            return db.hasUnread(aMessageId);
        }
        return false;
    }

    private boolean isMessageIdStored(String messageId) {
        if (StringUtils2.isEmpty(messageId)) {
            return false;
        }

        //判断是否存在
        if (MessageIdDao.getInstance().hasMessageId(messageId)) {
            return true;
        }

        MessageIdDao.getInstance().saveMessageId(messageId);
        return false;
    }

    /**
     * 创建通知渠道
     * @param isShake 震动
     * @param isSystemSound 声音
     * @param channelId 渠道id
     * @param channelName 渠道名称
     * @param importance 重要性   IMPORTANCE_HIGH 重要消息 | IMPORTANCE_NONE 关闭通知 | IMPORTANCE_MAX 拓展
     */
    private void createNotificationChannel(boolean isShake, boolean isSystemSound, String channelId, String channelName, int importance) {
        // 在API >= 26的版本上全局注册一个渠道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android fixes a channel's sound and vibration once a channel with that id exists.
            // Recreating the same id with other flags does not change them.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (isShake) {
                channel.enableVibration(true);
                // The pattern means wait 100 ms, then vibrate 500 ms.
                channel.setVibrationPattern(new long[]{100, 500});
            } else {
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
            }
            if (isSystemSound) {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                channel.setSound(null, null);
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static synchronized MessageNotifyManager getInstance() {
        if (instance == null) {
            instance = new MessageNotifyManager();
        }
        return instance;
    }

    private void showEvaluateDialog(AppEvaluateDataBean onlyCount) {
        Intent agreementIntent = new Intent(ApplicationBase.context, CommonDialogActivity.class);
        agreementIntent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 2);

        agreementIntent.putExtra("KEY_DATA", onlyCount);
        // Needed because the activity is started from the application context, not from an
        // activity.
        agreementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.context.startActivity(agreementIntent);
    }


    private boolean handleFamilyMessage(ChatMessage chatMessage) {
        String roomID = chatMessage.getRoomID();
        String body = chatMessage.getBody();
        String msgId = chatMessage.getMsgID();
        // Records an at-me only for the room that matches the user's family message room. Any
        // other room returns false.
        if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid()) && StringUtil2.nullToEmpty(roomID).equals(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
            ConfigResponseParser.recordAtMe(roomID, body, "myfamily", msgId);
            return true;
        }
        return false;
    }

    private void saveBubbleGift(String bubbleGiftJson, BubbleGiftInfo bubbleGiftInfo, UserCacheExtEntity userCacheExtEntity) {
        userCacheExtEntity.setBubbleGiftJsonData(bubbleGiftJson);
        userCacheExtEntity.setBubbleGiftTimestamp(System.currentTimeMillis());
        AppCacheDao.getInstance().saveUserCacheExt(StringUtils2.nullToEmpty(bubbleGiftInfo.getUserid()), userCacheExtEntity);
        EventDispatcher.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_024", bubbleGiftInfo));
    }

    public boolean isTipsMessage(JSONObject jsonObject) {
        String msgType = "";
        if (jsonObject.has("MsgType")) {
            try {
                msgType = jsonObject.getString("MsgType");
            } catch (JSONException e) {
            }
        }
        // A missing or unreadable MsgType counts as not Tips.
        return "Tips".equals(msgType);
    }

    public void notifyWithRandomId(Notification notification) {

        boolean flag = !ApplicationBase.isInCall && !ApplicationBase.isInVideoCall;
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
            return;
        }
        if (flag) {
            // A fresh random id per call means each notification is posted separately instead of
            // replacing an earlier one.
            int randomId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(randomId, notification);
            if (Build.VERSION.SDK_INT < 26 || !NotificationHelper.isUnifiedChannel()) {
                this.playMessageSound();
            }
        }
    }


    public void notifyMessage(NotificationCompat.Builder builder, int randomId, boolean isSystemAccost, ChatMessage chatMessage) {
        Notification notification = builder.build();

        // The badge is updated before any blocking check in notifyIfAllowed, so it counts messages
        // whose notification is never posted.
        updateBadgeCount(notification, chatMessage);

        // The gap is measured in whole seconds by integer division, so defaults are applied only
        // after four full seconds: 3.9 s gives 3, which is not > 3. Within that window the post
        // keeps the builder's own defaults. lastNotifyTime is static and shared with
        // notifyChatMessage.
        if (lastNotifyTime == 0L || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaults;
        }
        notification.icon = 2131234978;

        this.notifyIfAllowed(notification, randomId, isSystemAccost, chatMessage);
        LogUtil.debugTagged("PushMessageReceiver", "notify====" + IICallService.notifyId);
    }

    public void notifyChatMessage(NotificationCompat.Builder builder, boolean isSystemAccost, ChatMessage chatMessage) {
        Notification notification = builder.build();

        updateBadgeCount(notification, chatMessage);

        if (lastNotifyTime == 0L || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaults;
        }
        notification.icon = 2131234978;

        // The fixed id 100002 makes each chat notification replace the previous one, unlike
        // notifyMessage, which takes the caller's id.
        this.notifyIfAllowed(notification, 100002, isSystemAccost, chatMessage);
        LogUtil.debugTagged("PushMessageReceiver", "notify====" + IICallService.notifyId);
    }

}
