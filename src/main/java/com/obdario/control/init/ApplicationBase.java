/*
 * Acts as the process-wide Application. onCreate sets up logging, IM configuration, module
 * services, preferences, screen metrics, a background resource and database load, the call service
 * and activity-lifecycle callbacks. Services that depend on the user agreement, such as analytics,
 * crash reporting, maps, one-tap login and receivers, wait until the stored agreement flag is
 * true, either inside onCreate or later through initSdksAfterLogin. Static fields hold state
 * shared across the app: the current user, login info, server and message config, location and
 * screen size. The user, login, settings, server-config and message-config getters load these
 * lazily and never return null. Many static methods and fields are aliases that forward to one
 * getter or share one value, and foreground/background switches reported by ActivityStack drive
 * onUserLogin and clearUserData.
 */
package com.obdario.control.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import cn.fly.verify.FlyVerify;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.service.ModuleServiceProvider;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.alexbbb.uploadservice.UploadService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.request.target.ViewTarget;
import com.geetest.onelogin.OneLoginHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.common.ActivityMgr;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.db.DatabaseManager;
import com.obdario.base.db.UserSetDao;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.base.sync.AlbumRepository;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.floating.VideoInviteIncomingManager;
import com.obdario.chat.utils.ChatMessageBgPreloader;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.MSAppCommon;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.manager.PopupMessageQueue;
import com.obdario.common.model.bean.CardInfoListBean;
import com.obdario.common.model.bean.GdtInitBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.LocalPushScheduler;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.reciver.AppReceiver;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.crashcatch.CrashHandler;
import com.obdario.dating.match.VideoDatingBatchRingManager;
import com.obdario.dating.match.VideoDatingIncomingCallManager;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.model.entity.UserSet;
import com.obdario.model.receiver.AppCommonReceiver;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;
import com.obdario.pushlib.PushRegister;
import com.obdario.pushlib.RomUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.view.ScreenUtil;
import com.obdario.view.model.bean.AdVideoBean;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.obdario.web.X5WebEnvironment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dorrerel.contants.Constants;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.common.util.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import thirdparty.channel.reader.ChannelReader;
import thirdparty.startup.core.boot.StartupInitializer;

/**
 * Implements DataCallback so the gift lookup result can be handled in onDataLoaded; instance and
 * its aliases all point at the one object the platform creates.
 */
public class ApplicationBase extends MultiDexApplication implements DataCallback {
    /**
     * 应用包名
     */
    public static String packageName;
    /**
     * 用户登录信息
     */
    public static UserLoginInfo userLoginInfo = new UserLoginInfo();
    /**
     * 用户信息
     */
    public static UserInfo userInfo = new UserInfo();

    /**
     * Only getUserSet assigns this, so once loaded it is kept for the rest of the process.
     */
    private static UserSet userSet = null;
    /**
     * 权限列表
     */
    public static ArrayList<Privacy> privacyList;
    /**
     * 手机屏幕宽度
     */
    public static int screenWidth;
    /**
     * 手机屏幕高度
     */
    public static int screenHeight;
    /**
     * 屏幕高度减去状态栏高度
     */
    public static int activityFullHeight;
    /**
     * app Context对象
     */
    public static ApplicationBase instance;

    /**
     * 默认的 SharedPreferences对象
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Filled lazily by getLiveConfig from a per-user preference; it stays null while nothing is
     * stored.
     */
    public static LiveConfig liveConfig;
    /**
     * 纬度
     */
    public static Double latitude;
    /**
     * Shared boxed zero. The static block assigns this exact object to latitude and longitude,
     * which lets getLocation recognise the unset state by identity.
     */
    public static final Double zero = 0.00;
    /**
     * 经度
     */
    public static Double longitude;
    /**
     * 地址
     */
    public static String address = "";
    /**
     * 数据配置信息类
     */
    private static AfterBean afterBean = null;

    /** 消息相关配置信息 */
    private static MsgListCfg msgListCfg = null;

    public static boolean configLoaded = false;
    public static boolean pushInitialized = false;
    public static boolean adInitialized = false;
    public static boolean crashCollectInitialized = false;
    public static boolean iconInitialized = false;
    public static boolean debugMode = false;
    public static boolean mobileLogin = false;
    public static boolean lowMemory = false;
    public static boolean hasNetwork = false;
    public static boolean retrySdkInit = true;
    public static boolean bootCompleted = false;
    public static boolean toutiaoConvertSuccess = false;
    /** 是否已同意用户协议 */
    public static boolean agreementAccepted = false;
    /** 关注的DP信息 */
    public static ConcernedDPInfoBean concernedDpInfo = new ConcernedDPInfoBean();
    public static XGTHMLAnimEntity xgthmlAnimEntity;
    static {
        // Runs at class load, before onCreate. locationStatus is declared further down without an
        // initializer, so the "0" set here is kept, while fields declared below with initializers
        // get their values after this block.
        RensaVioRefreshView.initDefaultCreators();
        latitude = zero;
        longitude = zero;
        locationStatus = "0";
    }

    /**
     * Assigned in onCreate from DeviceUiUtils.isNotificationBlocked.
     */
    public static boolean notificationBlocked = false;
    public static boolean needPostAdjustLaunch = false;
    public static boolean secretKeyLoaded = false;

    public static String getChannelTag() {
        String appPack = AppUtils.getAppPackageName();
        if ("com.obdario".equals(appPack)){
            return "";
        }else{
            return "";
        }
    }

    /**
     * IM counts as enabled when the stored current IM type is anything but "0", or when either the
     * receive or the send flag is set; with nothing stored, both defaults give false. Example:
     * type "0", receive false, send true gives iEnable 1 and so true.
     */
    private boolean isImEnabled(){
        String type = PreferenceManager2.getInstance().getString("im_KEY_IM_TYPE_CURRENT", "0");
        int iEnable = PreferenceManager2.getInstance().getBoolean("im_KEY_IM_YX_RECEIVE_ENABLE",false)||PreferenceManager2.getInstance().getBoolean("im_KEY_IM_YX_SEND_ENABLE",false)?1:0;
        return !"0".equals(type)||iEnable==1;
    }

    /**
     * Builds the automatic-login credentials that onCreate passes to NIMClient.config.
     * SdkConfig.debugMode is set first, so that side effect happens even when null is returned.
     * The session token is used if present; an empty one falls back to the stored "token"
     * preference, which is written back to the session only when a LoginInfo is built. Null means
     * IM is off, or the account or token is empty.
     */
    private LoginInfo buildLoginInfo() {
        SdkConfig.debugMode = AppContextHolder.debug;
        String account = AppSession.getInstance().getUserId();
        String token = AppSession.getInstance().getUserToken();
        if (StringUtils2.isEmpty(token)){
            token = PreferenceManager2.getInstance().readString("token");
        }
        if (!isImEnabled()){
            return null;
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            AppSession.getInstance().setUserToken(token);
            return new LoginInfo(account, token);
        }
        return null;

    }

    /**
     * 配置调试日志（调试模式开启日志记录）
     */
    private void applyDebugLogConfig() {
        // Debug builds turn on file logging at level 4; other builds turn it off with level 0.
        // Both flags are overwritten on every call and never keep an earlier value.
        boolean isDebug = AppContextHolder.debug;
        if (isDebug) {
            Constants.openPjFileDebug = isDebug;
            Constants.PjlogLevel = 4;
        }else{
            Constants.openPjFileDebug = false;
            Constants.PjlogLevel = 0;
        }
    }

    /**
     * Replaces the cache directly. Unlike getMsgListCfg it does not preload chat backgrounds, and
     * passing null makes the next getMsgListCfg reload from the per-user store.
     */
    public static void setMsgListCfg(MsgListCfg msgListCfg) {
        ApplicationBase.msgListCfg = msgListCfg;
    }

    /**
     * 保存配置信息，并在主线程中缓存其中的各项配置
     */
    public static void setAfterBean(AfterBean bean) {
        // afterBean is assigned first, so the second check below reads the same object as bean.
        // Passing null clears the cache, and getAfterBean then reloads it.
        afterBean = bean;
        if (bean != null && bean.getVideoConfigData() != null) {
            // Video settings are applied at once on the calling thread, before the posted
            // preference work.
            RensaVioAVChatManager.getInstance().setVideoConfig(bean.getVideoConfigData().getDeimensions(),
                    bean.getVideoConfigData().getFrameRate());
        }
        if (afterBean != null && afterBean.getYx_conf() != null) {
            RensaVioAVChatManager.getInstance().setYxVideoConfig(bean.getYx_conf().getDeimensions(),
                    bean.getYx_conf().getFrameRate(), bean.getYx_conf().getVideo_bit_rate());
        }
        // The preference writes and the menu event are posted to the main looper, so they run in a
        // later message even when this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            GsonParser parser = new GsonParser();
            if (bean != null) {
                if (StringUtils2.isNotEmpty(bean.getCharge_popup_style())) {
                    PreferenceManager2.getInstance().saveString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", bean.getCharge_popup_style());
                }
                if (StringUtils2.isNotEmpty(bean.getFirst_charge_popup_style())) {
                    PreferenceManager2.getInstance().saveString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", bean.getFirst_charge_popup_style());
                }
                if (bean.getMy_menu_new() != null) {
                    // The stored menu is replaced only when it was already non-empty and differs
                    // from the new JSON. An empty stored value means nothing is saved and
                    // EVENT_CODE_0111 is not sent.
                    String oldMenu = PreferenceUtils.getString("my_menu_new", "");
                    String newMenu = parser.toJson(bean.getMy_menu_new());
                    // 菜单配置有变化时保存并通知刷新
                    if (StringUtils2.isNotEmpty(newMenu) && StringUtils2.isNotEmpty(oldMenu) && !oldMenu.equals(newMenu)) {
                        PreferenceUtils.putString("my_menu_new", newMenu);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0111"));
                    }
                }
                // Keyed by the current user id so each account keeps its own task-reward copy.
                PreferenceManager2.getInstance().putString("common_KEY_AFTER_TASK_ITEM" + AppSession.getInstance().getUserId(),
                        parser.toJson(bean.getTask_reward()));
                if (StringUtils2.isNotEmpty(bean.getMsglist_chatroom_show())) {
                    PreferenceUtils.putString("msglist_chatroom_show", bean.getMsglist_chatroom_show());
                }
                if (bean.getMessage_merge() != null) {
                    PreferenceUtils.saveString("message_merge_tabs", parser.toJson(bean.getMessage_merge()));
                }
                if (bean.getChat_emoji() != null) {
                    PreferenceManager2.getInstance().putString("common_KEY_CHAT_EMOJI_LIST", parser.toJson(bean.getChat_emoji()));
                }
                if (bean.getChat_room_emoji() != null) {
                    PreferenceManager2.getInstance().putString("common_KEY_CHAT_ROOM_EMOJI_LIST", parser.toJson(bean.getChat_room_emoji()));
                }
                // emptyIfNull turns a missing value into a string before it reaches setSs.
                RensaVioIMManager.getInstance().setSs(StringUtils2.emptyIfNull(bean.getS_s()));
                LocalPushScheduler.getInstance().schedule(bean.getLocal_push_conf());
                if (bean.getCard_info_list() != null) {
                    // Only the types "video_card" and "chat_card" are stored, each under a
                    // per-user key; if several cards share a type, the last one written wins.
                    for (CardInfoListBean cardInfo : bean.getCard_info_list()) {
                        if ("video_card".equals(cardInfo.getType())) {
                            PreferenceManager2.getInstance().putString("common_KEY_CARD_VIDEO_DATA_" + AppSession.getInstance().getUserId(),
                                    parser.toJson(cardInfo));
                            continue;
                        }
                        if ("chat_card".equals(cardInfo.getType())) {
                            PreferenceManager2.getInstance().putString("common_KEY_CARD_CHAT_DATA_" + AppSession.getInstance().getUserId(),
                                    parser.toJson(cardInfo));
                        }
                    }
                }
            }
        });
        // Runs on the calling thread right away, independent of the posted block.
        CommonDialogManager.getInstance().setPending(CommonUtils.isFoldScreen());
    }

    /**
     * 读取经纬度，内存中没有有效值时从本地缓存读取
     */
    public static Double[] getLocation() {
        // locationStatus is reset to "0" and becomes "1" whenever a coordinate is re-read from the
        // cache and parses.
        locationStatus = "0";
        // Until a coordinate is stored, latitude is the zero object from the static block, which
        // the == check matches, so the cached string is read. Example: nothing cached gives
        // "0.00", which parses to 0.0 and sets locationStatus to "1"; a malformed string falls
        // back to zero.
        if (latitude == Double.MIN_VALUE || (latitude + "").equals("") || latitude == zero) {
            String lat = PreferenceManager2.getInstance().getString("common_key_latitude", "0.00");
            try {
                latitude = Double.valueOf(lat);
                locationStatus = "1";
            } catch (NumberFormatException e) {
                latitude = zero;
            }
        }

        if (longitude == Double.MIN_VALUE || (longitude + "").equals("") || longitude == zero) {
            String lng = PreferenceManager2.getInstance().getString("common_key_longitude", "0.00");
            try {
                longitude = Double.valueOf(lng);
                locationStatus = "1";
            } catch (NumberFormatException e) {
                longitude = zero;
            }
        }

        // The array is a new snapshot, so changing its elements does not change the static fields.
        Double[] location = new Double[]{latitude, longitude};
        // Each location read may also start the album upload when CommonUtils reports it is due.
        if (CommonUtils.isUploadDue()) {
            AlbumRepository.upload();
        }

        return location;
    }

    // 判断userid是否为当前用户
    public static boolean isCurrentUser(String userid) {
        // Compares the stored "userid" with the argument; a null argument gives false.
        return SharePreferenceHelp.getInstance(instance).getStringValue("userid").equals(userid);
    }


    public static boolean isNormalLoginMode() {
        // loginMode is "" until initAppServices reads it, so this returns true before then; only
        // mode "3", which initAppServices routes to FlyVerify, makes it false.
        return !"3".equals(loginMode);
    }

    /**
     * 更新定位
     *
     * @param latitude
     * @param longitude
     */
    public static void updateLocation(Double latitude, Double longitude, String address) {
        // Each coordinate is checked and saved on its own, so a null latitude with a valid
        // longitude updates only the longitude. The address is always replaced, using "" for null
        // or empty.
        AppLogs.e("Ryan_", "latitude==" + latitude + "==longitude==" + longitude);
        if (latitude != null && latitude != Double.MIN_VALUE && !(latitude + "").equals("")) {
            ApplicationBase.latitude = latitude;
            PreferenceManager2.getInstance().putString("common_key_latitude", String.valueOf(ApplicationBase.latitude));
        }
        if (longitude != null && longitude != Double.MIN_VALUE && !(longitude + "").equals("")) {
            ApplicationBase.longitude = longitude;
            PreferenceManager2.getInstance().putString("common_key_longitude", String.valueOf(ApplicationBase.longitude));
        }
        ApplicationBase.address = StringUtils2.isEmpty(address) ? "" : address;
    }

    /**
     * Set in onCreate after the screen metrics are read. initDuration and the crash callback
     * measure elapsed time from it.
     */
    public static long appStartMillis = 0;
    public static long initDuration = 0;
    public static long pageCreateTime = 0;
    public static boolean isAppInForeground = false;

    // 上次登录的userid
    public static String lastUserId = "";
    /**
     * Guards initNotificationChannel so the channels are created at most once per process.
     */
    private static boolean isNotificationChannelInit = false;
    /**
     * Holds the result of ViewHelper.init, the last step of onCreate.
     */
    public static boolean b_SDK_INIT_success = false;
    /**
     * Read once from preferences in initAppServices, default "2". "3" selects FlyVerify; any other
     * value selects OneLoginHelper.
     */
    private static String loginMode = "";
    /**
     * Set by initGdtConvert once the SDK has been started, so later calls return early.
     */
    public static boolean b_GTD_convert_success = false;
    public static long gdt_init_time = 0;
    /**
     * Volatile so other threads see the value onCreate reads from common_KEY_ENABLE_NEW_ICON,
     * which defaults to on.
     */
    public static volatile boolean newIcon = true;
    public static String locationStatus;
    /**
     * Cache for isSendHeaderEnable; empty means the preference has not been read yet.
     */
    public static String sendHeaderConfig = "";

    /** 与 instance 相同的 Application 对象（各页面沿用的旧名称） */
    public static ApplicationBase ctx, appContext, context, application, p, q;
    /** 与 defaultPrefs 相同的默认 SharedPreferences */
    public static SharedPreferences settings, preferences, sharedPreferences, userPreferences;
    public static LayoutInflater inflater;
    /** 屏幕宽高的旧名称，onCreate 中与 screenWidth/screenHeight 一起赋值 */
    public static int r, s, screen_width, screen_height, ScreenHeight, contentHeight;
    public static UserInfo loginUser, nobilityUser;
    /** 动态红点信息，与 concernedDpInfo 为同一对象 */
    public static ConcernedDPInfoBean blogNewInfo = concernedDpInfo, meBlogRedInfo = concernedDpInfo;
    public static String userIdCache, currentCity, sendMessageHeader;
    public static boolean newIconEnabled, useNewIcon, useCustomToast, largeHeaderVerification, cacheEnabled, forceRefresh;
    public static boolean gameStarted, gameShowing, isInGame, isGameForeground, inGameMatch;
    public static boolean isInLiveRoom, isInLiveAnchorRoom;
    public static boolean isInLoveRoom, isInMatchmakerRoom, isOnSignInPage, isInVoiceChannel, isInSoundWaveRoom, audioRoomActive;
    public static boolean voiceChatActive, videoChatActive, callingFlag, callScreenOpen, micUsers;
    public static boolean inVideoDatingList, isVideoDatingRecording, isIdentifying;
    public static boolean isRefreshRankList, isRankListLoaded, needRefresh, needCheckUpgrade;
    public static boolean imObserversRegistered, youthModelDialogPending, xgthmlAnimPending, privilegeUpgraded;
    public static boolean appInitialized, isMainAlive, isMainReady;
    public static boolean popupLocked, guideShowing, forceGuideShowing, forceGuidePending;
    public static boolean initialized, youthModelShown, isInCall, isInVideoCall, isBusy;

    /** 当前用户信息（getCurrentUserInfo 的各处别名） */
    public static UserInfo getUserInfo() {
        return getCurrentUserInfo();
    }

    public static UserInfo getCurrentUser() {
        return getCurrentUserInfo();
    }

    public static UserInfo getLoginUser() {
        return getCurrentUserInfo();
    }

    public static UserInfo getUserData() {
        return getCurrentUserInfo();
    }

    public static UserInfo getMyUserInfo() {
        return getCurrentUserInfo();
    }

    public static UserInfo w() {
        return getCurrentUserInfo();
    }

    public static UserInfo getUserProfile() {
        return getCurrentUserInfo();
    }

    public static AfterBean j() {
        return getAfterBean();
    }

    public static MsgListCfg getChatMessageTaskConfig() {
        return getMsgListCfg();
    }

    public static UserSet getLocalSetting() {
        return getUserSet();
    }

    /** 当前用户家族的聊天室 id */
    public static String getCurrentRoomId() {
        return getFamilyMessageRoomId();
    }

    /** 一键登录（非 FlyVerify 模式）是否可用 */
    public static boolean isOneLoginEnabled() {
        return isNormalLoginMode();
    }

    /** 已取得的经纬度，还没有定位结果时为 null */
    public static Double[] getLocationInfo() {
        // Unlike getLocation, this never reads the cache. A null coordinate, or one equal to 0.0,
        // gives null; equals compares values, so even a parsed 0.0 counts as unset here.
        if (latitude == null || longitude == null || latitude.equals(zero) || longitude.equals(zero)) {
            return null;
        }
        return new Double[]{latitude, longitude};
    }

    public static String buildDeviceInfo(String res) {
        return buildDeviceInfoJson(res);
    }

    public static UserInfo getUserBean() {
        return getCurrentUserInfo();
    }

    public static UserInfo getUserDetail() {
        return getCurrentUserInfo();
    }

    public static UserInfo v() {
        return getCurrentUserInfo();
    }

    /** 当前登录信息（getCurrentLoginInfo 的别名） */
    public static UserLoginInfo getLoginInfo() {
        return getCurrentLoginInfo();
    }

    public static UserLoginInfo getLoginUserInfo() {
        return getCurrentLoginInfo();
    }

    public static UserLoginInfo getUserLoginInfo() {
        return getCurrentLoginInfo();
    }

    /** 服务端下发的配置（getAfterBean 的各处别名） */
    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getAfterConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    public static AfterBean getServerConfig() {
        return getAfterBean();
    }

    public static AfterBean getClientConfig() {
        return getAfterBean();
    }

    public static AfterBean getCommonConfig() {
        return getAfterBean();
    }

    public static AfterBean getSettings() {
        return getAfterBean();
    }

    public static AfterBean i() {
        return getAfterBean();
    }

    public static void applyAfterBean(AfterBean bean) {
        setAfterBean(bean);
    }

    public static MsgListCfg getMsgListConfig() {
        return getMsgListCfg();
    }

    public static UserSet getUserSettings() {
        return getUserSet();
    }

    public static String getFamilyRoomId() {
        return getFamilyMessageRoomId();
    }

    public static String getFamilyId() {
        return getFamilyMessageRoomId();
    }

    public static Double[] getLastLocation() {
        return getLocation();
    }

    /**
     * Autoboxing means both coordinates reach updateLocation as non-null values.
     */
    public static void setLocation(double latitude, double longitude, String address) {
        updateLocation(latitude, longitude, address);
    }

    public static String getDeviceInfo() {
        return buildDeviceInfoJson("");
    }

    public static String getDeviceString(String res) {
        return buildDeviceInfoJson(res);
    }

    public static boolean isSendHeaderEnabled() {
        return isSendHeaderEnable();
    }

    public static ApplicationBase getAppContext() {
        return instance;
    }

    public static ApplicationBase getAppInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Created lazily by initArouterModules and reused on later calls.
     */
    private ModuleServiceProvider serviceManager;

    /**
     * 初始化推送相关的所有通道
     */
    private void initNotificationChannel() {
        // The flag is set before any channel is created, so a failure part way through is not
        // retried in this process.
        if (isNotificationChannelInit) return;
        isNotificationChannelInit = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationHelper.createPushChannel(this, "chat_0x1", "", NotificationManager.IMPORTANCE_HIGH);
            NotificationHelper.createPushChannel(this, "chat_0x7", "", NotificationManager.IMPORTANCE_HIGH);
            if (NotificationHelper.isEmui()) {
                NotificationHelper.createPushChannel(this, "chat_0x9", "", NotificationManager.IMPORTANCE_MIN);
            }else if(NotificationHelper.isVivo()){
                NotificationHelper.createPushChannel(this, "chat_0x9", "", NotificationManager.IMPORTANCE_MIN);
            }

            // With custom notifications on, old chat channels are deleted first, then four local
            // channels are created using the version from getChannelVersion.
            if(NotificationHelper.isCustomNotificationEnabled()){
                NotificationHelper.deleteOldChatChannels(this);
                boolean isV = NotificationHelper.isVivo();
                String b_version = NotificationHelper.getChannelVersion()+"";

                NotificationHelper.createChannel(this, "chat_local_0x1", b_version, "",NotificationManager.IMPORTANCE_HIGH);
                NotificationHelper.createChannel(this, "chat_local_0x2", b_version,
                        isV?"":"", NotificationManager.IMPORTANCE_HIGH);
                NotificationHelper.createChannel(this, "chat_local_0x3", b_version,
                        isV?"":"", NotificationManager.IMPORTANCE_HIGH);
                NotificationHelper.createChannel(this, "chat_local_0x4", b_version,
                        !isV?"":"", NotificationManager.IMPORTANCE_HIGH);
            }
        }
    }

    private void initArouterModules(){
        if(serviceManager==null){
            serviceManager = new ModuleServiceProvider(this);
        }
        // SdkConfig.logDir is set before the five modules below are initialised, in this fixed
        // order, each with this Application.
        SdkConfig.logDir = AppStorage.logPath+"/";

        serviceManager.getModuleService("/common/CommonModuleImple").init(this);
        serviceManager.getModuleService("/commondata/DataModuleServiceImp").init(this);
        serviceManager.getModuleService("/match/MatchModuleImple").init(this);
        serviceManager.getModuleService("/app/ObdarioModuleServiceImple").init(this);
        serviceManager.getModuleService("/im/IMModuleServiceImpl").init(this);

        Logger.log("ApplicationBase","","所有模块初始化完成");
    }

    /**
     * 获取当前用户
     */
    public static UserInfo getCurrentUserInfo() {
        // 如果用户基本信息不为空直接返回
        if (userInfo != null) {
            // userInfo starts as an empty UserInfo and onCreate also replaces a null, so the
            // lookup below runs only when userInfo is null.
            return userInfo;
        }

        // 如果id不为空查询数据库获取当前登录用户
        if (!SharePreferenceHelp.getInstance(instance).getStringValue("userid").equals("")) {
            // The lookup also refreshes userLoginInfo as a side effect.
            userLoginInfo = new UserLoginBiz().getCurrentLoginInfo();
            if (userLoginInfo != null) {
                userInfo = new UserCacheManager().getUserInfo(userLoginInfo.getUserid());
            }
        }
        // The empty fallback is stored, so the lookup is not repeated until userInfo is set to
        // null again.
        if (userInfo == null) {
            // 当前用户不存在创建
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 获取登录用户信息
     */
    public static UserLoginInfo getCurrentLoginInfo() {
        // A successful lookup caches the login info and also reloads userInfo. A failed one
        // returns a new empty UserLoginInfo without storing it, so the next call queries again.
        if (userLoginInfo != null) {
            return userLoginInfo;
        }
        if (!"".equals(SharePreferenceHelp.getInstance(instance).getStringValue("userid"))) {
            userLoginInfo = new UserLoginBiz().getCurrentLoginInfo();
            if (userLoginInfo != null) {
                userInfo = new UserCacheManager().getUserInfo(userLoginInfo.getUserid());
                return userLoginInfo;
            }
        }
        return new UserLoginInfo();
    }

    public static UserSet getUserSet() {
        // Queried once by the current user's id and cached. A missing row is replaced by a default
        // UserSet, which is cached as well.
        if (userSet == null) {
            userSet = UserSetDao.query(getCurrentUserInfo().getUserid());
        }
        if (userSet == null) {
            userSet = new UserSet();
        }
        return userSet;
    }

    /** 头条SDK初始化标志，避免重复初始化 */
    public static boolean b_TOUTIAO_convert_init = false;

    /**
     * The done flag is set only after common_KEY_INIT_TOUTIAO_CONVERT reads "1", so calls made
     * while it is off leave later calls free to initialise. The config supplies OAID and Android
     * ID through callbacks, and a null OAID becomes an empty string.
     */
    public static void initToutiaoConvert() {
        if(b_TOUTIAO_convert_init){
            return;
        }
        String init = PreferenceManager2.getInstance().getString("common_KEY_INIT_TOUTIAO_CONVERT", "");
        if (!"1".equals(init)) {
            return;
        }
        b_TOUTIAO_convert_init = true;
        com.bytedance.ads.convert.c.a config = new com.bytedance.ads.convert.c.a();
        config.setAutoSendLaunchEvent(true);
        config.k(false);
        config.m(true);
        config.l(false);
        config.j(false);
        config.i(() -> {
            String oaid = DeviceIdUtil.getOaid();
            return StringUtils2.emptyIfNull(oaid);
        });
        config.h(()->{
            String androidID = AppTool.getAndroidId();
            return androidID;
        });

        com.bytedance.ads.convert.a.d.c(instance, config);
    }

    /**
     * Proceeds only when the stored JSON parses, enable is "1", and both id and secret_key are
     * non-empty. Any failed check returns without setting the flag. Example: enable "1" with an
     * empty secret_key returns early and leaves b_GTD_convert_success false.
     */
    public static void initGdtConvert() {
        if (b_GTD_convert_success) return;

        final String conf = PreferenceManager2.getInstance().getString("common_KEY_INIT_GDT_CONVERT", "");
        if(StringUtils2.isEmpty(conf)){
            return;
        }

        final GdtInitBean bean = new GsonParser().parse(conf,GdtInitBean.class);
        if(bean==null){
            return;
        }
        if(!"1".equals(bean.getEnable())){
            return;
        }

        if (StringUtils2.isEmpty(bean.getId())
                ||StringUtils2.isEmpty(bean.getSecret_key())) {
            return;
        }
        // The flag and start time are recorded before GDTAction starts, so an exception from init
        // is not retried.
        b_GTD_convert_success = true;
        gdt_init_time = System.currentTimeMillis();
        GDTAction.setAnidEnable(false);
        GDTAction.init(instance, bean.getId(),bean.getSecret_key());
        GDTAction.start();
        GDTAction.logAction("START_APP");
    }

    /**
     * Runs the agreement-dependent setup that onCreate may have skipped: the SDK connection, IM,
     * the app services, both risk SDKs, device ids and push registration, then the X5 web core
     * when enabled. It relies on instance, so it only works after onCreate.
     */
    public static void initSdksAfterLogin() {
        initDorrerelSdk();
        RensaVioIMManager.getInstance().initIfMainProcess();
        instance.initAppServices();
        UserLoginBiz.initYidunRisk();
        UserLoginBiz.initAliyunRisk();
        CommonUtils.fetchDeviceIds();
        PushRegister.getInstance().registerPush(instance);
        if(X5WebEnvironment.isX5Enabled()){
            X5WebEnvironment.initX5();
        }
    }

    /**
     * 判断是否发送请求头的标识
     */
    public static boolean isSendHeaderEnable() {
        // Reads the preference only while the cache is empty, defaulting to "1"; any value other
        // than "0" enables the header. Example: a stored "2" returns true.
        if (StringUtils2.isEmpty(sendHeaderConfig)) {
            sendHeaderConfig = PreferenceManager2.getInstance().getString("KEY_SEND_CHAT_MESSAGE_HEADER", "1");
        }

        return !"0".equals(sendHeaderConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 注册广播接收器.
     */
    public void registerCommonReceiver() {
        // Each call registers a new receiver for the call and SIP actions at the highest priority,
        // and the field keeps only the newest one, which is the one onTerminate unregisters.
        // registerReceivers calls this behind its run-once flag.
        commonReceiver = new AppCommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction(BroadcastActions.loginSipFailed);
        intentFilter.addAction(BroadcastActions.callComing);
        intentFilter.addAction(BroadcastActions.callNetState);
        intentFilter.addAction(BroadcastActions.callState);
        intentFilter.addAction(BroadcastActions.callTimeout);
        intentFilter.addAction(BroadcastActions.callingVoice);
        intentFilter.addAction(BroadcastActions.receiveBytesViaWwan);
        intentFilter.addAction(BroadcastActions.sipMessage);
        intentFilter.addAction(BroadcastActions.sendSipMessageState);
        registerReceiver(commonReceiver, intentFilter);
    }

    /**
     * Loads from the per-user AfterConfigStore only while the cache is empty and a user id is
     * known; a successful parse also preloads chat backgrounds. Before login, or with empty data
     * or a null parse, an empty MsgListCfg is cached, and later calls keep it until setMsgListCfg
     * replaces it.
     */
    public static MsgListCfg getMsgListCfg() {
        //读取配置
        if (msgListCfg == null && StringUtils2.isNotEmpty(AppSession.getInstance().getUserId())) {
            String msgListCfgStr = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getMsgListConfig();
            if (!TextUtils.isEmpty(msgListCfgStr)) {
                msgListCfg = new GsonParser().parse(msgListCfgStr, MsgListCfg.class);
                if (msgListCfg != null) {
                    ChatMessageBgPreloader.getInstance().preloadChatBackgrounds(msgListCfg);
                }
            }
        }
        if (msgListCfg == null) {
            msgListCfg = new MsgListCfg();
        }
        return msgListCfg;
    }

    /**
     * Both hold AppReceiver instances assigned by registerReceivers: one for storage events, one
     * for screen and SIP login events.
     */
    AppReceiver appReceiver = null;
    AppReceiver screenReceiver = null;
    AppCommonReceiver commonReceiver = null;
    /**
     * Filled lazily by getBlurredBackground and recycled in onTerminate.
     */
    public Bitmap blurredBackground = null;

    @Override
    public void onDataLoaded(int requestId, final Map<String, Object> extArgs) {
        // Only request 0x1 is handled. It expects extArgs to carry "result" JSON plus "userid" and
        // "num" strings. When errno is 0 and data is present, the data object becomes a Gift,
        // SendGiftIntentService is started with it, and num is saved as the last gift count. JSON
        // errors are swallowed, so a bad reply sends nothing.
        switch (requestId) {
            case 0x1: {
                String content = (String) extArgs.get("result");
                if (StringUtil2.isBlank(content)) {
                    return;
                }
                Gift newGift;
                JSONObject jsonData = JsonUtils.parseJsonObject(content, false);
                if (jsonData != null && jsonData.has("errno")) {
                    try {
                        if (jsonData.getInt("errno") == 0) {
                            if (jsonData.has("data")) {
                                JSONObject json_data = JsonUtils.getJsonObject(jsonData, "data");
                                Gson gson = new Gson();
                                newGift = gson.fromJson(json_data.toString(), new TypeToken<Gift>() {
                                }.getType());
                                String userid = (String) extArgs.get("userid");
                                String num = (String) extArgs.get("num");
                                instance.startService(new Intent(instance, SendGiftIntentService.class).putExtra("gift", newGift).putExtra("userId", userid).putExtra("mBlog_id",	0).putExtra("gift_number", num));
                                // num must be a decimal integer string, because a
                                // NumberFormatException from parseInt is not caught here.
                                PreferenceUtils.putInt("last_sended_gift_number", Integer.parseInt(num));
                            }
                        }
                    } catch (JSONException e) {
                    }

                }
                break;
            }

        }
    }


    public String getProcessName(Context context) {
        // Matches this process's pid against the running processes and returns null when none
        // matches; onCreate treats null like a non-main process.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public ImageSize getImageSize(int width, int height){
        // Non-positive sides fall back to the screen size read in onCreate. Example: (0, 300) on a
        // 1080-wide screen gives 1080×300.
        ImageSize imageSize = new ImageSize(width <= 0 ? screenWidth : width, height <= 0 ? screenHeight : height);
        return imageSize;
    }

    public ImageSize getMaxImageSize(int width, int height) {
        return getImageSize(width, height);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen metrics are recomputed only on fold screens, and only after CommonDialogManager
        // reports it is loaded.
        if (!CommonDialogManager.getInstance().isLoaded()) {
            return;
        }
        if (!CommonUtils.isFoldScreen()) return;
        ScreenUtil.initScreenMetrics(this);
    }

    /**
     * 应用程序入口
     */
    @Override
    public void onCreate() {
        // Order matters here: instance and its aliases come first because helpers and static
        // getters below read them. App settings, the startup initializer, debug logging and IM
        // configuration then run in every process.
        super.onCreate();
        instance = this;
        ctx = appContext = context = application = p = q = this;
        AppSetting.init(this);
        SdkConfig.AppContext = this;
        StartupInitializer.init(this);

        packageName = getPackageName();
        AppContextHolder.init(this);
        applyDebugLogConfig();//配置日志
        AppSession.sessionFlag = AppContextHolder.debug;
        // NIMClient.config runs before the process check, so it runs in every process, with
        // credentials from buildLoginInfo that may be null.
        NIMClient.config(this, buildLoginInfo(), RensaVioIMManager.createSdkOptions());

        Log.d("ApplicationBase", "onCreate");

        // 已同意协议时，只在主进程继续初始化
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            // Once the agreement is accepted, only the process whose name equals the package name
            // continues. Before acceptance, every process runs the rest of onCreate.
            String mainProcessName = getProcessName(getApplicationContext());
            if (mainProcessName != null && mainProcessName.equals(AppUtils.getAppPackageName())) {
            } else {
                return;
            }
        }

        // The channel is read here before the modules initialise, and again in initUmeng.
        ImageOptions2.appChannel = ChannelReader.getChannel(this, "");
        initArouterModules();//初始化Arouter模块

        // ActivityMgr tracking is skipped on devices RomUtils reports as Honor without Magic UI.
        if(!RomUtils.isHonorWithoutMagicUi()){
            ActivityMgr.INST.init(this);
        }

        // IM starts here only when the agreement is accepted and IM is enabled; otherwise it is
        // left to initSdksAfterLogin.
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false) && isImEnabled()) {
            RensaVioIMManager.getInstance().initIfMainProcess();
        }

        MSAppCommon.getInstance().setAppContext(this);

        // Registers three secretary ids, which getSoftHelpName searches.
        UserConstants.secretaryID.add("8000");
        UserConstants.secretaryID.add("9000");
        UserConstants.secretaryID.add("9002");

        UploadService.NAMESPACE = "com.obdario";

        // defaultPrefs and its four aliases all refer to the same object.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        settings = preferences = sharedPreferences = userPreferences = defaultPrefs;
        inflater = LayoutInflater.from(this);

        //初始化微话相关信息
        initAfterAgreement();

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Resetting the receiver flag here comes before initAppServices below, so that call can
        // still register the receivers.
        b_RECEIVER_REGISTED = false;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        r = screen_width = screenWidth;
        s = screen_height = ScreenHeight = contentHeight = screenHeight;
        // Subtracts the status bar from the display height. Example: 2340 − 80 gives 2260.
        activityFullHeight = screenHeight - DeviceUiUtils.getStatusBarHeight();
        AppLogs.e("ApplicationBase", "screen_width==" + screenWidth + "==screen_height==" + screenHeight + "==statusBarheight==" + DeviceUiUtils.getStatusBarHeight() + "==getBottomStatusHeight==" + DeviceUiUtils.getNavigationBarHeight(this) + "==activity_full_height==" + activityFullHeight);

        // Resources and the database are set up off the main thread, and a database failure is
        // ignored, so code cannot assume the database is ready when onCreate returns.
        new Thread("app"){
            @Override
            public void run() {
                MediaManager.initResources();//初始化资源
                try {
                    DatabaseManager.init();
                }catch (Exception e){

                }
            }
        }.start();
        // The start time is taken only here, after the metrics, so initDuration covers the rest of
        // onCreate rather than all of it.
        appStartMillis = System.currentTimeMillis();

        //启动聊天长连接服务
        boolean isIIS = false;
        // When the call service is wanted, it is started as a foreground service on API O and
        // later and as a plain service below that; otherwise IICallReceiver.init takes over. The
        // receivers are initialised in both cases.
        if (DorrerelInterface.checkIICallService()) {
            isIIS = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, IICallService.class));
            } else {
                startService(new Intent(this, IICallService.class));
            }
        }

        IICallReceiver.getInstance().initReceivers(this);
        if (!isIIS) {
            IICallReceiver.getInstance().init(this);
        }

        NetworkUtils.init();
        AppStorage.getInstance().init(this);
        IICallService.notifyId = 1;
        ImageLoaderConfig.init2(this);
        ToastUtil.initToast(this);
        // A null userInfo is replaced so getCurrentUserInfo always starts with an object.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        notificationBlocked = DeviceUiUtils.isNotificationBlocked(this);
        // Failures while configuring storage are ignored, and start-up continues.
        try {
            com.alibaba.sdk.android.oss.common.d_2.j().q(false);
            AliOssHelper.getInstance().configureForType("");
        } catch (Exception ignored) {
        }
        //图片加载设置标记
        ViewTarget.setTagId(com.luck.picture.lib.R.id.glideCommonTag);
        // preInit runs before the agreement check on every start that reaches it; full init waits
        // for initUmeng.
        UMConfigure.preInit(this, "", ChannelReader.getChannel(this,""));

        // initAppServices runs here only when the agreement is already accepted; agreementAccepted
        // records the same flag.
        boolean agreed = PreferenceUtils.getBoolean("agreement_dialog_show", false);
        if (agreed) {
            initAppServices();//初始化友盟等
        }
        agreementAccepted = agreed;

        //设置实例SysModel
        PushRegister.customRomType = StringUtils2.emptyIfNull(PreferenceManager2.getInstance().getString("common_KEY_SYS_MODEL", ""));

        // Any stored value other than "1" turns the new icon off; nothing stored keeps it on.
        newIcon = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_NEW_ICON", "1"));
        CommonUtils.initNewUserFlags();

        //启动耗时监控
        initDuration = System.currentTimeMillis() - appStartMillis;
        // Example: 6200 ms since appStartMillis with the agreement accepted is reported as a
        // tagged error; 4800 ms, or no agreement, reports nothing.
        if(initDuration > 5000 && agreed){
            BuglyHelper.reportTagged("android.app.RemoteServiceException","初始化时间过长:"+ initDuration);
        }

        //Activity生命周期管理
        ActivityStack aStack = ActivityStack.getInstance();
        // The foreground switch calls onUserLogin when the app comes to the front and
        // clearUserData when it goes to the back. Exceptions in the resume and stop handlers are
        // swallowed, so a failing manager cannot break lifecycle dispatch.
        aStack.setCallback(new ActivityStack.Callback() {
            @Override
            public void onActivityStopped(Activity activity) {
                try{
                    RecentMsgTopManager.getInstance().onActivityStopped(activity);
                }catch (Exception ignored){}
            }

            @Override
            public void onForegroundChanged(boolean isForegroundMode) {
                if (isForegroundMode) {
                    onUserLogin();
                } else {
                    clearUserData();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try{
                    RecentMsgTopManager.getInstance().onActivityResumed(activity);
                    PopupMessageQueue.getInstance().scheduleShow();
                }catch (Exception ignored){}
            }
        });

        // 注册Activity生命周期监听
        registerActivityLifecycleCallbacks(aStack);
        // The grayscale manager's own lifecycle callbacks are registered after ActivityStack's.
        registerActivityLifecycleCallbacks(GrayscaleModeManager.getInstance().lifecycleCallbacks);

        TaskPermissionManager.getInstance().setChecked(false);

        b_SDK_INIT_success = ViewHelper.getInstance().init(this, true);
    }

    /** 应用进入后台 */
    private void clearUserData(){
        // Runs on each switch to the background: checks the permanent tips, disables view
        // translation, and stops the three incoming-call ringtones.
        NotificationHelper.checkPermanentTips();
        ViewTranslationUtils.enabled = false;
        VideoDatingIncomingCallManager.getInstance().stopMusic();
        VideoDatingBatchRingManager.getInstance().stopMusic();
        VideoInviteIncomingManager.getInstance().stopRingtone();
    }

    /** 应用回到前台 */
    private void onUserLogin(){
        // Runs on each return to the foreground. It closes the call dialog and call ball, reports
        // permissions with "change" when a user id exists and the check is done, stops the
        // background service, and shows any pending reward.
        FloatingWindowManager.getInstance().clickCallDialog();
        RensaVioAVChatManager.getInstance().dismissCallBall();

        if(StringUtils2.isNotEmpty(AppSession.getInstance().getUserId())){
            if (TaskPermissionManager.getInstance().isChecked()) {
                TaskPermissionManager.getInstance().reportPermissions(this, "change");
            }
        }

        NotificationHelper.stopBackgroundService();
        showRewardDialog();
    }

    private void showRewardDialog(){
        // The stored reward data is cleared before parsing, so it is shown at most once, even if
        // parsing yields null. Example: data saved for user 42 is read and cleared under the key
        // ending in 42.
        String adData = PreferenceManager2.getInstance().readString("common_KEY_DOWN_APP_REWARD_DATA"+AppSession.getInstance().getUserId());
        if(StringUtils2.isNotEmpty(adData)){
            PreferenceManager2.getInstance().putString("common_KEY_DOWN_APP_REWARD_DATA"+AppSession.getInstance().getUserId(),"");
            final AdVideoBean adVideoBean = new GsonParser().parse(adData, AdVideoBean.class);
            if (adVideoBean != null) {
                ARouter.getInstance().build("/app/CommonDialogActivity")
                        .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                        .withSerializable("common_key_tt_ad_data", adVideoBean)
                        .navigation();
            }
        }
    }

    public static void initAfterAgreement() {
        // Connects the SDK only when the agreement preference is set; otherwise initSdksAfterLogin
        // does it.
        AppLogs.d("");
        if (PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            initDorrerelSdk();
        }
    }

    public static void initDorrerelSdk(){
        // Connects using the host and port from HttpClient; instance must already be set.
        DorrerelInterface.init(instance, HttpClient.getServerHost(), HttpClient.getServerPort());
        PreferenceUtils.putBoolean("", false);
    }

    /**
     * 初始化摩圣相关服务
     */
    public void initAppServices() {
        // Called from onCreate when the agreement is accepted, and from initSdksAfterLogin.
        // Channels and receivers have their own run-once flags; the other steps run again on each
        // call.
        Logger.debugTagged("ApplicationBase","deviceCollectInit");
        initNotificationChannel();
        RensaVioAVChatManager.getInstance().init(this);
        initUmeng();//初始化友盟

        initCrashReport();//初始化腾讯bugly
        x.Ext.init(this);
        x.Ext.setDebug(AppContextHolder.debug); // 是否输出debug日志

        SDKInitializer.initialize(this);
        // loginMode is read only once, so a changed preference takes effect in the next process.
        if (StringUtils2.isEmpty(loginMode)) {
            loginMode = PreferenceManager2.getInstance().getString("common_KEY_FLASH_LOGIN_MODE", "2");
        }
        if ("3".equals(loginMode)) {
            FlyVerify.submitPolicyGrantResult(true);
        } else {
            OneLoginHelper.with().init(this, "");
            OneLoginHelper.with().setLogEnable(AppSession.sessionFlag);
        }
        // Failures in receiver registration and crash-handler install are swallowed, so the
        // remaining steps still run.
        try {
            registerReceivers();
        } catch (Exception e) {
        }
        try {
            // The handler is installed unless the switch is stored as something other than "1";
            // nothing stored means it is installed.
            if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_APP_CRASH_REPORT", "1"))) {
                CrashHandler.getInstance().install();//初始化异常监听
            }
        } catch (Exception e) {
        }
        // 公共配置dialog
        CommonDialogManager.getInstance().refreshLoaded();

        Tencent.setIsPermissionGranted(true, Build.MODEL);

    }

    /**
     * 注册接收器.
     */
    private boolean b_RECEIVER_REGISTED = false;
    /**
     * Instance flag that makes this run once. onCreate resets it to false before calling
     * initAppServices.
     */
    private void registerReceivers() {
        if (b_RECEIVER_REGISTED) {
            return;
        }
        b_RECEIVER_REGISTED = true;
        registerCommonReceiver();//注册一些消息广播

        // 注册监听存储卡的广播
        appReceiver = new AppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction(Intent.ACTION_MEDIA_NOFS);
        // Because data schemes are added, the filter matches only intents whose data uses "file"
        // or "package".
        intentFilter.addDataScheme("file");
        intentFilter.addDataScheme("package");
        registerReceiver(appReceiver, intentFilter);

        // 注册监听系统屏幕的广播
        screenReceiver = new AppReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction(BroadcastActions.loginSip);
        registerReceiver(screenReceiver, screenFilter);

        // networkReceiver is a field initializer, so it already exists when this runs.
        registerReceiver(networkReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Disconnections are ignored. On reconnect it notifies the SDK, rebroadcasts
            // BroadcastActions.netChange, and posts the IM chat event with true.
            AppLogs.e("Ryan","netChange");

            if(!NetworkUtils.isConnected()){
                return;
            }

            //发送网络状态广播
            DorrerelInterface.netChange();
            context.sendBroadcast(new Intent(BroadcastActions.netChange));
            EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_004",true));
        }
    };

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        // Refreshes ImageOptions2.appChannel, which initCrashReport reads right after this in
        // initAppServices.
        String channel = ChannelReader.getChannel(this,"");
        ImageOptions2.appChannel = channel;
        UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        // Debug mode and uncaught-exception capture are switched off here, leaving crashes to
        // CrashReport and CrashHandler.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initCrashReport() {
        try {
            // 获取context
            Context context = getApplicationContext();

            // Any exception in this method is logged and ignored, which can leave crash reporting
            // partly configured.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(ImageOptions2.appChannel);  //设置渠道
            strategy.setEnableCatchAnrTrace(true);
            strategy.setAppReportDelay(10000);
            strategy.setAppVersion("" + AppUtils.buildVersionName(false, false));
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    LinkedHashMap<String, String> map = new LinkedHashMap();
                    // Extra timing is attached only for a RemoteServiceException whose message
                    // mentions Context.startForegroundService. Example: a crash 3000 ms after
                    // start adds time "3000" plus initDuration and pageCreateTime; other crashes
                    // send an empty map.
                    boolean isStartFail = "android.app.RemoteServiceException".equals(errorType)&&StringUtils2.isNotEmpty(errorMessage)&&errorMessage.contains("Context.startForegroundService");
                    if (isStartFail) {
                        long time = System.currentTimeMillis() - appStartMillis;
                        map.put("time", String.valueOf(time));
                        map.put("application", String.valueOf(initDuration));
                        map.put("appPageCreateTime", String.valueOf(pageCreateTime));
                    }
                    return map;
                }
            });

            if (AppContextHolder.debug) {
                CrashReport.initCrashReport(context, "", AppContextHolder.debug, strategy);
            } else {
                CrashReport.initCrashReport(context, "", false, strategy);
            }

            // 自定义的参数
            CrashReport.putUserData(context, "UserDivice", PhoneInfo.getDeviceId());
            CrashReport.putUserData(context, "", RensaVioIMManager.getInstance().getImServiceInfo());

            // 如果当前用户Id不为空使用当前Id为初始化id
            SharePreferenceHelp instance = SharePreferenceHelp.getInstance(context);
            // The local named instance shadows the static field inside this method. The crash user
            // id is the stored user id, or the device id when none is stored.
            if (instance == null || StringUtil2.isBlank(instance.getStringValue("userid"))) {
                AppLogs.e("Ryan", PhoneInfo.getDeviceId());
                CrashReport.setUserId(PhoneInfo.getDeviceId());
            } else {
                CrashReport.setUserId(instance.getStringValue("userid"));
            }

            CrashReport.setDeviceId(this, PhoneInfo.getDeviceId());
            String fractionDeviceInfo = Build.MODEL; // 设备型号
            CrashReport.setDeviceModel(this, fractionDeviceInfo);

        } catch (Exception e) {
            AppLogs.a("===set-Exception-UserID====e=" + e.getMessage());
        }
    }

    public static void disableXposedHooks() {
        try {
            // Looks up the bridge class through the system class loader and sets its static
            // disableHooks field to true by reflection. When the class or field is absent, the
            // exception is swallowed and nothing changes.
            Class<?> xposedBridgeClass = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            if (xposedBridgeClass != null) {
                Field disableHooksField = xposedBridgeClass.getDeclaredField("disableHooks");
                disableHooksField.setAccessible(true);
                disableHooksField.set(null, true);
                Logger.logWithLevel(1,"ApplicationBase","ApplicationBase","disableHooks");
            }
        } catch (Exception e) {
        }
    }

    public static AfterBean getAfterBean() {
        try{
            // Loads from the per-user AfterConfigStore only while nothing is cached and a user id
            // is known. A syntax error or empty data ends with an empty AfterBean being cached, so
            // this never returns null, and that bean stays until setAfterBean replaces it. Each
            // newly cached bean also sets the dialog manager pending according to the fold-screen
            // check.
            if (afterBean == null && StringUtils2.isNotEmpty(AppSession.getInstance().getUserId())) {
                String afterConfig = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getAfterConfig();
                if (!TextUtils.isEmpty(afterConfig)) {
                    afterBean = new Gson().fromJson(afterConfig, AfterBean.class);
                    CommonDialogManager.getInstance().setPending(CommonUtils.isFoldScreen());
                }
            }
        } catch(JsonSyntaxException e) {
            if (afterBean == null) {
                afterBean = new AfterBean();
                CommonDialogManager.getInstance().setPending(CommonUtils.isFoldScreen());
            }
        } finally {
            if (afterBean == null) {
                    afterBean = new AfterBean();
                    CommonDialogManager.getInstance().setPending(CommonUtils.isFoldScreen());
            }
        }
        return afterBean;
    }

    /** 生成设备信息的 JSON 字符串，res 不为空时附带 appid */
    @SuppressLint("NewApi")
    public static String buildDeviceInfoJson(String res) {
        try {
            // Collects Build fields plus the serial, IP, MAC, network type and gateway into one
            // object. Example: res "abc" adds "appid":"abc", and a blank res adds nothing. A
            // JSONException returns "{}".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mainboard", Build.BOARD); // 主板
            jsonObject.put("versionnumb", Build.BOOTLOADER); // 系统引导程序版本号
            jsonObject.put("syssupper", Build.BRAND); // 品牌
            jsonObject.put("cpuinstrset1", Build.CPU_ABI);// cpu指令集1
            jsonObject.put("cpuinstrset2", Build.CPU_ABI2);// cpu指令集2
            jsonObject.put("setparam", Build.DEVICE);
            jsonObject.put("dispparam", Build.DISPLAY);
            jsonObject.put("firmversion", Build.getRadioVersion());//基带版本
            jsonObject.put("hardcode", Build.FINGERPRINT);
            jsonObject.put("hardname", Build.HARDWARE); // 硬件名称
            jsonObject.put("host", Build.HOST);
            jsonObject.put("buildid", Build.ID);
            jsonObject.put("hardsupper", Build.MANUFACTURER); // 硬件制造商
            jsonObject.put("version", Build.MODEL);
            jsonObject.put("hardsn", PhoneInfo.getSerial()); // 硬件序列号
            jsonObject.put("phonesupper", Build.PRODUCT);
            jsonObject.put("buildtags", Build.TAGS);// 描述Build的标签
            jsonObject.put("times", Build.TIME);// 构建时间
            jsonObject.put("buildtype", Build.TYPE);
            jsonObject.put("user", Build.USER);
            jsonObject.put("networkip", NetworkUtils.getIpAddress(instance));
            jsonObject.put("mac", NetworkUtils.getMacAddress());
            jsonObject.put("networktype",NetworkUtils.getNetworkType());
            jsonObject.put("gateway",NetworkUtils.getGateway(instance));

            if(!StringUtil2.isBlank(res)){
                jsonObject.put("appid", res);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static LiveConfig getLiveConfig() {
        // Returns null when nothing is cached and the per-user preference is empty; once parsed,
        // the config is kept in memory for later calls.
        if (liveConfig == null) {
            String liveConfigString = PreferenceManager2.getInstance().getString("live_KEY_LIVE_CONFIG" + AppSession.getInstance().getUserId(), "");
            if (StringUtils2.isNotEmpty(liveConfigString)) {
                liveConfig = new GsonParser().parse(liveConfigString, LiveConfig.class);
            }
        }
        return liveConfig;
    }

    public static String getFamilyMessageRoomId() {
        // Reads the field directly instead of calling getCurrentUserInfo, so no database lookup
        // happens. Returns "" when there is no family or its room id is blank.
        if (userInfo != null) {
            if (userInfo.getFamily() != null && StringUtil2.isNotBlank(userInfo.getFamily().getMessageroomid())) {
                return userInfo.getFamily().getMessageroomid();
            }
        }
        return "";
    }

    /**
     * 获取消息图片加载使用的宽度：屏幕宽高中较小的值，限制在 640~960 之间
     */
    /** The side of a cropped avatar, the same as a picture's target width (getImageTargetWidth). */
    public static int getAvatarSize() {
        return getImageTargetWidth();
    }

    /**
     * Takes the shorter side of ScreenUtil's screen size and clamps it to 640–960. Example:
     * 1080×2340 gives 1080, clamped to 960; 720×1280 gives 720; 480×800 gives 640.
     */
    public static int getImageTargetWidth() {
        int psWidth = ScreenUtil.screenWidth;
        int psHeight = ScreenUtil.screenHeight;
        if(psWidth > psHeight){
            psWidth = psHeight;
        }
        if(psWidth<=640){
            psWidth = 640;
        }else if(psWidth>960){
            psWidth = 960;
        }
        return psWidth;
    }

    @Override
    public void onTerminate() {
        // Unregisters commonReceiver, runs MatchSearchTask with a null argument when a match
        // request is pending, and recycles the blurred bitmap before calling super.
        Logger.info("ApplicationBase", "应用退出，彻底关注 onTerminate");
        AppCommonReceiver receiver = this.commonReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (BoySearchingActivity.sPendingMatchRequest) {
            new MatchSearchTask(null).execute(new Void[0]);
        }
        Bitmap bitmap = this.blurredBackground;
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                this.blurredBackground.recycle();
            }
            this.blurredBackground = null;
        }
        super.onTerminate();
    }

    /**
     * 获取模糊处理后的背景图，模糊失败时使用原图
     */
    public Bitmap getBlurredBackground() {
        // The decoded resource is stored before blurring with radius 5, so if the blur throws, the
        // unblurred image is cached and returned. Later calls return the cached bitmap without
        // decoding again.
        if (blurredBackground == null) {
            Bitmap bitmap = blurredBackground = BitmapFactory.decodeResource(getResources(), 2131234586);
            try {
                blurredBackground = BitmapUtils.blur(this, bitmap, 5);
            } catch (Exception e) {
            }
        }
        return blurredBackground;
    }

    /** The secretary account's name: its cached nickname, "" before it is known. */
    public static String getSoftHelpName() {
        // Walks the secretary ids in the collection's order, doing a new UserCacheManager lookup
        // for each, and returns the first non-empty nickname found.
        for (String id : com.obdario.common.constants.UserConstants.secretaryID) {
            com.obdario.user.model.UserInfo info = new com.obdario.cache.facade.UserCacheManager().getUserInfo(id);
            if (info != null && !android.text.TextUtils.isEmpty(info.getNickname())) {
                return info.getNickname();
            }
        }
        return "";
    }
}
