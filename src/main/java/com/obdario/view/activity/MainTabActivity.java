/*
 * The main screen after login. It builds a bottom TabLayout from a JSON menu stored in preferences
 * and mirrors each named entry into a TabHost, whose pages are child activities started from
 * intents prepared in onCreate. The tabNames list maps each menu name to its TabLayout index, so
 * the badge and selection helpers can find a tab by name alone. onCreate runs a long start-up
 * chain: preferences, views, page intents, tabs, a broadcast receiver, the first badge counts,
 * background tasks, the calling service and a deferred IM login. After that, three channels drive
 * the screen: local broadcasts handled by the receiver, integer-typed RxEventBus messages handled
 * by subscribeEvents, and string-coded EventBus2 events handled by onMessageEvent. Several static
 * fields, such as instance, nearbyMode and yinyuanTag, are shared with other screens and are set
 * or cleared here.
 */
package com.obdario.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.ad.AdManager;
import com.rensavio.android.data.AppDataManager;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceCpuUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.data.MatchManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.accost.AccostManager;
import com.obdario.ad.AdHelper;
import com.obdario.app.constant.BroadcastAction;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.app.launcher.DialogLauncher;
import com.obdario.app.util.SessionCache;
import com.obdario.app.util.TaskUrlHelper;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.badge.BadgeUtils;
import com.obdario.share2.BlackListManager;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.chat.activity.ChatMessageSender;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.QinmiduConfigTask;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.floating.OfflineCallManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.ChatCacheUtils;
import com.obdario.chat.utils.ChatLogUtils;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.AppExitHelper;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AfterTask;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.asynctask.GetBaseBeanAsyncTask;
import com.obdario.common.asynctask.GetEmojiAsyncTask;
import com.obdario.common.asynctask.MenuInfoTask;
import com.obdario.common.asynctask.MsgListConfigTask;
import com.obdario.common.asynctask.PostInitDataTask;
import com.obdario.common.asynctask.UserInfoAsyncTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.dialog.ToAgreementDialog;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.gson.GsonUtils;
import com.obdario.common.manager.ImLogUploader;
import com.obdario.common.manager.OpenScreenCache;
import com.obdario.common.manager.PopupMessageQueue;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.manager.UploadManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.LocalPushScheduler;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.VersionDataMigrator;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.StatusBarSupport;
import com.obdario.common.view.StatusBarTint;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.util.StringChecker;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.utils.LiveRoomHelper;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.me.asynctask.FocusTask;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.discover.util.DiscoverMenuHelper;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.task.AnimSyncTask;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.live.task.ZhiMaAuthTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.family.config.ChatTimeConfig;
import com.obdario.starwish.model.StarWishRedInfoBean;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.cache.LoginUserCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseTabActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.custom.TabView;
import com.obdario.view.manager.ForegroundStateManager;
import com.obdario.view.dialog2.HeartInfoManager;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.obdario.view.dialog2.StartupFixGuard;
import com.obdario.view.model.bean.AdVideoBean;
import com.obdario.view.model.bean.TabViewStatusData;
import com.obdario.web.WebCacheHelper;
import com.obdario.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.contants.Constants;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.service.CommonService;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.GetVoipBiz;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under the path below, so other modules can open it by route instead of
 * by class. As a DataCallback it receives results from tasks started with this activity and a
 * request code; onDataLoaded handles 104, 105 and 1000. As a click listener it serves the
 * start-live button, the nearby guide image and the invite red-packet image.
 */
@EventBusEnabled
@Route(path = "/app/MainTabActivity")
public class MainTabActivity extends BaseTabActivity implements DataCallback, View.OnClickListener {
    /**
     * Static switch read by EVENT_CODE_0129. When it is set, the menu config is rebuilt even if
     * the current page is not a nearby page, and the tab that was current before the rebuild is
     * selected again. Each handling of that event resets it to false, including the early return
     * taken when the JSON has not changed.
     */
    public static boolean forceRefreshTabs;
    public static WebView sharedWebView;
    public static int homeIndex = 1;
    /**
     * Set in onCreate once restartIfKilled has passed, and cleared in onDestroy, so it is null
     * while no main screen is alive.
     */
    public static MainTabActivity instance;
    /**
     * True while the start-up mask added in initViews is on screen. In that case onCreate skips
     * its location check, and the mask's finish listener runs that check instead once the mask
     * goes away.
     */
    public static boolean isStartupMaskShowing;
    /**
     * Runtime override of the nearby layout, either "card" or a mode passed with RxEventBus type
     * 1012. When empty, resolveYinyuanTag falls back to nearlistDefault. Logout resets it to "",
     * and EVENT_CODE_0153 ignores layout changes while it is set.
     */
    public static String nearbyMode;
    /**
     * Last TabHost tag worked out by resolveYinyuanTag: "yinyuan" for the list page or
     * "yinyuan_card" for the card page.
     */
    public static String yinyuanTag;
    private TextView packetCountView;
    private View rootContentView;
    private StatusBarTint statusBarTint;
    private TextView packetCountView2;
    private TextView packetCountView3;
    private ImageView datingTipsView;
    /**
     * Makes the logout branch of the receiver run its cleanup at most once for this activity
     * instance. onCreate sets it back to false.
     */
    private boolean isLoggingOut;
    /**
     * Default nearby layout taken from the "nearlist_default" preference, falling back to "list".
     * EVENT_CODE_0153 rewrites both the preference and this field.
     */
    public String nearlistDefault;
    private TabLayout tabLayout;
    private RecentmsgTopView recentMsgTopView;
    /**
     * Kept so that onDestroy can unregister exactly the observable that subscribeEvents registered
     * under this class name.
     */
    private Observable<EventMsg> eventObservable;
    /**
     * Location check put off while the agreement-update dialog is showing. nearby_EVENT_CODE_011
     * runs it once and then clears it.
     */
    private Runnable pendingLocationRequest;
    /**
     * Menu entry of the last tab passed to onTabChosen. It is saved in onSaveInstanceState, it
     * suppresses chat popups while the message tab is current, and EVENT_CODE_0129 uses it to
     * reselect the previous tab after a rebuild.
     */
    private MainMenuInfo2 currentMenu;
    private View splashRootView;
    private View splashTopView;
    private SVGAImageView splashTopAnimView;
    private View voiceLayout;
    private UserCacheManager userCacheManager;
    private LinearLayout contentLayout;
    /**
     * In-memory copy of the per-user preference "<userid>_packets_num". refreshPacketsCount
     * reloads it on each resume, and each ACTION_PACKET_OPENED broadcast lowers it by one and
     * writes it back.
     */
    private int packetsNum;
    private ImageView yinyuanGuideView;
    private FrameLayout chatRoomButton;
    private FrameLayout startLiveButton;
    /**
     * Holds the child-activity pages. Their tags equal the menu names, plus "yinyuan_card", which
     * is added alongside "yinyuan".
     */
    public TabHost tabHost;
    /**
     * The page intents below are all created in onCreate before initTabs(true) runs, because
     * initTabs hands them to TabHost specs as tab content. If they were created later, the specs
     * would get null content.
     */
    private Intent nearbyIntent;
    private Intent dynamicIntent;
    private Intent messageIntent;
    private Intent meIntent;
    private Intent findIntent;
    private Intent yinyuanCardIntent;
    private Intent taskIntent;
    private Intent rankingIntent;
    private Intent discoverIntent;
    private Intent blogIntent;
    private Intent liveMergeIntent;
    private TextView videoLiveCountView;
    private RecentMessageDao recentMessageDao;
    private FrameLayout packetsLayout;
    private ImageView inviteRedPacketView;
    /**
     * Starts as true, so initViews binds the guide image and its click listener only if this field
     * is false by then. Closing the guide sets it to true again.
     */
    private boolean yinyuanGuideShown = true;
    /**
     * User id read in onCreate from the "userid" shared preference. When it is empty, onCreate
     * skips the first unread-badge calculation.
     */
    private String userId = "";
    private int ageCountViewId = 2131302055;
    /**
     * Parsed from the "button_tabs" JSON by initTabs. Its order is the tab order, and every entry
     * with a non-empty name becomes one TabLayout tab.
     */
    public List<MainMenuInfo2> menuList = new ArrayList<>();
    /**
     * Raw menu JSON that the current tabs were built from. EVENT_CODE_0129 compares incoming JSON
     * with it and skips the rebuild when both match.
     */
    public String buttonTabsJson = "";
    Gson gson = new Gson();
    /**
     * Menu name of the tab that initTabs selects after building, read from "obdario_homepage". An
     * empty value makes selectTab do nothing.
     */
    private String homepage = "";
    /**
     * Last total passed to updateMessageBadge. It is 0 whenever the badge was hidden.
     */
    public int unreadCount = 0;
    /**
     * TabHost tag currently shown, kept up to date by the listener from setupTabListener. It
     * decides whether a page change slides in, and whether EVENT_CODE_0129 may rebuild the tabs.
     */
    private String currentTabTag = "";
    /**
     * Set in onCreate from the first-init preference. onDataLoaded reads it again for request code
     * 1000 to choose between the delayed and the default beauty-config handling.
     */
    private boolean isFirstInit = false;
    /**
     * Registered in onCreate for the actions in its filter. Because it is registered without a
     * handler, onReceive runs on the main thread. onDestroy unregisters it and then nulls the
     * field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is dereferenced without a null check. Every action this receiver gets
            // comes from the filter built in onCreate, so it is always set.
            String action = intent.getAction();
            // Runs the app-wide exit helper first, then finishes this screen.
            if (action.equals(BroadcastAction.ACTION_FINISH_MAIN)) {
                AppExitHelper.exit(MainTabActivity.this);
                MainTabActivity.this.finish();
            } else if (action.equals(BroadcastAction.ACTION_LOGOUT)) {
                // Later logout broadcasts are ignored once the flag is set, because this instance
                // is about to finish or hand over to a login screen.
                if (!MainTabActivity.this.isLoggingOut) {
                    MainTabActivity.this.isLoggingOut = true;
                    intent.getIntExtra("erronIndex", 0);
                    // When a live room or a chat room is open, a close-room broadcast carrying
                    // index 404 is sent. The main thread then sleeps 1.5 seconds before any
                    // session state below is wiped, and the live-room check takes precedence over
                    // the chat-room check.
                    if (ContentFragment.isLiving) {
                        Intent closeIntent = new Intent(BroadcastAction.ACTION_CLOSE_ROOM);
                        closeIntent.putExtra("index", 404);
                        ApplicationBase.appContext.sendBroadcast(closeIntent);
                        try {
                            SystemClock.sleep(1500L);
                        } catch (Exception e) {
                        }
                    } else if (ChatRoomChatActivity.instance != null) {
                        Intent closeIntent = new Intent(BroadcastAction.ACTION_CLOSE_ROOM);
                        closeIntent.putExtra("index", 404);
                        ApplicationBase.appContext.sendBroadcast(closeIntent);
                        try {
                            SystemClock.sleep(1500L);
                        } catch (Exception e) {
                        }
                    }
                    // Any active video call (type 1) or audio call (type 2) is ended before the IM
                    // and session logout below.
                    if (CommonUtils.isVideoCalling()) {
                        DorrerelInterface.endCall(1);
                    }
                    if (CommonUtils.isAudioCalling()) {
                        DorrerelInterface.endCall(2);
                    }
                    Logger.info("XingYu->", "MainTabActivity");
                    // Everything from here to the kick-off check clears per-user state held in
                    // singletons, caches and preferences: the login token, the IM key, chat
                    // queues, room controllers, floating windows and popups. The next account then
                    // starts without leftovers. A new cache to clear on logout belongs in this
                    // run.
                    DorrerelInterface.loginOut(true);
                    RensaVioIMManager.getInstance().clearCachedKey();
                    SharePreferenceHelp.getInstance(MainTabActivity.this).setStringValue("token", "");
                    HeartInfoManager.getInstance().clear();
                    AppDataManager.getInstance().clear();
                    RecentMsgManager.getInstance().clearCache();
                    ChatMessageSender.getInstance().clearQueues(true);
                    PatManager.getInstance().resetState();
                    TaskPermissionManager.getInstance().clear();
                    RecentMessageManager.getInstance().clear();
                    RecentMsgTopManager.getInstance().clear();
                    ChatCacheUtils.clear();
                    AppSession.getInstance().logout();
                    IICallService.isLoggedIn = false;
                    LiveAudioRoomController.getInstance().stopAll();
                    EmojiManager.getInstance().loadRecentEmojis().clear();
                    PreferenceManager2.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", true);
                    ChatModuleManager.getInstance().clear();
                    MatchManager.getInstance().clear();
                    ChatRoomManager.getInstance().clear();
                    LiveRoomHelper.getInstance().release();
                    SessionCache.clear();
                    // If a match search was still pending, one more MatchSearchTask runs with no
                    // callback, and the pending flag is cleared so the search is not repeated.
                    if (BoySearchingActivity.sPendingMatchRequest) {
                        new MatchSearchTask(null).execute(new Void[0]);
                        BoySearchingActivity.sPendingMatchRequest = false;
                    }
                    new LoginUserCache().setUserId("");
                    SharePreferenceHelp.getInstance(MainTabActivity.this).setBooleanValue("online", Boolean.FALSE);
                    NotificationHelper.cancelAllNotifications();
                    FloatingCallHelper.getInstance().clearPendingIntent();
                    OfflineCallManager.getInstance().clearOfflineCalls();
                    FloatingWindowManager.getInstance().releaseFloatingViews();
                    AccostManager.getInstance().clear();
                    ChatTimeConfig.clear();
                    DynamicListFragmentNew.needRefresh = true;
                    NewChatActivity.pendingUser = null;
                    NewChatActivity.pendingMessage = null;
                    MainTabActivity.nearbyMode = "";
                    BlackListManager.getInstance().reset();
                    PopupMessageQueue.getInstance().clear();
                    CallFwFloatingManager.getInstance().dismissFloatingView();
                    StartupFixGuard.getInstance().reset();
                    LiveAudioRoomController.getInstance().release();
                    AppDataManager.getInstance().clear();
                    // When the broadcast carries isKickOff=true, the cleanup above is all that
                    // happens and this activity stays open. Any other logout sends
                    // EVENT_CODE_0174, opens a login screen and finishes this screen.
                    if (!intent.getBooleanExtra("isKickOff", false)) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0174"));
                        Intent loginIntent;
                        // logoutType 1 picks the quick-login screen and every other value picks
                        // the regular one. The error contact, redirect URL, popup text and error
                        // number are forwarded unchanged so the login screen can show why the
                        // session ended.
                        if (intent.getIntExtra("logoutType", 0) == 1) {
                            loginIntent = new Intent(MainTabActivity.this, LoginQuickActivity.class);
                        } else {
                            loginIntent = new Intent(MainTabActivity.this, LoginActivity.class);
                        }
                        loginIntent.addFlags(268435456);
                        loginIntent.putExtra("erronContact", intent.getStringExtra("erronContact"));
                        loginIntent.putExtra("errToUrl", intent.getStringExtra("errToUrl"));
                        loginIntent.putExtra("popupDialogString", intent.getStringExtra("popupDialogString"));
                        loginIntent.putExtra("KEY_ERROR_NO", intent.getIntExtra("KEY_ERROR_NO", 0));
                        MainTabActivity.this.startActivity(loginIntent);
                        MainTabActivity.this.finish();
                    }
                }
            } else if (action.equals(BroadcastAction.ACTION_REFRESH_UNREAD)) {
                MainTabActivity.this.refreshMessageUnread();
            } else if (!action.equals(BroadcastAction.ACTION_MAIN_REFRESH)) {
                if (action.equals(BroadcastAction.ACTION_REFRESH_PACKETS)) {
                    MainTabActivity.this.refreshPacketsCount();
                } else if (action.equals(BroadcastAction.ACTION_PACKET_OPENED)) {
                    // No lower bound is applied. A count of zero or less hides the badge views in
                    // updatePacketsBadge, and the lowered value is stored per user.
                    MainTabActivity.this.packetsNum--;
                    MainTabActivity activity = MainTabActivity.this;
                    activity.updatePacketsBadge(activity.packetsNum);
                    PreferenceUtils.putInt(ApplicationBase.getUserInfo().getUserid() + "_packets_num",
                            MainTabActivity.this.packetsNum);
                } else if (action.equals(BroadcastActions.liveVertify)) {
                    // On API levels above 22, the camera and microphone permissions are checked as
                    // one hyphen-joined string, which is also the format PermissionsActivity
                    // expects. If either is missing, that screen opens with request code 9911 and
                    // nothing else happens. Otherwise, and on older levels, openUploadOrAuth runs
                    // at once.
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!PermissionUtils.hasPermissions(MainTabActivity.this,
                                "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION",
                                    "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                                    .navigation(MainTabActivity.this, 9911);
                            return;
                        }
                        MainTabActivity.this.openUploadOrAuth();
                    } else {
                        MainTabActivity.this.openUploadOrAuth();
                    }
                } else {
                    action.equals(BroadcastAction.ACTION_MAIN_NOTICE);
                }
            }
        }
    };
    /**
     * Menu names in TabLayout order. Its indexOf gives the TabLayout index for a name, and every
     * helper that looks up a tab by name bounds-checks that index against getTabCount.
     */
    private ArrayList<String> tabNames = new ArrayList<>();

    /**
     * The same string serves as both the TabHost tag and the indicator label, so the tags equal
     * the menu names that selectTab and setCurrentTabByTag use.
     */
    private TabHost.TabSpec createTabSpec(String tag, Intent intent) {
        return this.tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent);
    }

    /**
     * When the CommonUtils check asks for the location prompt, the prompt time is stored and
     * checkLocationPermission(true) runs. A true result means the user was sent to a permission
     * screen or the check was put off, so the fine-location dialog is skipped. Otherwise it falls
     * through to checkFineLocationDialog.
     */
    private void checkHuaweiLocation() {
        if (CommonUtils.shouldShowHuaweiLocationPermission()) {
            PreferenceManager2.getInstance()
                    .putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
            if (checkLocationPermission(true)) {
                return;
            }
        }
        checkFineLocationDialog();
    }

    /**
     * Any positive count shows both count views and zero or a negative count hides them. The text
     * is set either way, with no cap, so a count of 120 shows "120" and a count of 0 leaves "0" in
     * a hidden view.
     */
    private void updatePacketsBadge(int count) {
        if (count > 0 && count <= 9) {
            this.packetCountView.setVisibility(0);
            this.packetCountView2.setVisibility(0);
        } else if (count > 9 && count <= 99) {
            this.packetCountView.setVisibility(0);
            this.packetCountView2.setVisibility(0);
        } else if (count > 99) {
            this.packetCountView.setVisibility(0);
            this.packetCountView2.setVisibility(0);
        } else {
            this.packetCountView.setVisibility(8);
            this.packetCountView2.setVisibility(8);
        }
        // Only the first count view gets the number; the second is only made visible or hidden.
        this.packetCountView.setText("" + count);
    }

    /**
     * The index is a tabNames index used to read menuList. A dot is shown only when the entry's
     * flag is "new" and its counter "maintab_red_point_<name>" is still 0 or less, and only then
     * does the method return true so the caller skips its own badge logic. When the index is out
     * of range or the entry is null, the view is left as it is and false is returned.
     */
    private boolean updateTabRedPoint(int index, TabView view) {
        List<MainMenuInfo2> list = this.menuList;
        if (list != null && list.size() > index && this.menuList.get(index) != null) {
            MainMenuInfo2 info = this.menuList.get(index);
            if ("new".equals(info.getFlag())
                    && PreferenceUtils.getInt("maintab_red_point_" + info.getName(), 0) <= 0) {
                view.showRedPoint(true);
                return true;
            }
            view.showRedPoint(false);
        }
        return false;
    }

    /**
     * Both CPU strings are Base64-encoded with the helper's flag 2 before they are stored, and
     * empty values are stored as read. If encoding throws, whichever value had not yet been
     * encoded is stored raw.
     */
    private void saveCpuArch() {
        String arm = DeviceCpuUtils.getCpuArm();
        String arch = DeviceCpuUtils.getCpuArch();
        try {
            if (StringUtils2.isNotEmpty(arm)) {
                arm = Base64.encodeToString(arm, 2);
            }
            if (StringUtils2.isNotEmpty(arch)) {
                arch = Base64.encodeToString(arch, 2);
            }
        } catch (Exception e) {
        }
        PreferenceManager2.getInstance().putString("common_KEY_ARM", arm);
        PreferenceManager2.getInstance().putString("common_KEY_ARCH", arch);
    }

    /**
     * The per-user reward payload is blanked before it is parsed, so the reward dialog opens at
     * most once for each stored payload, even when parsing yields null. When the bean parses, the
     * common dialog route opens with source index 4 and the bean attached.
     */
    private void showDownloadRewardDialog() {
        String rewardData = PreferenceManager2.getInstance()
                .getString("common_KEY_DOWN_APP_REWARD_DATA" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(rewardData)) {
            PreferenceManager2.getInstance()
                    .putString("common_KEY_DOWN_APP_REWARD_DATA" + AppSession.getInstance().getUserId(), "");
            AdVideoBean bean = new GsonParser().fromJson(rewardData, AdVideoBean.class);
            if (bean != null) {
                ARouter.getInstance().build("/app/CommonDialogActivity")
                        .withInt("KEY_COMMONDIALOG_INDEXFROM", 4).withSerializable("common_key_tt_ad_data", bean)
                        .navigation();
            }
        }
    }

    /**
     * Stores the count and updates the message tab if one exists. ChatModuleManager and the
     * im_EVENT_CODE_CHAT_002 listeners always get the count, even when the menu has no message
     * tab.
     */
    private void updateMessageBadge(boolean show, int count) {
        this.unreadCount = count;
        int indexOf = this.tabNames.indexOf("message");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                customView.showNewCount(show, count);
                // While no number is shown, a chat-room dot may take its place. It appears only if
                // the chat-room dot feature is enabled, the "red point shown" preference is not
                // "1", and ChatRoomManager reports a dot.
                if (!show || count == 0) {
                    boolean chatRoomDot = !"1"
                            .equals(PreferenceManager2.getInstance()
                            .getString("chat_KEY_CHAT_ROOM_RED_POINT_SHOW", ""))
                            && ChatRoomManager.getInstance().hasRedPoint(false);
                    customView.showRedPoint(ChatModuleManager.getInstance().isChatRoomRedPointEnabled() ? chatRoomDot : false);
                }
            }
        }
        // Runs after the tab update and outside the tab lookup, so other modules see the new total
        // whether or not a tab was found.
        ChatModuleManager.getInstance().setUnreadCount(count);
        EventBus2.getInstance()
                .sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_002", Integer.valueOf(count)));
    }

    /**
     * The flag defaults to true, so the migration also runs on a fresh install. It is then
     * cleared, so later starts skip it.
     */
    private void initVersionFlags() {
        if (PreferenceManager2.getInstance().getBoolean("common_KEY_INIT_VERSION_5_7_2", true)) {
            VersionDataMigrator.migrate();
            PreferenceManager2.getInstance().putBoolean("common_KEY_INIT_VERSION_5_7_2", false);
        }
    }

    /**
     * The Handler is created on the main thread, so the check runs there 4 seconds later. If "show
     * agreement in main" is set, dialog type 2 opens: agreeing dismisses it and finishes the
     * deferred app initialisation, while declining opens ToAgreementDialog on top and leaves this
     * one open.
     */
    private void showAgreementDialogLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceManager2.getInstance().getBoolean("common_KEY_SHOW_AGREEMENT_DIALOG_IN_MAIN", false)) {
                    AgreementDialog dialog = new AgreementDialog(MainTabActivity.this, 2);
                    dialog.setDialogListener(new AgreementDialog.OnAgreementDialogClickListener() {
                        @Override
                        public void onAgreementDialogClick(boolean agreed) {
                            if (agreed) {
                                dialog.dismiss();
                                ApplicationBase.initAfterAgreement();
                            } else {
                                MainTabActivity.this.showToAgreementDialog();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // When the prompt flag is missing, the agreement is recorded as shown and
                    // accepted, initialisation still runs, and an error report is sent. onCreate
                    // reaches this method only while "agreement_dialog_show" is false.
                    PreferenceUtils.putBoolean("agreement_dialog_show", true);
                    ApplicationBase.agreementAccepted = true;
                    ApplicationBase.initAfterAgreement();
                    BuglyHelper.reportError("SP异常");
                }
            }
        }, 4000L);
    }

    /**
     * Per-user search flag written once: -1 means it is unset, and it then becomes 1 or 0 from
     * CommonUtils.isSearchEnabled. Later starts keep the stored value even if that check changes.
     */
    private void initSearchFlag() {
        if (PreferenceManager2.getInstance()
                .getInt("key_is_search_" + AppSession.getInstance().getUserId(), -1) == -1) {
            if (CommonUtils.isSearchEnabled()) {
                PreferenceManager2.getInstance()
                        .putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);
            } else {
                PreferenceManager2.getInstance()
                        .putInt("key_is_search_" + AppSession.getInstance().getUserId(), 0);
            }
        }
    }

    /**
     * The count is taken only when counting is enabled for "tab_dynamic", otherwise it is 0. A
     * positive count replaces the dot with a number; zero clears the number and shows the dot that
     * DynamicConfigManager reports.
     */
    private void updateBlogTab() {
        int indexOf = this.tabNames.indexOf("blog");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                int count;
                if (DynamicConfigManager.getInstance().isCountEnabled("tab_dynamic")) {
                    count = DynamicConfigManager.getInstance().getNewCount();
                } else {
                    count = 0;
                }
                if (count > 0) {
                    customView.showRedPoint(false);
                    customView.showNewCount(true, count);
                    // The launcher badge is refreshed unless IICallService reports foreground
                    // state 1.
                    if (IICallService.foregroundState != 1) {
                        BadgeUtils.refreshBadge();
                    }
                } else {
                    customView.showNewCount(false, 0);
                    customView.showRedPoint(DynamicConfigManager.getInstance().hasRedPoint());
                }
            }
        }
    }

    /**
     * Merges several discover sources into one number and one dot. The number sums the
     * friend-blog, marriage and star-wish counts. Each positive running total clears the dot, but
     * later checks for audio rooms, private live, video dating and live notices can set it again.
     * Example: friend blog counting off with a Boolean true payload gives dot on; a marriage count
     * of 2 gives number 2 and dot off; an audio-room menu dot turns it back on, so the tab shows 2
     * with a dot.
     */
    private void updateDiscoverTab(EventMsg msg) {
        int indexOf = this.tabNames.indexOf("discover");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                if (updateTabRedPoint(indexOf, customView)) {
                    return;
                }
                int newCount;
                boolean showDot;
                // The "new" menu flag handled just above wins outright. The friend-blog count only
                // counts when counting is enabled for "discover_item", and while it is zero, the
                // bean's own dot or a Boolean payload decides the dot.
                if (DiscoverMenuHelper.getInstance().hasMenu("friend_blog")) {
                    ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
                    if (DynamicConfigManager.getInstance().isCountEnabled("discover_item")) {
                        newCount = bean.getNewCount();
                    } else {
                        newCount = 0;
                    }
                    if (newCount <= 0) {
                        boolean showRedDot = bean.isShowRedDot();
                        if (showRedDot) {
                            customView.showRedPoint(showRedDot);
                            showDot = true;
                        } else if (msg != null && msg.getMsg() != null && msg.getMsg() instanceof Boolean) {
                            showDot = (Boolean) msg.getMsg();
                        } else {
                            showDot = false;
                        }
                    } else {
                        showDot = false;
                    }
                } else {
                    showDot = false;
                    newCount = 0;
                }
                // The marriage count is added to the running total. A Boolean payload can set the
                // dot here only while the total is still zero.
                if (DiscoverMenuHelper.getInstance().hasMenu("marriage_type")) {
                    newCount += new MarriageRedInfoBean().getNewCount();
                    if (newCount > 0) {
                        showDot = false;
                    } else if (msg != null && msg.getMsg() != null && msg.getMsg() instanceof Boolean) {
                        showDot = (Boolean) msg.getMsg();
                    }
                }
                // When the audio room is in the discover menu, the dot comes from the menu's red
                // point or a stored notice longer than 3 characters. When it is not in the menu,
                // the dot appears only if the config places the audio room in discover and its
                // "red_point_audio_room" counter is still 0 or less.
                if (DiscoverMenuHelper.getInstance().hasMenu("audio_room")) {
                    if (DiscoverMenuHelper.getInstance().hasRedPoint("audio_room")) {
                        showDot = true;
                    }
                    String audioNotice = PreferenceManager2.getInstance()
                            .getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                    if (StringUtils2.isNotEmpty(audioNotice) && audioNotice.length() > 3) {
                        showDot = true;
                    }
                } else if ("1".equals(ApplicationBase.getAppConfig().getIs_audio_room_in_discover())
                        && PreferenceUtils.getInt("red_point_audio_room", 0) <= 0) {
                    showDot = true;
                }
                // Same rule as the audio room block, using the private-live menu entry, notice key
                // and counter.
                if (DiscoverMenuHelper.getInstance().hasMenu("private_live")) {
                    if (DiscoverMenuHelper.getInstance().hasRedPoint("private_live")) {
                        showDot = true;
                    }
                    String privateNotice = PreferenceManager2.getInstance()
                            .getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                    if (StringUtils2.isNotEmpty(privateNotice) && privateNotice.length() > 3) {
                        showDot = true;
                    }
                } else if ("1".equals(ApplicationBase.getAppConfig().getIs_private_live_in_discover())
                        && PreferenceUtils.getInt("red_point_private_live", 0) <= 0) {
                    showDot = true;
                }
                // With the video_dating menu entry, the dot shows until the per-user "shown" value
                // is "1". Without the entry, the config must also place video dating in discover.
                if (DiscoverMenuHelper.getInstance().hasMenu("video_dating")
                        ? !"1"
                        .equals(PreferenceManager2.getInstance()
                        .getString("common_KEY_DISCOVER_VIDEO_DATING_SHOW" + AppSession.getInstance().getUserId(), ""))
                        : "1".equals(ApplicationBase.getAppConfig().getIs_video_dating_in_discover()) && !"1"
                        .equals(PreferenceManager2.getInstance()
                        .getString("common_KEY_DISCOVER_VIDEO_DATING_SHOW" + AppSession.getInstance().getUserId(), ""))) {
                    showDot = true;
                }
                // Star-wish counts are added only for show locations "1" or "2". A positive total
                // then clears the dot, which only the live-notice check below can bring back.
                StarWishRedInfoBean starWishBean = new StarWishRedInfoBean();
                String showLocation = starWishBean.showLocation();
                if ("1".equals(showLocation) || "2".equals(showLocation)) {
                    newCount += starWishBean.getNewCount();
                    if (newCount > 0) {
                        showDot = false;
                    }
                }
                // The live notice is checked only while no earlier source has set the dot.
                if (!showDot && DiscoverMenuHelper.getInstance().hasMenu("live")) {
                    String liveNotice = PreferenceManager2.getInstance()
                            .getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                    if (StringUtils2.isNotEmpty(liveNotice) && liveNotice.length() > 3) {
                        showDot = true;
                    }
                }
                // The number and the dot are applied separately, so a tab can show both at once. A
                // zero total hides the number.
                if (newCount > 0) {
                    customView.showNewCount(true, newCount);
                    customView.showRedPoint(showDot);
                } else {
                    customView.showNewCount(false, 0);
                    customView.showRedPoint(showDot);
                }
            }
        }
    }

    /**
     * The prompt time is stored on every call, even when fine location is already granted. The
     * permission screen opens with scene "main_loc" and request code 9911 only when the permission
     * is missing.
     */
    private void requestFineLocation() {
        PreferenceManager2.getInstance().putLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME", System.currentTimeMillis());
        if (!PermissionUtils.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.ACCESS_FINE_LOCATION")
                    .withString("KEY_PERMISSION_SCENE", "main_loc").navigation(this, 9911);
        }
    }

    /**
     * Proceeds only when the "show fine dialog" flag is already true. It then asks for fine
     * location when the "common_KEY_FINE_LOC_PERMISSION" value, "1" by default, is "1" and
     * CommonUtils says the popup is due.
     */
    private void checkFineLocationDialog() {
        if (PreferenceManager2.getInstance().getBoolean("KEY_NEAR_SHOW_FINE_DIALOG", false)) {
            PreferenceManager2.getInstance().putBoolean("KEY_NEAR_SHOW_FINE_DIALOG", true);
            if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_FINE_LOC_PERMISSION", "1"))
                    && CommonUtils.isLocationPopupDue()) {
                requestFineLocation();
            }
        }
    }

    /**
     * Reads the sub-tabs of the merged live page from "live_merge_tabs" and records which of live,
     * audio room and private live are present. A parse failure leaves all three flags false.
     */
    private void updateLiveMergeTab() {
        int indexOf = this.tabNames.indexOf("live_merge");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                String tabsJson = PreferenceUtils.getString("live_merge_tabs", "");
                boolean hasLive = false;
                boolean hasAudioRoom = false;
                boolean hasPrivateLive = false;
                try {
                    // The list is raw, and each item is cast to LiveRankingListType inside the
                    // loop; a wrong element type throws there and is swallowed by the catch.
                    List list = (List) GsonUtils.fromJson(tabsJson,
                            new TypeToken<List<LiveRankingListType>>() {}.getType());
                    if (ListUtils.isNotEmpty(list)) {
                        for (Object item : list) {
                            LiveRankingListType type = (LiveRankingListType) item;
                            if ("live".equals(type.getName())) {
                                hasLive = true;
                            } else if ("audio_room".equals(type.getName())) {
                                hasAudioRoom = true;
                            } else if ("private_live".equals(type.getName())) {
                                hasPrivateLive = true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                String liveNotice = PreferenceManager2.getInstance()
                        .getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                String audioNotice = PreferenceManager2.getInstance()
                        .getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                String privateNotice = PreferenceManager2.getInstance()
                        .getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                boolean showDot = false;
                // A notice lights the dot only when its sub-tab is present and the stored text is
                // longer than 3 characters. For example, a 4-character live notice with "live" in
                // the list shows the dot, while a 3-character one does not.
                if (hasLive && StringUtils2.isNotEmpty(liveNotice) && liveNotice.length() > 3) {
                    showDot = true;
                }
                if (hasAudioRoom && StringUtils2.isNotEmpty(audioNotice) && audioNotice.length() > 3) {
                    showDot = true;
                }
                if (hasPrivateLive && StringUtils2.isNotEmpty(privateNotice) && privateNotice.length() > 3) {
                    showDot = true;
                }
                // the private live entry shows a dot until its first-visit mark has been stored
                customView.showRedPoint(!StringUtils2.isEmpty(PreferenceManager2.getInstance()
                        .getString("privatelive_SP_PRIVATE_LIVE_FIRST_POINT")) || !hasPrivateLive ? showDot : true);
            }
        }
    }

    /**
     * Both cleanups run one after the other on one background task through executeParallel, so the
     * file deletion stays off the main thread.
     */
    private void cleanCacheAsync() {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) throws JSONException {
                MainTabActivity.this.cleanDynamicVideoCache();
                MainTabActivity.this.cleanPreloadCache();
                return null;
            }
        }.executeParallel(new Void[0]);
    }

    /**
     * Shows or hides the live tab's dot when the menu has a "live" tab; otherwise it does nothing.
     */
    private void setLiveRedDot(boolean show) {
        int indexOf = this.tabNames.indexOf("live");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                customView.showRedPoint(show);
            }
        }
    }

    /**
     * Fire-and-forget config request: no callback is given, and the result is not handled here.
     */
    private void fetchAppConfig() {
        new AfterTask(null).executeParallel(new String[0]);
    }

    /**
     * Reacts only when the payload is a Boolean. A positive badge from calculateMeBadge shows as a
     * number, and otherwise the payload decides the dot.
     */
    private void updateMyTab(@NonNull EventMsg msg) {
        int indexOf = this.tabNames.indexOf("my");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                TabView customView = (TabView) tabAt.getCustomView();
                if (customView != null && msg.getMsg() instanceof Boolean) {
                    int badge = calculateMeBadge();
                    if (badge > 0) {
                        customView.showNewCount(true, badge);
                    } else {
                        customView.showNewCount(false, 0);
                        customView.showRedPoint((Boolean) msg.getMsg());
                    }
                }
            }
        }
    }

    /**
     * Second menu request, made when the stored menu JSON was empty. On success the TabLayout
     * state is reset, the homepage and nearby defaults are read again, and initTabs(false) runs,
     * so an empty result cannot start another request. Failure only sends a log.
     */
    private void reloadTabConfig() {
        new MenuInfoTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                Logger.debug("MainTabActivity", "第二次请求配置信息成功");
                // TabHost pages are left as they are. On this path the first initTabs found no
                // menu, so it added no pages.
                MainTabActivity.this.tabLayout.clearOnTabSelectedListeners();
                MainTabActivity.this.tabLayout.removeAllTabs();
                MainTabActivity.this.tabNames.clear();
                MainTabActivity.this.homepage = PreferenceUtils.getString("obdario_homepage", "");
                MainTabActivity.this.nearlistDefault = PreferenceUtils.getString("nearlist_default", "list");
                if ("1".equals(PreferenceManager2.getInstance().getString("nearby_KEY_CARD_SWITCH_MODE", ""))) {
                    MainTabActivity.nearbyMode = "card";
                }
                // Passing false stops a second empty config from calling reloadTabConfig again,
                // which would loop.
                MainTabActivity.this.initTabs(false);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                BuglyHelper.reportLog("ABC", "第二次请求配置信息失败");
            }
        }).executeParallel(new String[0]);
    }

    /**
     * Agreeing dismisses only this dialog. Declining leaves it open.
     */
    private void showToAgreementDialog() {
        ToAgreementDialog dialog = new ToAgreementDialog(this);
        dialog.setAgreementListener(new ToAgreementDialog.AgreementListener() {
            @Override
            public void onAgreementDialogClick(boolean agreed) {
                if (agreed) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fire-and-forget FocusTask called with page argument "0"; no callback is set.
     */
    private void fetchMyTabData() {
        new FocusTask(null).executeParallel(new String[]{String.valueOf(0)});
    }

    /**
     * Shows or hides the dot on the nearby ("yinyuan") tab when that tab exists.
     */
    private void setYinyuanRedDot(boolean show) {
        int indexOf = this.tabNames.indexOf("yinyuan");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                customView.showRedPoint(show);
            }
        }
    }

    /**
     * Sums four badge sources for the "my" tab. Each source is zeroed unless its config switch is
     * "1", and it counts only if the "me" navigation list has an entry of the matching type.
     * Example: blog 3, guard 2 with its switch on, payment 5 with its switch off, and a list
     * holding watchman and payment but no blog entry: the result is 2 + 0 = 2.
     */
    private int calculateMeBadge() {
        int newCount = ApplicationBase.meBlogRedInfo.getNewCount();
        int guardCount = PreferenceManager2.getInstance()
                .getInt("me_ME_NAV_RED_POINT_watchman" + AppSession.getInstance().getUserId(), 0);
        // The guard, payment and CP counts go through the same rule: a config switch other than
        // "1" forces the count to 0 before the list check.
        if (!"1".equals(ApplicationBase.getAppConfig().getMe_tab_guard_badge())) {
            guardCount = 0;
        }
        int paymentCount = RechargeManager.getInstance().getBadgeCount();
        if (!"1".equals(ApplicationBase.getAppConfig().getMe_tab_payment_badge())) {
            paymentCount = 0;
        }
        int cpCount = PreferenceManager2.getInstance()
                .getInt("me_ME_NAV_CP_" + AppSession.getInstance().getUserId(), 0);
        if (!"1".equals(ApplicationBase.getAppConfig().getMe_tab_cp_badge())) {
            cpCount = 0;
        }
        int blogBadge = 0;
        int guardBadge = 0;
        int paymentBadge = 0;
        int cpBadge = 0;
        String navJson;
        ArrayList list;
        // only entries present in the "me" navigation list count towards the tab badge
        if (newCount + guardCount + paymentCount + cpCount > 0 && !TextUtils.isEmpty(navJson = PreferenceManager2.getInstance()
                .getString("common_ME_CENTER_LIST_NAV",
                "[{\"icon\":\"http:\\/\\/img.example\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img.example\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img.example\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},{\"icon\":\"http:\\/\\/img.example\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]"))
                && (list = (ArrayList) new Gson()
                .fromJson(navJson, new TypeToken<ArrayList<MeNavBean>>() {}.getType())) != null && list.size() > 0) {
            // "blog" always takes the blog count, while "me_blog" takes it only when counting is
            // enabled for "me_nav". Both write blogBadge, so the count is never added twice. The
            // list is parsed only when some count is positive and uses the embedded default list
            // when nothing is stored.
            for (int i = 0; i < list.size(); i++) {
                MeNavBean bean = (MeNavBean) list.get(i);
                if ("watchman".equals(bean.getType())) {
                    guardBadge = guardCount;
                } else if ("blog".equals(bean.getType())) {
                    blogBadge = newCount;
                } else if ("me_blog".equals(bean.getType())) {
                    if (DynamicConfigManager.getInstance().isCountEnabled("me_nav")) {
                        blogBadge = newCount;
                    }
                } else if ("payment".equals(bean.getType())) {
                    paymentBadge = paymentCount;
                } else if ("CP".equals(bean.getType())) {
                    cpBadge = cpCount;
                }
            }
        }
        // Returns 0 when every source is zero, the list is empty, or no type matches.
        return blogBadge + guardBadge + paymentBadge + cpBadge;
    }

    /**
     * A "showlive" value of 0 hides the chat-room button. onCreate calls this after the "roomchat"
     * check, so this result overrides that one.
     */
    private void updateLiveVisibility() {
        if (PreferenceUtils.getInt("showlive", 1) == 0) {
            this.chatRoomButton.setVisibility(8);
        } else {
            this.chatRoomButton.setVisibility(0);
        }
    }

    /**
     * Reloads the per-user packet count. A positive count shows the first count view and applies
     * updatePacketsBadge; zero or less hides only the first view. Any exception leaves the views
     * as they were.
     */
    private void refreshPacketsCount() {
        try {
            this.packetsNum = PreferenceUtils.getInt(ApplicationBase.getUserInfo().getUserid() + "_packets_num", 0);
            if (this.packetsNum > 0) {
                this.packetCountView.setVisibility(0);
                updatePacketsBadge(this.packetsNum);
            } else {
                this.packetCountView.setVisibility(8);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the mode as the runtime override, then runs the selection handling for the nearby tab
     * with selected=false and byUser=false; the tab itself is not selected here. A stored
     * card-return payload is forwarded as EVENT_CODE_0156.
     */
    private void switchNearbyMode(String mode) {
        MainTabActivity.nearbyMode = mode;
        int indexOf = this.tabNames.indexOf("yinyuan");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                onTabChosen(tabAt, false, false);
                String refreshData = PreferenceManager2.getInstance().getString("nearby_KEY_CARD_RETURN_REFRESH");
                if (StringUtils2.isNotEmpty(refreshData)) {
                    EventBus2.getInstance()
                            .sendEvent(new EventMessage<>("EVENT_CODE_0156", refreshData));
                }
            }
        }
    }

    /**
     * Handles a return from identity verification. A non-empty "verify" query parameter triggers a
     * query with the stored name, id number and business number, and clears isIdentifying. The
     * result arrives in onDataLoaded with request code 104.
     */
    private void handleIdentifyIntent(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String verify = null;
                try {
                    verify = data.getQueryParameter("verify");
                } catch (Exception e) {
                }
                Logger.debug("MainTabActivity", "verify===" + verify);
                if (StringUtil2.isNotEmpty(verify)) {
                    String bizNo = PreferenceUtils.getString("Identfication_biz_no", "");
                    queryIdentification("select", PreferenceUtils.getString("Identfication_name", ""),
                            PreferenceUtils.getString("Identfication_id", ""), "", bizNo);
                    ApplicationBase.isIdentifying = false;
                }
            }
            // Still identifying without a verify parameter: the tag extra, or its absence, is
            // logged and the same query runs anyway. getIntent returns this same intent here,
            // because onNewIntent calls setIntent first.
            if (ApplicationBase.isIdentifying) {
                String stringExtra = getIntent().getStringExtra("common_key_tag");
                if (StringUtils2.isNotEmpty(stringExtra)) {
                    BuglyHelper.reportLog("支付宝认证", "tagUrl:" + URLDecoder.decode(stringExtra));
                } else {
                    BuglyHelper.reportLog("支付宝认证", "data为空");
                }
                String bizNo = PreferenceUtils.getString("Identfication_biz_no", "");
                queryIdentification("select", PreferenceUtils.getString("Identfication_name", ""),
                        PreferenceUtils.getString("Identfication_id", ""), "", bizNo);
                ApplicationBase.isIdentifying = false;
            }
        }
    }

    /**
     * Throttled to once every 600000 ms (10 minutes) unless forced. The comma-separated "rtp_list"
     * is split into a list, so "a,b" becomes two entries, and handed to the SIP helper.
     */
    private void updateRtpList(boolean force) {
        if (force || System.currentTimeMillis() > ApplicationBase.settings.getLong("next_time_to_update_rtp", 0L)) {
            String rtpList = ApplicationBase.settings.getString("rtp_list", "");
            if (!TextUtils.isEmpty(rtpList)) {
                String[] items = rtpList.split(",");
                ArrayList list = new ArrayList<>();
                Collections.addAll(list, items);
                AppLogs.e("updateRtp", list.toString());
                Constants.getM_pjSipHelper().rtppUpdate(list);
                // The next allowed time is written only after a non-empty list was sent, so an
                // empty list is checked again on every call.
                ApplicationBase.settings.edit().putLong("next_time_to_update_rtp", System.currentTimeMillis() + 600000L)
                        .commit();
            }
        }
    }

    /**
     * Runs only when the reset-size switch is "1" and the stored height is smaller than the stored
     * width. If ScreenUtil's width differs from the stored one, width and height are read again
     * from the default display and stored app-wide, and the old and new widths are logged.
     */
    private void checkScreenSizeFix() {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_APP_RESET_SIZE", "0"))
                && ApplicationBase.screenHeight < ApplicationBase.screenWidth) {
            ScreenUtil.ensureScreenMetrics();
            if (ApplicationBase.screenWidth != ScreenUtil.screenWidth) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getSystemService("window");
                if (windowManager != null) {
                    int oldWidth = ApplicationBase.screenWidth;
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    ApplicationBase.screenWidth = metrics.widthPixels;
                    int height = ApplicationBase.screenHeight = metrics.heightPixels;
                    // contentHeight is recomputed as the new height minus the status bar only when
                    // it is smaller than the new width.
                    if (ApplicationBase.contentHeight < ApplicationBase.screenWidth) {
                        ApplicationBase.contentHeight = height - DeviceUiUtils.getStatusBarHeight();
                    }
                    BuglyHelper.reportLog("宽度不一致",
                            "启动时检测发现宽高不一致，原：" + oldWidth + " 修复后：" + metrics.widthPixels);
                }
            }
        }
    }

    /**
     * Records that the first live click has happened, hides the dating tip and opens the stream or
     * upload screen.
     */
    private void startLive() {
        PreferenceUtils.putBoolean("isFirstClickLive", false);
        hideDatingTips();
        openUploadOrAuth();
    }

    /**
     * The packet layout is visible only when "obdario_listpackets" equals "1"; any other value, or
     * an empty one, hides it.
     */
    private void updatePacketsLayout() {
        if (this.packetsLayout != null) {
            if (!StringUtil2.isEmpty(PreferenceUtils.getString("obdario_listpackets", ""))
                    && "1".equals(PreferenceUtils.getString("obdario_listpackets", "0"))) {
                this.packetsLayout.setVisibility(0);
            } else {
                this.packetsLayout.setVisibility(8);
            }
        }
    }

    /**
     * Called right after initStatusBar in onCreate, so the tint resource set there is replaced
     * with 0 and the root stops fitting system windows in immersive mode.
     */
    private void resetStatusBar() {
        setRootFitsSystemWindows(false);
        this.statusBarTint.setTintResource(0);
    }

    /**
     * Runs only when the service start state is "1". Both steps start their own threads and return
     * at once.
     */
    private void startVoipIfReady() {
        if ("1".equals(CommonService.startServiceState)) {
            loadVoiceAdapter();
            loginSipIfNeeded();
        }
    }

    /**
     * Both the "rid" and "userid" query parameters must be non-empty. The room id is parsed by
     * DeviceUiUtils, and the player class comes from LiveTypeManager.
     */
    private void handleLiveDeepLink(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            String roomId = null;
            String anchorId = null;
            if (data != null) {
                try {
                    roomId = data.getQueryParameter("rid");
                    anchorId = data.getQueryParameter("userid");
                } catch (Exception e) {
                }
            }
            if (!StringUtil2.isEmpty(roomId) && !StringUtil2.isEmpty(anchorId)) {
                Intent liveIntent = new Intent(this, LiveTypeManager.getInstance().getLivePlayClass());
                liveIntent.putExtra("liveRoomId", DeviceUiUtils.parseRoomId(roomId));
                liveIntent.putExtra("liveAnchorId", anchorId);
                startActivity(liveIntent);
            }
        }
    }

    /**
     * Binds the views that the tab and popup logic depend on, records the content height once it
     * is known, and optionally covers the window with the start-up mask.
     */
    private void initViews(Bundle bundle) {
        this.tabLayout = (TabLayout) findViewById(com.luck.picture.lib.R.id.tabLayout);
        this.recentMsgTopView = (RecentmsgTopView) findViewById(2131302125);
        if (!this.yinyuanGuideShown) {
            this.yinyuanGuideView = (ImageView) findViewById(2131298919);
            this.yinyuanGuideView.setOnClickListener(this);
        }
        this.rootContentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
        this.contentLayout = (LinearLayout) findViewById(2131301073);
        // Waits for the first layout with a non-zero height, then removes itself so contentHeight
        // is written once. Older API levels use the older remove method.
        this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = MainTabActivity.this.contentLayout.getHeight();
                if (height > 0) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        MainTabActivity.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        MainTabActivity.this.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    ApplicationBase.contentHeight = height;
                }
            }
        });
        isStartupMaskShowing = false;
        // The mask is added only on a fresh create with no saved state, with the guard enabled,
        // and when the launch intent carries the start-up extra. It fills the decor view.
        if (bundle == null && StartupFixGuard.getInstance().isEnabled()
                && getIntent().getBooleanExtra("common_is_startup", false)) {
            View maskView = LayoutInflater.from(this).inflate(2131492904, null);
            ((ViewGroup) getWindow().getDecorView()).addView(maskView, new ViewGroup.LayoutParams(-1, -1));
            isStartupMaskShowing = true;
            // On finish, the location check and heart-info start run only if the mask was still
            // flagged as showing and the activity is alive; the mask is then hidden.
            StartupFixGuard.getInstance().setOnFinishListener(() -> {
                boolean wasShowing = MainTabActivity.isStartupMaskShowing;
                MainTabActivity.isStartupMaskShowing = false;
                if (!isDestroyed() && !isFinishing()) {
                    if (wasShowing) {
                        checkHuaweiLocation();
                        HeartInfoManager.getInstance().start();
                    }
                    maskView.setVisibility(8);
                }
            });
        }
    }

    /**
     * The splash views are bound and hidden at once; hideSplashViews also handles the launch tag.
     */
    private void initSplashViews() {
        this.splashRootView = findViewById(2131303829);
        this.splashTopView = findViewById(2131303719);
        this.splashTopAnimView = (SVGAImageView) findViewById(2131303837);
        hideSplashViews();
    }

    /**
     * Same flow as checkHuaweiLocation but triggered by nearby_EVENT_CODE_027. It also stores the
     * per-user "near location dialog" flag and passes false, so the system permission dialog is
     * not requested.
     */
    private void canRequestPowerByClick() {
        if (CommonUtils.needShowLocationDialog()) {
            PreferenceManager2.getInstance()
                    .putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
            PreferenceManager2.getInstance()
                    .putBoolean("KEY_SHOW_NEAR_LOCATION_DIALOG" + AppSession.getInstance().getUserId(), true);
            if (checkLocationPermission(false)) {
                return;
            }
        }
        checkFineLocationDialog();
    }

    /**
     * Tint is enabled here with a colour resource, which resetStatusBar then replaces.
     */
    private void initStatusBar() {
        this.statusBarTint = new StatusBarTint(this);
        this.statusBarTint.setTintEnabled(true);
        this.statusBarTint.setTintResource(2131100562);
    }

    /**
     * Builds the tabs from the stored menu JSON. Every named entry gets a TabView tab in TabLayout
     * and, for known names, a TabHost page. Then the selection listener is attached and the
     * homepage is selected.
     */
    private void initTabs(boolean requestIfEmpty) {
        this.tabHost = getTabHost();
        String tabsJson = PreferenceUtils.getString("button_tabs", "");
        this.buttonTabsJson = tabsJson;
        if (!TextUtils.isEmpty(tabsJson)) {
            this.menuList = (List) this.gson.fromJson(tabsJson, new TypeToken<ArrayList<MainMenuInfo2>>() {}.getType());
        } else {
            Logger.debug("MainTabActivity", "导航空");
            BuglyHelper.reportLog("ABC", "获取底部导航配置为空");
            // With no stored JSON, menuList keeps its previous contents, and a fresh request is
            // made only when requestIfEmpty is true.
            if (requestIfEmpty) {
                reloadTabConfig();
            }
        }
        List<MainMenuInfo2> list = this.menuList;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.menuList.size(); i++) {
                MainMenuInfo2 info = this.menuList.get(i);
                if (!TextUtils.isEmpty(info.getName())) {
                    TabView view = new TabView(this);
                    view.setList(this.menuList);
                    view.setData(info);
                    TabLayout.Tab tab = this.tabLayout.newTab().setCustomView(view);
                    this.tabLayout.addTab(tab);
                    this.tabNames.add(info.getName());
                    // Names without a case still get a TabLayout tab and a tabNames entry, but no
                    // TabHost page.
                    switch (info.getName()) {
                        case "live":
                            this.tabHost.addTab(createTabSpec("live", this.findIntent));
                            break;
                        // The nearby entry adds two TabHost pages, list and card, under one
                        // TabLayout tab, so TabHost can hold more pages than TabLayout has tabs.
                        case "yinyuan":
                            this.tabHost.addTab(createTabSpec("yinyuan", this.nearbyIntent));
                            this.tabHost.addTab(createTabSpec("yinyuan_card", this.yinyuanCardIntent));
                            break;
                        case "svideo":
                            this.tabHost.addTab(createTabSpec("svideo", this.dynamicIntent));
                            break;
                        case "message":
                            this.tabHost.addTab(createTabSpec("message", this.messageIntent));
                            break;
                        case "task":
                            this.tabHost.addTab(createTabSpec("task", this.taskIntent));
                            break;
                        case "my":
                            this.tabHost.addTab(createTabSpec("my", this.meIntent));
                            break;
                        case "ranks":
                            this.tabHost.addTab(createTabSpec("ranks", this.rankingIntent));
                            break;
                        case "discover":
                            this.tabHost.addTab(createTabSpec("discover", this.discoverIntent));
                            break;
                        case "blog":
                            this.tabHost.addTab(createTabSpec("blog", this.blogIntent));
                            break;
                        case "live_merge":
                            this.tabHost.addTab(createTabSpec("live_merge", this.liveMergeIntent));
                            break;
                        default:
                            break;
                    }
                }
            }
            // Recent messages already present make onMessageEvent refresh the message tab through
            // nearby_EVENT_CODE_025.
            if (RecentMessageManager.getInstance().hasMessages()) {
                EventBus2.getInstance()
                        .sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
            }
            // The merged live tab's dot is worked out right after the build.
            if (ListUtils.isNotEmpty(this.tabNames) && this.tabNames.contains("live_merge")) {
                updateLiveMergeTab();
            }
        }
        // Attached after the tabs are added, so adding them does not run onTabChosen. Both rebuild
        // paths clear listeners first, so only one listener stays attached.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainTabActivity.this.onTabChosen(tab, true, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // notify=true runs onTabChosen directly, so the homepage handling happens even when that
        // tab was already selected and TabLayout reports a reselect instead of a select.
        selectTab(this.homepage, true);
        if ("yinyuan".equals(this.homepage)) {
            this.currentTabTag = resolveYinyuanTag();
        }
        ViewHelper.getInstance().setVoiceLayout(this.voiceLayout);
    }

    /**
     * Set once in onCreate after initTabs.
     */
    private void setupTabListener() {
        TabHost host = this.tabHost;
        if (host != null) {
            host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    View currentView = MainTabActivity.this.tabHost.getCurrentView();
                    if (currentView != null) {
                        // animate only when switching between the list and card nearby pages
                        if ("yinyuan_card".equals(MainTabActivity.this.currentTabTag) && "yinyuan".equals(tabId)) {
                            currentView.setAnimation(MainTabActivity.this.createSlideAnimation());
                        } else if ("yinyuan_card".equals(tabId) && "yinyuan".equals(MainTabActivity.this.currentTabTag)) {
                            currentView.setAnimation(MainTabActivity.this.createSlideAnimation());
                        } else {
                            currentView.setAnimation(null);
                        }
                    }
                    // Updated after the comparison above, which needs the previous tag to tell a
                    // list/card switch from any other change.
                    MainTabActivity.this.currentTabTag = tabId;
                }
            });
        }
    }

    private void clearWebCacheIfNeeded() {
        if (WebCacheHelper.needClear()) {
            WebCacheHelper.clear();
        }
    }

    /**
     * While an upload is in progress, the upload screen opens. Otherwise the stream class from
     * LiveTypeManager opens with role 1.
     */
    private void openUploadOrAuth() {
        if (!UploadManager.getInstance().isUploading()) {
            Intent intent = new Intent(this, LiveTypeManager.getInstance().getLiveStreamClass());
            intent.putExtra("role", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

    /**
     * App status -1 sends the user to the start page route with autoLaunch and returns true, so
     * onCreate and onNewIntent stop early. onResume checks the same status.
     */
    private boolean restartIfKilled() {
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            ARouter.getInstance().build("/app/AppStartPager").withBoolean("autoLaunch", true)
                    .withFlags(268468224).navigation();
            // Three seconds later, on its own thread, it logs into SIP if SipManager reports
            // offline.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                    if (!SipManager.getInstance().checkIsOnLine()) {
                        SipManager.getInstance().loginSip();
                    }
                }
            }).start();
            return true;
        }
        return false;
    }

    /**
     * Selects the live tab only when the "live_list" extra equals "live_list".
     */
    private void handleLiveListIntent(Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("live_list");
            if (!StringUtil2.isEmpty(stringExtra) && "live_list".equals(stringExtra)) {
                selectTabByName("live");
            }
        }
    }

    /**
     * The delay is a millisecond string from preferences; empty means 0, and 0 or less does
     * nothing. Example: "2000" reconnects IM after 2 seconds if the activity is still alive and a
     * user id is set.
     */
    private void fixImMissDelayed() {
        String delayValue = PreferenceManager2.getInstance().getString("common_KEY_FIX_YX_MISS_DELAY", "");
        int delay;
        if (StringUtils2.isNotEmpty(delayValue)) {
            delay = StringUtil2.parseInt(delayValue);
        } else {
            delay = 0;
        }
        if (delay > 0) {
            new Handler().postDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    if (StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
                        return;
                    }
                    RensaVioIMManager.getInstance().reconnect();
                }
            }, delay);
        }
    }

    /**
     * The tag extra is URL-decoded before ConfigResponseParser acts on it.
     */
    private void handleTagIntent(Intent intent) {
        if (intent != null) {
            String stringExtra = intent.getStringExtra("common_key_tag");
            if (StringUtils2.isNotEmpty(stringExtra)) {
                ConfigResponseParser.handleTag(URLDecoder.decode(stringExtra), this);
            }
        }
    }

    /**
     * Runs on the background task. When the current video cache path differs from the saved one,
     * the saved path is deleted, and the current path is always saved at the end. Example: saved
     * "A", current "B": A is deleted, B is stored, and the next run finds them equal and deletes
     * nothing.
     */
    private void cleanDynamicVideoCache() {
        String currentPath = AppStorage.getInstance().getVideoCachePath();
        String savedPath = PreferenceManager2.getInstance().getString("common_key_dynamic_video_cache");
        Logger.debug("MainTabActivity", "缓存文件路径:" + savedPath);
        if (!currentPath.equals(savedPath)) {
            AppStorage.getInstance().deleteFile(new File(savedPath));
            Logger.debug("MainTabActivity", "删除缓存文件:" + savedPath);
            // With no saved path, every child of the video cache root except the current path is
            // deleted.
            if (StringUtils2.isEmpty(savedPath)) {
                File file = new File(AppStorage.VIDEO_CACHE_ROOT);
                if (ListUtils.isNotEmpty(file.listFiles())) {
                    for (File child : file.listFiles()) {
                        if (!child.getAbsolutePath().equals(currentPath)) {
                            AppStorage.getInstance().deleteFile(child);
                        }
                    }
                }
            }
        }
        Logger.debug("MainTabActivity", "缓存文件路径最新:" + currentPath);
        PreferenceManager2.getInstance().putString("common_key_dynamic_video_cache", currentPath);
    }

    /**
     * Same idea as the video cleanup, but the saved path is deleted only when it is non-empty.
     */
    private void cleanPreloadCache() {
        String currentPath = AppStorage.getInstance().getPreloadCachePath();
        String savedPath = PreferenceManager2.getInstance().getString("common_key_dynamic_video_preload_cache");
        Logger.debug("MainTabActivity", "预下载缓存路径:" + savedPath);
        // The root is scanned for stale children whenever the paths differ, not only when nothing
        // was saved.
        if (!currentPath.equals(savedPath)) {
            if (StringUtils2.isNotEmpty(savedPath)) {
                AppStorage.getInstance().deleteFile(new File(savedPath));
                Logger.debug("MainTabActivity", "删除预下载缓存:" + savedPath);
            }
            File file = new File(AppStorage.PRELOAD_CACHE_ROOT);
            if (ListUtils.isNotEmpty(file.listFiles())) {
                for (File child : file.listFiles()) {
                    if (!child.getAbsolutePath().equals(currentPath)) {
                        AppStorage.getInstance().deleteFile(child);
                    }
                }
            }
        }
        Logger.debug("MainTabActivity", "预下载缓存路径最新:" + currentPath);
        PreferenceManager2.getInstance().putString("common_key_dynamic_video_preload_cache", currentPath);
    }

    /**
     * Rebuilds the tabs and keeps their badges. EVENT_CODE_0153 passes true to replace the TabHost
     * pages after a nearby layout change, and EVENT_CODE_0129 passes false.
     */
    private void rebuildTabs(boolean clearHostTabs) {
        // Badge state is captured per menu name, so a tab that is renamed or removed by the new
        // config loses it.
        HashMap map = new HashMap<>();
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                TabView customView = (TabView) tabAt.getCustomView();
                if (customView != null && customView.getmInfo() != null
                        && StringUtils2.isNotEmpty(customView.getmInfo().getName())) {
                    TabViewStatusData data = new TabViewStatusData();
                    data.setCount(customView.getTv_new_count().getText().toString());
                    data.setCountVisible(customView.getTv_new_count().getVisibility());
                    data.setCountBg(customView.getTv_new_count().getBackground());
                    data.setDotVisible(customView.getIv_red_point().getVisibility());
                    map.put(customView.getmInfo().getName(), data);
                }
            }
        }
        // Listeners are cleared before initTabs adds its own, so exactly one stays attached.
        this.tabLayout.clearOnTabSelectedListeners();
        this.tabLayout.removeAllTabs();
        this.tabNames.clear();
        // The homepage is read again here, so a changed preference takes effect.
        if (clearHostTabs) {
            this.tabHost.clearAllTabs();
        }
        this.homepage = PreferenceUtils.getString("obdario_homepage", "");
        initTabs(false);
        // restore the badge state the tabs had before rebuilding
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                TabView customView = (TabView) tabAt.getCustomView();
                if (customView != null && customView.getmInfo() != null
                        && StringUtils2.isNotEmpty(customView.getmInfo().getName())) {
                    TabViewStatusData data = (TabViewStatusData) map.get(customView.getmInfo().getName());
                    if (data != null) {
                        TextView tv_new_count = customView.getTv_new_count();
                        tv_new_count.setText(data.getCount());
                        int count = StringUtil2.parseInt(data.getCount());
                        // The count text "99+" is treated as 100. Counts above 99 get a left
                        // offset of -18 dp and smaller ones -12 dp, both scaled by ViewHelper,
                        // with a top offset of 3 dp. Example: "7" gets -12 dp.
                        if ("99+".equals(data.getCount())) {
                            count = 100;
                        }
                        if (count > 99) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_new_count.getLayoutParams();
                            layoutParams.leftMargin = (int) (DensityUtils.dp2px(ApplicationBase.appContext,
                                    -18) * ViewHelper.getInstance().getScale());
                            layoutParams.topMargin = (int) (DensityUtils.dp2px(ApplicationBase.appContext,
                                    3) * ViewHelper.getInstance().getScale());
                            tv_new_count.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_new_count.getLayoutParams();
                            layoutParams.leftMargin = (int) (DensityUtils.dp2px(ApplicationBase.appContext,
                                    -12) * ViewHelper.getInstance().getScale());
                            layoutParams.topMargin = (int) (DensityUtils.dp2px(ApplicationBase.appContext,
                                    3) * ViewHelper.getInstance().getScale());
                            tv_new_count.setLayoutParams(layoutParams);
                        }
                        CommonUtils.setUnreadBadge(tv_new_count, count);
                        customView.getTv_new_count().setVisibility(data.getCountVisible());
                        customView.getIv_red_point().setVisibility(data.getDotVisible());
                    }
                }
            }
        }
    }

    /**
     * Asks the message TabView to refresh itself.
     */
    private void resetMessageTab() {
        int indexOf = this.tabNames.indexOf("message");
        if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
            TabView customView = (TabView) this.tabLayout.getTabAt(indexOf).getCustomView();
            if (customView != null) {
                customView.refresh();
            }
        }
    }

    /**
     * The unread total is the DAO's unread count plus the sort manager's count. With no stored
     * user id, the badge is hidden.
     */
    private void refreshMessageUnread() {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (!StringUtil2.isEmpty(currentUserId)) {
            if (this.recentMessageDao == null) {
                this.recentMessageDao = RecentMessageDao.getInstance(currentUserId);
            }
            // Family unread is included only when a family exists, it is not muted locally, and
            // the config does not set the "show my family" room-list switch to "0".
            int familyUnread = !TextUtils.isEmpty(ApplicationBase.getFamilyId())
                    && !"1".equals(ApplicationBase.getUserSettings().getLocalFamilyNotDisturb())
                    && !"0".equals(ApplicationBase.getAppConfig().getRoomlist_show_my_family())
                    ? ChatModuleManager.getInstance().getFamilyUnreadCount(ApplicationBase.getFamilyId()) : 0;
            int total = this.recentMessageDao.getTotalUnreadCount() + RecentMsgSortManager.getInstance().getUnreadCount(familyUnread);
            if (total > 0) {
                updateMessageBadge(true, total);
            } else {
                updateMessageBadge(false, 0);
            }
        } else {
            updateMessageBadge(false, 0);
        }
    }

    /**
     * currentMenu is recorded even when the view has no info. The message tab hides the top popup
     * and sends a chat event; the live and merged-live tabs broadcast that the live tab was
     * selected. The TabView then gets the selected and byUser flags.
     */
    private void onTabChosen(TabLayout.Tab tab, boolean selected, boolean byUser) {
        if (tab.getCustomView() instanceof TabView) {
            TabView customView = (TabView) tab.getCustomView();
            if (customView != null) {
                MainMenuInfo2 info = customView.getmInfo();
                this.currentMenu = info;
                if (info != null) {
                    if ("message".equals(info.getName())) {
                        this.recentMsgTopView.setVisibility(8);
                        EventBus2.getInstance()
                                .sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_014"));
                    } else if ("live".equals(this.currentMenu.getName())) {
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_LIVE_TAB_SELECTED));
                    } else if ("live_merge".equals(this.currentMenu.getName())) {
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_LIVE_TAB_SELECTED));
                    }
                }
                customView.onSelected(selected, byUser);
            }
        }
    }

    /**
     * The observable is registered under this class name, which onCreate also posts to for types
     * 1009 and 1007. Types 1000 to 1005, 1010, 1011 and 1013 select tabs, and the rest refresh
     * badges or switch the nearby layout.
     */
    private void subscribeEvents() {
        this.eventObservable = RxEventBus.getInstance().register(MainTabActivity.class.getName());
        this.eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                switch (msg.getType()) {
                    case 1000:
                        MainTabActivity.this.selectTabByName("yinyuan");
                        break;
                    case 1001:
                        MainTabActivity.this.selectTabByName("ranks");
                        break;
                    case 1002:
                        MainTabActivity.this.selectTabByName("my");
                        break;
                    case 1003:
                        MainTabActivity.this.selectTabByName("live");
                        break;
                    case 1004:
                        MainTabActivity.this.selectTabByName("message");
                        MessageNotifyManager.getInstance().clearAllUnreadCounts();
                        break;
                    case 1005:
                        MainTabActivity.this.selectTabByName("task");
                        break;
                    case 1006:
                        MainTabActivity.this.updateMyTab(msg);
                        break;
                    case 1007:
                        MainTabActivity.this.updateDiscoverTab(msg);
                        break;
                    case 1008:
                        if (msg.getMsg() instanceof Boolean) {
                            boolean show = (Boolean) msg.getMsg();
                            MainTabActivity.this.setYinyuanRedDot(show);
                        }
                        break;
                    case 1009:
                        MainTabActivity.this.updateBlogTab();
                        break;
                    case 1010:
                        MainTabActivity.this.selectTabByName("blog");
                        break;
                    case 1011:
                        MainTabActivity.this.selectTabByName("discover");
                        break;
                    case 1012:
                        if (msg.getMsg() instanceof String) {
                            String mode = (String) msg.getMsg();
                            MainTabActivity.this.switchNearbyMode(mode);
                        }
                        break;
                    case 1013:
                        MainTabActivity.this.selectTabByName("live_merge");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns true when it handed control elsewhere: the check was put off, or the permission
     * screen opened with request code 9911. Returns false below API 23 or when coarse location is
     * already granted.
     */
    private boolean checkLocationPermission(boolean requestSystem) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (AgreementUpdateDialog.sShowing) {
                // retried once the agreement dialog reports it has closed
                this.pendingLocationRequest = () -> checkLocationPermission(requestSystem);
                return true;
            }
            // Coarse location missing: the permission screen opens with scene "main_loc", and the
            // caller stops.
            if (!PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                        .withString("KEY_PERMISSION_SCENE", "main_loc").navigation(this, 9911);
                return true;
            }
            // With requestSystem true, either the system dialog is requested with code 4, handled
            // in onRequestPermissionsResult, or a location-granted broadcast is sent.
            if (requestSystem) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"}, 4);
                } else {
                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_LOCATION_GRANTED));
                }
            }
        }
        return false;
    }

    /**
     * Each view is null-checked because this can run before binding has succeeded.
     */
    private void hideSplashViews() {
        View rootView = this.splashRootView;
        if (rootView != null) {
            rootView.setVisibility(8);
            this.splashRootView.setOnClickListener(null);
        }
        View topView = this.splashTopView;
        if (topView != null) {
            topView.setVisibility(8);
        }
        ImageView animView = this.splashTopAnimView;
        if (animView != null) {
            animView.setVisibility(8);
        }
        // A tag on the launch intent is handled here at create time; later intents go through
        // handleTagIntent.
        String stringExtra = getIntent().getStringExtra("common_key_tag");
        if (StringUtils2.isNotEmpty(stringExtra)) {
            ConfigResponseParser.handleTag(URLDecoder.decode(stringExtra), this);
        }
    }

    /**
     * An empty or unknown name does nothing.
     */
    public void selectTab(String name, boolean notify) {
        if (!TextUtils.isEmpty(name)) {
            int indexOf = this.tabNames.indexOf(name);
            if (indexOf >= 0 && indexOf < this.tabLayout.getTabCount()) {
                AppLogs.d("select==" + name);
                TabLayout.Tab tabAt = this.tabLayout.getTabAt(indexOf);
                if (tabAt != null) {
                    tabAt.select();
                    // notify runs onTabChosen directly in addition to any callback from TabLayout.
                    if (notify) {
                        onTabChosen(tabAt, true, false);
                    }
                }
            }
        }
    }

    /**
     * Changes fitsSystemWindows only in immersive mode.
     */
    @TargetApi(14)
    public void setRootFitsSystemWindows(boolean fits) {
        if (StatusBarSupport.isImmersive()) {
            this.rootContentView.setFitsSystemWindows(fits);
        }
    }

    /**
     * Hides the tip only if it is visible, clearing its animation first.
     */
    public void hideDatingTips() {
        if (this.datingTipsView.getVisibility() == 0) {
            this.datingTipsView.clearAnimation();
            this.datingTipsView.setVisibility(8);
        }
    }

    /**
     * On a background thread, it logs into SIP only when the VoIP info check passes, no login is
     * under way and the client is offline.
     */
    public void loginSipIfNeeded() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (new GetVoipBiz().checkVoipInfo() && !SipManager.isLoginSipNow
                        && !SipManager.getInstance().checkIsOnLine()) {
                    SipManager.getInstance().loginSip();
                }
            }
        }).start();
    }

    /**
     * 1.5 seconds later on the main thread, IM logs in manually only when login is enabled, IM is
     * initialised and it is offline.
     */
    public void delayedImLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RensaVioIMManager.getInstance().isLoginEnabled() && RensaVioIMManager.isInitialized) {
                    if (!RensaVioIMManager.getInstance().isOnline()) {
                        Logger.debug("MainTabActivity", "IM准备手动登录一次");
                        RensaVioIMManager.getInstance().manualLogin(true);
                    } else {
                        Logger.debug("MainTabActivity", "IM正常在线");
                    }
                }
            }
        }, 1500L);
    }

    /**
     * On API 19 and later, a flag bit is ORed into the window attributes and written back. The
     * status-bar mode is applied on every version.
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= 0x4000000;
            window.setAttributes(attributes);
        }
        StatusBarUtils.setStatusBarMode(this);
    }

    public void checkNewbie() {
        ApplicationBase.settings.getBoolean("isNewbie", false);
    }

    /**
     * Handles three request codes: 104 for identity verification, 105 for the cached user-info
     * fetch, and 1000 for the beauty config from WeakRequestTask.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> map) {
        if (104 == requestCode) {
            try {
                String result = (String) map.get("resultStr");
                if (!StringChecker.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    String content = object.optString("content");
                    // errno 0 routes by where verification started (live, user, tag or verify
                    // centre), shows the server text or a built-in success text, and sends the
                    // user-verify event.
                    if (object.getInt("errno") == 0) {
                        if ("live".equals(IdentificationActivity.currentAuthFrom)) {
                            startLive();
                        } else if ("user".equals(IdentificationActivity.currentAuthFrom)) {
                            UserInfoDetailLauncher.startUserInfoDetail(this, ApplicationBase.getLoginUser().getUserid());
                        } else if ("tag".equals(IdentificationActivity.currentAuthFrom)) {
                            startActivity(new Intent(this, MoreMyIncomeActivity.class));
                        } else if ("verifycenter".equals(IdentificationActivity.currentAuthFrom)) {
                            selectTabByName("my");
                        }
                        ToastUtil.show(!StringUtil2.isNotEmpty(content) ? "认证成功(6)" : content);
                        EventBus2.getInstance()
                                .sendEvent(new EventMessage<>("nearby_EVENT_CODE_002",
                                "obdario://userverify"));
                    } else {
                        // A non-zero errno opens the real-name screen and shows the server text or
                        // a default failure text. JSON errors are swallowed and show no toast.
                        Intent intent = new Intent(this, SetYourRealAuthActivity.class);
                        intent.setFlags(268435456);
                        startActivity(intent);
                        ToastUtil.show(!StringUtil2.isNotEmpty(content) ? "认证失败(3)" : content);
                    }
                } else {
                    ToastUtil.show("认证失败(1)");
                }
            } catch (Exception e) {
            }
        } else if (105 == requestCode) {
            // The user info fetched for id "8000" is cached.
            UserInfo info = (UserInfo) map.get("userInfo");
            if (info != null) {
                new UserCacheManager().saveUserInfo(info);
            }
        } else if (requestCode == 1000) {
            String result = (String) map.get("resultStr");
            if (this.isFirstInit) {
                int delay = StringUtil2.parseInt(PreferenceManager2.getInstance().getString("common_KEY_DOWNLOAD_DELAY", "3"));
                new ConfigResponseParser().applyBeautyConfig(result, false, delay, true, "");
            } else {
                new ConfigResponseParser().applyBeautyConfigDefault(result, false, "");
            }
        }
    }

    /**
     * The runtime mode wins over the stored default. Either way the result is also stored in the
     * static yinyuanTag.
     */
    public String resolveYinyuanTag() {
        if (StringUtils2.isNotEmpty(nearbyMode)) {
            return yinyuanTag = mapModeToTag(nearbyMode);
        }
        return yinyuanTag = mapModeToTag(this.nearlistDefault);
    }

    /**
     * "card" maps to the card page, and every other value, including null, maps to the list page.
     * Example: "grid" gives "yinyuan".
     */
    public String mapModeToTag(String mode) {
        if ("list".equals(mode)) {
            return "yinyuan";
        }
        if ("card".equals(mode)) {
            return "yinyuan_card";
        }
        return "yinyuan";
    }

    /**
     * The voice adapter is fetched on a background thread.
     */
    public void loadVoiceAdapter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new GetVoipBiz().getVoiceAdapter();
            }
        }).start();
    }

    /**
     * Passes six arguments, the last one empty; the result comes back through onDataLoaded with
     * code 104.
     */
    public void queryIdentification(String type, String name, String idNumber, String extra, String bizNo) {
        new ZhiMaAuthTask(this, 104).executeParallel(new String[]{type, name, idNumber, extra, bizNo, ""});
    }

    /**
     * Slides the page in horizontally from a full-size offset (1.0) to its resting place (0.0)
     * over 240 ms, speeding up as it goes.
     */
    public Animation createSlideAnimation() {
        Animation animation = new TranslateAnimation(2, 1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
        animation.setDuration(240L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Only request code 9923 with a success result is handled. The current coarse permission state
     * is published, and permissions are reported for scene "local".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && requestCode == 9923) {
            EventBus2.getInstance()
                    .sendEvent(new EventMessage<>("EVENT_CODE_0112",
                    Boolean.valueOf(PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION"))));
            TaskPermissionManager.getInstance().reportPermissions(this, "local");
        }
    }

    /**
     * The start-live button requests only the missing permissions, with code 1; both are requested
     * together when both are missing. The guide image closes the guide and stores a per-user flag.
     * The invite image opens the invite screen and tracks event 86.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Nested id checks: the outer branch handles the guide and the invite ids, and the else
        // branch below handles the start-live button.
        if (id != 2131297765) {
            if (id != 2131298919) {
                if (id == 2131299216) {
                    startActivity(new Intent(this, InviteForRedPaperActivity.class));
                    AnalyticsEvents.trackEventById(86);
                }
            } else {
                ImageView guideView = this.yinyuanGuideView;
                if (guideView != null) {
                    guideView.setVisibility(8);
                    this.yinyuanGuideShown = true;
                    PreferenceUtils.putBoolean(ApplicationBase.getUserInfo().getUserid() + "_yinyuan_guide", true);
                    Intent intent = new Intent(BroadcastAction.ACTION_YINYUAN_GUIDE_CLOSED);
                    ApplicationBase.appContext.sendBroadcast(intent);
                }
            }
        } else if (Build.VERSION.SDK_INT > 22) {
            if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0
                    && com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                com.obdario.common.util.PermissionUtils.requestSystemPermissions(this,
                        new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1);
            } else if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                com.obdario.common.util.PermissionUtils.requestSystemPermissions(this,
                        new String[]{"android.permission.RECORD_AUDIO"}, 1);
            } else if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                com.obdario.common.util.PermissionUtils.requestSystemPermissions(this,
                        new String[]{"android.permission.CAMERA"}, 1);
            } else {
                startLive();
            }
        } else {
            startLive();
        }
    }

    /**
     * Start-up order matters: the restart check first, then preferences, views, intents, tabs, the
     * receiver and badges. The RxEventBus subscription is set up before the self-posted refresh
     * events, and setupTabListener is installed after the tabs exist.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A true result means the app is relaunching from its start page, so none of the set-up
        // below runs.
        if (restartIfKilled()) {
            return;
        }
        instance = this;
        // isFirstInit is true only on the first onCreate after install. The stored flag is cleared
        // right away, and the in-memory value is kept for the download delay here and for result
        // code 1000 in onDataLoaded.
        this.isFirstInit = PreferenceManager2.getInstance().getBoolean("common_KEY_IS_FIRST_INIT", true);
        if (this.isFirstInit) {
            PreferenceManager2.getInstance().putBoolean("common_KEY_IS_FIRST_INIT", false);
        }
        // Must be read before initTabs, which selects this tab.
        this.homepage = PreferenceUtils.getString("obdario_homepage", "");
        this.nearlistDefault = PreferenceUtils.getString("nearlist_default", "list");
        if ("1".equals(PreferenceManager2.getInstance().getString("nearby_KEY_CARD_SWITCH_MODE", ""))) {
            nearbyMode = "card";
        }
        new RxPermissions(this);
        this.isLoggingOut = false;
        Intent intent = getIntent();
        // With launch data, a copy of this activity's intent is started as a MAIN/LAUNCHER intent
        // carrying the same data and tag extra; this create does not parse the Uri itself.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                Intent relaunchIntent = new Intent(this, MainTabActivity.class).setData(data).setFlags(335544320)
                        .setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                String stringExtra = intent.getStringExtra("common_key_tag");
                if (StringUtils2.isNotEmpty(stringExtra)) {
                    relaunchIntent.putExtra("common_key_tag", stringExtra);
                }
                startActivity(relaunchIntent);
            }
        }
        setTranslucentStatus();
        // A stored "isblank" of 1 calls the exit helper, but start-up carries on, and the value is
        // set back to 0 further down.
        if (ApplicationBase.settings.getInt("isblank", 0) == 1) {
            AppExitHelper.exit(this);
        }
        // Must come before initViews and every findViewById below.
        setContentView(2131494828);
        initViews(bundle);
        initStatusBar();
        resetStatusBar();
        this.voiceLayout = findViewById(R.id.voice_layout);
        this.chatRoomButton = (FrameLayout) findViewById(2131297758);
        this.inviteRedPacketView = (ImageView) findViewById(2131299216);
        this.inviteRedPacketView.setOnClickListener(this);
        this.packetsLayout = (FrameLayout) findViewById(2131297793);
        // "roomchat" sets the chat-room button first, and updateLiveVisibility may override it.
        if ("1".equals(PreferenceUtils.getString("roomchat", "1"))) {
            this.chatRoomButton.setVisibility(0);
        } else {
            this.chatRoomButton.setVisibility(8);
        }
        updateLiveVisibility();
        initSearchFlag();
        this.datingTipsView = (ImageView) findViewById(2131299037);
        this.startLiveButton = (FrameLayout) findViewById(2131297765);
        this.startLiveButton.setOnClickListener(this);
        this.packetCountView = (TextView) findViewById(R.id.invited_red_paper_new);
        this.packetCountView2 = (TextView) findViewById(2131301384);
        this.packetCountView3 = (TextView) findViewById(2131301387);
        this.videoLiveCountView = (TextView) findViewById(2131301563);
        // The page intents must exist before initTabs(true), which attaches them.
        this.nearbyIntent = new Intent(this, NearByActivityNew.class);
        this.rankingIntent = new Intent(this, RankingActivity.class);
        this.findIntent = new Intent(this, FindActivityNew.class);
        this.dynamicIntent = new Intent(this, DynamicActivityNew.class);
        this.messageIntent = new Intent(this, RecentChatActivityNew.class);
        this.meIntent = new Intent(this, MeActivity.class);
        this.yinyuanCardIntent = new Intent(this, YinYuan2Activity.class);
        this.taskIntent = new Intent(this, TaskWebViewActivity.class);
        this.taskIntent.putExtra("indexFrom", 1);
        this.taskIntent.putExtra("url", TaskUrlHelper.getTaskUrl());
        this.discoverIntent = new Intent(this, DiscoverActivity.class);
        this.blogIntent = new Intent(this, DynamicListActivity.class);
        this.liveMergeIntent = new Intent(this, MainLiveActivity.class);
        // Passing true makes an empty stored menu trigger reloadTabConfig.
        initTabs(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.ACTION_LOGOUT);
        filter.addAction(BroadcastAction.ACTION_FINISH_MAIN);
        filter.addAction(BroadcastAction.ACTION_REFRESH_UNREAD);
        filter.addAction(BroadcastAction.ACTION_MAIN_REFRESH);
        filter.addAction(BroadcastAction.ACTION_REFRESH_PACKETS);
        filter.addAction(BroadcastAction.ACTION_PACKET_OPENED);
        filter.addAction(BroadcastActions.liveVertify);
        filter.addAction(BroadcastAction.ACTION_MAIN_NOTICE);
        // Not exported, so broadcasts from other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(this, this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        ChatRoomManager.getInstance().init();
        RecentMsgSortManager.getInstance().init();
        // The first badge uses the same formula as refreshMessageUnread, but only when a user id,
        // a DAO and a login user all exist.
        if (!StringUtil2.isEmpty(this.userId) && (this.recentMessageDao = RecentMessageDao.getInstance(this.userId)) != null
                && ApplicationBase.getLoginUser() != null) {
            int familyUnread = !TextUtils.isEmpty(ApplicationBase.getFamilyId())
                    && !"1".equals(ApplicationBase.getUserSettings().getLocalFamilyNotDisturb())
                    && !"0".equals(ApplicationBase.getAppConfig().getRoomlist_show_my_family())
                    ? ChatModuleManager.getInstance().getFamilyUnreadCount(ApplicationBase.getFamilyId()) : 0;
            int total = this.recentMessageDao.getTotalUnreadCount() + RecentMsgSortManager.getInstance().getUnreadCount(familyUnread);
            if (total > 0) {
                updateMessageBadge(true, total);
            } else {
                updateMessageBadge(false, total);
            }
        }
        checkNewbie();
        // Forced, so the RTP list is sent at every start whatever the throttle stamp says.
        updateRtpList(true);
        updatePacketsLayout();
        String animListTime = PreferenceUtils.getString("anim_list_time", "0");
        // Passes the last animation-list time so the task can compare it.
        new AnimSyncTask(this).executeParallel(new String[]{animListTime});
        new GetEmojiAsyncTask(null).executeParallel(new Void[0]);
        SvgaCacheManager.getInstance().initSvga();
        // On first init, resource preloading waits for the stored delay in seconds, "3" by
        // default; 3 gives 3000 ms. A delay of 0 or less, and every later start, preloads at once.
        if (this.isFirstInit) {
            int delay = StringUtil2.parseInt(PreferenceManager2.getInstance().getString("common_KEY_DOWNLOAD_DELAY", "3"));
            if (delay > 0) {
                new Handler().postDelayed(() -> {
                    SvgaCacheManager.getInstance().preloadAirship();
                    ResourceDownloadManager.getInstance().preloadDefaultResources();
                    OpenScreenCache.getInstance().loadCachedBean(true);
                }, delay * 1000);
            } else {
                SvgaCacheManager.getInstance().preloadAirship();
                ResourceDownloadManager.getInstance().preloadDefaultResources();
                OpenScreenCache.getInstance().loadCachedBean(true);
            }
        } else {
            SvgaCacheManager.getInstance().preloadAirship();
            ResourceDownloadManager.getInstance().preloadDefaultResources();
            OpenScreenCache.getInstance().loadCachedBean(true);
        }
        // Skipped while the start-up mask shows; its finish listener runs the check later.
        if (!isStartupMaskShowing) {
            checkHuaweiLocation();
        }
        new MsgListConfigTask(null).executeParallel(new Void[0]);
        // The first page of recent messages loads only if nothing has been loaded yet (offset 0).
        if (RecentMsgManager.getInstance().getMsfRecent().getOffset() == 0) {
            RecentMsgManager.getInstance().loadNextPage();
        }
        // One-shot flag: cleared first, then the recommend dialog opens unless the per-user "not
        // first recommend" value is something other than "1".
        if (ApplicationBase.settings.getBoolean("isFirstPop", false)) {
            ApplicationBase.settings.edit().putBoolean("isFirstPop", false).commit();
            if ("1".equals(PreferenceManager2.getInstance()
                    .getString("login_KEY_NOT_FRIST_RECOM_" + AppSession.getInstance().getUserId(), "1"))) {
                DialogLauncher.showRecommend();
            }
        }
        new QinmiduConfigTask().execute(new String[0]);
        ApplicationBase.settings.edit().putInt("isblank", 0).commit();
        subscribeEvents();
        // Result code 1000 arrives in onDataLoaded, which reads isFirstInit.
        new WeakRequestTask(this, 1000).executeParallel(new String[0]);
        AppStorage.getInstance().init(ApplicationBase.appContext);
        cleanCacheAsync();
        // Must come after subscribeEvents: types 1009 and 1007 refresh the blog and discover
        // badges through that subscriber.
        RxEventBus.getInstance().post("IICallService", new EventMsg<>(3, null));
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1009, null));
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1007, null));
        MeTabRedPointHelper.refreshRedPoint();
        // Fetches user "8000" when it is not cached, passing location index 1 and then 0. The
        // result is saved through onDataLoaded code 105.
        if (new UserCacheManager().getUserInfo("8000") == null) {
            Double[] location = ApplicationBase.getLocation();
            new UserInfoFetchTask(this, 105)
                    .executeParallel(new String[]{"8000", String.valueOf(location[1]), String.valueOf(location[0])});
        }
        fetchMyTabData();
        fetchAppConfig();
        ChatLogUtils.init();
        // The agreement flow is scheduled only until the agreement has been shown once.
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            showAgreementDialogLater();
        }
        // If the calling service was not created, missing user ids are filled from the session and
        // user info is refreshed. Then either the service is started, as a foreground service on
        // API 26 and later, or the call receiver is initialised, depending on
        // DorrerelInterface.checkIICallService.
        if (!IICallService.isServiceCreated) {
            if (DorrerelInterface.checkIICallService()) {
                BuglyHelper.reportLog("后台服务", "未创建成功?");
                if (StringUtils2.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
                    ApplicationBase.getLoginUser().setUserid(AppSession.getInstance().getUserId());
                }
                if (StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    ApplicationBase.getUserInfo().setUserid(AppSession.getInstance().getUserId());
                }
                new UserInfoAsyncTask().executeParallel(new String[]{AppSession.getInstance().getUserId()});
                if (Build.VERSION.SDK_INT >= 26) {
                    ApplicationBase.appContext.startForegroundService(new Intent(this, IICallService.class));
                } else {
                    ApplicationBase.appContext.startService(new Intent(this, IICallService.class));
                }
            } else {
                if (StringUtils2.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
                    ApplicationBase.getLoginUser().setUserid(AppSession.getInstance().getUserId());
                }
                if (StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    ApplicationBase.getUserInfo().setUserid(AppSession.getInstance().getUserId());
                }
                new UserInfoAsyncTask().executeParallel(new String[]{AppSession.getInstance().getUserId()});
                IICallReceiver.getInstance().init(ApplicationBase.appContext);
            }
        }
        startVoipIfReady();
        // Unless the accost popup switch is "1", the accost tip is marked as already shown for
        // this user.
        if (!"1".equals(PreferenceManager2.getInstance().getString("nearby_KEY_ACCOST_POPUP_SHOW"))) {
            PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
        }
        initSplashViews();
        // The ad SDK is initialised only when splash ads are enabled and the ad type is neither
        // "3" nor "4"; EVENT_CODE_0053 repeats this check.
        if (AdHelper.isSplashAdEnabled()) {
            String adType = PreferenceManager2.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
            if (!"3".equals(adType) && !"4".equals(adType)) {
                AdHelper.initPangolin(ApplicationBase.appContext, null);
            }
        }
        CommonUtils.initOnMainCreate();
        PostInitDataTask.postInit();
        clearWebCacheIfNeeded();
        delayedImLogin();
        saveCpuArch();
        PopupMessageQueue.getInstance().init();
        LocalPushScheduler.getInstance().schedule(ApplicationBase.getAppConfig().getLocal_push_conf());
        // Upgrade values 1 and 2 both open the upgrade dialog.
        int update = Upgrade.update;
        if (update == 1 || update == 2) {
            DialogLauncher.showUpgrade();
        }
        // Installed only now, after initTabs has already selected the homepage.
        setupTabListener();
        TaskPermissionManager.getInstance().setChecked(true);
        TaskPermissionManager.getInstance().reportPermissions(this, "init");
        RecentMessageManager.getInstance().init();
        RecentMessageManager.getInstance().loadConfig();
        BlackListManager.getInstance().refresh();
        fixImMissDelayed();
        checkScreenSizeFix();
        initVersionFlags();
        OfflineCallManager.getInstance().startProcessing();
        HeartInfoManager.getInstance().start();
        // Restores the tab name saved by onSaveInstanceState when the restore feature is enabled.
        if (CommonUtils.isRestoreTabEnabled() && bundle != null) {
            String savedTab = bundle.getString("tab");
            if (StringUtils2.isNotEmpty(savedTab)) {
                selectTabByName(savedTab);
            }
        }
        // One-shot check: the flag is cleared before the request, and both callbacks ignore the
        // result.
        if (ApplicationBase.needCheckUpgrade) {
            ApplicationBase.needCheckUpgrade = false;
            new GetBaseBeanAsyncTask(new AsyncTaskCallback<BaseBean>() {
                @Override
                public void doAfterAscTaskSuccess(BaseBean bean) {
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                }
            }, "" + ViewHelper.getInstance().getVersionCode(), "16", "auto").executeParallel(new Void[0]);
        }
        // Runs last, after the rest of start-up.
        showDownloadRewardDialog();
    }

    /**
     * Undoes what onCreate set up: the RxEventBus subscription, the receiver, active calls, the
     * main-alive flags, the IM logout without a full logout, the ad manager and the static
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.eventObservable != null) {
            RxEventBus.getInstance().unregister(MainTabActivity.class.getName(), this.eventObservable);
        }
        // The unregister is wrapped in a try block, and the field is nulled afterwards, so a
        // second attempt is skipped.
        BroadcastReceiver currentReceiver = this.receiver;
        if (currentReceiver != null) {
            try {
                unregisterReceiver(currentReceiver);
            } catch (Exception e) {
            }
            this.receiver = null;
        }
        if (CommonUtils.isVideoCalling()) {
            DorrerelInterface.endCall(1);
        }
        if (CommonUtils.isAudioCalling()) {
            DorrerelInterface.endCall(2);
        }
        // Other code can read these flags to tell that the main screen is gone.
        ApplicationBase.isMainAlive = false;
        ApplicationBase.isMainReady = false;
        DorrerelInterface.loginOut(false);
        if (AdHelper.isAdInited()) {
            AdManager.getInstance().release();
        }
        instance = null;
    }

    /**
     * The base class handles the event first. Each string code below either refreshes a badge,
     * handles a permission or login step, rebuilds tabs, or shows a chat popup. Codes with no
     * case, and EVENT_CODE_0124, are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        switch (code) {
            // A Boolean payload sets the nearby tab's dot.
            case "EVENT_CODE_0003":
                if (event.getData() instanceof Boolean) {
                    setYinyuanRedDot((Boolean) event.getData());
                }
                break;
            // The live tab's dot follows the stored live notice (more than 3 characters), then the
            // discover and merged-live badges are recomputed because they read the same notice.
            case "EVENT_CODE_0048": {
                String liveNotice = PreferenceManager2.getInstance()
                        .getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                if (StringUtils2.isNotEmpty(liveNotice) && liveNotice.length() > 3) {
                    setLiveRedDot(true);
                } else {
                    setLiveRedDot(false);
                }
                updateDiscoverTab(null);
                updateLiveMergeTab();
                break;
            }
            // Same ad-SDK initialisation rule as in onCreate.
            case "EVENT_CODE_0053":
                if (AdHelper.isSplashAdEnabled()) {
                    String adType = PreferenceManager2.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
                    if (!"3".equals(adType) && !"4".equals(adType)) {
                        AdHelper.initPangolin(ApplicationBase.appContext, null);
                    }
                }
                break;
            // Runs the location check that was put off while the agreement dialog was showing,
            // then clears it so it runs once.
            case "nearby_EVENT_CODE_011": {
                Runnable runnable = this.pendingLocationRequest;
                if (runnable != null) {
                    runnable.run();
                    this.pendingLocationRequest = null;
                }
                break;
            }
            // Retries IM login only when the network is available.
            case "im_EVENT_CODE_CHAT_004":
                if (NetworkUtils.isNetworkAvailable(this)) {
                    delayedImLogin();
                }
                break;
            // Chat popup handling. Unless the global popup switch is "1", HeartInfoManager gets
            // the message. Otherwise a per-user setting other than "-1" decides: "1" continues to
            // the filters and any other value goes to HeartInfoManager. With no setting, or "-1",
            // the config value decides the same way.
            case "im_EVENT_CODE_CHAT_005": {
                MsgPopupConfig config = CommonUtils.getMsgPopupConfig();
                if (!"1".equals(config.getShow_popup())) {
                    if (event.getData() instanceof ChatMessage) {
                        ChatMessage message = (ChatMessage) event.getData();
                        HeartInfoManager.getInstance().showPopup(message);
                    }
                    return;
                }
                // Messages that reach this point pass filters in order: may this user be popped
                // up, is the same flash chat already open, is it a system accost message. Then the
                // global-popup config, any existing top popup, and the message tab are checked.
                if (event.getData() instanceof ChatMessage) {
                    String popupSetting = RecentMsgTopManager.getInstance().getPopupSetting();
                    if (StringUtils2.isNotEmpty(popupSetting) && !"-1".equals(popupSetting)) {
                        if (!"1".equals(popupSetting)) {
                            ChatMessage message = (ChatMessage) event.getData();
                            HeartInfoManager.getInstance().showPopup(message);
                            return;
                        }
                    } else if (!"1".equals(config.getConfig_val())) {
                        ChatMessage message = (ChatMessage) event.getData();
                        HeartInfoManager.getInstance().showPopup(message);
                        return;
                    }
                    ChatMessage message = (ChatMessage) event.getData();
                    if (!CommonUtils.canShowPopup(CommonUtils.getChatUserId(message))) {
                        return;
                    }
                    // no popup while the same conversation is already open
                    if (FlashChatUtils.isFlashChat(message)
                            && ActivityStack.getInstance().getCurrentActivityRef() != null) {
                        Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                        if (activity instanceof NewChatActivity) {
                            String openChatUserId = ((NewChatActivity) activity).getChatUserId();
                            String messageUserId = CommonUtils.getChatUserId(message);
                            if (StringUtils2.isNotEmpty(openChatUserId) && openChatUserId.equals(messageUserId)) {
                                return;
                            }
                        }
                    }
                    // A system accost carrying accost text gets no popup.
                    if (StringUtils2.isNotEmpty(message.getAccostText()) && message.getUserExt() != null
                            && "1".equals(message.getUserExt().getSystem_accost())) {
                        return;
                    }
                    // With the off-site global popup enabled, RecentMsgTopManager shows the
                    // message and nothing else runs.
                    if (ApplicationBase.getAppConfig().getOff_site_conf() != null
                            && TextUtils.equals(ApplicationBase.getAppConfig().getOff_site_conf().getShow_global_popup(), "1")) {
                        RecentMsgTopManager.getInstance().showGlobalPopup(message);
                        break;
                    }
                    // A visible top popup is replaced only by a newer flash chat; otherwise the
                    // new message is dropped.
                    if (this.recentMsgTopView.getVisibility() == 0) {
                        if (!FlashChatUtils.isNewerFlashChat(this.recentMsgTopView.getChatMessage(), message)) {
                            return;
                        }
                        this.recentMsgTopView.hideIfVisible();
                    }
                    // On the message tab, popups are suppressed unless the message is a flash chat
                    // and the message-list scene allows popups.
                    MainMenuInfo2 menu = this.currentMenu;
                    if (menu != null && "message".equals(menu.getName())
                            && (!FlashChatUtils.isFlashChat(message)
                            || !FlashChatUtils.isPopupScene("message_list"))) {
                        return;
                    }
                    // HeartInfoManager gets the message first; the top view shows it only if
                    // HeartInfoManager declines.
                    if (!HeartInfoManager.getInstance().showPopup(message)) {
                        this.recentMsgTopView.setChatMessage(message);
                    }
                }
                break;
            }
            // When the config enables the location dialog and coarse location is missing, the
            // permission screen opens with code 9923 (scene "main_loc" only for a "nearBy"
            // payload). Otherwise both location permissions are requested from the system with
            // code 9922.
            case "im_EVENT_CODE_CHAT_006":
                if (ApplicationBase.getAppConfig().getPermission_dialog() != null
                        && "1".equals(ApplicationBase.getAppConfig().getPermission_dialog().getShow_loc())
                        && !PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String scene = event.getData() instanceof String ? (String) event.getData() : "";
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                            .withString("KEY_PERMISSION_SCENE", "nearBy".equals(scene) ? "main_loc" : "")
                            .navigation(this, 9923);
                    return;
                }
                com.obdario.common.util.PermissionUtils.requestSystemPermissions(this,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"}, 9922);
                break;
            // Forces an IM login with both flags set.
            case "im_EVENT_CODE_CHAT_007":
                RensaVioIMManager.getInstance().loginIM(true, true);
                break;
            // A new menu JSON rebuilds the tabs only while a nearby page is current or the force
            // flag is set. Identical JSON just clears the flag. Without a rebuild, lastMenu stays
            // null and nothing is reselected.
            case "EVENT_CODE_0129": {
                MainMenuInfo2 lastMenu = null;
                if (event.getData() instanceof String) {
                    String tabsJson = (String) event.getData();
                    if ("yinyuan_card".equals(this.currentTabTag) || "yinyuan".equals(this.currentTabTag) || forceRefreshTabs) {
                        if (StringUtils2.isNotEmpty(this.buttonTabsJson) && this.buttonTabsJson.equals(tabsJson)) {
                            forceRefreshTabs = false;
                            return;
                        }
                        lastMenu = this.currentMenu;
                        PreferenceUtils.putString("button_tabs", tabsJson);
                        rebuildTabs(false);
                    }
                }
                if (forceRefreshTabs && lastMenu != null && StringUtils2.isNotEmpty(lastMenu.getName())) {
                    this.tabHost.setCurrentTabByTag(lastMenu.getName());
                    selectTabByName(lastMenu.getName());
                }
                forceRefreshTabs = false;
                break;
            }
            // With the card-switch preference set and no runtime mode, the layout is forced to
            // card and the tabs are rebuilt. A runtime mode or an unchanged default is ignored.
            // Example: default "list", payload "card", no override: "card" is stored and the tabs
            // are rebuilt with fresh pages.
            case "EVENT_CODE_0153":
                if (event.getData() instanceof String) {
                    if ("1".equals(PreferenceManager2.getInstance().getString("nearby_KEY_CARD_SWITCH_MODE", ""))
                            && StringUtils2.isEmpty(nearbyMode)) {
                        nearbyMode = "card";
                        rebuildTabs(true);
                        return;
                    }
                    String mode = (String) event.getData();
                    if (StringUtils2.isNotEmpty(nearbyMode)) {
                        return;
                    }
                    String currentMode = this.nearlistDefault;
                    if (currentMode != null && currentMode.equals(mode)) {
                        return;
                    }
                    PreferenceUtils.putString("nearlist_default", mode);
                    this.nearlistDefault = mode;
                    rebuildTabs(true);
                }
                break;
            // Grayscale is applied once, unless the mode is "6"; mode "5" passes true to apply.
            case "nearby_EVENT_CODE_021":
                if (!"6".equals(GrayscaleModeManager.getInstance().getMode())
                        && !GrayscaleModeManager.getInstance().isApplied()) {
                    GrayscaleModeManager.getInstance()
                            .apply(getWindow().getDecorView(),
                            "5".equals(GrayscaleModeManager.getInstance().getMode()));
                    break;
                }
                return;
            case "nearby_EVENT_CODE_025":
                resetMessageTab();
                break;
            // Shows an incoming message in the recent-message header. Messages from the logged-in
            // user are ignored.
            case "chat_EVENT_CODE_038":
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) event.getData();
                    if (message != null) {
                        if (!TextUtils.isEmpty(ApplicationBase.getLoginUser().getUserid())
                                && StringUtil2.nullToEmpty(message.getFromUserid()).equals(ApplicationBase.getLoginUser().getUserid())) {
                            return;
                        }
                        String chatUserId = CommonUtils.getChatUserId(message);
                        UserInfo userInfo = null;
                        for (RecentMessage recent : RecentMessageManager.getInstance().getRecentMessages()) {
                            if (StringUtils2.isNotEmpty(recent.getUserid()) && recent.getUserid().equals(chatUserId)) {
                                userInfo = recent.getUserInfo();
                                break;
                            }
                        }
                        // An avatar in the user extension is enough, so no lookup is needed.
                        if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().avatar)) {
                            RecentMessageManager.getInstance().showMessage(message);
                            return;
                        }
                        // Looks for a user with an avatar in the recent list, then the user cache,
                        // then the network. The network fetch runs only when the header-info
                        // config is "1", and the requesting-ids set makes sure each user is
                        // fetched only once at a time.
                        if (userInfo == null || StringUtils2.isEmpty(userInfo.getAvatar())) {
                            if (this.userCacheManager == null) {
                                this.userCacheManager = new UserCacheManager();
                            }
                            userInfo = this.userCacheManager.getUserInfo(chatUserId);
                            if (userInfo == null || StringUtils2.isEmpty(userInfo.getAvatar())) {
                                // If the fetch returns a UserInfo, the message is shown and
                                // EVENT_CODE_0161 is sent. Without an avatar and without this
                                // config, the message is dropped.
                                if ("1".equals(ApplicationBase.getAppConfig().getMain_tab_header_info())) {
                                    if (RecentMessageManager.getInstance().getRequestingUserIds().contains(chatUserId)) {
                                        return;
                                    }
                                    RecentMessageManager.getInstance().getRequestingUserIds().add(chatUserId);
                                    Double[] location = ApplicationBase.getLocation();
                                    new FriendInfoSyncTask(new AscTaskCallback() {
                                        @Override
                                        public void doAfterAscTask(BaseBean bean) {
                                            if (bean instanceof UserInfo) {
                                                RecentMessageManager.getInstance().showMessageWithUser((UserInfo) bean, message);
                                                EventBus2.getInstance()
                                                        .sendEvent(new EventMessage<>("EVENT_CODE_0161", bean));
                                            }
                                        }
                                    }, "maintab").executeParallel(new String[]{chatUserId, String.valueOf(location[0]), String.valueOf(location[1])});
                                }
                                return;
                            }
                        }
                        RecentMessageManager.getInstance().showMessageWithUser(userInfo, message);
                    }
                }
                break;
            // A user action asks for the location prompt.
            case "nearby_EVENT_CODE_027":
                canRequestPowerByClick();
                break;
            // Refreshes user info only when the activity is alive and a user id is set.
            case "nearby_EVENT_CODE_028":
                if (!isFinishing() && !isDestroyed()) {
                    if (StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
                        return;
                    }
                    new UserInfoAsyncTask()
                            .executeParallel(new String[]{StringUtil2.nullToEmpty(AppSession.getInstance().getUserId())});
                    break;
                }
                return;
            // Asks for fine location when the payload is "1", or when a nearby page is on top and
            // the popup is due. Otherwise it only sets the "show fine dialog" flag, which
            // checkFineLocationDialog needs later.
            case "EVENT_CODE_0181":
                if (event.getData() instanceof String) {
                    String value = (String) event.getData();
                    boolean onNearbyPage;
                    if (ActivityStack.getInstance() != null
                            && ActivityStack.getInstance().getCurrentActivityRef() != null) {
                        WeakReference<Activity> reference = ActivityStack.getInstance().getCurrentActivityRef();
                        onNearbyPage = reference.get() instanceof NearByActivityNew || reference.get() instanceof YinYuan2Activity;
                    } else {
                        onNearbyPage = false;
                    }
                    // The current activity counts as a nearby page when it is the list or the card
                    // activity.
                    if (!"1".equals(value) && (!onNearbyPage || !CommonUtils.isLocationPopupDue())) {
                        if (!PreferenceManager2.getInstance().getBoolean("KEY_NEAR_SHOW_FINE_DIALOG", false)) {
                            PreferenceManager2.getInstance().putBoolean("KEY_NEAR_SHOW_FINE_DIALOG", true);
                        }
                        break;
                    }
                    PreferenceManager2.getInstance().putBoolean("KEY_NEAR_SHOW_FINE_DIALOG", true);
                    requestFineLocation();
                }
                break;
            // Sends a report only when the foreground-login log entry exists.
            case "im_EVENT_CODE_CHAT_012":
                if (ImLogUploader.getInstance().hasLog("foreground_login")) {
                    new ErrorReportAsyncTask(null, "优化相关", "前后台切换im自动登录成功").executeParallel(new Void[0]);
                }
                break;
            // Audio-room and private-live notice changes affect both the discover and the
            // merged-live badges.
            case "audio_EVENT_CODE_007":
            case "privatelive_EVENT_CODE_007":
                updateDiscoverTab(null);
                updateLiveMergeTab();
                break;
            case "EVENT_CODE_0004":
                updateDiscoverTab(null);
                break;
            case "live_EVENT_CODE_002":
                updateLiveMergeTab();
                break;
            case "EVENT_CODE_0124":
            default:
                break;
        }
    }

    /**
     * setIntent comes first so that getIntent, used in onResume and handleIdentifyIntent, sees the
     * new intent. Handlers run in order: live list, live deep link, identity return, tag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (restartIfKilled()) {
            return;
        }
        handleLiveListIntent(intent);
        handleLiveDeepLink(intent);
        handleIdentifyIntent(intent);
        handleTagIntent(intent);
    }

    /**
     * Tells the recent-message and foreground managers that the screen left the foreground and
     * sends EVENT_CODE_0036 with false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debugWithSubTag("MainTabActivity", "动态", "onPause");
        EventBus2.getInstance()
                .sendEvent(new EventMessage<>("EVENT_CODE_0036", Boolean.FALSE));
        RecentMessageManager.getInstance().setForeground(false);
        ForegroundStateManager.getInstance().setForeground(false);
    }

    /**
     * Only the first grant result is read for code 9922.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the start-live button. Both granted starts the live flow. A missing
        // microphone shows its explanation screen before a missing camera does, so only one
        // explanation appears.
        if (requestCode == 1) {
            if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == 0
                    && com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
                startLive();
            } else if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content",
                        "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            } else if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content",
                        "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            }
        } else if (requestCode == 4) {
            if (com.obdario.common.util.PermissionUtils.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastAction.ACTION_LOCATION_GRANTED));
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                CommonUtils.showLocationPermissionDialog(this);
            }
        } else if (requestCode == 9922 && grantResults.length > 0) {
            if (grantResults[0] == -1) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                        .withString("KEY_PERMISSION_SCENE", "main_loc").withInt("KEY_PERMISSION_KEY", 1)
                        .navigation(this, 9911);
            } else if (grantResults[0] == 0) {
                EventBus2.getInstance()
                        .sendEvent(new EventMessage<>("EVENT_CODE_0112",
                        Boolean.valueOf(PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION"))));
                TaskPermissionManager.getInstance().reportPermissions(this, "local");
            }
        }
    }

    /**
     * Does nothing while the app status is -1, the same relaunch case restartIfKilled handles.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debugWithSubTag("MainTabActivity", "动态", "onResume");
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            return;
        }
        Intent intent = getIntent();
        // The newMessage extra is used once: it is set back to false on the intent, so a later
        // resume does not select the message tab again.
        if (intent.getBooleanExtra("newMessage", false)) {
            MessageNotifyManager.getInstance().clearAllUnreadCounts();
            intent.putExtra("newMessage", false);
            selectTabByName("message");
        }
        updateRtpList(false);
        refreshPacketsCount();
        RecentMessageManager.getInstance().setForeground(true);
        ForegroundStateManager.getInstance().setForeground(true);
    }

    /**
     * Saves the current tab name only when tab restore is enabled, for onCreate to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (CommonUtils.isRestoreTabEnabled() && bundle != null) {
            MainMenuInfo2 menu = this.currentMenu;
            if (menu != null) {
                bundle.putString("tab", menu.getName());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the launcher badge and hides the top chat popup while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        BadgeUtils.refreshBadge();
        RecentmsgTopView topView = this.recentMsgTopView;
        if (topView != null && topView.getVisibility() == 0) {
            this.recentMsgTopView.setVisibility(8);
        }
    }

    /**
     * Selects a tab without calling onTabChosen directly; any handling comes only from the
     * TabLayout listener.
     */
    public void selectTabByName(String name) {
        selectTab(name, false);
    }

    /** Task id with which GetAdInfoAsyncTask hands the full-screen ad info to its callback. */
    public static final int ASYCN_GET_AD_INFO = 1;
}
