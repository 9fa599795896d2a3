/*
 * A long-running background service that restores the signed-in user on start, logs in with a
 * stored token and keeps chat state and cached profile data current. onCreate loads cached login
 * data, starts the realm-name and RTP-list tasks when needed, starts the two login tasks, trims
 * room messages and checks for an upgrade. Both login tasks report to loginListener. The user-info
 * result fills ApplicationBase and AppSession, rewrites menu icons, caches the avatar, then
 * fetches the latest family-room and chat-room message. Static flags and timestamps keep those
 * fetches from overlapping or repeating within 5 seconds, and below Android O the service starts
 * itself again when destroyed.
 */
package com.obdario.model.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.base.helper.NobilityHelper;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.asynctask.GetRealmNameAsyncTask;
import com.obdario.common.asynctask.GetRtpListAsyncTask;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.network.api.AudioDownloader;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.remote.ParsedArgsFetchTask;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IICallService extends Service implements DataCallback, AscTaskCallback {
    public static boolean isInitialized;
    /**
     * Set when a family-room fetch starts and cleared only after a non-empty response has been
     * processed; while it is true, loginListener starts no other fetch.
     */
    public static boolean isLoadingHistoryMsg;
    /**
     * Follows the same rule for the chat-room fetch in loadUnreadMessages.
     */
    public static boolean isLoadingUnreadMsg;
    /** True while the latest family-room message is being synced (IICallReceiver). */
    public static boolean isSyncingLatestMsg;
    /**
     * Time of the last completed family-room fetch; a new fetch within 5000 ms of it is skipped.
     */
    public static long lastLoadingHistoryMsgTime;
    /**
     * Applies the same 5000 ms throttle to the chat-room fetch.
     */
    public static long lastLoadingUnreadMsgTime;
    public static long lastSyncTime;
    /**
     * Set once the profile has been fetched after a token login; nothing in this class resets it.
     */
    public static boolean isLoggedIn;
    /**
     * Set in onCreate and not cleared here, not even in onDestroy.
     */
    public static boolean isServiceCreated;
    /** 1 while the app is in the foreground, 0 after it went to the background (IICallReceiver sets it). */
    public static int foregroundState;
    /** The same state under the name that CallBiz (whether a call comes as a notification), the badges and the notices read. */
    public static int notifyId;
    /**
     * Reused to read and write the menu JSON in refreshMenuIcons.
     */
    private Gson gson = new Gson();
    /**
     * Receives the results of both login tasks: the task's primary value picks the branch, 1 from
     * startUserInfoTask and 2 from startLoginTask.
     */
    public ResultListener loginListener = new ResultListener() {
        @Override // com.obdario.control.task.ResultListener
        public void onResult(TaskItem taskItem) {
            // The profile is fetched only when cached login info exists; otherwise the result is
            // dropped.
            if (((Integer) taskItem.getPrimary()).intValue() == 1) {
                if (ApplicationBase.getCurrentLoginInfo() == null) {
                    return;
                }
                TaskItem userInfo = UserApiHelper.getUserInfo(ApplicationBase.getCurrentLoginInfo().getUserid());
                // getUserInfo answers with a TaskItem whose primary value is the success flag and
                // whose tertiary value is the UserInfo.
                if (((Boolean) userInfo.getPrimary()).booleanValue()) {
                    UserInfo fetchedUser = (UserInfo) userInfo.getTertiary();
                    ApplicationBase.userInfo = fetchedUser;
                    Logger.debugTagged("IICallService", "获取用户成功:" + fetchedUser.getUserid());
                    AppSession.getInstance().setUserId(fetchedUser.getUserid());
                    new UserCacheManager().saveUserInfoResult(fetchedUser);
                    IICallService.isLoggedIn = true;
                    IICallService.this.refreshMenuIcons(fetchedUser);
                    IICallService.this.cacheAvatar(fetchedUser != null ? fetchedUser.getAvatar() : "");
                    Logger.debugTagged("IICallService", "登录成功之后，isLoadingHistoryMsg：" + IICallService.isLoadingHistoryMsg);
                    // loadHistoryMessages returns early unless ApplicationBase.userInfo is set, so
                    // it has to run after the assignment above.
                    if (!IICallService.isLoadingHistoryMsg) {
                        IICallService.this.loadHistoryMessages();
                    }
                    if (!IICallService.isLoadingUnreadMsg) {
                        IICallService.this.loadUnreadMessages();
                    }
                }
            } else if (((Integer) taskItem.getPrimary()).intValue() == 2) {
                // The result of this fetch is not used; the relation row below is written with
                // fixed values.
                UserApiHelper.getUserInfo("8000");
                new UserCacheManager().updateUserRelation("8000", "1", "2020-01-01 00:00:00", "2020-01-01 00:00:00");
            }
        }
    };

    public void cleanOldRoomMessages() {
        long l = PreferenceManager2.getInstance().getLong("key_room_message_timestamp");
        long currentTimeMillis = System.currentTimeMillis();
        // At most once a day, trim stored room messages down to the latest 500
        if (currentTimeMillis - l > 86400000) {
            // The timestamp is updated before the login check, so a run with no signed-in user
            // still postpones the next trim by a day.
            PreferenceManager2.getInstance().putLong("key_room_message_timestamp", currentTimeMillis);
            if (StringUtil2.isEmpty(PreferenceManager2.getInstance().getString("common_key_login_user_id", ""))) {
                return;
            }
            List<RoomMessageEntity> loadAll = RoomMessageDao.getInstance().loadAll();
            // With 1200 stored rows this calls deleteRange(0, 700); with 500 rows or fewer nothing
            // is deleted.
            if (CollectionUtils.isNotEmpty(loadAll) && loadAll.size() > 500) {
                RoomMessageDao.getInstance().deleteRange(0, loadAll.size() - 500);
            }
        }
    }

    private void checkUpgrade() {
        // Upgrade.update values 1 and 2 both notify the album repository; any other value does
        // nothing.
        int i = Upgrade.update;
        if (i == 1 || i == 2) {
            AlbumRepository.onUpgradeAvailable();
        }
    }

    /**
     * Without a stored token, neither login task starts.
     */
    private void loginWithToken() {
        if (TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            return;
        }
        // startUserInfoTask repeats the token check, so it also returns early when called on its
        // own without a token.
        startUserInfoTask();
        startLoginTask();
    }

    /**
     * Rewrites the sub-icons of the nobility, car and ring entries in the cached my_menu_new menu
     * from the given user, then stores the menu back; it does nothing without a user or a cached
     * menu.
     */
    private void refreshMenuIcons(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String menuJson = PreferenceUtils.getString("my_menu_new", "");
        if (TextUtils.isEmpty(menuJson)) {
            return;
        }
        // The menu is stored as a list of groups, each group a list of MeMenuBean.
        ArrayList menuGroups = (ArrayList) this.gson.fromJson(menuJson, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
        }.getType());
        if (menuGroups != null && menuGroups.size() > 0) {
            for (int i = 0; i < menuGroups.size(); i++) {
                ArrayList menuGroup = (ArrayList) menuGroups.get(i);
                if (menuGroup != null && menuGroup.size() > 0) {
                    for (int i2 = 0; i2 < menuGroup.size(); i2++) {
                        MeMenuBean meMenuBean = (MeMenuBean) menuGroup.get(i2);
                        if ("nobility".equals(meMenuBean.getType())) {
                            String nobilityIcon = "";
                            // A level of "0", or no nobility info, leaves the sub-icon empty and
                            // the tag unchanged; the subtext is cleared in every case.
                            if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
                                nobilityIcon = new NobilityHelper().getNobilityIcon(userInfo.getNobility_info().getNobility_level());
                                meMenuBean.setTag("obdario://noble_buy?level=" + userInfo.getNobility_info().getNobility_level());
                            }
                            meMenuBean.setSubicon(nobilityIcon);
                            meMenuBean.setSubtext("");
                        } else if ("car".equals(meMenuBean.getType())) {
                            String carIcon = "";
                            if (userInfo.getCar() != null && StringUtils2.isNotEmpty(userInfo.getCar().getMy_icon_image())) {
                                carIcon = userInfo.getCar().getMy_icon_image();
                                // A car whose id is "0" or empty gets no icon, even when an image
                                // is set.
                                if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
                                    carIcon = "";
                                }
                            }
                            meMenuBean.setSubicon(carIcon);
                        } else if ("ring".equals(meMenuBean.getType())) {
                            String ringIcon = "";
                            if (userInfo.getRing_info() != null && StringUtils2.isNotEmpty(userInfo.getRing_info().getMy_icon_image())) {
                                ringIcon = userInfo.getRing_info().getMy_icon_image();
                            }
                            meMenuBean.setSubicon(ringIcon);
                        }
                    }
                }
            }
        }
        // Entries of other types keep their values, and the whole menu is written back even when
        // nothing changed.
        PreferenceUtils.putString("my_menu_new", this.gson.toJson(menuGroups));
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    // START_STICKY: the system recreates the service after killing it
    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        return 1;
    }

    /**
     * Both callback interfaces have empty bodies here, so results delivered to the service itself
     * are ignored.
     */
    @Override // com.obdario.common.callback.AscTaskCallback
    public void doAfterAscTask(BaseBean baseBean) {
    }

    @Override // com.obdario.common.callback.DataCallback
    public void onDataLoaded(int i, Map<String, Object> map) {
    }

    /**
     * Each call starts a new thread for ShareUtils.saveShareInfo and does not wait for it.
     */
    public void startBackgroundInit() {
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ShareUtils.saveShareInfo();
            }
        }).start();
    }

    /**
     * Runs only when a userid preference is stored: cached login info is loaded first, and the
     * cached profile only when that login info exists.
     */
    void initUserData() {
        if (!SharePreferenceHelp.getInstance(this).getStringValue("userid").equals("")) {
            UserLoginBiz userLoginBiz = new UserLoginBiz();
            ApplicationBase.userLoginInfo = userLoginBiz.getCurrentLoginInfo();
            if (ApplicationBase.userLoginInfo != null) {
                ApplicationBase.userInfo = new UserCacheManager().getUserInfo(ApplicationBase.getCurrentLoginInfo().getUserid());
            }
            startBackgroundInit();
        }
    }

    /**
     * Fetches recent messages of the current family room and saves one of them as received; it
     * needs a loaded profile and membership in a family room.
     */
    private void loadHistoryMessages() {
        if (ApplicationBase.userInfo == null) {
            return;
        }
        if (ChatModuleManager.getInstance().isInFamilyRoom()) {
            final String messageroomid = ChatModuleManager.getInstance().getFamily2().getMessageroomid();
            // A call within 5000 ms of the last completed fetch returns without fetching.
            if (System.currentTimeMillis() - lastLoadingHistoryMsgTime < 5000) {
                return;
            }
            Logger.log("IICallService", "SIP登录", "lastLoadingHistoryMsgTime:" + lastLoadingHistoryMsgTime);
            // Set before the request so loginListener will not start a second one; the callback
            // clears it.
            isLoadingHistoryMsg = true;
            new ParsedArgsFetchTask(new DataCallback() {
                @Override // com.obdario.common.callback.DataCallback
                public void onDataLoaded(int i, Map<String, Object> map) {
                    try {
                        String resultStr = (String) map.get("resultStr");
                        if (StringUtils2.isEmpty(resultStr)) {
                            return;
                        }
                        JSONArray jSONArray = new JSONObject(resultStr).getJSONArray("messages");
                        List<ChatMessage> parseMessageArray = ChatModuleManager.getInstance().parseMessageArray(jSONArray, 0);
                        if (ListUtils.isNotEmpty(parseMessageArray)) {
                            // Store only the newest message that is not of comm type 8
                            for (int size = parseMessageArray.size() - 1; size >= 0; size--) {
                                ChatMessage chatMessage = parseMessageArray.get(size);
                                if (chatMessage != null && chatMessage.getCommType() != 8) {
                                    chatMessage.setRoomID(messageroomid);
                                    // The message is saved with state 5 and the room id; the count
                                    // and list broadcasts follow, and the loop stops after this
                                    // one message.
                                    chatMessage.setState(5);
                                    ChatModuleManager.getInstance().saveReceivedMessage(chatMessage);
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                                    break;
                                }
                            }
                        }
                        // Reached only after a non-empty response parses. An empty response, or
                        // any exception, leaves the flag true and the timestamp unchanged, and the
                        // exception is swallowed.
                        IICallService.isLoadingHistoryMsg = false;
                        IICallService.lastLoadingHistoryMsgTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                }
            }).executeTask(new String[]{"0", messageroomid, "0", "5"});
        }
    }

    /**
     * Follows the same flow for the chat room the user is in: it fetches, then saves the first
     * parsed message with state 3 under that room id.
     */
    private void loadUnreadMessages() {
        if (!ChatRoomManager.getInstance().isInRoom(false)) {
            return;
        }
        final String roomId = ChatRoomManager.getInstance().getRoomId();
        // An empty room id, or a call within 5000 ms of the last completed fetch, returns before
        // the loading flag is set.
        if (StringUtils2.isEmpty(roomId) || System.currentTimeMillis() - lastLoadingUnreadMsgTime < 5000) {
            return;
        }
        isLoadingUnreadMsg = true;
        new ParsedArgsFetchTask(new DataCallback() {
            @Override // com.obdario.common.callback.DataCallback
            public void onDataLoaded(int i, Map<String, Object> map) {
                try {
                    String resultStr = (String) map.get("resultStr");
                    if (StringUtils2.isEmpty(resultStr)) {
                        return;
                    }
                    JSONArray jSONArray = new JSONObject(resultStr).getJSONArray("messages");
                    List<ChatMessage> parseMessageArray = ChatModuleManager.getInstance().parseMessageArray(jSONArray, 0);
                    if (ListUtils.isNotEmpty(parseMessageArray)) {
                        ChatMessage chatMessage = parseMessageArray.get(0);
                        chatMessage.setRoomID(roomId);
                        chatMessage.setState(3);
                        // The list refresh is broadcast only when the save reports true.
                        if (ChatModuleManager.getInstance().saveReceivedChatRoomMessage(chatMessage)) {
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                        }
                    }
                    // As in loadHistoryMessages, the flag and timestamp are reset only after a
                    // processed non-empty response.
                    IICallService.isLoadingUnreadMsg = false;
                    IICallService.lastLoadingUnreadMsgTime = System.currentTimeMillis();
                } catch (Exception e) {
                }
            }
        }).executeTask(new String[]{"0", roomId, "0", "1"});
    }

    /**
     * Queues task 2 on a new TaskRunner, and its result reaches loginListener's second branch;
     * unlike startUserInfoTask, it does not check the token itself.
     */
    public void startLoginTask() {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.addToStack(new TaskItem(2));
        taskRunner.executeWith(this.loginListener);
        taskRunner.startFallbackThread();
    }

    /**
     * Queues task 1, whose result makes loginListener fetch and apply the user profile; it returns
     * early when no token is stored.
     */
    public void startUserInfoTask() {
        if (TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            return;
        }
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.addToStack(new TaskItem(1));
        taskRunner.executeWith(this.loginListener);
        taskRunner.startFallbackThread();
    }

    // Download the avatar once and remember where the local copy is stored
    private void cacheAvatar(String avatarUrl) {
        // The preference key is the prefix plus the full URL, so each distinct avatar URL is
        // downloaded once, and a changed URL is fetched again.
        if (StringUtil2.isNotEmpty(avatarUrl) && StringUtil2.isEmpty(PreferenceUtils.getString("user_myhead_url" + avatarUrl, ""))) {
            AudioDownloader audioDownloader = new AudioDownloader();
            audioDownloader.setUrl(avatarUrl);
            Bitmap bitmap = audioDownloader.getBitmap();
            // A missing or recycled bitmap ends the call without storing a path, so the next call
            // tries again.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            String imagesDir = AppStorage.imagesPath + "/";
            String localPath = imagesDir + AppStorage.getInstance().getFileName(avatarUrl);
            // The path is remembered only if the file was written; the bitmap is recycled
            // afterwards either way.
            if (LocalFileUtils.saveBitmap(bitmap, localPath, 0)) {
                PreferenceUtils.putString("user_myhead_url" + avatarUrl, localPath);
            }
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        isServiceCreated = true;
        // From API 26, the service enters the foreground at once with notification id 1 and an
        // empty Notification.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(1, new Notification());
        }
        // Cached user data is loaded before the token login below.
        initUserData();
        String baseUrl = PreferenceUtils.getString("baseUrl", "");
        String reserveBaseUrl = PreferenceUtils.getString("reserve_baseUrl", "");
        // GetRealmNameAsyncTask starts when either stored base URL is missing.
        if (StringUtil2.isEmpty(baseUrl) || StringUtil2.isEmpty(reserveBaseUrl)) {
            new GetRealmNameAsyncTask().executeTask(new String[0]);
        }
        loginWithToken();
        cleanOldRoomMessages();
        checkUpgrade();
        // The switch defaults to "1", so the RTP list is fetched unless the preference holds
        // another value.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_RTP_SERV_SWITCH", "1"))) {
            new GetRtpListAsyncTask().executeTask(new Void[0]);
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        // releaseResources has an empty body, and restartService acts only below API 26.
        releaseResources();
        restartService();
        super.onDestroy();
    }

    private void releaseResources() {
    }

    // Before Android O the service restarts itself when destroyed
    public void restartService() {
        // From API 26 this does nothing.
        if (Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent();
            intent.setClass(this, IICallService.class);
            startService(intent);
        }
    }

    @Override // android.content.ContextWrapper
    public boolean stopService(Intent intent) {
        releaseResources();
        return super.stopService(intent);
    }
}
