/*
 * Static entry point of a game SDK. A host app calls initSDK once to build the shared
 * GameApiClient, platform info, main-thread handler and activity lifecycle hook, then calls
 * setUserInfo to start an access token request, and after that uses the list, preload and launch
 * methods. Most entry points first check gGameEngine and only log an error when it is null, so
 * calls made before initSDK or after releaseSDK do nothing. Game control requests are not sent to
 * the engine directly; they are posted as event objects through CFCoreUtils.send. onAppPaused and
 * onAppResumed share a pause timestamp in SharedPreferences to decide when to refresh the token,
 * and releaseSDK clears the static state and cancels preload downloads.
 */
package com.misalia.gamelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.misalia.AccessTokenCallback;
import com.misalia.AppHideEvent;
import com.misalia.AppShowEvent;
import com.misalia.CodeMessage;
import com.misalia.PlayGameEvent;
import com.misalia.QuitGameEvent;
import com.misalia.TerminateGameEvent;
import com.misalia.FinishGameWindowEvent;
import com.misalia.GameApiClient;
import com.misalia.LogUploader;
import com.misalia.GameListDialog;
import com.misalia.ReloadGameEvent;
import com.misalia.IntHolder;
import com.misalia.JoinGameEvent;
import com.misalia.PauseGameEvent;
import com.misalia.PreloadGameEngine;
import com.misalia.RefreshUserInfoEvent;
import com.misalia.SDKActivityLifecycleCallbacks;
import com.misalia.UserSession;
import com.misalia.ValueHolder;
import com.misalia.gamelibrary.event.GameLifecycleEvent;
import com.misalia.gamelibrary.interfaces.ICFGameListCallback;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.module.CFGetToken;
import com.misalia.gamelibrary.utils.CFCoreUtils;
import com.misalia.gamelibrary.utils.CFFP;
import com.misalia.gamelibrary.utils.CFL;
import com.misalia.gamelibrary.view.act.CFGameActivity;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * All state is held in static fields and every method is static, so the whole process shares one
 * SDK state and no instance is ever constructed.
 */
public class CFGameSDK {
    /**
     * Host callbacks, each stored by its setter or by preloadGameList or setUserInfo. releaseSDK
     * clears the logger, business, lifecycle, login and RTC callbacks, but leaves
     * gCFPreloadGameCallback and gCFReportStatsEventCallback in place.
     */
    public static ICFBizCallback gCFCallback;
    public static ICFGameLifecycle gCFGameLifecycle;
    public static ICFLogger gCFLogger;
    public static ICFLoginCallback gCFLoginCallback;
    public static ICFPreloadGameCallback gCFPreloadGameCallback;
    public static ICFRTCCallback gCFRTCCallback;
    public static ICFReportStatsEventCallback gCFReportStatsEventCallback;
    /**
     * Created by initSDK and set back to null by releaseSDK; most public methods test it for null
     * as their "not init" guard.
     */
    static GameApiClient gGameEngine;
    /**
     * Holds the app ID and language given to initSDK. setLanguage overwrites its message field in
     * place, and sentExtToGame and setGameVoicePath use its null check as their guard.
     */
    static CodeMessage gPlatformInfo;
    /**
     * Set by setUserInfo and cleared by releaseSDK; onAppPaused and onAppResumed do nothing while
     * it is null.
     */
    public static UserSession gUserInfo;
    /**
     * Main-looper handler created by initSDK; releaseSDK removes its pending messages with what 1
     * before dropping it.
     */
    public static Handler mHandler;
    static Application gApplication = null;
    static CFL cfl = null;
    /**
     * Created lazily on the first registration and kept, so unregisterActivityLifecycleCallback
     * removes the same object that was registered.
     */
    private static Application.ActivityLifecycleCallbacks gActivityLifecycleCallbacks = null;
    public static String TAG = "CFGame_CFGameSDK";

    public interface ICFGameConfigCallBack {
        void gameConfig(String config);
    }

    /**
     * Receives the audio entries that getGameAudioList asks the engine for.
     */
    public interface ICFGameSoundCallback {
        void onGetGameSound(List<CFGameList.AudioInfo> audioList);
    }

    /**
     * Stored by setUserInfo only after the init check passes, and cleared by releaseSDK.
     */
    public interface ICFLoginCallback {
        void onLoginFail(int code, String message);

        void onLoginSuccess();

        void onRefreshToken(String token);
    }

    /**
     * The callback is stored before any check, so a rejected call still replaces the previous
     * callback. With no engine, the call only logs. An empty list logs an error, and with an
     * initialized engine a null list throws at isEmpty. Otherwise the IDs go to the engine's
     * preloadGames.
     */
    public static void preloadGameList(List<Long> gameList, ICFPreloadGameCallback callback) {
        CFL.debug(TAG, "preload Game List " + gameList);
        gCFPreloadGameCallback = callback;
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else if (gameList.isEmpty()) {
            CFL.error(TAG, "gameId list is null!");
        } else {
            gGameEngine.preloadGames(gameList);
        }
    }

    /**
     * Cancels in-flight preload downloads. Each ID is looked up in the preload engine's
     * downloadTasks map, whose key is the decimal string of the ID (for example, 1024L becomes
     * "1024"). IDs with no task are skipped without a log, and cancelled entries stay in the map
     * here.
     */
    public static void cancelPreloadGame(List<Long> gameList) {
        CFL.debug(TAG, "cancel preload Game ");
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else if (gameList.isEmpty()) {
            CFL.error(TAG, "gameId list is null!");
        } else {
            PreloadGameEngine preloadEngine = gGameEngine.preloadEngine;
            if (preloadEngine.downloadTasks.isEmpty()) {
                CFL.error("CFGame_CFGamePreloadGameEngine", "no download task");
            } else {
                for (Long id : gameList) {
                    // Unboxing throws NullPointerException if the list holds a null element.
                    long gameId = id;
                    Call call = preloadEngine.downloadTasks.get(String.valueOf(gameId));
                    if (call != null) {
                        CFL.info("CFGame_CFGamePreloadGameEngine", "cancel preload game : " + gameId);
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * Counterpart of onAppPaused. When a user is set, it tells a running game that the app is
     * visible again, then compares now with the stored pause time to decide whether to refresh the
     * access token.
     */
    public static void onAppResumed(Activity activity) {
        if (gUserInfo != null) {
            int gameId = GameSdkInternal.getEngineMode();
            CFL.info(TAG, "onAppPaused getCurrentGameId :" + gameId);
            // Engine mode 0 is treated as no game running, so no show event is posted.
            if (GameSdkInternal.getEngineMode() != 0) {
                CFCoreUtils.send(new AppShowEvent());
            }
            // Uses seconds since the epoch, the same unit onAppPaused stores. If the app paused at
            // 1000 and resumed at 1700, the gap is 700, which is over 600, so the token is
            // refreshed. If it resumed at 1500, the gap is 500 and nothing happens.
            long nowSec = System.currentTimeMillis() / 1000;
            long lastTime = activity.getApplicationContext().getSharedPreferences("CFGame", 0)
                    .getLong("CFGameAppPausedTime", 0L);
            // A stored value of 0 means no pause was ever recorded, so the first resume never
            // triggers a refresh. The gap must be strictly greater than 600 seconds.
            if (lastTime > 0 && nowSec - lastTime > 600) {
                gGameEngine.refreshAccessToken();
                // Returning here skips the log line below, which only runs when no refresh
                // happened.
                return;
            }
            System.out.println("app 进入后台 不超过十分钟 不操作");
        }
    }

    /**
     * Rectangle given as int edges plus a minimum scale, returned by
     * ICFBizCallback.onWindowSafeArea. The constructor takes left, top, right, bottom, then scale,
     * in that order.
     */
    public static class CFRect {
        public int bottom;
        public int left;
        public int right;
        public float scaleMinLimit;
        public int top;

        public CFRect(int al, int at, int r, int b, float scale) {
            this.left = al;
            this.top = at;
            this.right = r;
            this.bottom = b;
            this.scaleMinLimit = scale;
        }
    }

    /**
     * Hooks the host app provides for room state, game config, the charge page and platform
     * navigation; set through setBizCallback.
     */
    public interface ICFBizCallback {
        void onGamePageClose();

        String onGetCurrentRoomId();

        String onGetGameConfig(String request);

        boolean onIsRoomOwner();

        void onOpenChargePage();

        CFRect onWindowSafeArea();

        void openPlatformPage(String page, String params);
    }

    /**
     * Host hooks for game progress, player and seat events, purchases and screenshots. The music
     * and effect methods return an int to their caller, and onPreJoinGame returns a boolean.
     */
    public interface ICFGameLifecycle {
        void onCancelPrepare(String uid);

        void onGameDidFinishLoad();

        int onGameEffectSoundStartPlay(int soundId, String url, Boolean loop);

        int onGameEffectSoundStopPlay(int soundId);

        void onGameLoadFail();

        int onGameMusicStartPlay(int musicId, String url, Boolean loop);

        int onGameMusicStopPlay(int musicId);

        void onGameOver();

        void onGamePrepare(String uid);

        void onGamePurchaseResult(int code, String message);

        void onGameScreenShotBaseData(String imageData, String extra);

        void onGameStateChangeState(String state, String data);

        void onPlayerStateChangeState(String uid, String state, String data);

        boolean onPreJoinGame(String uid, int seat);

        void onSeatAvatarTouch(String uid, int seat);
    }

    /**
     * Set through setLogger and cleared by releaseSDK.
     */
    public interface ICFLogger {
        void onDebug(String tag, String msg);

        void onError(String tag, String msg);

        void onInfo(String tag, String msg);

        void onWarn(String tag, String msg);
    }

    /**
     * Stored by preloadGameList, which replaces it on every call.
     */
    public interface ICFPreloadGameCallback {
        void onPreLoadGameSuccess(String gameId, int result);
    }

    /**
     * Set through setRTCCallback. Each method answers the caller with a boolean for the pull or
     * push request it receives.
     */
    public interface ICFRTCCallback {
        boolean onCFGamePullOtherRTC(String uid, boolean pull);

        boolean onCFGamePushSelfRTC(boolean push);
    }

    /**
     * Stored by setReportStatsEventListener; releaseSDK does not clear it.
     */
    public interface ICFReportStatsEventCallback {
        void onReportStatsEvent(String event, int code, String data);
    }

    /**
     * All arguments are checked before any state is touched. A null application, appId 0, or a
     * null language or area logs an error and returns, leaving any earlier SDK state as it was.
     * Otherwise CFL gets the application context first, then the platform info, engine and handler
     * are built and the lifecycle callbacks are registered.
     */
    public static void initSDK(CFGameInitSDKModel model) {
        Application application = model.application;
        if (application == null || model.appId == 0 || model.language == null || model.area == null) {
            CFL.error(TAG, "参数不正确或者为空");
            return;
        }
        gApplication = application;
        CFL.setContext(application.getApplicationContext());
        gPlatformInfo = new CodeMessage(model.appId, model.language);
        gGameEngine = new GameApiClient(model.isProduct, model.area, model.application.getApplicationContext(), model.isGameSoundPlay);
        // Because the handler is bound to the main looper, its messages run on the UI thread no
        // matter which thread called initSDK.
        mHandler = new TokenRefreshHandler(Looper.getMainLooper());
        registerActivityLifecycleCallback(gApplication);
        CFL.debug(TAG, "init CF SDK version:1.8.4.6.4, appId:" + model.appId + ", language:" + model.language + ",area:" + model.area + ", product:" + model.isProduct + ", isGameSoundPlay:" + model.isGameSoundPlay);
    }

    /**
     * Shorter overload. It does no argument checks, so a null application throws at
     * getApplicationContext. It always passes true in the position where the model overload passes
     * isGameSoundPlay.
     */
    public static void initSDK(Application application, int appId, String language, String area, boolean isProduct) {
        gApplication = application;
        CFL.setContext(application.getApplicationContext());
        CFL.debug(TAG, "init CF SDK version:1.8.4.6.4, appId:" + appId + ", language:" + language + ",area:" + area + ", product:" + isProduct);
        gPlatformInfo = new CodeMessage(appId, language);
        gGameEngine = new GameApiClient(isProduct, area, application.getApplicationContext(), true);
        mHandler = new TokenRefreshHandler(Looper.getMainLooper());
        registerActivityLifecycleCallback(gApplication);
    }

    /**
     * Stores the pause time in seconds under CFGameAppPausedTime in the CFGame preferences file
     * (mode 0 is private mode), for onAppResumed to compare against. apply writes to disk in the
     * background and does not block the caller.
     */
    public static void onAppPaused(Activity activity) {
        if (gUserInfo != null) {
            int gameId = GameSdkInternal.getEngineMode();
            CFL.info(TAG, "onAppPaused getCurrentGameId :" + gameId);
            // Engine mode 0 is treated as no game running, so no hide event is posted.
            if (GameSdkInternal.getEngineMode() != 0) {
                CFCoreUtils.send(new AppHideEvent());
            }
            long nowSec = System.currentTimeMillis() / 1000;
            SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("CFGame", 0).edit();
            editor.putLong("CFGameAppPausedTime", nowSec);
            editor.apply();
        }
    }

    /**
     * Tears down state in a fixed order. The lifecycle callbacks are unregistered while
     * gApplication is still set, because the unregister needs it. Then platform and user state are
     * cleared, every preload download is cancelled, and the engine, host callbacks and handler are
     * dropped before the log file is stopped. After this, every guarded method logs "not init"
     * until initSDK runs again.
     */
    public static void releaseSDK() {
        CFL.debug(TAG, "release CF SDK.");
        unregisterActivityLifecycleCallback(gApplication);
        gApplication = null;
        gPlatformInfo = null;
        gUserInfo = null;
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient != null) {
            gameApiClient.apiConfig = null;
            PreloadGameEngine preloadEngine = gameApiClient.preloadEngine;
            if (preloadEngine.downloadTasks.isEmpty()) {
                CFL.error("CFGame_CFGamePreloadGameEngine", "no download task");
            } else {
                // Cancels every task in the map, not only those started by the latest
                // preloadGameList call.
                for (Map.Entry<String, Call> entry : preloadEngine.downloadTasks.entrySet()) {
                    Call value = entry.getValue();
                    if (value != null) {
                        value.cancel();
                    }
                }
            }
            gameApiClient.preloadEngine = null;
        }
        gGameEngine = null;
        gCFLogger = null;
        gCFCallback = null;
        gCFGameLifecycle = null;
        gCFLoginCallback = null;
        gCFRTCCallback = null;
        Handler handler = mHandler;
        if (handler != null) {
            // Removes pending messages with what 1, so none of them runs after release.
            handler.removeMessages(1);
            mHandler = null;
        }
        CFL.stopLogFile();
    }

    public static void setLogger(ICFLogger logger) {
        CFL.debug(TAG, "set CF SDK logger.");
        gCFLogger = logger;
    }

    /**
     * Returns with only a log when the SDK is not initialized, so neither the callback nor the
     * session is stored. An empty userId stores a session with empty fields and sends no request.
     * Otherwise it builds a token request from the app ID, user ID and session fields, serializes
     * it with the shared Gson, and POSTs it as JSON to the base URL plus /get_token.
     */
    public static void setUserInfo(String userId, String code, ICFLoginCallback callback) {
        CFL.debug(TAG, "set user info uid: " + userId);
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
            return;
        }
        gCFLoginCallback = callback;
        if (CFFP.empty(userId)) {
            gUserInfo = new UserSession("", "");
        } else {
            gUserInfo = new UserSession(userId, code);
            GameApiClient gameApiClient = gGameEngine;
            if (gameApiClient != null) {
                // Without apiConfig no request is sent, but the session and callback stored above
                // remain.
                if (gameApiClient.apiConfig == null) {
                    CFL.error("CFGame_CFGameApi", "mService is null!");
                } else {
                    // request an access token for the new user
                    CFGetToken.GetTokenReq req = new CFGetToken.GetTokenReq();
                    req.c_id = GameSdkInternal.getAppId();
                    req.c_uid = GameSdkInternal.getUserId();
                    String userCode = "";
                    UserSession userSession = gUserInfo;
                    if (userSession == null) {
                        CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
                    } else {
                        userCode = userSession.userId;
                    }
                    req.code = userCode;
                    req.version = "1.8.4.6.4";
                    Gson gson = LogUploader.gson;
                    Request request = new Request.Builder().url(LogUploader.baseUrl + "/get_token")
                            .post(RequestBody.create(LogUploader.JSON_MEDIA_TYPE, gson.toJson(req))).build();
                    CFL.debug("CFGame_CFGameService", "reqAccessToken request : " + request.url().toString());
                    // enqueue is asynchronous: OkHttp runs the call on its own threads and hands
                    // the reply to AccessTokenCallback, so setUserInfo returns before any token is
                    // known.
                    LogUploader.httpClient.newCall(request).enqueue(new AccessTokenCallback());
                }
            }
        }
    }

    public static void setBizCallback(ICFBizCallback callback) {
        CFL.debug(TAG, "set CF SDK business callback.");
        gCFCallback = callback;
    }

    public static void setCFGameLifecycle(ICFGameLifecycle callback) {
        CFL.debug(TAG, "set CF SDK game lifecycle callback.");
        gCFGameLifecycle = callback;
    }

    public static void setRTCCallback(ICFRTCCallback callback) {
        CFL.debug(TAG, "set CF SDK RTC callback.");
        gCFRTCCallback = callback;
    }

    /**
     * Checks run in order: engine, then a non-empty access token, then a non-null activity. The
     * first failing check logs its message and returns without showing the dialog.
     */
    public static void showGameListDialog(Activity activity) {
        CFL.debug(TAG, "show Game List Dialog.");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else if (CFFP.empty(GameSdkInternal.getAccessToken())) {
            CFL.error("CFGame_CFGameApi", "please setUserInfo first!");
        } else if (activity == null) {
            CFL.error("CFGame_CFGameApi", "showGameListDialog activity is null!");
        } else {
            new GameListDialog(activity).show();
        }
    }

    /**
     * Stores 2 when the close button should show and 3 when it should not, in the engine's
     * refreshMode. No event is posted to a running game here.
     */
    public static void showCloseButton(boolean showClose) {
        CFL.debug(TAG, "show Close Button.");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            gameApiClient.refreshMode = showClose ? 2 : 3;
        }
    }

    public static void getGameList(ICFGameListCallback callback) {
        CFL.debug(TAG, "get Game List.");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            // The callback is passed through unchanged; the engine decides when it is invoked.
            gameApiClient.requestGameList(callback);
        }
    }

    /**
     * Changes the language in place on the shared platform info; the engine is not rebuilt.
     */
    public static void setLanguage(String language) {
        CFL.debug(TAG, "set Language :" + language);
        CodeMessage codeMessage = gPlatformInfo;
        if (codeMessage == null) {
            CFL.error(TAG, "gPlatformInfo is null!");
        } else {
            codeMessage.message = language;
        }
    }

    public static void getGameAudioList(int gameId, ICFGameSoundCallback callback) {
        CFL.debug(TAG, "get Game Audio List");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            gameApiClient.getGameSound(gameId, callback);
        }
    }

    /**
     * Stores the string in the engine's lastError field. The guard tests gPlatformInfo, which
     * initSDK and releaseSDK set and clear together with gGameEngine.
     */
    public static void sentExtToGame(String ext) {
        CFL.debug(TAG, "set Ext :" + ext);
        if (gPlatformInfo == null) {
            CFL.error(TAG, "gPlatformInfo is null!");
        } else {
            gGameEngine.lastError = ext;
        }
    }

    public static void setGameVoicePath(String gameVoicePath) {
        CFL.debug(TAG, "set Game Voice Path :" + gameVoicePath);
        if (gPlatformInfo == null) {
            CFL.error(TAG, "gPlatformInfo is null!");
        }
    }

    /**
     * Has no log and no init check, so it can be called before initSDK; the callback also survives
     * releaseSDK.
     */
    public static void setReportStatsEventListener(ICFReportStatsEventCallback callback) {
        gCFReportStatsEventCallback = callback;
    }

    /**
     * A null application logs an error and skips registration. Otherwise the existing callbacks
     * object is reused, or created once if missing.
     */
    private static void registerActivityLifecycleCallback(Application application) {
        CFL.info(TAG, "unregister activity lifecycle callback.");
        if (application == null) {
            CFL.error(TAG, "application is null!");
            return;
        }
        if (gActivityLifecycleCallbacks == null) {
            gActivityLifecycleCallbacks = new SDKActivityLifecycleCallbacks();
        }
        application.registerActivityLifecycleCallbacks(gActivityLifecycleCallbacks);
    }

    /**
     * The shared instance is cleared even when application is null, so the next registration
     * creates a new object.
     */
    private static void unregisterActivityLifecycleCallback(Application application) {
        CFL.info(TAG, "unregister activity lifecycle callback.");
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(gActivityLifecycleCallbacks);
        }
        gActivityLifecycleCallbacks = null;
    }

    /**
     * Game control commands. Each one checks that the engine exists, then posts an event object
     * through CFCoreUtils.send instead of calling the game directly; none returns a result.
     */
    public static class GameLifecycleApi {
        public static void gameStart() {
            CFL.debug(CFGameSDK.TAG, "game Start");
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new GameLifecycleEvent.StartGame());
            }
        }

        public static void playerRemoveWithUid(String uid) {
            CFL.debug(CFGameSDK.TAG, "player Remove With Uid：" + uid);
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                // The uid goes into the event unchanged; no empty or null check is made here.
                CFCoreUtils.send(new GameLifecycleEvent.KickOutPlayer(uid));
            }
        }

        public static void gameSoundSet(boolean sound) {
            CFL.debug(CFGameSDK.TAG, "game Sound Set：" + sound);
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new GameLifecycleEvent.GameSoundSet(sound));
            }
        }

        public static void gameBackgroundMusicSet(boolean music) {
            CFL.debug(CFGameSDK.TAG, "game Background Music Set：" + music);
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new GameLifecycleEvent.GameBackgroundMusicSet(music));
            }
        }

        /**
         * The ID is posted as given; unlike the start methods, it is not rejected when 0 or
         * negative.
         */
        public static void joinGame(int game_id) {
            CFL.debug(CFGameSDK.TAG, "joinGame()：" + game_id);
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new JoinGameEvent(game_id));
            }
        }

        public static void playGame() {
            CFL.debug(CFGameSDK.TAG, "playGame()");
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new PlayGameEvent());
            }
        }

        public static void pauseGame() {
            CFL.debug(CFGameSDK.TAG, "pauseGame()");
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new PauseGameEvent());
            }
        }

        public static void quitGame() {
            CFL.debug(CFGameSDK.TAG, "quitGame()");
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new QuitGameEvent());
            }
        }

        public static void terminateGame() {
            CFL.debug(CFGameSDK.TAG, "terminateGame()");
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
            } else {
                CFCoreUtils.send(new TerminateGameEvent());
            }
        }

        public static void setPlayerRole(int role) {
            CFL.debug(CFGameSDK.TAG, "setPlayerRole()：" + role);
            if (CFGameSDK.gGameEngine == null) {
                CFL.error(CFGameSDK.TAG, "game sdk is not init!");
                return;
            }
            // Only roles 1 and 2 pass through; any other value, such as 5 or -1, is sent as 0.
            if (!(role == 1 || role == 2)) {
                role = 0;
            }
            CFCoreUtils.send(new IntHolder(role));
        }
    }

    /**
     * Builds the JSON text by concatenation. type is placed inside quotes without escaping, so it
     * must not contain quotes or backslashes, and dataStr is inserted raw, so it must already be
     * valid JSON. For example, "ready" with {"a":1} gives {"state":"ready","data":{"a":1}}; a null
     * dataStr becomes the JSON literal null.
     */
    public static void appNotifyStateChange(String type, String dataStr) {
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
            return;
        }
        String message = "{\"state\":\"" + type + "\",\"data\":" + dataStr + "}";
        CFL.debug(TAG, "appNotifyStateChange :" + message);
        CFCoreUtils.send(new ValueHolder(message));
    }

    public static void gameReload() {
        CFL.debug(TAG, "game Reload");
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            CFCoreUtils.send(new ReloadGameEvent());
        }
    }

    public static void finishGameWindow() {
        CFL.debug(TAG, "finish Game Window.");
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            CFCoreUtils.send(new FinishGameWindowEvent());
        }
    }

    public static void refreshUserInfo() {
        CFL.debug(TAG, "refresh User Info.");
        if (gGameEngine == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else {
            CFCoreUtils.send(new RefreshUserInfoEvent());
        }
    }

    /**
     * Uses the same check order as startHalfWindowGame: engine, access token, positive game ID,
     * non-empty URL, then application. It records the current game ID and starts CFGameActivity
     * with the ID, URL and CFG_HALF_WINDOW false as extras. The intent targets the activity class
     * through the application context but is started from the given activity, so no new-task flag
     * is needed.
     */
    public static void startFullWindowGame(Activity activity, int gameId, String gameUrl) {
        CFL.debug(TAG, "start Full Window Game.");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else if (CFFP.empty(GameSdkInternal.getAccessToken())) {
            CFL.error("CFGame_CFGameApi", "please setUserInfo first!");
        } else if (gameId <= 0) {
            CFL.error("CFGame_CFGameApi", "game id is invalid!");
        } else if (CFFP.empty(gameUrl)) {
            CFL.error("CFGame_CFGameApi", "game url is empty!");
        } else if (GameSdkInternal.getApplication() == null) {
            CFL.error("CFGame_CFGameApi", "application url is empty!");
        } else {
            // The current game ID is set before startActivity, so it is already in place when
            // CFGameActivity is created.
            GameSdkInternal.setCurrentGameId(gameId);
            Intent intent = new Intent(GameSdkInternal.getApplication(), CFGameActivity.class);
            intent.putExtra("CFG_GAME_ID", gameId);
            intent.putExtra("CFG_URL", gameUrl);
            intent.putExtra("CFG_HALF_WINDOW", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Differs from startFullWindowGame only in passing CFG_HALF_WINDOW as true and in its game ID
     * error text.
     */
    public static void startHalfWindowGame(Activity activity, int gameId, String gameUrl) {
        CFL.debug(TAG, "start Half Window Game.");
        GameApiClient gameApiClient = gGameEngine;
        if (gameApiClient == null) {
            CFL.error(TAG, "game sdk is not init!");
        } else if (CFFP.empty(GameSdkInternal.getAccessToken())) {
            CFL.error("CFGame_CFGameApi", "please setUserInfo first!");
        } else if (gameId <= 0) {
            CFL.error("CFGame_CFGameApi", "game id is 0!");
        } else if (CFFP.empty(gameUrl)) {
            CFL.error("CFGame_CFGameApi", "game url is empty!");
        } else if (GameSdkInternal.getApplication() == null) {
            CFL.error("CFGame_CFGameApi", "application url is empty!");
        } else {
            GameSdkInternal.setCurrentGameId(gameId);
            Intent intent = new Intent(GameSdkInternal.getApplication(), CFGameActivity.class);
            intent.putExtra("CFG_GAME_ID", gameId);
            intent.putExtra("CFG_URL", gameUrl);
            intent.putExtra("CFG_HALF_WINDOW", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Only delegates to CFL; there is no init check, so it can be called before initSDK.
     */
    public static String getLogFilePath() {
        CFL.debug(TAG, "get Log File Path ");
        return CFL.getLogFilePath();
    }
}
