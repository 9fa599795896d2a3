/*
 * Turns incoming IM messages and server pushes into the logged-in user's system notifications,
 * sounds, app-icon badges and in-app dialogs, and holds the per-user state those steps read. The
 * one instance made by getInstance loads the user's UserSet and per-user DAOs from the stored user
 * id. The notify methods then build a Notification, update the badge, attach sound and vibration
 * defaults only outside a three-second window, and pass it to notifyIfAllowed. That method applies
 * call, teenager-mode and open-chat rules before posting and maybe playing a sound. On API 26 and
 * above the sound comes from a notification channel whose id is kept in the static channelId and
 * picked by updateChannelId or refreshNotificationChannel. Message-id stores, chosen by a
 * preference, are used to spot duplicates and to re-send missed IM messages. Incoming broadcasts
 * are forwarded to PushMessageReceiver, with a handler that relays received and read messages to
 * the static listener list.
 */
package com.obdario.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.common.util.JsonUtils;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.entity.pushmessageModel.Familybean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.entity.UpgradeInfoBean;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.nearby.entity.UserHonor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.NotificationChannel;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.MessageIdDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.helper.event.EventDispatcher;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.badge.BadgeUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.AppVariant;
import com.obdario.user.model.BubbleGiftInfo;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.rensavio.android.data.db.dao.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.common.LogFileHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.UploadErrorLogTask;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.util.BeautyUtils;
import com.dorrerel.tools.Base64;
import java.io.File;

/**
 * 消息通知管理类
 */
public class MessageNotifyManager {
    /**
     * Only getInstance assigns this, once, under the class lock. The constructor reads the stored
     * user id at that moment, so an instance made before login starts with null DAOs until
     * loadUserSettings fills the chat ones.
     */
    public          static MessageNotifyManager instance;
    /**
     * Shared id of the notification channel last chosen. It is written by useChatChannel,
     * updateChannelId and refreshNotificationChannel. For example, updateChannelId with
     * m_system_sound 0 and m_shake 1 sets "chat_local_0x1_" + the channel version + "_v_0x_5".
     */
    public          static String            channelId;
    /**
     * The list TO_LISTENERS walks for received and read messages. It is static, so registrations
     * outlive any one screen and must be removed by whoever added them.
     */
    public          static ArrayList<MessageListener> listeners = new ArrayList<>();
    public          static ArrayList<MessageListener> messageListeners = new ArrayList<>();
    /**
     * This is the same list object as chatMessageListeners below, so adding through either name
     * adds to both.
     */
    public          static ArrayList<MessageListener> chatListeners = new ArrayList<>();
    public          static ArrayList<MessageListener> groupListeners = new ArrayList<>();

    public          static String            lastMessageId = "";
    public          static String            lastContent   = "";
    /**
     * Static, so one window is shared by showNotification, notifyMessage and notifyChatMessage.
     * The gap is measured in whole seconds by integer division and must exceed 3. For example, a
     * notification at 0 ms gets the defaults, and one at 3900 ms (3900/1000 = 3) does not. One at
     * 4100 ms (4) does and restarts the window.
     */
    private         static long              lastNotifyTime     = 0;
    private                AgreementUpdateDialog agreementDialog;
    /**
     * Notification default flags copied onto a notification only when the three-second window
     * allows it. Before API 26, updateSoundAndVibrate rebuilds this value for each message. On API
     * 26 and above nothing here changes it after the initial DEFAULT_SOUND.
     */
    private                int               defaults       = Notification.DEFAULT_SOUND;
    private                Gson              gson = new Gson();
    private                GsonParser        gson2 = new GsonParser();
    /**
     * Filled from CommonUtils.getMaskUserIds only when login info exists at construction;
     * otherwise it stays an empty map.
     */
    public                 HashMap<String, Boolean> ringSwitches = new HashMap<String, Boolean>();
    /**
     * Maps a user id to the notification id posted for that user. The clear methods read it to
     * cancel one user's notification or all of them.
     */
    private HashMap<String, Integer> unreadCounts   = new HashMap<String, Integer>();
    /**
     * Cleared by resetPendingCounts.
     */
    private HashMap<String, Integer> mentionCounts  = new HashMap<String, Integer>();
    /**
     * Time of the last sound played by playMessageSound. It throttles sounds to one per 1000 ms
     * across both of its branches.
     */
    private                long              lastLoadTime = 0;
    /**
     * Resolved once, when the instance is built, from the application context, and used for every
     * post and channel creation here.
     */
    NotificationManager              notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.instance);

    private                 UserDao messageConfigDao;
    private                 RecentMessageDao chatDao2;
    private                 ChatMessageDao chatDao;
    private DisplayImageOptions      imageOptions;
    /**
     * The constructor and loadUserSettings never leave this null; they substitute an empty
     * UserSet. setUserSet and updateUserSet accept any value, which is why readers still test for
     * null.
     */
    private                UserSet           userSet;


    /**
     * 消息监听器接口定义
     */
    public interface MessageListener {
        /**
         * 接收到新消息的回调
         *
         * @param message 收到的消息
         */
        public void onMessageReceived(ChatMessage message);

        /**
         * 消息已读的回调
         *
         * @param chatId
         *            聊天id
         */
        public void onReadMessage(String chatId);

    }


    /**
     * Builds per-user state from the "userid" shared preference. With a blank id the DAOs and
     * image options stay null and userSet becomes an empty default. Without login info it returns
     * before loading ringSwitches.
     */
    private MessageNotifyManager() {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserSet set;
        if (!StringUtil2.isBlank(userId)) {
            set = UserSetDao.getUserSet(userId);
            messageConfigDao = UserDao.getInstance(userId);
            chatDao2 = RecentMessageDao.getInstance(userId);
            chatDao = ChatMessageDao.getInstance(userId);
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. Cached images are
            // kept in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        } else {
            set = null;
        }
        // Falls back to an empty UserSet so later field reads on it do not hit null.
        userSet = set == null ? new UserSet() : set;
        // Not being logged in leaves ringSwitches as the empty map created at field
        // initialisation.
        if (ApplicationBase.getLoginInfo() == null) {
            return;
        }
        ringSwitches = CommonUtils.getMaskUserIds();
    }


    /**
     * Builds an animation entity from the payload's "data" object and shows it by app state; a
     * missing "data" throws JSONException to the caller. Type 1 updates the current user's charm
     * honor level, and any other type updates the tuhao honor. The level is copied onto the entity
     * only when that honor object exists. So a payload with a level but no matching honor yields
     * an entity without a level.
     */
    private void showXgthmlAnim(JSONObject jsonObject, int type) throws JSONException {
        JSONObject dataObject = jsonObject.getJSONObject("data");

        XGTHMLAnimEntity xgthmlAnimEntity = new XGTHMLAnimEntity();
        xgthmlAnimEntity.setType(type);

        // The same level string goes into both the in-memory user honor and the entity. The user's
        // displayed level then changes even if the animation is never shown.
        if (dataObject.has("level")) {
            String level = dataObject.getString("level");
            if (ApplicationBase.getCurrentUserInfo() != null) {

                if (type == 1) {
                    UserHonor userHonor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                    if (userHonor != null) {
                        userHonor.setLevel(level);
                        xgthmlAnimEntity.setLevel(level);
                    }
                } else {
                    UserHonor userHonor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                    if (userHonor != null) {
                        userHonor.setLevel(level);
                        xgthmlAnimEntity.setLevel(level);
                    }
                }
            }
        }
        if (dataObject.has("description")) {
            xgthmlAnimEntity.setDescription(dataObject.getString("description"));
        }
        if (dataObject.has("upgrade_info")) {
            // Reads the nested value back as text with optString and parses it with GsonParser
            // into UpgradeInfoBean.
            xgthmlAnimEntity.setUpgradeInfoBean(
                    gson2.parse(dataObject.optString("upgrade_info"), UpgradeInfoBean.class));
        }

        // In the foreground, a live room, anchor room or open call screen gets a broadcast so the
        // screen on top can play the animation itself; elsewhere a dialog activity is started. In
        // the background the entity is parked in ApplicationBase for later display.
        if (!ActivityStack.isAppBackground) {
            if (ApplicationBase.isInLiveRoom || ApplicationBase.isInLiveAnchorRoom || ApplicationBase.callScreenOpen) {
                Intent intent = new Intent(BroadcastActions.showXgthmlAnimation);
                intent.putExtra("xgthmlAnim", xgthmlAnimEntity);
                ApplicationBase.instance.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ApplicationBase.instance, XGTHMLGiftDialogActivity.class);
                intent.putExtra("xgthmlAnim", xgthmlAnimEntity);
                // Starting an activity from the application context, not an Activity, requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            }
        } else {
            // Only the latest entity is kept. A second animation arriving in the background
            // replaces the first before it is shown.
            ApplicationBase.xgthmlAnimPending = true;
            ApplicationBase.xgthmlAnimEntity = xgthmlAnimEntity;
        }
    }


    /**
     * Handles an app-rating prompt. Type "2" shows the dialog at once, and type "1" shows it after
     * delay_time milliseconds. Any other type, an unparsable bean or a payload without "data"
     * shows nothing.
     */
    private void handleAppEvaluate(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("data")) {
            String data = jsonObject.getString("data");
            final AppEvaluateDataBean evaluateData = new GsonParser().parse(data, AppEvaluateDataBean.class);
            if (evaluateData == null) {
                return;
            }
            if ("2".equals(evaluateData.getType())) {
                showEvaluateDialog(evaluateData);
            } else if ("1".equals(evaluateData.getType())) {
                // For example, delay_time "3000" waits 3000 ms. A value parsed to 0 or less shows
                // the dialog immediately instead.
                long delay_time = StringUtil2.parseLongOrZero(evaluateData.getDelay_time());
                if (delay_time > 0) {
                    // The no-argument Handler binds to the calling thread's Looper, so this path
                    // must run on a thread with one, or the constructor throws.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEvaluateDialog(evaluateData);
                        }
                    }, delay_time);
                } else {
                    showEvaluateDialog(evaluateData);
                }
            }
        }
    }

    /**
     * 播放消息提示音
     */
    private void playMessageSound() {
        // Plays a raw sound only when userSet.m_system_sound is 0 and the server message_conf
        // exists. With notifyId 0 it uses the "behind" setting. Otherwise it plays only when no
        // chat screen exists, using the "front_other" setting. Tip types "1", "2" and "3" pick one
        // of three raw sounds, and any other value stays silent.
        if (null != userSet && userSet.m_system_sound == 0) {
            // Assumes getAfterBean() itself is non-null; only its message_conf is tested.
            if (null == ApplicationBase.getAfterBean().getMessage_conf()) {
                return;
            }
            if (IICallService.notifyId == 0) {
                // Throttle: for example, a sound at 0 ms plays, a call at 600 ms returns silently,
                // and one at 1200 ms plays and resets the clock.
                if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                    return;
                }
                lastLoadTime = System.currentTimeMillis();
                String tipType = "";
                String behind = ApplicationBase.getAfterBean().getMessage_conf().getBehind();
                tipType = CommonUtils.getBehindValue(behind);
                if ("1".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.sound_notify, false);
                } else if ("2".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.pinpon, false);
                } else if ("3".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.handshake, false);
                }
            } else if (NewChatBaseActivity.current == null) {
                // Same 1000 ms throttle as the other branch, sharing lastLoadTime, so sounds from
                // both branches are spaced together.
                if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                    return;
                }
                lastLoadTime = System.currentTimeMillis();
                String tipType = "";
                String frontOther = ApplicationBase.getAfterBean().getMessage_conf().getFront_other();
                tipType = CommonUtils.getBehindValue(frontOther);
                if ("1".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.sound_notify, false);
                } else if ("2".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.pinpon, false);
                } else if ("3".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.handshake, false);
                }
            }
        }
    }

    /**
     * True only for MsgType "entering". A missing key or a read error counts as not entering.
     */
    private boolean isEnteringMessage(JSONObject jsonObject) {
        try {
            if (jsonObject.has("MsgType") && "entering".equals(jsonObject.getString("MsgType"))) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Parses the "userExt" string into UserExt and reports any non-zero retract value. Missing,
     * empty or unparsable data gives false.
     */
    private boolean isRetracted(JSONObject jsonObject) {
        try {
            if (jsonObject.has("userExt")) {
                String userExt = jsonObject.getString("userExt");
                if (!TextUtils.isEmpty(userExt)) {
                    UserExt retractData = gson2.parse(userExt, UserExt.class);
                    if (null != retractData && retractData.retract != 0)
                        return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * 获取提示音开关值
     */
    private String getRingNotifyValue() {
        // Resolves whether the ring is on as "1" or "0". Without message_conf the result is "1".
        // Otherwise it starts from is_push_ring, returned as given.
        AfterBean afterBean = ApplicationBase.getAfterBean();
        AfterBean.MessageConf messageConf = afterBean.getMessage_conf();
        String ring = "1";
        if (messageConf != null) {
            //开启总的提示音
            ring = messageConf.getIs_push_ring();
            // When notifyId is 0 and the ring-notification option is shown, the user's stored
            // choice overrides is_push_ring, and a blank choice falls back to default_switch. Both
            // are inverted: a stored "1" yields "0", and anything else yields "1". For example, no
            // stored choice with default_switch "1" gives "0".
            if (IICallService.notifyId == 0 && messageConf.getRing_notification() != null &&
                    "1".equals(messageConf.getRing_notification().getIs_show())) {
                //获取当前选择
                String select = PreferenceManager2.getInstance().getString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + AppSession.getInstance().getUserId(), "");
                //未选择 获取默认选择
                if (StringUtil2.isBlank(select)) {
                    ring = "1".equals(messageConf.getRing_notification().getDefault_switch()) ? "0" : "1";
                } else {
                    ring = "1".equals(select) ? "0" : "1";
                }
            }
        }
        return ring;
    }

    /**
     * True whenever the screen is off or notifyId is 0. With the screen on and notifyId non-zero,
     * the caller's isPush decides.
     */
    private boolean shouldNotifyNow(boolean isPush) {
        PowerManager pm = (PowerManager)ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (!screenOn || IICallService.notifyId == 0) {
            return true;
        } else {
            return isPush;
        }
    }

    /**
     * Returns false only for a non-live call with no intent; every other path, including a caught
     * exception, returns true. A live call whose content does not parse as live info returns true
     * without notifying. Sound settings are refreshed whenever receiving is on, even if the
     * notification is then held back by timing or do-not-disturb. All notifications here share id
     * 100002, so each replaces the previous one.
     */
    private boolean showNotification(boolean isPush, String content, ChatMessage msg, String title,
                                     Intent intent, boolean isLive, boolean needPlayAudio) {
        if (!isLive && intent == null) return false;
        LiveNotifyInfo liveNotifyInfo = null;
        String message = "";
        try {
            liveNotifyInfo = new ConfigResponseParser().parseLiveNotifyInfo(content);
            if (isLive && liveNotifyInfo == null) return true;
            boolean canNotify = shouldNotifyNow(isPush);
            boolean notDisturb = false;
            // Do-not-disturb blocks only when both flags are 1.
            if (userSet != null && userSet.Not_Disturb_Start_Boolean == 1 && userSet.m_not_disturb_all == 1) {
                notDisturb = true;
            }
            if (userSet != null && userSet.m_receive_message == 1) {
                updateSoundAndVibrate(false, false, msg);
            }
            // Text source by priority: the live info's content, then the "title" of the message
            // body JSON, then the "Message" field of the raw content.
            if (canNotify && userSet != null && userSet.m_receive_message == 1 && !notDisturb) {
                if (liveNotifyInfo != null) {
                    message = liveNotifyInfo.getContent();
                } else if (msg != null) {
                    String body = msg.getBody();
                    // Fallback text for a message whose body is blank. A body that parses to null
                    // JSON gives an empty text instead.
                    message = "活动通知";
                    if (StringUtil2.isNotBlank(body)) {
                        try {
                            JSONObject jsonObject = JsonUtils.parseJson(body, false);
                            message = jsonObject != null ? jsonObject.optString("title") : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has("Message")) {
                            message = jsonObject.optString("Message");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                if (isLive) {
                    // A live notification opens the live player for the parsed room id. The other
                    // extras are fixed empty or false values.
                    intent = new Intent(ApplicationBase.instance, LiveTypeManager.getInstance().getLivePlayClass());
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", liveNotifyInfo != null ? liveNotifyInfo.getRid() : "");
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                }
                if (intent != null) {
                    // setFlags replaces any flags the caller's intent carried with
                    // FLAG_ACTIVITY_NEW_TASK alone, which a start from the notification needs.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each PendingIntent gets a new request code from the shared counter. Intents
                    // that differ only in extras then stay distinct, and FLAG_UPDATE_CURRENT does
                    // not rewrite an earlier one.
                    Notification notify = NotificationHelper
                            .buildNotification(R.drawable.app_icon_small, 100002, "爱聊", message, 1, PendingIntent.getActivity(
                                    ApplicationBase.instance, NotificationHelper.requestCodeCounter.getAndIncrement(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT), defaults).build();
                    // The badge is set before posting, so a badge carried on the notification
                    // itself is attached to this one.
                    updateBadgeCount(notify, msg);
                    // 判断是否3秒内有消息
                    if (lastNotifyTime == 0
                            || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
                        lastNotifyTime = System.currentTimeMillis();
                        notify.defaults = defaults;
                    }
                    // Overwrites the small icon set by the builder.
                    notify.icon = R.drawable.ic_launcher;
                    notifyIfAllowed(notify, 100002, needPlayAudio, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rewrites the cached "my_menu_new" menu, a list of rows. In each row, the first item of type
     * "family" gets the family logo as subicon and an empty subtext. The break leaves only the
     * inner loop, so each row is updated at most once. An empty preference leaves everything as
     * is.
     */
    private void updateFamilyMenu(Familybean bean) {
        String json = PreferenceUtils.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ArrayList<MeMenuBean>> menuList = gson.fromJson(json,
                    new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
                    }.getType());
            if (null != menuList && menuList.size() > 0)
                for (int i = 0; i < menuList.size(); i++) {
                    ArrayList<MeMenuBean> menuBeans = menuList.get(i);
                    if (null != menuBeans && menuBeans.size() > 0)
                        for (int j = 0; j < menuBeans.size(); j++) {
                            MeMenuBean menuBean = menuBeans.get(j);
                            if ("family".equals(menuBean.getType())) {
                                menuBean.setSubicon(bean.getLogo());
                                menuBean.setSubtext("");
                                break;
                            }
                        }
                }
            PreferenceUtils.putString("my_menu_new", gson.toJson(menuList));
        }
    }
    private HashMap<String, Integer> notifyIdMap = new HashMap<>();
    private HashMap<String, Integer> unreadCountMap = new HashMap<>();
    private long lastCheckTime = 0L;

    /**
     * Applies these gates in order: a global block returns silently; during a voice or video call
     * nothing happens; teenager mode returns; an open, foreground chat with this sender returns
     * when show_chatting_push is "0". Otherwise the notification is posted only if isAllow holds
     * and isSystemAccost is false. A sound is played below API 26 or without unified channels even
     * when posting was skipped.
     */
    private void notifyIfAllowed(Notification notification, int randomId, boolean isSystemAccost, ChatMessage chatMessage) {
        // Blocked for the current or muted room, or for the open private chat when local push is off
        boolean isAllow = !(chatMessage != null && (!StringUtils2.isEmpty(chatMessage.getRoomID()) ?
                (chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId()) || "1".equals(ApplicationBase.getLocalSetting().getLocalFamilyNotDisturb()))
                :
                (NewChatBaseActivity.current != null && StringUtil2.nullToEmpty(NewChatActivity.chatUserId).equals(chatMessage.getFromUserid())
                        && ApplicationBase.getServerConfig().getMessage_conf() != null && !"1".equals(ApplicationBase.getServerConfig().getMessage_conf().getIs_local_push()))
        ));

        if (CommonUtils.isNotifyBlocked()) {
            return;
        }

        if (!ApplicationBase.isInCall && !ApplicationBase.isInVideoCall) {
            if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
                return;
            }
            if (chatMessage != null &&
                    NewChatBaseActivity.current != null && NewChatBaseActivity.current.isForeground &&
                    StringUtils2.isEmpty(chatMessage.getRoomID()) && StringUtils2.nullToEmpty(NewChatActivity.chatUserId).equals(chatMessage.getFromUserid())
                    && ApplicationBase.getServerConfig().getMessage_conf() != null && "0".equals(ApplicationBase.getServerConfig().getMessage_conf().getShow_chatting_push())
            ) {//展示聊天界面已读功能）关闭，聊天界面直接不通知
                return;
            }

            if (isAllow) {
                if (!isSystemAccost) {
                    try {
                        // A failure to post is swallowed so the sound step below still runs.
                        notificationManager.notify(randomId, notification);
                    } catch (Exception e) {
                    }
                }
            }
            // On API 26 and above with a unified channel no sound is played here; the channel's
            // own settings apply.
            if (Build.VERSION.SDK_INT < 26 || !NotificationHelper.isUnifiedChannel()) {
                this.playMessageSound();
            }
        }
    }


    /**
     * Checks whether the message id has already been stored.
     */
    private boolean hasMessageId(String messageId, String msgType, String body) {
        // Lookup only; nothing is stored. The "common_KEY_CHECK_NEW_MESSAGE_ID" preference,
        // default "1", picks the store: "0" uses the current user's UserDao. "2" checks only
        // ClientMsg and missed_call types whose body lacks "roomchat", and reports all others as
        // not present. Any other value uses the shared MessageIdDao. An empty id is never present.
        if (StringUtils2.isEmpty(messageId))
            return false;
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
        // Same mode rules as hasMessageId, but it records the id when first seen, so a second call
        // with the same id returns true. In mode "2", a "Tips" message returns false and is never
        // recorded, so repeats of it always pass as new.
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
        // Converts the message and saves it to the recent-message store only under two conditions.
        // It must be a private chat, or a room chat whose room is the current room in
        // ApplicationBase or ChatRoomManager. It must also come from someone other than the
        // logged-in user, or the user id must be empty. The entity is returned whether or not it
        // was saved.
        RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, isShowUnreadCount);
        if ((StringUtil2.isBlank(chatMessage.getRoomID()) ||
                (StringUtil2.isNotBlank(chatMessage.getRoomID()) &&
                        ((StringUtil2.isNotBlank(ApplicationBase.getCurrentRoomId()) && chatMessage.getRoomID().equals(ApplicationBase.getCurrentRoomId()) ||
                                ChatRoomManager.getInstance().getCurrentRoomId().equals(chatMessage.getRoomID())))))
                && (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()) || !StringUtil2.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getUserInfo().getUserid()))) {
            chatDao2.saveRecentMessage(recentMessage);
        }
        return recentMessage;
    }

    /**
     * A non-zero badge type sets an absolute count: recent unread plus the stored family-join and
     * family-quit numbers, floored at 0. For example, 5 + 1 + 0 gives 6, and a sum of -2 gives 0.
     * Badge type 0 adds one to the current badge. AppVariant decides whether the badge rides on
     * the notification or is set directly.
     */
    private void updateBadgeCount(Notification notification, ChatMessage chatMessage) {
        if (CommonUtils.getBadgeType(chatMessage) != 0) {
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

    /**
     * Fixed channel used for silent messages on API 26 and above; it only sets the id.
     */
    private void useChatChannel() {
        channelId = "chat_0x9";
    }

    /**
     * On API 26 and above it only chooses or creates a channel. Below it, defaults is reset to 0
     * and rebuilt from userSet and the ring value. For example, m_shake 1 with m_system_sound 0
     * gives sound and vibration when the ring is "1", or vibration alone otherwise. A silent
     * message or isSystemSound true leaves defaults at 0.
     */
    private void updateSoundAndVibrate(boolean isShake, boolean isSystemSound, ChatMessage chatMessage) {
        if (Build.VERSION.SDK_INT >= 26) {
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
            defaults = 0;

            // Returns with defaults still 0, so a silent message gets neither sound nor vibration
            // before API 26.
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

    /**
     * Replaces each non-nested <tag ...>text</tag> with its inner text. For example, "Hi <tag
     * id=3>Ann</tag>!" becomes "Hi Ann!". Unclosed tags stay as they are. String.replace changes
     * every occurrence, so repeated identical tags are all handled by the first matching pass. On
     * null input the matcher throws, and the catch returns StringUtil2.nullToEmpty(data).
     */
    public static String stripTags(String data) {
        try {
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
            return StringUtil2.nullToEmpty(data);
        }
    }

    /**
     * Re-resolves the chat DAOs and userSet for the stored user id only when either DAO is
     * missing, as after an instance built before login. In that case userSet is replaced even if
     * one had been set. messageConfigDao and imageOptions are left as they are.
     */
    private void loadUserSettings() {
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

    /**
     * Null messages are not silent. A no_sound of "1" is silent. So is a system-accost message
     * with a non-empty s_t while "common_key_push_system_accost" is "1", its default. Otherwise it
     * is silent only when the sender is not an official user and "common_key_push_mishu" is "1",
     * its default. So official senders are not silent by this last rule.
     */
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

        return !(CommonUtils.isOfficialUser(cm.getFromUserid())
                || !("1".equals(PreferenceManager2.getInstance().getString("common_key_push_mishu", "1"))));
    }

    /**
     * Check-and-record in the current user's UserDao. The first call with an id stores it and
     * returns false, and a later call returns true. A blank id returns false and stores nothing.
     */
    private boolean checkAndMarkSeen(String aMessageId) {
        UserDao db = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
        if (!StringUtil2.isBlank(aMessageId)) {
            if (db.hasMessageId(aMessageId)) {
                return true;
            }
            db.saveMessageId(aMessageId);
        }
        return false;
    }

    /**
     * Asks the per-user chat store about this id; it needs chatDao to be loaded. A blank id gives
     * false.
     */
    private boolean isSavedInChat(String aMessageId) {
        if (!StringUtil2.isBlank(aMessageId)) {
            ChatMessageDao db = chatDao;
            return db.hasUnread(aMessageId);
        }
        return false;
    }

    /**
     * Check-and-record in the shared MessageIdDao, with the same first-false then true pattern as
     * checkAndMarkSeen.
     */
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
            // Android keeps the sound and vibration of a channel id that already exists, so
            // changing them needs another id. Vibration pattern {100, 500} waits 100 ms and
            // vibrates 500 ms.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (isShake) {
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 500});
            } else {
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
            }
            if (isSystemSound) {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                // A null sound makes the channel silent.
                channel.setSound(null, null);
            }
            // refreshNotificationChannel passes importance 4, the value of
            // NotificationManager.IMPORTANCE_HIGH.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Lazily creates the single instance under the class lock. The user id stored at the first
     * call decides which per-user DAOs it holds.
     */
    public static synchronized MessageNotifyManager getInstance() {
        if (instance == null) {
            instance = new MessageNotifyManager();
        }
        return instance;
    }

    /**
     * Opens CommonDialogActivity with source index 2 and the rating bean. It needs
     * FLAG_ACTIVITY_NEW_TASK because it starts from the application context.
     */
    private void showEvaluateDialog(AppEvaluateDataBean onlyCount) {
        Intent agreementIntent = new Intent(ApplicationBase.context, CommonDialogActivity.class);
        agreementIntent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 2);

        agreementIntent.putExtra("KEY_DATA", onlyCount);
        agreementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.context.startActivity(agreementIntent);
    }


    /**
     * True when the message's room is the current user's family message room. It then records a
     * possible @-mention under "myfamily". A null room becomes "" and never matches, because the
     * family room must be non-empty.
     */
    private boolean handleFamilyMessage(ChatMessage chatMessage) {
        String roomID = chatMessage.getRoomID();
        String body = chatMessage.getBody();
        String msgId = chatMessage.getMsgID();
        if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid()) && StringUtil2.nullToEmpty(roomID).equals(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
            ConfigResponseParser.recordAtMe(roomID, body, "myfamily", msgId);
            return true;
        }
        return false;
    }

    /**
     * Stores the raw gift JSON and the current time on the cache entity under the gift's user id,
     * or "" if that id is null, then announces the change with event chat_EVENT_CODE_024.
     */
    private void saveBubbleGift(String bubbleGiftJson, BubbleGiftInfo bubbleGiftInfo, UserCacheExtEntity userCacheExtEntity) {
        userCacheExtEntity.setBubbleGiftJsonData(bubbleGiftJson);
        userCacheExtEntity.setBubbleGiftTimestamp(System.currentTimeMillis());
        AppCacheDao.getInstance().saveUserCacheExt(StringUtils2.nullToEmpty(bubbleGiftInfo.getUserid()), userCacheExtEntity);
        EventDispatcher.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_024", bubbleGiftInfo));
    }

    /**
     * True only for MsgType "Tips"; a read error leaves the type empty.
     */
    public boolean isTipsMessage(JSONObject jsonObject) {
        String msgType = "";
        if (jsonObject.has("MsgType")) {
            try {
                msgType = jsonObject.getString("MsgType");
            } catch (JSONException e) {
            }
        }
        return "Tips".equals(msgType);
    }

    /**
     * Teenager mode returns before anything else. During a call nothing happens. Otherwise the
     * notification is posted under a random id, so it never replaces an earlier one. Unlike
     * notifyIfAllowed, no block, room or open-chat check is applied.
     */
    public void notifyWithRandomId(Notification notification) {

        boolean flag = !ApplicationBase.isInCall && !ApplicationBase.isInVideoCall;
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
            return;
        }
        if (flag) {
            int randomId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(randomId, notification);
            if (Build.VERSION.SDK_INT < 26 || !NotificationHelper.isUnifiedChannel()) {
                this.playMessageSound();
            }
        }
    }


    /**
     * Same steps as the tail of showNotification, but under the caller's id, so callers choose
     * whether it replaces an earlier notification.
     */
    public void notifyMessage(NotificationCompat.Builder builder, int randomId, boolean isSystemAccost, ChatMessage chatMessage) {
        Notification notification = builder.build();

        updateBadgeCount(notification, chatMessage);

        if (lastNotifyTime == 0L || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaults;
        }
        notification.icon = R.drawable.ic_launcher;

        this.notifyIfAllowed(notification, randomId, isSystemAccost, chatMessage);
        LogUtil.debugTagged("PushMessageReceiver", "notify====" + IICallService.notifyId);
    }

    /**
     * Uses the fixed id 100002, the same id as showNotification. Each chat notification therefore
     * replaces the last, and clearAllUnreadCounts cancels it.
     */
    public void notifyChatMessage(NotificationCompat.Builder builder, boolean isSystemAccost, ChatMessage chatMessage) {
        Notification notification = builder.build();

        updateBadgeCount(notification, chatMessage);

        if (lastNotifyTime == 0L || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = defaults;
        }
        notification.icon = R.drawable.ic_launcher;

        this.notifyIfAllowed(notification, 100002, isSystemAccost, chatMessage);
        LogUtil.debugTagged("PushMessageReceiver", "notify====" + IICallService.notifyId);
    }

    // ==================== 通知渠道管理 ====================

    public static final String CHANNEL_CHAT_0x1 = "chat_0x1";
    /**
     * Prefixes of the chat_local ids feed updateChannelId. CHANNEL_CHAT_0x1 and CHANNEL_CHAT_0x4
     * are the two ids refreshNotificationChannel creates.
     */
    public static final String CHANNEL_CHAT_LOCAL_0x1 = "chat_local_0x1";

    private static final String CHANNEL_CHAT_0x4 = "chat_0x4";
    private static final String CHANNEL_CHAT_LOCAL_0x2 = "chat_local_0x2";
    private static final String CHANNEL_CHAT_LOCAL_0x3 = "chat_local_0x3";
    private static final String CHANNEL_CHAT_LOCAL_0x4 = "chat_local_0x4";

    /**
     * 处理漏收的消息：筛选出本地不存在的单聊消息并重新分发
     */
    public void handleMissedMessages(List<ObdaRioSipMessage> list) {
        // Without a loaded chat store nothing is re-sent.
        if (chatDao == null) {
            return;
        }

        try {
            List<ObdaRioSipMessage> missedMessages = new ArrayList<>();
            for (ObdaRioSipMessage sipMessage : list) {
                try {
                String body = sipMessage.getBody();
                String from = sipMessage.getFrom();
                // Decodes the message body into text.
                String jsonText = Base64.decodeStr(body, 2);
                // Keeps only the text from the first "{" to the last "}", dropping anything around
                // the JSON object. A body with no braces makes substring throw, and the catch
                // below then skips only that message.
                jsonText = jsonText.substring(jsonText.indexOf("{"), jsonText.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(jsonText);
                // Keeps only private ClientMsg messages: the sender must not contain "roomchat",
                // must differ from the recipient, and the message must carry a MsgID.
                if (jsonObject.has("cmd")) {
                    String cmd = jsonObject.optString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        if (from != null && !from.contains("roomchat")) {
                            if(!from.equals(sipMessage.getTo())){
                                if (jsonObject.has("MsgID")) {
                                    String oldMsgID = jsonObject.optString("MsgID");

                                    // hasMessageId only looks up and stores nothing, so the id
                                    // stays unseen when the re-sent message is processed again.
                                    if (!hasMessageId(oldMsgID, cmd, from)) {
                                        missedMessages.add(sipMessage);
                                    }
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }
            }

            // Messages are re-sent only after the whole list has been parsed. A message that
            // fails to parse is skipped and the rest of the batch is still re-sent.
            if (ListUtils.isNotEmpty(missedMessages)) {
                for (ObdaRioSipMessage missedMessage : missedMessages) {
                    // The re-sent broadcast carries the still-encoded body plus sender, recipient
                    // and time, as a message from the IM service does.
                    Intent intent = new Intent(BroadcastActions.sipMessage);
                    intent.putExtra("sipMessage", missedMessage.getBody());
                    intent.putExtra("from", missedMessage.getFrom());
                    intent.putExtra("to", missedMessage.getTo());
                    intent.putExtra("time", missedMessage.getTimestr());
                    dispatchIntent(ApplicationBase.instance, intent);
                }
                // Reports how many messages were missing in this batch.
                BuglyHelper.reportTagged("云信IM", "出现丢消息情况 : " + missedMessages.size());
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 处理调试命令消息
     */
    public void handleDebugCommand(String jsonText) {
        // Runs a remote debug command chosen by "type". The two named types report the IM switch
        // state or upload the local log file, and "3" and "1" upload app log entries or the log
        // file. The default type matches none of them and does nothing. Any failure is printed and
        // reported through BuglyHelper.
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            String type = jsonObject.optString("type", "通用");
            if ("IM切换状态".equals(type)) {
                BuglyHelper.reportTagged("IM切换状态", RensaVioIMManager.getInstance().getSwitchStateInfo());
                // The state check runs only when the payload sets "check" to true.
                if (jsonObject.optBoolean("check", false)) {
                    RensaVioIMManager.getInstance().checkSwitchState();
                }
            } else if ("本地文件日志".equals(type)) {
                // The log file is handled on a new thread so file work stays off the caller's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogFileHelper.handleLogFile(Logger.getTag() + "/" + AppSession.getInstance().getUserId() + ".log");
                    }
                }).start();
            } else if (String.valueOf(3).equals(type)) {
                // Uploads up to count entries, 20 by default, filtered by title when one is given,
                // else the latest.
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
                            // Only entries the server result lists are deleted; a failed upload
                            // keeps every entry.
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
                // An empty message id is passed to the upload task.
                uploadLogFile("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyHelper.reportCaught(e.getMessage());
        }
    }


    /**
     * Copies the current user's log to a separate "_upload" file and uploads the copy rather than
     * the live log. If the log does not exist or the copy fails, nothing is uploaded. The
     * synchronized lock stops two calls from writing the copy at once.
     */
    public synchronized void uploadLogFile(String msgId) {
        String path = Logger.getTag() + "/" + AppSession.getInstance().getUserId() + ".log";
        String mvPath = Logger.getTag() + "/" + AppSession.getInstance().getUserId() + "_upload.log";
        File file = new File(path);
        if (file.exists()) {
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

        // Only picks the channel id; nothing here creates the channel. m_system_sound 0 with shake
        // 1 gives 0x1, m_system_sound 0 alone gives 0x2, shake alone gives 0x3, and neither gives
        // 0x4. For example, 0x2 with version V becomes "chat_local_0x2_V_v_0x_5". A null userSet
        // leaves channelId unchanged.
        String sound_name = "";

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

        // With a chat screen present and notifyId 1, the silent 0x4 id wins over the user's
        // settings.
        if (NewChatBaseActivity.current != null) {
            if (IICallService.notifyId == 1) {
                sound_name = CHANNEL_CHAT_LOCAL_0x4;
            }
        }

        if (StringUtils2.isNotEmpty(sound_name)) {
            channelId = sound_name + "_" + NotificationHelper.getChannelVersion() + "_v_0x_5";
        }
    }

    /**
     * 更新通知渠道
     *
     * @param disableVoice 是否需要禁止声音和震动
     */
    public void refreshNotificationChannel(boolean disableVoice, boolean isDefault) {
        // isDefault true or a null userSet gives chat_0x4 with no sound and no vibration.
        // Otherwise disableVoice true gives chat_0x4 created with vibration enabled and no sound.
        // Ring "1" gives chat_0x1 with sound and no vibration, and anything else gives chat_0x4
        // with neither.
        String ring = getRingNotifyValue();
        boolean doNotDisturb;
        boolean withSound;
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

    /**
     * Acts only on API 26 and above. Custom notifications pick an id through updateChannelId;
     * otherwise a default channel is created from the ring setting.
     */
    public void initNotificationChannel() {
        // 适配8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (NotificationHelper.isCustomNotificationEnabled()) {
                updateChannelId();
            } else {
                refreshNotificationChannel(false, false);
            }
        }
    }

    /**
     * 验证是否存在受邀请消息ID,如果存在并且未超过邀请间隔,标记为成功
     * @param userid
     */
    public void checkSummonMessages(String userid, long timestamp) {
        // The key joins the current user id, a fixed prefix and the peer id. Every stored id is
        // removed while looping, so the list saved afterwards is always empty. A message succeeds
        // when it exists, is not in state 4, has a summon, and timestamp minus its creation time
        // is under interval seconds. For example, interval "60", created at 1,000,000 ms and
        // checked at 1,045,000 ms gives 45,000 < 60,000, so it is marked successful.
        try {
            if (StringUtils2.isEmpty(userid)) {
                return;
            }
            String key = AppSession.getInstance().getUserId() + "chat__KEY_SUMMON_MESSAGE_" + userid;
            String summonIdListStr = PreferenceManager2.getInstance().getString(key);
            if (StringUtils2.isEmpty(summonIdListStr)) {
                return;
            }
            ArrayList<String> summonMessageIdList = (ArrayList<String>) gson2.parseType(summonIdListStr, new TypeToken<ArrayList<String>>() {}.getType());
            if (summonMessageIdList == null || summonMessageIdList.size() == 0) {
                return;
            }

            // A missing or non-positive timestamp means the check uses the current time.
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            }
            while (summonMessageIdList.size() > 0) {
                // 状态从邀请缓存中移除
                String summonMessageId = summonMessageIdList.remove(0);
                // Needs chatDao. If it is null, the exception is caught and the stored list is
                // left unsaved and unchanged.
                ChatMessage summonMessage = chatDao.getMessageByMsgId(summonMessageId);
                if (summonMessage != null) {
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
                    if (timeCha < interval * 1000) {
                        // 没超过邀请
                        summon.setSuccessType("1");
                        chatDao.addOrUpdate(summonMessage);
                        // Event 0141 is sent for each message marked successful; event 0140
                        // follows once for the peer after the loop.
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

    /**
     * Clears the mention counts and dismisses any agreement dialog still showing, dropping the
     * reference so it can be rebuilt.
     */
    public void resetPendingCounts() {
        mentionCounts.clear();
        if (agreementDialog != null) {
            if (agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            agreementDialog = null;
        }
    }

    /**
     * Cancels the shared id 100002 first, then every per-user notification id, then empties the
     * map.
     */
    public void clearAllUnreadCounts() {
        NotificationHelper.cancelNotification(100002);
        if (unreadCounts == null) {
            return;
        }
        for (Integer notifyId : unreadCounts.values()) {
            NotificationHelper.cancelNotification(notifyId);
        }
        unreadCounts.clear();
    }

    /**
     * With m_receive_message_nomessage 1, only this user's notification is cancelled, and the map
     * entry is kept. Any other value cancels everything through clearAllUnreadCounts. A null
     * userSet does nothing.
     */
    public void clearUnreadForUser(String userId) {
        if (userSet == null) {
            return;
        }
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
     * Same per-user or clear-all rule as clearUnreadForUser, applied to each recent entry. Null
     * entries and entries without a user id are skipped, but the list itself must not be null.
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
     * Same rule for a plain list of user ids; the list must not be null.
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

    /* The names other classes call (api helper). */
    /** The chat-message listeners (the call managers): the same list as chatListeners. */
    public static ArrayList<MessageListener> chatMessageListeners = chatListeners;

    /**
     * Another name for setUserSet.
     */
    public void updateUserSet(UserSet userSet) {
        setUserSet(userSet);
    }

    /**
     * Another name for handleMissedMessages.
     */
    public void dispatchSipMessages(List<ObdaRioSipMessage> list) {
        handleMissedMessages(list);
    }

    /** Clears the app's notifications and the counts kept for them. */
    public void clearNotifications() {
        NotificationHelper.cancelAllNotifications();
    }

    /** Sends the IM broadcast (a message or a send state) to the app's receivers. */
    public void sendBroadcast(Context context, Intent intent) {
        // Plain Context.sendBroadcast with no permission or target package.
        context.sendBroadcast(intent);
    }

    /** Hands a message again to the receivers, as it came from the IM service. */
    public void dispatchIntent(Context context, Intent intent) {
        // Re-sent messages go through sendBroadcast, so both paths share one sending point.
        sendBroadcast(context, intent);
    }

    /**
     * An IM broadcast (an incoming message): decoded, saved and notified by PushMessageReceiver,
     * the fuller handler of the same broadcasts. A send-state report needs nothing more here. The
     * messages it hands its handlers reach the listeners (the open chat screens) as received or read.
     */
    public void handleSipMessage(Context context, Intent intent) {
        // Registers TO_LISTENERS once; the contains check keeps a second registration from
        // delivering each message twice. It then hands the intent to the PushMessageReceiver
        // instance, which runs synchronously on the calling thread.
        if (!com.obdario.common.receiver.PushMessageReceiver.mehList.contains(TO_LISTENERS)) {
            com.obdario.common.receiver.PushMessageReceiver.mehList.add(TO_LISTENERS);
        }
        com.obdario.common.receiver.PushMessageReceiver.getInstance().onReceive(context, intent);
    }

    /**
     * Only received and read events reach the listeners; network, send-state and notify events are
     * ignored here.
     */
    private static final com.obdario.common.receiver.PushMessageReceiver.MessageEventHandler TO_LISTENERS =
            new com.obdario.common.receiver.PushMessageReceiver.MessageEventHandler() {
        @Override
        public void onNetChange(boolean isNetConnected) {
        }

        @Override
        public void onMessageStatus(String callid, String to, String body, int status, int statusCode) {
        }

        @Override
        public void onMessage(ChatMessage chatMessage) {
            // Iterates a copy so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (MessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(chatMessage);
            }
        }

        @Override
        public void onReadMessage(String msgID) {
            // Passes the id received as the read-message argument unchanged to each listener's
            // chat-id parameter.
            for (MessageListener listener : new ArrayList<>(listeners)) {
                listener.onReadMessage(msgID);
            }
        }

        @Override
        public void onNotify(String cmd, String content) {
        }
    };
}
