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
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.db.RecentMessageDao;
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

/**
 * 消息通知管理类
 */
public class MessageNotifyManager {
    public          static MessageNotifyManager instance;
    public          static String            channelId;
    /**
     * Static lists, so registered listeners outlive any single manager instance.
     */
    public          static ArrayList<MessageListener> listeners = new ArrayList<>();
    public          static ArrayList<MessageListener> messageListeners = new ArrayList<>();
    public          static ArrayList<MessageListener> chatListeners = new ArrayList<>();
    public          static ArrayList<MessageListener> groupListeners = new ArrayList<>();

    public          static String            lastMessageId = "";
    public          static String            lastContent   = "";
    /**
     * Static, so the 3-second window spans all instances.
     */
    private         static long              lastNotifyTime     = 0;
    private                AgreementUpdateDialog agreementDialog;
    /**
     * Sound only. It is copied onto a notification only outside the 3-second window.
     */
    private                int               defaults       = Notification.DEFAULT_SOUND;
    private                Gson              gson = new Gson();
    private                GsonParser        gson2 = new GsonParser();
    public                 HashMap<String, Boolean> ringSwitches = new HashMap<String, Boolean>();
    private HashMap<String, Integer> unreadCounts   = new HashMap<String, Integer>();
    private HashMap<String, Integer> mentionCounts  = new HashMap<String, Integer>();
    private                long              lastLoadTime = 0;
    NotificationManager              notificationManager = NotificationHelper.getNotificationManager(ApplicationBase.instance);

    private                 UserDao messageConfigDao;
    private                 RecentMessageDao chatDao2;
    private                 ChatMessageDao chatDao;
    private DisplayImageOptions      imageOptions;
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
     * With a blank user id, the DAOs and imageOptions stay null and a default UserSet is used.
     */
    private MessageNotifyManager() {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserSet set;
        if (!StringUtil2.isBlank(userId)) {
            set = UserSetDao.getUserSet(userId);
            messageConfigDao = UserDao.getInstance(userId);
            chatDao2 = RecentMessageDao.getInstance(userId);
            chatDao = ChatMessageDao.getInstance(userId);
            imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        } else {
            set = null;
        }
        userSet = set == null ? new UserSet() : set;
        // Without login info, ringSwitches keeps the empty map from its field initializer.
        if (ApplicationBase.getLoginInfo() == null) {
            return;
        }
        ringSwitches = CommonUtils.getRingSwitchMap();
    }


    private void showXgthmlAnim(JSONObject jsonObject, int type) throws JSONException {
        // Throws JSONException if "data" is missing or is not an object.
        JSONObject dataObject = jsonObject.getJSONObject("data");

        XGTHMLAnimEntity xgthmlAnimEntity = new XGTHMLAnimEntity();
        xgthmlAnimEntity.setType(type);

        if (dataObject.has("level")) {
            String level = dataObject.getString("level");
            if (ApplicationBase.getCurrentUserInfo() != null) {

                // Type 1 updates the charm honor, and any other type updates the tuhao honor. The
                // entity gets the level only if that honor exists, so a missing honor leaves it
                // unset.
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
            xgthmlAnimEntity.setUpgradeInfoBean(
                    gson2.parse(dataObject.optString("upgrade_info"), UpgradeInfoBean.class));
        }

        // In the foreground, an open live or call screen gets a broadcast instead of a new
        // activity. In the background, the entity is parked on ApplicationBase as pending.
        if (!ActivityStack.isAppBackground) {
            if (ApplicationBase.liveScreenOpen || ApplicationBase.callScreenOpen) {
                Intent intent = new Intent(BroadcastActions.showXgthmlAnimation);
                intent.putExtra("xgthmlAnim", xgthmlAnimEntity);
                ApplicationBase.instance.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ApplicationBase.instance, XGTHMLGiftDialogActivity.class);
                intent.putExtra("xgthmlAnim", xgthmlAnimEntity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            }
        } else {
            ApplicationBase.pendingXgthmlAnim = true;
            ApplicationBase.xgthmlAnimEntity = xgthmlAnimEntity;
        }
    }


    private void handleAppEvaluate(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("data")) {
            String data = jsonObject.getString("data");
            final AppEvaluateDataBean evaluateData = new GsonParser().parse(data, AppEvaluateDataBean.class);
            if (evaluateData == null) {
                return;
            }
            // Type "2" shows the dialog at once, and "1" may be delayed. Any other type, or a null
            // parse result, is ignored.
            if ("2".equals(evaluateData.getType())) {
                showEvaluateDialog(evaluateData);
            } else if ("1".equals(evaluateData.getType())) {
                long delay_time = StringUtil2.parseLongOrZero(evaluateData.getDelay_time());
                if (delay_time > 0) {
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one. The delay is in milliseconds.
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
        // Sound plays only when m_system_sound is 0 and the server message config exists.
        if (null != userSet && userSet.m_system_sound == 0) {
            if (null == ApplicationBase.getAfterBean().getMessage_conf()) {
                return;
            }
            // notifyId 0 uses the "behind" setting. Otherwise the front_other setting applies, and
            // only when no chat screen is open. Tip types other than "1", "2" or "3" play nothing.
            if (IICallService.notifyId == 0) {
                // A one-second throttle shared with the other branch: any sound within 1000 ms of
                // the last one is dropped.
                if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                    return;
                }
                lastLoadTime = System.currentTimeMillis();
                String tipType = "";
                String behind = ApplicationBase.getAfterBean().getMessage_conf().getBehind();
                tipType = CommonUtils.resolveNotifySwitch(behind);
                if ("1".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.sound_notify, false);
                } else if ("2".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.pinpon, false);
                } else if ("3".equals(tipType)) {
                    SoundPlayer.playRawResource(ApplicationBase.instance, R.raw.handshake, false);
                }
            } else if (NewChatBaseActivity.currentChat == null) {
                if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                    return;
                }
                lastLoadTime = System.currentTimeMillis();
                String tipType = "";
                String frontOther = ApplicationBase.getAfterBean().getMessage_conf().getFront_other();
                tipType = CommonUtils.resolveNotifySwitch(frontOther);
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

    private boolean isEnteringMessage(JSONObject jsonObject) {
        try {
            // A missing or non-"entering" MsgType, or a read failure, counts as not entering.
            if (jsonObject.has("MsgType") && "entering".equals(jsonObject.getString("MsgType"))) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    private boolean isRetracted(JSONObject jsonObject) {
        try {
            if (jsonObject.has("userExt")) {
                String userExt = jsonObject.getString("userExt");
                if (!TextUtils.isEmpty(userExt)) {
                    UserExt retractData = gson2.parse(userExt, UserExt.class);
                    // Any non-zero retract counts as retracted. An empty userExt or a JSON error
                    // gives false.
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
        AfterBean afterBean = ApplicationBase.getAfterBean();
        AfterBean.MessageConf messageConf = afterBean.getMessage_conf();
        String ring = "1";
        if (messageConf != null) {
            //开启总的提示音
            ring = messageConf.getIs_push_ring();
            if (IICallService.notifyId == 0 && messageConf.getRing_notification() != null &&
                    "1".equals(messageConf.getRing_notification().getIs_show())) {
                //获取当前选择
                String select = PreferenceManager2.getInstance().getString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + AppSession.getInstance().getUserId(), "");
                //未选择 获取默认选择
                if (StringUtil2.isBlank(select)) {
                    // The switch is inverted: a stored or default value of "1" yields ring "0",
                    // and anything else yields "1". It applies only when notifyId is 0 and the
                    // ring option is shown; otherwise is_push_ring is used, and "1" if there is no
                    // message config.
                    ring = "1".equals(messageConf.getRing_notification().getDefault_switch()) ? "0" : "1";
                } else {
                    ring = "1".equals(select) ? "0" : "1";
                }
            }
        }
        return ring;
    }

    private boolean shouldNotifyNow(boolean isPush) {
        PowerManager pm = (PowerManager)ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        // With the screen off, or when notifyId is 0, a notification is always allowed. With the
        // screen on and notifyId set, only pushes notify.
        if (!screenOn || IICallService.notifyId == 0) {
            return true;
        } else {
            return isPush;
        }
    }

    private boolean showNotification(boolean isPush, String content, ChatMessage msg, String title,
                                     Intent intent, boolean isLive, boolean needPlayAudio) {
        // A non-live message needs a caller-supplied intent. A live one builds its own below.
        if (!isLive && intent == null) return false;
        LiveNotifyInfo liveNotifyInfo = null;
        String message = "";
        try {
            liveNotifyInfo = new ConfigResponseParser().parseLiveNotifyInfo(content);
            // A live notice whose content does not parse still counts as handled and returns true,
            // but nothing is shown.
            if (isLive && liveNotifyInfo == null) return true;
            boolean canNotify = shouldNotifyNow(isPush);
            boolean notDisturb = false;
            if (userSet != null && userSet.Not_Disturb_Start_Boolean == 1 && userSet.m_not_disturb_all == 1) {
                notDisturb = true;
            }
            if (userSet != null && userSet.m_receive_message == 1) {
                // This runs whenever receiving is enabled, even when canNotify is false or
                // do-not-disturb suppresses the notification.
                updateSoundAndVibrate(false, false, msg);
            }
            if (canNotify && userSet != null && userSet.m_receive_message == 1 && !notDisturb) {
                if (liveNotifyInfo != null) {
                    message = liveNotifyInfo.getContent();
                } else if (msg != null) {
                    String body = msg.getBody();
                    // The fallback title stays if the body is blank or parsing throws. A null
                    // parse result gives an empty title instead.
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
                    intent = new Intent(ApplicationBase.instance, LiveTypeManager.getInstance().getLivePlayClass());
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", liveNotifyInfo != null ? liveNotifyInfo.getRid() : "");
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                }
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each PendingIntent takes a fresh request code from the shared counter. With
                    // FLAG_UPDATE_CURRENT, a reused code with a matching intent would overwrite
                    // the extras of an earlier notification. The id 100002 is the same for every
                    // message.
                    Notification notify = NotificationHelper
                            .buildNotification(R.drawable.app_icon_small, 100002, "爱聊", message, 1, PendingIntent.getActivity(
                                    ApplicationBase.instance, NotificationHelper.requestCodeCounter.getAndIncrement(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT), defaults).build();
                    updateBadgeCount(notify, msg);
                    // 判断是否3秒内有消息
                    if (lastNotifyTime == 0
                            || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
                        lastNotifyTime = System.currentTimeMillis();
                        notify.defaults = defaults;
                    }
                    // The icon is set after build, so it replaces app_icon_small on the built
                    // object.
                    notify.icon = R.drawable.ic_launcher;
                    notifyIfAllowed(notify, 100002, needPlayAudio, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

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
                            // Only the first "family" entry in each inner list is updated. The
                            // break leaves the inner loop only, so later groups are still scanned.
                            if ("family".equals(menuBean.getType())) {
                                menuBean.setSubicon(bean.getLogo());
                                menuBean.setSubtext("");
                                break;
                            }
                        }
                }
            // The menu is written back even when no entry matched.
            PreferenceUtils.putString("my_menu_new", gson.toJson(menuList));
        }
    }

}
