/*
 * Manages two messaging paths as a process-wide singleton: the NIM SDK (called yx/Yunxin here)
 * through imService, and a sip/pj path through obdarioService. A mode string "0" to "4" and four
 * send/receive switches are stored in PreferenceManager2. applyImType writes them and starts the
 * matching initialization, while correctImType, checkAndRecoverImType and checkYunxinEnabled
 * compare the switches with the mode and reapply it. Init and login are moved onto the main
 * looper. Login goes through LoginTask and LoginCallback, which share retryCount, retryInterval
 * and yxInitialized with this class. A per-account secret key is also cached here.
 */
package com.rensavio.im.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.IMModuleServiceImpl;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class RensaVioIMManager {
    /**
     * Static and shared by every LoginTask. LoginCallback's getAndDecrement()>0 test allows 8
     * retries in total. After that the value goes negative and no further retry is scheduled.
     */
    static final AtomicInteger retryCount=new AtomicInteger(8);

    //登录失败后重试的初始间隔(ms)
    int retryInterval=2*1000*1;
    public RensaVioIMManager() {
        Observer<List<Team>> observerTeam = new Observer<List<Team>>() {
            @Override
            public void onEvent(List<Team> teams) {
                if (teams == null) {
                    return;
                }
                Logger.debugTagged(TAG,"teams:" + teams.get(0).getMessageNotifyType());
            }
        };
        // Both services are looked up once here. LoginTask repeats the imService lookup if the
        // field is null when it runs.
        imService = (IMModuleServiceImpl) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
        obdarioService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    /**
     * Returns "" when imService could not be obtained, instead of failing.
     */
    public String getImServiceInfo() {
        if (imService!=null) {
            return imService.getSdkVersion();
        }
        return "";
    }

    private static final String TAG = "RensaVioIMManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RensaVioIMManager instance;
    private IObdarioModuleSeivice obdarioService;
    /**
     * Set true by prepareYunxin and initYunxinAsync, and cleared by LoginCallback on code 666.
     * isInitialized is always set together with it. pjInitialized is set by initPjAsync.
     */
    public static boolean yxInitialized = false;
    public static boolean pjInitialized = false;
    /**
     * 云信 SDK 是否已初始化（同 yxInitialized）
     */
    public static boolean isInitialized = false;
    /**
     * Package-private so LoginTask can fill it when the constructor's lookup left it null.
     */
    IMModuleServiceImpl imService;
    private static Context appContext;
    private boolean imEnabled = true;
    /**
     * Only a cache. getImType overwrites it from PreferenceManager2 on each call.
     */
    private String imType = "0";

    private static void setStatusBarConfig(SDKOptions sdkOptions) {
        sdkOptions.statusBarNotificationConfig = configIM();
    }


    /**
     * Builds notification settings. All new-message notifications are folded into one,
     * notifications stay on during quiet hours, the LED blinks opaque green for 1000 ms on and
     * 1500 ms off, and badge counts are shown.
     */
    static private StatusBarNotificationConfig configIM() {
        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        statusBarNotificationConfig.notificationFolded = true;
        statusBarNotificationConfig.notificationFoldStyle = NotificationFoldStyle.ALL;
        statusBarNotificationConfig.downTimeEnableNotification = true;

        //状态栏通知指示灯
        statusBarNotificationConfig.ledARGB = 0xff00ff00;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;

        //是否允许离线推送消息在角标上显示数量
        statusBarNotificationConfig.showBadge = true;

        return statusBarNotificationConfig;
    }

    /**
     * Each option comes from a PreferenceManager2 key with its own default. The SDK's awake
     * feature is disabled unless the key is "1" (default "0"). SDK logging is on unless the key is
     * other than "1" (default "1"). Cache-dir storage is off unless the key is "1" (default "").
     */
    public static SDKOptions createSdkOptions() {
        SDKOptions options = new SDKOptions();

        setStatusBarConfig(options);

        options.disableAwake = !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_YX_ENABLE_AWAKE", "0"));
        // 配置推送
        options.mixPushConfig = buildMixPushConfig();

        // VERSION_CODES.Q is API 29, so this applies only on API 30 and later, and only when the
        // preference is exactly "1".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_YX_USE_CACHE_LOG", ""))) {
            // 配置保存图片，文件，log等数据的目录
            File cacheFile = getContext().getCacheDir();
            // If the cache dir is null or missing, sdkStorageRootPath stays unset and the SDK
            // keeps its own default root.
            if (cacheFile != null && cacheFile.exists()) {
                options.sdkStorageRootPath = cacheFile.getAbsolutePath() + "/nim";
            }
        }

        options.preloadAttach = true;
        // Thumbnails are half the screen width; for example, a 1080 px wide screen gives 540.
        options.thumbnailSize = DensityUtils.getScreenWidth(SdkConfig.AppContext) / 2;

        options.openLog = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_YX_OPEN_LOG", "1"));
        return options;
    }

    /**
     * Fills each phone vendor's push fields with fixed strings. Nothing here depends on runtime
     * state.
     */
    private static MixPushConfig buildMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        // 华为推送
        config.hwAppId = "YOUR_HW_APP_ID";
        config.hwCertificateName = "huawei";
        //vivo 推送
        config.vivoCertificateName = "vivo";
        // oppo 推送
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "oppo";
        // 小米推送
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        config.xmCertificateName = "xiaomi";
        //魅族推送
        config.mzAppId = "YOUR_MZ_APP_ID";
        config.mzAppKey = "YOUR_MZ_APP_KEY";
        config.mzCertificateName = "meizu";
        config.honorCertificateName = "honor_1";
        return config;
    }

    /**
     * Unlike prepareYunxin, the flags are set and loginIM() is called inside the same block that
     * runs initSdk, so login (retry and force on) starts only after init. initSdk and dismissAll
     * are skipped when already initialized, but the forced login still runs.
     */
    private void initYunxinAsync() {
        Handler handler;
        Looper mainLooper = Looper.getMainLooper();
        // From a worker thread this only posts and returns at once. Init and login happen later on
        // the main thread.
        if (Looper.myLooper() != mainLooper) {
            logIM("云信初始化", "子线程");
            handler = new Handler(mainLooper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logIM("云信初始化", "主线程:" + ClickUtils.getThreadInfo());
                    if (!yxInitialized) {
                        imService.initSdk();
                        obdarioService.dismissAll();
                    }
                    yxInitialized = true;
                    isInitialized = true;
                    loginIM();
                }
            });
        } else {
            if (!yxInitialized) {
                imService.initSdk();
                obdarioService.dismissAll();
            }
            yxInitialized = true;
            isInitialized = true;
            loginIM();
        }
    }

    /**
     * Returns at once once yxInitialized is set. On a worker thread, initSdk is only posted, but
     * the flags turn true before it runs. A caller that sees yxInitialized therefore cannot assume
     * the SDK is ready yet. Repeat calls in that gap return early, so init is posted once.
     */
    final void prepareYunxin() {
        logIM("云信初始化", "准备初始化云信==============================>");

        if (yxInitialized) return;
        Handler handler;
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() != mainLooper) {
            logIM("云信初始化", "子线程");
            handler = new Handler(mainLooper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logIM("云信初始化", "主线程:" + ClickUtils.getThreadInfo());
                    imService.initSdk();
                    obdarioService.dismissAll();
                }
            });
        } else {
            logIM("云信初始化", "主线程");
            imService.initSdk();
            obdarioService.dismissAll();
        }
        logIM("云信初始化", "初始化云信完成==============================>");
        yxInitialized = true;
        isInitialized = true;
    }

    /**
     * Only the main app process prepares the SDK, and only if checkYunxinEnabled passes. That
     * check can itself reapply mode "1", which starts initYunxinAsync before prepareYunxin runs.
     */
    public void initIfMainProcess() {
        if (NIMUtil.isMainProcess(SdkConfig.AppContext)) {
            if (checkYunxinEnabled()) {
                prepareYunxin();
            }
        }
    }

    /**
     * 异步初始化pj
     */
    public void initPjAsync() {
        Handler handler;
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() != mainLooper) {
            logIM("pj初始化", "子线程");
            handler = new Handler(mainLooper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logIM("pj初始化", "主线程:" + ClickUtils.getThreadInfo());
                    if (!pjInitialized)
                        obdarioService.setNightMode(true);
                    pjInitialized = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            enableDebugMode();
                        }
                    }).start();
                }
            });
        } else {
            logIM("pj初始化", "主线程");
            if (!pjInitialized)
                obdarioService.setNightMode(true);
            pjInitialized = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    enableDebugMode();
                }
            }).start();
        }
    }

    /**
     * Login state is checked for the current AppSession user id, not for whichever account last
     * logged in.
     */
    public boolean isImLoggedIn() {
        return imService.isLoggedIn(AppSession.getInstance().getUserId());
    }

    /**
     * The result is kept in imEnabled. Because it goes through checkYunxinEnabled, it can also
     * reapply mode "1" as a side effect.
     */
    public boolean refreshImEnabled() {
        imEnabled = checkYunxinEnabled();
        return imEnabled;
    }

    /**
     * Recent messages are loaded only after the SDK flag is set and the current user is logged in.
     */
    public void syncImService() {
        if (!yxInitialized) return;
        if (!isImLoggedIn()) return;

        if (imService != null) {
            imService.loadRecentMessages();
        }
    }

    /**
     * Does nothing unless SdkConfig.logEnabled is set. Messages are written at error level under
     * the tag RensaVioIMManager, with the title and message on separate lines.
     */
    final void logIM(final String title, final String msg) {
        if (!SdkConfig.logEnabled) return;
        Logger.errorTagged("RensaVioIMManager", "RensaVio-" + title + "\n" + msg + "");
    }


    //application
    public static Context getContext() {
        // Copies SdkConfig.AppContext the first time it is found non-null and keeps that copy
        // afterwards.
        if (appContext == null) appContext = SdkConfig.AppContext;
        return appContext;
    }

    // 双重校验锁获取一个Singleton实例
    public static RensaVioIMManager getInstance() {
        if (instance == null) {
            synchronized (RensaVioIMManager.class) {
                if (instance == null) {
                    instance = new RensaVioIMManager();
                }
            }
        }

        return instance;
    }

    public void logOutIM2() {
        logIM("logOutIM()->", "退出IM");
        // Message observers are unregistered before logout is called.
        imService.registerMsgReceiverObservers2(false);
        imService.imLogout();
    }

    public void loginIM(boolean retry, boolean force) {
        loginWithTag(retry, force, "");
    }

    /**
     * Returns without posting when the account or token is empty. Otherwise it always posts a
     * LoginTask to the main looper, even from the main thread, so the attempt runs after the
     * current call finishes. The same Handler goes to the task, so LoginCallback posts retries on
     * it.
     */
    public void loginWithTag(boolean retry, boolean force, String eventCode) {
        String account = AppSession.getInstance().getUserId();
        String token = AppSession.getInstance().getUserToken();

        if (StringUtils2.isEmpty(account) || StringUtils2.isEmpty(token)) {
            return;
        }

        Handler handler;
        Looper mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);
        handler.post(new LoginTask(this, force, eventCode, retry, handler));
    }

    /**
     * 登录IM
     */
    public void loginIM(boolean retry) {
        // force false: a user who is already logged in keeps the existing login.
        loginIM(retry, false);
    }

    /**
     * retry and force both true: a new login is attempted even when already logged in, and
     * failures with 415 or 408 are retried.
     */
    public void loginIM() {
        loginIM(true, true);
    }

    /**
     * The type is applied only if it differs from the stored one and obdarioService reports a new
     * message. On the posted path the type is compared again because it may have changed before
     * the runnable ran.
     */
    public void switchImType(final String type) {
        logIM("IM类型", type);
        // The early check avoids posting when nothing changed. The posted block checks again
        // because the mode may change before it runs.
        if (getImType().equals(type)) return;

        logIM("IM类型", "有变化:" + type);

        Handler handler;
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() != mainLooper) {
            logIM("im切换", "子线程");
            handler = new Handler(mainLooper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean hasNew = obdarioService.hasNewMessage();
                    if (!hasNew) return;

                    if (!getImType().equals(type)) {
                        applyImType(type);
                    }
                }
            });
        } else {
            boolean hasNew = obdarioService.hasNewMessage();
            if (!hasNew) return;

            if (!getImType().equals(type)) {
                applyImType(type);
            }
        }
    }

    public boolean isYxSendEnabled() {
        return imService.isSendEnabled();
    }

    public boolean isYxReceiveEnabled() {
        return imService.isReceiveEnabled();
    }

    /**
     * Maps to imService's offline-message-save switch. LoginCallback uses this to decide whether
     * to report login failures.
     */
    public boolean isImServiceReady() {
        return imService.isOfflineMsgSaveEnabled();
    }

    /**
     * Both sip switches default to true when never written, which matches what applyImType("0")
     * writes. Mode "0" is also getImType's default.
     */
    public boolean isSipSendEnabled() {
        return PreferenceManager2.getInstance().getBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
    }

    public boolean isSipReceiveEnabled() {
        return PreferenceManager2.getInstance().getBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
    }

    /**
     * Reads PreferenceManager2 on each call (default "0") and refreshes the imType field as a side
     * effect.
     */
    public String getImType() {
        imType = PreferenceManager2.getInstance().getString("im_KEY_IM_TYPE_CURRENT", "0");
        return imType;
    }


    public void enableDebugMode() {
        obdarioService.setDebugMode(true);
    }

    public void observeUserStatus(ObserverMessage<ObdaRioUserStatus> messageObserver) {
        if (imService != null)
            imService.setUserStatusObserver(messageObserver);
    }

    public void observeSipMessages(ObserverMessage<List<ObdaRioSipMessage>> observerInterface) {
        if (imService != null)
            imService.setOfflineMessagesObserver(observerInterface);
    }

    public void observeSipStatus(ObserverMessage<ObdaRioSipStatus> observerInterface) {
        if (imService != null)
            imService.setSipStatusObserver(observerInterface);
    }

    public void observeSipMessage(ObserverMessage<ObdaRioSipMessage> observerInterface) {
        if (imService != null)
            imService.registerSipMessageObserver(observerInterface);
    }

    public void observeAvcData(ObserverMessage<ObdarioAVCData> observerInterface) {
        imService.setAvcDataObserver(observerInterface);
    }

    /**
     * Mutes or unmutes all teams in imService depending on whether the sip path is logged in.
     * Nothing happens while IM is logged out.
     */
    public void syncSipState() {
        if (!isImLoggedIn()) return;
        boolean sipLogin = obdarioService.isLogin();
        imService.muteAllTeams(sipLogin);
    }

    /**
     * Acts only when checkYunxinEnabled passes, and passes the user code to enterChatRoom2.
     * sendSipReceipt does the same with exitChatRoom2.
     */
    public void sendSipMessage(String toUserCode) {
        if (checkYunxinEnabled())
            imService.enterChatRoom2(toUserCode);
    }

    public void sendSipReceipt(String toUserCode) {
        if (checkYunxinEnabled())
            imService.exitChatRoom2(toUserCode);
    }

    /**
     * The tag argument is always the fixed string "爱聊". Callers supply only the session and
     * message fields.
     */
    public void sendYxMessage(String sessionId, String sessionType, String messageTag, int messageAuthority, RensaVioMessageExt messageExt) {
        String tag = "爱聊";
        imService.sendMessage2(sessionId, sessionType, tag, messageTag, messageAuthority, messageExt);
    }

    public void sendCustomMessage(String sessionCode, String sessionTag, String customMsg) {
        obdarioService.saveDraft(sessionCode, sessionTag, customMsg);
    }

    /**
     * Expected switches per mode, matching applyImType. Mode 0: sip on/on, yx off/off. Mode 1: sip
     * off/off, yx on/on. Mode 2: sip on/on, yx send on, receive off. Mode 3: sip receive on, send
     * off, yx on/on. Mode 4: sip on/on, yx receive on, send off. For example, mode "2" with yx
     * receive on sets excCompate, so applyImType("2") turns it off. Unknown modes never trigger a
     * correction.
     */
    public void correctImType() {
        boolean excCompate = false;
        String type = RensaVioIMManager.getInstance().getImType();
        if ("0".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                excCompate = true;
            }
            if (RensaVioIMManager.getInstance().isYxReceiveEnabled() || RensaVioIMManager.getInstance().isYxSendEnabled()) {
                excCompate = true;
            }
        } else if ("1".equals(type)) {
            if (RensaVioIMManager.getInstance().isSipReceiveEnabled() || RensaVioIMManager.getInstance().isSipSendEnabled()) {
                excCompate = true;
            }
            if (!RensaVioIMManager.getInstance().isYxReceiveEnabled() || !RensaVioIMManager.getInstance().isYxSendEnabled()) {
                excCompate = true;
            }
        } else if ("2".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                excCompate = true;
            }
            if (RensaVioIMManager.getInstance().isYxReceiveEnabled() || !RensaVioIMManager.getInstance().isYxSendEnabled()) {
                excCompate = true;
            }
        } else if ("3".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || RensaVioIMManager.getInstance().isSipSendEnabled()) {
                excCompate = true;
            }
            if (!RensaVioIMManager.getInstance().isYxReceiveEnabled() || !RensaVioIMManager.getInstance().isYxSendEnabled()) {
                excCompate = true;
            }
        } else if ("4".equals(type)) {
            if (!RensaVioIMManager.getInstance().isSipReceiveEnabled() || !RensaVioIMManager.getInstance().isSipSendEnabled()) {
                excCompate = true;
            }
            if (!RensaVioIMManager.getInstance().isYxReceiveEnabled() || RensaVioIMManager.getInstance().isYxSendEnabled()) {
                excCompate = true;
            }
        }

        //开关状态与当前类型不一致时，重新应用当前类型
        if (excCompate) {
            // The state is captured before applyImType so the report can show both the before and
            // after values.
            String imInfo = getImInfo();
            applyImType(type);
            BuglyHelper.reportCaught("纠正一次," + "纠正前:" + imInfo + ",纠正后:" + getImInfo());
        }
    }

    /**
     * Returns true when either sip switch is on. When both are off it returns false, unless the
     * mode is "0". In that case applyImType("0") turns both sip switches back on, and it returns
     * true.
     */
    public boolean checkAndRecoverImType() {
        if (!isSipReceiveEnabled() && !isSipSendEnabled()) {
            if ("0".equals(getImType())) {
                logIM("", "避免异常情况，服务器下发sip,但是sip无法正常收发消息");
                applyImType("0");
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * synchronized so two calls cannot interleave their preference writes. Each known mode writes
     * the mode and all four switches, then starts the matching init. Mode "1" also turns
     * obdarioService's debug mode off. An unknown type writes nothing. Mode "4" ends with return
     * instead of break, with the same effect.
     */
    public synchronized void applyImType(final String type) {
        switch (type) {
            case "0":
                PreferenceManager2.getInstance().putString("im_KEY_IM_TYPE_CURRENT", type);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);
                initPjAsync();
                break;
            case "1":  //云信
                PreferenceManager2.getInstance().putString("im_KEY_IM_TYPE_CURRENT", type);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);

                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", false);

                obdarioService.setDebugMode(false);
                initYunxinAsync();
                break;
            case "2":
                PreferenceManager2.getInstance().putString("im_KEY_IM_TYPE_CURRENT", type);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);

                initYunxinAsync();
                break;
            case "3":
                PreferenceManager2.getInstance().putString("im_KEY_IM_TYPE_CURRENT", type);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                initYunxinAsync();
                break;
            case "4":
                PreferenceManager2.getInstance().putString("im_KEY_IM_TYPE_CURRENT", type);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);

                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceManager2.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);

                initPjAsync();
                initYunxinAsync();
                return;
        }

    }

    /**
     * Mirrors checkAndRecoverImType for the yx switches. If both are off while the mode is "1",
     * mode "1" is reapplied, which turns them on and starts initYunxinAsync, and the method
     * returns true.
     */
    public boolean checkYunxinEnabled() {
        if (!isYxReceiveEnabled() && !isYxSendEnabled()) {
            if ("1".equals(getImType())) {//仅仅云信
                logIM("", "避免异常情况服务器下发云信，云信无法正常收发消息");
                applyImType("1");//云信模式 1
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * A single static value shared by all instances and not tied to an account. clearCachedKey is
     * the way to force a re-read for another account.
     */
    public static volatile String cachedKey;

    /**
     * With no account it returns "" and caches nothing. A stored or default "" is cached as
     * non-null, so later calls do not read the preference again.
     */
    public String getCachedKey() {
        if (cachedKey == null) {
            String account = AppSession.getInstance().getUserId();
            if (StringUtils2.isEmpty(account)) return "";

            String key = "COMMON_SS_KEY" + account;
            cachedKey = PreferenceManager2.getInstance().getString(key, "");
            return cachedKey;
        }
        return cachedKey;
    }

    /**
     * The in-memory cache is updated even when there is no account, but the value is persisted
     * only under COMMON_SS_KEY plus the account id.
     */
    public void saveSecretKey(final String skey) {
        cachedKey = skey;
        String account = AppSession.getInstance().getUserId();
        if (!StringUtils2.isNotEmpty(account)) return;

        String key = "COMMON_SS_KEY" + account;
        PreferenceManager2.getInstance().putSecretString(key, skey);
    }

    /**
     * Builds the mode followed by six 0/1 digits: sip send, sip receive, yx send, yx receive, pj
     * init, yx init. For example, mode "2" with sip on/on, yx send on, receive off, pj not
     * initialized and yx initialized gives "2111001".
     */
    public String getInfoSample2() {
        String info = "";
        try {
            info = new StringBuffer().
                    append(RensaVioIMManager.getInstance().getImType()).
                    append(RensaVioIMManager.getInstance().isSipSendEnabled() ? 1 : 0).
                    append(RensaVioIMManager.getInstance().isSipReceiveEnabled() ? 1 : 0).
                    append(RensaVioIMManager.getInstance().isYxSendEnabled() ? 1 : 0).
                    append(RensaVioIMManager.getInstance().isYxReceiveEnabled() ? 1 : 0).
                    append(pjInitialized ? 1 : 0).
                    append(!yxInitialized ? 0 : 1).
                    toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the result becomes "异常:" plus the message, and it is reported, so
            // callers always get a string.
            info = "异常:" + e.getMessage();
            BuglyHelper.reportCaught("getInfoSample()," + e.getMessage());
        }
        return info;
    }

    /**
     * JSON form of the same state, keyed im_type, sip_receive, sip_send, yx_receive, yx_send, sip
     * and yx. LoginCallback and correctImType embed it in reports.
     */
    public String getImInfo() {
        String info = "";
        try {
            JSONObject json = new JSONObject();
            json.put("im_type", RensaVioIMManager.getInstance().getImType());
            json.put("sip_receive", RensaVioIMManager.getInstance().isSipReceiveEnabled());
            json.put("sip_send", RensaVioIMManager.getInstance().isSipSendEnabled());
            json.put("yx_receive", RensaVioIMManager.getInstance().isYxReceiveEnabled());
            json.put("yx_send", RensaVioIMManager.getInstance().isYxSendEnabled());
            json.put("sip", pjInitialized);
            json.put("yx", yxInitialized);

            info = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            info = "异常:" + e.getMessage();
            BuglyHelper.reportCaught("getIMInfo()," + e.getMessage());
        }

        return info;
    }

    public void clearCachedKey() {
        cachedKey = null;
    }


    public IObdarioModuleSeivice getObdarioService() {
        return obdarioService;
    }


    public boolean autoLogin = true;

    /**
     * isLoggedIn, isLogin, isOnline and isConnected all return isImLoggedIn for the current user.
     */
    public boolean isLoggedIn() {
        return isImLoggedIn();
    }

    public boolean isLogin() {
        return isImLoggedIn();
    }

    public boolean isOnline() {
        return isImLoggedIn();
    }

    public boolean isConnected() {
        return isImLoggedIn();
    }

    public boolean isServiceReady() {
        return isImServiceReady();
    }

    /**
     * Goes through refreshImEnabled, so it can reapply mode "1" as a side effect.
     */
    public boolean isLoginEnabled() {
        return refreshImEnabled();
    }

    /**
     * Same as loginIM(): a forced, retrying login posted to the main looper.
     */
    public void reconnect() {
        loginIM();
    }

    /**
     * Forces a new login even when already logged in. retry only decides whether 415 and 408
     * failures are retried.
     */
    public void manualLogin(boolean retry) {
        loginIM(retry, true);
    }

    /**
     * Unlike sendSipMessage, this calls enterChatRoom2 without checking checkYunxinEnabled first.
     */
    public void joinChatRoom(String roomId) {
        imService.enterChatRoom2(roomId);
    }

    public void joinRoom(String roomId) {
        joinChatRoom(roomId);
    }

    public void quitChatRoom(String roomId) {
        imService.exitChatRoom2(roomId);
    }

    public void quitRoom(String roomId) {
        quitChatRoom(roomId);
    }

    /**
     * leaveChatRoom and quitRoom both route to quitChatRoom, which calls exitChatRoom2.
     */
    public void leaveChatRoom(String roomId) {
        quitChatRoom(roomId);
    }

    public String getSwitchStateInfo() {
        return getImInfo();
    }

    public boolean checkSwitchState() {
        return checkAndRecoverImType();
    }

    /**
     * Same as saveSecretKey: it updates the static cache and, when there is an account, the
     * per-account preference.
     */
    public void setSs(String skey) {
        saveSecretKey(skey);
    }
}
