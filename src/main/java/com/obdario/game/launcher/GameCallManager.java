/*
 * Runs a chat game that sits on top of an audio call, through one singleton whose fields hold the
 * call and game state. The call side starts, accepts, confirms and ends calls through
 * AudioCallManager. It also keeps the time of each sent invite, which decides whether the invite's
 * chat message stays in the chat list. The game side drives one of two engines: initCFGame arms
 * the CFGameSDK path, marked by a non-zero gameId, and bindGameView shows it; initSudGame arms the
 * QuickStartGameViewModel path. Most game commands try gameSession first and then gameId.
 * initFromIntent should run before callGame, which reads the peer and scene it stores, and release
 * undoes everything.
 */
package com.obdario.game.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.receiver.AudioVolumeListener;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.misalia.gamelibrary.CFGameInitSDKModel;
import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.view.webview.CFGWebView;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.interfaces.TaskListener;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.game.model.SudGamePropsPopupResult;
import com.obdario.game.model.SudServerSize;
import com.obdario.game.view.SudGamePayDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.game.asynctask.CommonTagSixArgTask;
import com.obdario.game.asynctask.GameCheckStatusByIdsTask;
import com.obdario.game.asynctask.GamePropsPopupTask;
import com.obdario.game.callback.GameEventCallback;
import com.obdario.game.callback.GameLifecycleCallback;
import com.obdario.game.callback.GameStateListener;
import com.obdario.game.quickstart.QuickStartGameViewModel;
import com.obdario.common.callback.DataCallback;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.decorator.SudFSMMGCache;
import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;

public class GameCallManager {

    /**
     * Volatile so that, under the double-checked locking in getInstance, a thread that sees a
     * non-null instance also sees it fully constructed.
     */
    private static volatile GameCallManager instance;
    /**
     * Maps a peer user id to the wall-clock milliseconds when a game invite was last sent to them.
     * recordCallTime writes it, handleGameInviteMessage reads it, and a newer invite to the same
     * peer overwrites the older time.
     */
    private Map<String, Long> lastCallTimes = new HashMap<>();
    /**
     * Freshness window for an invite, in seconds. handleGameInviteMessage compares it as
     * callTimeoutSeconds * 1000 ms, so the default 15 means 15000 ms; setCountdown can replace it.
     */
    private long callTimeoutSeconds = 15;
    /**
     * Set by startCall or startIncomingCall and cleared by endCall or release. callGame uses it to
     * choose between starting a call and ending or muting the current one.
     */
    private boolean inGameCall = false;
    /**
     * Peer of the game call, filled from intent extras. startGameCall only places a call when the
     * invite target equals this id, and isCallingUser never matches while it is empty.
     */
    private String gameUserId = "";
    private String gameScene = "";
    private String showCall = "";
    private String callDesc = "";
    /**
     * Game type from the intent, sent with an outgoing call inside CallExt.
     */
    private String gameType = "";
    private GameLifecycleCallback callListener;
    private AudioVolumeListener callReceiver;
    private TaskListener stateListener;
    private Handler handler;
    private AVChatNoMoneyDialog noMoneyDialog;
    private TalkTimeResult.NoMoneyData noMoneyData;
    /**
     * Blocks a second invite request while one is in flight. It is set before CallInviteTask2 runs
     * and cleared first thing in the task's result.
     */
    private boolean callPending = false;
    /**
     * Taken from the latest invite response. When it is non-empty, ending an outgoing call asks
     * for confirmation first.
     */
    private String closeTips = "";

    /**
     * Ids the CF game reports as having joined ('cf_game_call_player_in' with isIn true);
     * isPlayerInGame reads it. As a copy-on-write list, it can be iterated while other code adds
     * or removes ids.
     */
    private CopyOnWriteArrayList<String> players = new CopyOnWriteArrayList<>();
    /**
     * Counts onGamePrepare events on the callee side since the last init or game over. The game
     * starts once it passes 1 and the event's data parses true.
     */
    private volatile int prepareCount = 0;

    private GameCallManager() {
    }

    public static GameCallManager getInstance() {
        if (instance == null) {
            synchronized (GameCallManager.class) {
                if (instance == null) {
                    instance = new GameCallManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the handler only once, on the looper of the calling thread, as the no-argument
     * Handler constructor does. Message what=1 refreshes the no-money countdown. Only
     * setTaskListener calls this, so until then the handler is null and the sends guarded by it
     * are skipped.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        if (handler != null) return;
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    refreshNoMoneyCountdown();
                }
            }
        };
    }

    /**
     * Pushes the time left until noMoneyData's absolute end time to the dialog, and only while
     * both exist and the dialog is showing. For example, an end time 30000 ms ahead of now passes
     * 30000; once the end has passed the value is negative.
     */
    private void refreshNoMoneyCountdown() {
        if (noMoneyDialog == null || noMoneyData == null) return;

        if (!noMoneyDialog.isShowing()) return;

        long remaining = noMoneyData.getEndTime() - System.currentTimeMillis();
        noMoneyDialog.updateCountdown(remaining);
    }

    /**
     * 通话时记录最后游戏邀请的发送时间
     *
     * @param toUserId
     */
    void recordCallTime(String toUserId) {
        // A user who is already present has their earlier timestamp replaced.
        if (lastCallTimes == null) return;
        lastCallTimes.put(toUserId, System.currentTimeMillis());
    }

    /**
     * 处理游戏邀请消息
     *
     * @param toUserId
     * @param msgId
     */
    public void handleGameInviteMessage(String toUserId, String msgId) {
        if (lastCallTimes == null) return;

        Long lastTime = lastCallTimes.get(toUserId);
        // With no recorded invite for this peer, or a zero time, there is nothing to reconcile.
        if (lastTime == null || lastTime == 0) return;

        // An empty msgId means the invite left no chat message. If the entrance preference is "1"
        // and a game peer is known, an invite older than the window is still saved as a recent
        // conversation.
        if (StringUtils2.isEmpty(msgId)) {
            String showCallEntrance = PreferenceManager2.getInstance().getString("im_CREATE_CHAT_GAME_ENTRANCE");
            if (!StringUtils2.nullToEmpty(showCallEntrance).equals("1")) return;
            if (!StringUtils2.isNotEmpty(gameUserId)) return;
            // Example: with a 15 s window and an invite sent 20 s ago, 20000 >= 15000, so the peer
            // is saved to recents without a message.
            if (System.currentTimeMillis() - lastTime >= callTimeoutSeconds * 1000) {
                //加到recent中
                ChatModuleManager.getInstance().saveRecentOnly(gameUserId, "");
            }
        } else {
            // With a message id, an invite followed up within the window has its chat message
            // removed, for example 5 s after sending against a 15 s window. Older invites keep
            // their message.
            if (System.currentTimeMillis() - lastTime < callTimeoutSeconds * 1000) {
                //未超时
                String myUid = AppSession.getInstance().getUserId();
                ChatMessage pre = ChatMessageDao.getInstance(myUid).getMessageByMsgId(msgId);
                if (pre != null) {
                    // The recent conversation belongs to whichever side of the message is not the
                    // current user.
                    String recentId = myUid.equals(pre.getFromUserid()) ? pre.getToUserid() : pre.getFromUserid();
                    if (StringUtils2.isEmpty(recentId)) return;
                    ChatMessageDao.getInstance(myUid).deleteByMsgId(msgId);
                    // Taken after the delete. When it is false, the whole recent entry for the
                    // peer is removed; otherwise the entry's first message is rebuilt.
                    boolean exist = ChatMessageDao.getInstance(myUid).hasMessages(recentId);
                    if (!exist) {
                        RecentMessageDao.getInstance(myUid)
                                .deleteByUserId(recentId);
                    } else {
                        ChatModuleManager.getInstance().refreshFirstMessage(myUid, recentId);
                    }
                    // Tells the chat screen, through event code chat_EVENT_CODE_028, and the chat
                    // list, through the broadcast, which message for which peer went away so both
                    // can refresh.
                    MsgUserData msgUserData = new MsgUserData();
                    msgUserData.setMsgId(msgId);
                    msgUserData.setUserId(recentId);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_028", msgUserData));
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                } else {
                    return;
                }
            }
        }
    }

    public void showCallWindow(Context context) {
        AudioCallManager.getInstance().registerReceiver(context);
    }

    /**
     * Configures and starts the CF SDK, stores gameId and param for bindGameView, and installs the
     * business and lifecycle callbacks. isCaller is inverted for ownership: the callee side
     * reports itself as room owner and seats and readies itself once the game has loaded.
     */
    public void initCFGame(String initConfig, boolean productEnv, int gameId,
                           String param, boolean isCaller, GameEventCallback gameCallback
    ) {
        CFGameInitSDKModel initSDKModel = new CFGameInitSDKModel();
        initSDKModel.application = ApplicationBase.instance;//是Application对象
        initSDKModel.appId = 0;//初始化配置appId，此处为占位值
        initSDKModel.language = "zh_CN";//初始化配置语言种类
        initSDKModel.area = "cn";//初始化配置区域
        initSDKModel.isGameSoundPlay = true;//游戏音是否播放
        initSDKModel.isProduct = productEnv;
        CFGameSDK.initSDK(initSDKModel);//游戏框架SDK初始化

        // A fresh game starts its readiness count at zero, so prepare events from an earlier round
        // cannot trigger this one.
        prepareCount = 0;

        this.gameId = gameId;
        this.gameParam = param;
        CFGameSDK.setBizCallback(new CFGameSDK.ICFBizCallback() {
            @Override
            public void onGamePageClose() {
                Logger.errorTagged("CFGame", "onGamePageClose");
            }

            @Override
            public String onGetCurrentRoomId() {
                Logger.errorTagged("CFGame", "onGetCurrentRoomId : " + roomId);
                // roomId holds the value from the latest bindGameView call.
                return roomId;//currentRoomId当前会话中房间ID
            }

            @Override
            public boolean onIsRoomOwner() {
                Logger.errorTagged("CFGame", "onIsRoomOwner");
                return !isCaller; //currentRoomIsOwner当前会话中自己是否是房主
            }

            @Override
            public String onGetGameConfig(String gameId) {
                Logger.errorTagged("CFGame", "onGetGameConfig : " + gameId + " : " + initConfig);
                return initConfig;//游戏配置信息
            }


            @Override
            public void onOpenChargePage() {
                Logger.errorTagged("CFGame", "onOpenChargePage");
            }


            @Override
            public void openPlatformPage(String page, String msg) {
                Logger.errorTagged("CFGame", "openPlatformPage : " + page + " : " + msg);
            }

            @Override
            public CFGameSDK.CFRect onWindowSafeArea() {
                Logger.errorTagged("CFGame", "onWindowSafeArea");
                // Returning null gives the SDK no inset rectangle for the window.
                return null;
            }

        });

        CFGameSDK.setCFGameLifecycle(new CFGameSDK.ICFGameLifecycle() {
            @Override
            public void onCancelPrepare(String data) {
                Logger.errorTagged("CFGame", "onCancelPrepare ： " + data);
                if (gameCallback != null) gameCallback.onCancelPrepare(data);
            }

            @Override
            public void onGameDidFinishLoad() {
                Logger.errorTagged("CFGame", "onGameDidFinishLoad ");
                if (gameCallback != null) gameCallback.onGameInit();
                // Only the callee turns on music and sound, joins seat 0 and marks ready on load.
                // The caller does neither here and relies on updatePlayerSeat and setReady.
                if (!isCaller) {
                    //自动通知入座-->开始游戏
                    CFGameSDK.GameLifecycleApi.gameBackgroundMusicSet(true);
                    CFGameSDK.GameLifecycleApi.gameSoundSet(true);
                    CFGameSDK.appNotifyStateChange("cf_app_call_join", "{\"isIn\":true,\"seatIndex\":0}");
                    CFGameSDK.appNotifyStateChange("cf_app_call_ready", "{\"isReady\":true}");
                }

            }

            @Override
            public int onGameEffectSoundStartPlay(int effectSoundIndex, String sound,
                                                  Boolean repeat) {
                Logger.errorTagged("CFGame",
                        "onGameEffectSoundStartPlay ： " + sound + " : " + effectSoundIndex +
                                " : " + repeat);

                //游戏特效音效开始播放
                return 0;
            }

            @Override
            public int onGameEffectSoundStopPlay(int effectSoundIndex) {
                Logger.errorTagged("CFGame", "onGameEffectSoundStopPlay ： " + effectSoundIndex);
                //游戏特效音效停止播放
                return 0;
            }

            @Override
            public void onGameLoadFail() {
                Logger.errorTagged("CFGame", "onGameLoadFail ");
            }

            @Override
            public int onGameMusicStartPlay(int bgSoundIndex, String music, Boolean loop) {
                Logger.errorTagged("CFGame",
                        "onGameMusicStartPlay ： " + music + " : " + bgSoundIndex + " : " +
                                loop);
                //游戏背景音乐开始播放
                return 0;
            }

            @Override
            public int onGameMusicStopPlay(int bgSoundIndex) {
                Logger.errorTagged("CFGame", "onGameMusicStopPlay ： " + bgSoundIndex);
                //游戏背景音乐停止播放
                return 0;
            }

            @Override
            public void onGameOver() {
                Logger.errorTagged("CFGame", "onGameOver ");
                // On game over the callee withdraws ready, then leaves seat 0 and zeroes its
                // count, so the next prepare cycle starts fresh. Only the caller forwards
                // onGameOver to the callback.
                if (!isCaller) {
                    CFGameSDK.appNotifyStateChange("cf_app_call_ready",
                            "{\"isReady\":false}");
                    CFGameSDK.appNotifyStateChange("cf_app_call_join",
                            "{\"isIn\":false,\"seatIndex\":0}");
                    prepareCount = 0;
                } else {
                    if (gameCallback != null) gameCallback.onGameOver();
                }
            }

            @Override
            public void onGamePrepare(String data) {
                Logger.errorTagged("CFGame", "onGamePrepare ： " + data);
                if (gameCallback != null) gameCallback.onGamePrepare(data);
                // On the callee each prepare event adds one. For example, its own ready (count 1)
                // followed by the peer's ready with data that parses true (count 2) calls
                // gameStart, while a single event never does.
                if (!isCaller) {
                    //另一个玩家准备了 && 自己也准备了，说明两个人都准备了，开始游戏
                    prepareCount++;
                    if (CommonUtils.parseBoolean(data) && prepareCount > 1) {
                        CFGameSDK.GameLifecycleApi.gameStart();
                    }
                }
            }

            @Override
            public void onGamePurchaseResult(int code, String purchaseId) {
                Logger.errorTagged("CFGame", "onGamePurchaseResult ： " + purchaseId + " : " + code);
            }

            @Override
            public void onGameScreenShotBaseData(String jsonObject, String callId) {
                Logger.errorTagged("CFGame", "onGameScreenShotBaseData ： " + jsonObject + " : " + callId);
            }

            @Override
            public void onGameStateChangeState(String stateKey, String value) {
                Logger.errorTagged("CFGame",
                        "onGameStateChangeState ： " + stateKey + " : " + value);
                if (gameCallback != null) gameCallback.onGameStateChangeState(stateKey, value);
            }

            @Override
            public void onPlayerStateChangeState(String stateKey, String playerId, String value) {
                Logger.errorTagged("CFGame", "onPlayerStateChangeState ： " + stateKey + " : " + playerId + " : " + value);
                // Keeps players in step with join events. isIn true adds the id once and anything
                // else removes it; empty values are ignored, and a JSON parse error is caught so
                // the callback below still runs.
                if ("cf_game_call_player_in".equals(stateKey)) {
                    //记录已进入游戏的玩家
                    try {
                        if (StringUtils2.isNotEmpty(value)) {
                            JSONObject jsonObject = new JSONObject(value);
                            if (jsonObject.optBoolean("isIn")) {
                                if (!players.contains(playerId))
                                    players.add(playerId);
                            } else {
                                players.remove(playerId);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (gameCallback != null) gameCallback.onPlayerStateChangeState(stateKey, playerId, value);

            }

            @Override
            public boolean onPreJoinGame(String accountId, int usrType) {
                Logger.errorTagged("CFGame", "onPreJoinGame ： " + accountId + " : " + usrType);
                // Without a callback, every join is allowed.
                if (gameCallback != null) {
                    return gameCallback.onPreJoinGame(accountId, usrType);
                }
                return true;
            }

            @Override
            public void onSeatAvatarTouch(String userId, int seatIndex) {
                Logger.errorTagged("CFGame", "onSeatAvatarTouch ： " + userId + " : " + seatIndex);
            }
        });

    }

    /**
     * Creates the QuickStartGameViewModel session that the Sud-side methods act on. loadSudGame
     * and bindSudGameView do nothing until this has run, and a non-null session takes priority
     * over the CF branch wherever both are checked.
     */
    public void initSudGame(String appKey, String uid,
                            SudServerSize serverSize, boolean autoReady, GameStateListener sl) {
        gameSession = new QuickStartGameViewModel();
        gameSession.setAppKey(appKey);
        gameSession.setServerSize(serverSize);
        gameSession.setUserId(uid);
        gameSession.setAutoReady(autoReady);
        gameSession.setGameCallback(sl);
    }

    /**
     * True for the four game call types; isCallingUser repeats the same test.
     */
    public boolean isGameCallType(String type) {
        return CallTypeEnum.GAME_CALL.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_MATCH.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_ROOM.getValue().equals(type);
    }

    /**
     * True only for a game call type, while no game call is active, when userId equals the stored
     * non-empty game peer.
     */
    public boolean isCallingUser(String type, String userId) {
        if (!(CallTypeEnum.GAME_CALL.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_MATCH.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(type)
                || CallTypeEnum.GAME_CALL_ROOM.getValue().equals(type)))
            return false;

        if (inGameCall) return false;

        if (!StringUtils2.isNotEmpty(gameUserId)) return false;
        return gameUserId.equals(userId);
    }

    public boolean isInGameCall() {
        return inGameCall;
    }

    public void setInGameCall(boolean inGameCall) {
        this.inGameCall = inGameCall;
    }

    /**
     * An empty string keeps the current window. Otherwise the StringUtil2.parseLong result becomes
     * the new value, so "30" makes handleGameInviteMessage compare against 30000 ms.
     */
    public void setCountdown(String t) {
        if (StringUtils2.isEmpty(t)) return;
        callTimeoutSeconds = StringUtil2.parseLong(t);
    }


    /**
     * 开启游戏
     * @param context
     */
    public void callGame(Context context) {

        // Refuses to start while a voice or video call is running.
        if (CommonUtils.isInVoiceCall()) {
            ToastUtils.show("正在语音通话，请稍后再试");
            return;
        }
        if (CommonUtils.isInVideoCall()) {
            ToastUtils.show("正在视频通话，请稍后再试");
            return;
        }

        // A true return means the live audio room controller handled the "game_r" action itself,
        // so nothing more happens here.
        if (LiveAudioRoomController.getInstance().handleAction(context, "game_r")) {
            return;
        }


        if (!inGameCall) {
            //开启游戏

            CallTypeEnum callType = CallTypeEnum.GAME_CALL;
            // The scene from the intent picks the call type: "2" is match, "3" family, "4" room,
            // while "1", empty or any other value falls back to GAME_CALL.
            if (StringUtils2.isNotEmpty(gameScene)) {
                callType = switch (gameScene) {
                    case "1" -> CallTypeEnum.GAME_CALL;
                    case "2" -> CallTypeEnum.GAME_CALL_MATCH;
                    case "3" -> CallTypeEnum.GAME_CALL_FAMILY;
                    case "4" -> CallTypeEnum.GAME_CALL_ROOM;
                    default -> CallTypeEnum.GAME_CALL;
                };
            }

            // checkTips is true, so the first response may show the tips dialog before any call is
            // placed.
            startGameCall(context, gameUserId, callType, true);
        } else {

            // Already in a call: when AudioCallManager reports isCallOut the user may hang up,
            // after confirming closeTips if set; otherwise the same action toggles mute.
            if (AudioCallManager.getInstance().isCallOut()) {
                if (inGameCall) {
                    if (StringUtils2.isNotEmpty(closeTips)) {
                        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
                        dialogs.setButtonTexts("取消", "确定", "");
                        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialogInstance, data, resultData) -> {

                            // Only the cancel pick ends the call; either pick closes the dialog.
                            if (pick == DialogEnum.DialogPick.cancel)
                                endCall();
                            dialogs.dismiss();
                        });
                        dialogs.setPlainMessage(closeTips);
                        dialogs.show();
                    } else {
                        endCall();
                    }
                }
            } else {
                AudioCallManager.getInstance().toggleMute();
            }
        }
    }

    /**
     * Answers the peer's call. inGameCall is set first, game mode goes on before acceptCall, and
     * the volume listener is attached last. prepareCall gets false here, where startCall passes
     * true.
     */
    public void startIncomingCall(String toUserId) {
        inGameCall = true;

        AudioCallManager.getInstance().prepareCall(toUserId, false);
        RensaVioAVChatManager.getInstance().setInGameMode(true);
        AudioCallManager.getInstance().acceptCall();
        RensaVioAVChatManager.getInstance().setAudioVolumeListener(callReceiver);
    }

    /**
     * 真正的开启一局游戏
     *
     * @param toUserId
     * @param callTypeEnum
     */
    private void startCall(String toUserId, CallTypeEnum callTypeEnum) {
        // Set before setup, so callGame and isCallingUser treat the user as in a call from this
        // point on.
        inGameCall = true;

        AudioCallManager.getInstance().prepareCall(toUserId, true);

        CallExt ext = new CallExt();
        ext.setGame(gameType);
        RensaVioAVChatManager.getInstance().setInGameMode(true);

        AudioCallManager.getInstance().startCall(callTypeEnum, ext);

        RensaVioAVChatManager.getInstance().setAudioVolumeListener(callReceiver);
    }

    /**
     * 弹出游戏通话提示框，已弹出时返回true
     */
    private boolean showCallTips(Context context, String toUserId, CallTypeEnum callType, String tipsPop,
                                 boolean onlyFirstTime) {
        // Shows only when tipsPop is non-empty and either the dialog is not first-time-only or the
        // per-user flag (default true) is still set. Showing a first-time-only dialog clears the
        // flag, so it appears once per user id.
        if ((PreferenceManager2.getInstance()
                .getBoolean("common_KEY_GAME_CALL_FIRST" + AppSession.getInstance().getUserId(), true) || !onlyFirstTime)
                && StringUtils2.isNotEmpty(tipsPop)) {
            // If tipsPop does not parse to a DialogButton, the method returns false and
            // startGameCall carries on with the response.
            DialogButton button = new GsonParser().fromJson(tipsPop, DialogButton.class);
            if (button != null) {
                if (onlyFirstTime) {
                    PreferenceManager2.getInstance()
                            .putBoolean("common_KEY_GAME_CALL_FIRST" + AppSession.getInstance().getUserId(), false);
                }
                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                buttonHandler.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int result, Object view, Object data, Object clicked) {
                        // The button whose text is "确定" retries startGameCall with checkTips
                        // false, so the tips cannot show again in a loop; any other button
                        // notifies onGameReset.
                        if (((DialogButton) clicked).getText().equals("确定")) {
                            startGameCall(context, toUserId, callType, false);
                        } else if (callListener != null) {
                            callListener.onGameReset();
                        }
                    }

                    @Override
                    public void callback(int result, Object data) {
                    }
                });
                buttonHandler.showDialog(context, 1, "", button);
                if (buttonHandler.dialog != null) {
                    // Not cancelable, so one of the buttons has to decide.
                    buttonHandler.dialog.setCancelable(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 发起游戏通话
     */
    public void startGameCall(Context context, String toUserId, CallTypeEnum callType, boolean checkTips) {
        if (callType == null) {
            return;
        }
        // Checks RECORD_AUDIO before sending the invite, but only from an Activity on API above
        // 22; without it the user is routed to the permission screen instead.
        if (context instanceof Activity && Build.VERSION.SDK_INT > 22
                && !PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
            return;
        }
        // Drops repeated taps while an invite request is in flight.
        if (callPending) {
            return;
        }
        callPending = true;
        if (callListener != null) {
            callListener.onGameStart();
        }
        new CallInviteTask2(new DataCallback() {
            @Override
            public void onTaskResult(int taskId, Map<String, Object> map) {
                // Cleared before any other branch, so every outcome, early returns included,
                // allows a new attempt.
                callPending = false;
                int errno = (Integer) map.get("errno");
                // Any non-zero errno resets the listener right away, before the tips and error
                // handling below.
                if (errno != 0 && callListener != null) {
                    callListener.onGameReset();
                }
                Object tipsPop = map.get("tips_pop");
                String popEveryTime = (String) map.get("pop_every_time");
                // Overwritten by every response, failed ones too; endCall's confirmation in
                // callGame reads it.
                closeTips = (String) map.get("close_tips");
                // A pop_every_time of "0" makes the tips first-time-only, and any other value
                // shows them every time. When the tips dialog appears, the rest of this response
                // is skipped and the user's choice decides.
                if (checkTips && tipsPop instanceof String
                        && showCallTips(context, toUserId, callType, (String) tipsPop, "0".equals(popEveryTime))) {
                    return;
                }
                // errno -1 is shown as a network failure and 0 counts as success. Any other value
                // shows the server's dialogButton on the top activity, if there is one.
                if (errno == -1) {
                    ToastUtils.show("呼叫失败，请检查网络");
                } else if (errno == 0) {
                    // Success only goes on from an Activity context, and the audio permission is
                    // checked again before the call is placed.
                    if (context instanceof Activity) {
                        if (Build.VERSION.SDK_INT > 22
                                && !PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
                            if (callListener != null) {
                                callListener.onGameReset();
                            }
                            return;
                        }
                        if (callListener != null) {
                            callListener.onGameEnd();
                        }
                        // The call is placed only toward the peer stored from the intent; for any
                        // other toUserId this path stops after onGameEnd.
                        if (StringUtils2.isNotEmpty(gameUserId) && gameUserId.equals(toUserId)) {
                            startCall(toUserId, callType);
                        }
                    }
                } else if (ActivityStack.getInstance().getTopActivityRef().get() != null) {
                    Object dialogButton = map.get("dialogButton");
                    if (dialogButton instanceof DialogButton) {
                        String avatar = "";
                        // errno 502 shows the server dialog with the peer's cached avatar, or an
                        // empty avatar when none is cached. Other errors use the plain
                        // DialogButtonHandler.
                        if (errno == 502) {
                            if (StringUtils2.isNotEmpty(toUserId)) {
                                MsUserInfoBean bean = new UserCacheManager().getUserInfo(toUserId);
                                if (bean != null) {
                                    avatar = bean.getAvatar();
                                }
                            }
                            CommonUtils.showAvatarDialog((Context) ActivityStack.getInstance().getTopActivityRef().get(),
                                    (DialogButton) dialogButton, avatar);
                        } else {
                            new DialogButtonHandler().showDialog(
                                    (Context) ActivityStack.getInstance().getTopActivityRef().get(), 0, "",
                                    (DialogButton) dialogButton);
                        }
                    }
                }
            }
        }, callType.getValue()).execute(new String[]{AppSession.getInstance().getUserId(), toUserId, "game_call"});
    }

    /**
     * 挂断
     */
    public void endCall() {
        // Hangs up only once. A second call, or a call while idle, does nothing.
        if (inGameCall) {
            inGameCall = false;
            AudioCallManager.getInstance().endCall(true);
        }
    }

    /**
     * Full teardown in this order: end the call and release the audio manager, clear listeners and
     * intent state, close the no-money dialog, drop queued handler messages, leave game mode, then
     * destroy the Sud session and the CF game. The handler is null afterwards until
     * setTaskListener runs again.
     */
    public void release() {
        endCall();
        AudioCallManager.getInstance().release();
        stateListener = null;
        callListener = null;
        callReceiver = null;
        callPending = false;
        gameUserId = "";
        gameScene = "";
        showCall = "";
        callDesc = "";
        gameType = "";
        inGameCall = false;
        players.clear();
        prepareCount = 0;

        RensaVioAVChatManager.getInstance().setAudioVolumeListener(null);
        if (noMoneyDialog != null) {
            noMoneyDialog.dismiss();
        }
        noMoneyDialog = null;
        if (handler != null) {
            //释放handler
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        RensaVioAVChatManager.getInstance().setInGameMode(false);

        releaseSession();

        releaseGame();

    }

    public void setCallReceiver(AudioVolumeListener receiver) {
        callReceiver = receiver;
    }

    /**
     * Wraps the given listener, which may be null, so each event is forwarded. In addition,
     * onFailure schedules a countdown refresh and onToggle dismisses the no-money dialog. The
     * wrapper is registered with AudioCallManager, and the handler is created here.
     */
    public void setTaskListener(TaskListener listener) {
        stateListener = new TaskListener() {
            @Override
            public void onComplete() {
                if (listener != null) listener.onComplete();
            }

            @Override
            public void onFailure(String time) {
                if (listener != null) listener.onFailure(time);
                if (handler != null) {
                    // what=1 is the countdown refresh message handled in initHandler.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }

            @Override
            public void onToggle(boolean ended) {
                if (listener != null) listener.onToggle(ended);
                if (handler != null) {
                    // Posted so the dismissal runs on the handler's looper thread rather than the
                    // thread that raised onToggle.
                    handler.post(() -> {
                        if (noMoneyDialog != null) {
                            noMoneyDialog.dismiss();
                            noMoneyDialog = null;
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(boolean first, boolean second) {
                if (listener != null) listener.onStateChanged(first, second);
            }
        };
        AudioCallManager.getInstance().setCallListener(stateListener);
        initHandler();
    }

    public void setCallListener(GameLifecycleCallback listener) {
        callListener = listener;
    }

    /**
     * 玩家入座
     *
     * @param seat 座位号
     */
    public void updatePlayerSeat(int seat) {
        // The Sud session wins when present. Otherwise the CF SDK receives the seat as JSON, for
        // example seat 2 sends {"isIn":true,"seatIndex":2}. With neither engine set up nothing
        // happens.
        if (gameSession != null) {
            gameSession.setSelfInState(true, seat, true, 1);
        } else if (gameId != 0) {
            CFGameSDK.appNotifyStateChange("cf_app_call_join", "{\"isIn\":true,\"seatIndex\":" + seat + "}");
        }
    }

    /**
     * 准备游戏
     */
    public void setReady(boolean ready) {
        // Both branches mark the player ready. The CF branch first joins seat 0, sending the same
        // pair of state changes the callee sends on load.
        if (gameSession != null) {
            gameSession.notifySelfReady();
        } else if (gameId != 0) {
            CFGameSDK.appNotifyStateChange("cf_app_call_join", "{\"isIn\":true,\"seatIndex\":0}");
            CFGameSDK.appNotifyStateChange("cf_app_call_ready", "{\"isReady\":true}");
        }
    }

    /**
     * 通知游戏
     */
    public void sendGameState(boolean success, String roundStat, String roundInfo) {
        if (gameSession != null) {
            gameSession.notifyGameState(success, roundStat, roundInfo);
        }
    }

    /**
     * 设置玩家角色
     *
     * @param isPlayer
     */
    public void setPlayerRole(boolean isPlayer) {
        // CF only: sends 1 for a player and 0 otherwise.
        if (gameId != 0) {
            CFGameSDK.GameLifecycleApi.setPlayerRole(isPlayer ? 1 : 0);
        }
    }

    /**
     * 开始游戏
     */
    public void startGameSession() {
        if (gameSession != null) {
            gameSession.startGame();
        }
    }

    /**
     * 结束游戏
     */
    public void stopGameSession() {
        if (gameSession != null) {
            gameSession.stopGame();
        }
    }

    public void notifyAppState(String state, String data) {
        if (gameSession != null) {
            gameSession.notifyAppState(state, data);
        }
    }

    public void loadSudGame(Activity activity, String roomId, String gameId) {
        if (gameSession != null) {
            // StringUtil2.parseLong turns the gameId string into the long the session expects.
            gameSession.loadGame(activity, roomId, StringUtil2.parseLong(gameId));
        }
    }


    /**
     * 设置背景音乐和音效的播放
     * @param enable
     */
    public void setBackgroundMusic(boolean enable) {
        if (gameSession != null) {
            gameSession.setAudioEnabled(enable);
        } else if (gameId != 0) {
            // In the CF branch one flag drives both background music and effect sounds.
            CFGameSDK.GameLifecycleApi.gameBackgroundMusicSet(enable);
            CFGameSDK.GameLifecycleApi.gameSoundSet(enable);
        }
    }

    /**
     * 把Android view绑定到游戏
     *
     * @param lifecycleOwner
     * @param container
     */
    public void bindSudGameView(LifecycleOwner lifecycleOwner, final FrameLayout container) {
        // Observes the session's game view for the owner's lifecycle. Each change empties the
        // container and, when the view is non-null, adds it at full size. Before initSudGame this
        // does nothing.
        if (gameSession != null) {
            gameSession.gameView.observe(lifecycleOwner, new Observer<View>() {
                @Override
                public void onChanged(View webView) {//webView可能为空
                    if (webView == null) {
                        container.removeAllViews();
                    } else {
                        container.removeAllViews();
                        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            });
        }
    }


    /**
     * Destroys the session and detaches its callback before dropping it. Here payDialog is only
     * forgotten; dismissPayDialog is the path that also closes it.
     */
    private void releaseSession() {
        if (gameSession != null) {
            gameSession.destroy();
            gameSession.setGameCallback(null);
            gameSession = null;
        }

        if (payDialog != null) {
            payDialog = null;
        }
    }

    public void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
    }


    /**
     * 退出游戏
     */
    public void quitGame() {
        // Sud resets its own state and keeps the session; CF quits the game. exitGame differs only
        // in the Sud branch.
        if (gameSession != null) {
            gameSession.resetSelfState();
        } else if (gameId != 0) {
            CFGameSDK.GameLifecycleApi.quitGame();
        }
    }

    public void exitGame() {
        if (gameSession != null) {
            gameSession.exitGame();
        } else if (gameId != 0) {
            CFGameSDK.GameLifecycleApi.quitGame();
        }
    }

    public void exitRoom() {
        exitGame();
    }

    /**
     * 创建游戏订单
     *
     * @param context
     * @param order
     * @param userId
     * @param roomId
     */
    public void createGameOrder(Context context, SudGIPMGState.MGCommonGameCreateOrder order, String userId, String roomId) {
        // Sends cmd, user, payload, room, target uid and the value as a string. On success, only
        // the four prop commands colorful, lightning, star and shield report success to the
        // session. On error the session gets a failure, code 105 also opens the props purchase
        // dialog, and the server message is shown.
        new CommonTagSixArgTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean bean) {
                if ("colorful".equals(order.cmd)
                        || "lightning".equals(order.cmd)
                        || "star".equals(order.cmd)
                        || "shield".equals(order.cmd)) {
                    onOrderSuccess();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                onOrderFailed();
                if (netResult.getCode() == 105) {
                    showGameProps(context, order.cmd, userId, roomId);
                }
                ToastUtils.showMessage(netResult.getMessage());
            }
        }, order.cmd, userId, order.payload, roomId, order.toUid, order.value + "").executeTask();
    }

    /**
     * The result goes back to the Sud session as 0 for failure and 1 for success; with no session
     * it is dropped.
     */
    public void onOrderFailed() {
        if (gameSession != null) {
            gameSession.createOrder(0);
        }
    }

    public void onOrderSuccess() {
        if (gameSession != null) {
            gameSession.createOrder(1);
        }
    }


    /**
     * Checks status first; GameCheckCallback then either creates the order or asks for
     * confirmation through a popup.
     */
    public void checkGameStatus(Context context, SudGIPMGState.MGCommonGameCreateOrder order, String userId, String roomId) {
        new GameCheckStatusByIdsTask(new GameCheckCallback(this, context, order, userId, roomId), order.cmd, userId, roomId).executeTask();
    }

    public void setMute(boolean mute) {
        RensaVioAVChatManager.getInstance().setMute(mute);
    }

    public void showNoMoneyDialog(Context context, TalkTimeResult.NoMoneyData data) {
        // Shown only during an active game call when isCallOut is true, one at a time, and never
        // while the floating audio service or a voice call is running.
        if (!inGameCall || !AudioCallManager.getInstance().isCallOut()) return;
        if (noMoneyDialog != null)
            return;

        if (FloatingAudioChatService.isRunning || CommonUtils.isInVoiceCall())
            return;

        noMoneyDialog = new AVChatNoMoneyDialog(context);
        // The end time is absolute. For example, countdown_time "30" at time T gives T + 30000 ms,
        // and refreshNoMoneyCountdown later subtracts the current time from it.
        data.setEndTime(System.currentTimeMillis() + StringUtil2.parseInt(data.getCountdown_time()) * 1000L);
        if (noMoneyDialog != null) {
            noMoneyDialog.bindContent(data.getPopup_conf(), data.getMsg(), data.getButton_text(), StringUtil2.parseInt(data.getCountdown_time()), data.getNew_charge_popup());
            noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
                @Override
                public void onFinish() {
                    //倒计时结束，挂断通话
                    DorrerelInterface.endCall(1);
                }

                @Override
                public void onAction() {

                }
            });
            noMoneyDialog.show();
            long endTime = data.getEndTime();
            // Kept so later refreshes from the handler count down toward this same end time.
            noMoneyData = data;
            noMoneyDialog.updateCountdown(endTime - System.currentTimeMillis());
        }
    }

    public boolean isPlayerInGame() {
        // Sud asks the game cache whether the current user is in, and CF checks the players list
        // fed by join events. The result is false with neither engine or without a cache.
        if (gameSession != null) {
            SudFSMMGCache cache = gameSession.getGameCache();
            if (cache != null) {
                return cache.playerIsIn(AppSession.getInstance().getUserId());
            }
        } else if (gameId != 0) {
            return players.contains(AppSession.getInstance().getUserId());
        }
        return false;
    }

    /**
     * 使用游戏道具
     *
     * @param context
     * @param cmd
     * @param userId
     * @param roomId
     */
    public void showGameProps(Context context, String cmd, String userId, String roomId) {
        // Fetches the props popup data and shows SudGamePayDialog unless the context was destroyed
        // in the meantime. The dialog is kept in payDialog for dismissPayDialog, and an error
        // shows nothing.
        new GamePropsPopupTask(new AsyncTaskCallback<SudGamePropsPopupResult>() {
            @Override
            public void doAfterAscTaskSuccess(SudGamePropsPopupResult sudGamePropsPopupResult) {
                if (DeviceHelper.isDestroyed(context))
                    return;
                payDialog = new SudGamePayDialog(context);
                payDialog.bindData(sudGamePropsPopupResult.getData(), cmd, userId, roomId);
                payDialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }, cmd, userId, roomId).executeTask();
    }

    /**
     * The peer, scene and game type that callGame and startCall use come only from these extras,
     * so this must run first.
     */
    public void initFromIntent(Intent intent) {
        //获取intent的数据到当前对象中
        gameUserId = intent.getStringExtra("common_key_game_user_id");
        gameScene = intent.getStringExtra("common_key_game_scene");
        showCall = intent.getStringExtra("common_key_game_show_call");
        callDesc = intent.getStringExtra("common_key_game_call_desc");
        gameType = intent.getStringExtra("common_key_game_type");
    }

    public String getShowCall() {
        return showCall;
    }

    public String getCallDesc() {
        return callDesc;
    }

    /**
     * A non-zero gameId marks the CF engine as set up. releaseGame resets it to 0, and the CF
     * branches elsewhere then do nothing.
     */
    private int gameId;
    private String roomId;
    private String gameParam;
    private CFGWebView webView;
    private QuickStartGameViewModel gameSession;
    private SudGamePayDialog payDialog;

    /**
     * Stores roomId even when no CF game is set up, then logs in with the current user id and a
     * fresh random UUID. On login success a new CFGWebView replaces any earlier one and loads the
     * game. gameId is checked again there because release may have cleared it during login.
     */
    public void bindGameView(final FrameLayout container, String roomId) {
        this.roomId = roomId;
        if (gameId == 0) return;
        // 登录成功后才加载游戏
        CFGameSDK.setUserInfo(AppSession.getInstance().getUserId(), UUID.randomUUID().toString(), new CFGameSDK.ICFLoginCallback() {
            @Override
            public void onLoginFail(int errorCode, String msg) {
                Logger.errorTagged("CFGame", "onLoginFail ： " + errorCode + " : " + msg);
            }

            @Override
            public void onLoginSuccess() {
                Logger.errorTagged("CFGame", "onLoginSuccess ");
                if (gameId == 0) return;
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
                webView = new CFGWebView(container.getContext());

                container.removeAllViews();
                container.addView(webView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webView.loadGame(gameId, gameParam);

            }

            @Override
            public void onRefreshToken(String token) {
                Logger.errorTagged("CFGame", "onRefreshToken");
            }
        });
    }

    /**
     * Acts only when a CF game was set up: it clears that state, closes the game window, destroys
     * the web view, then releases the SDK.
     */
    private void releaseGame() {
        if (gameId != 0) {
            gameId = 0;
            gameParam = "";
            roomId = "";
            CFGameSDK.finishGameWindow();
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            CFGameSDK.releaseSDK();//游戏框架SDK实例对象释放
        }
    }

    /* The names the game page calls (api helper). */
    public void readIntentExtras(Intent intent) {
        initFromIntent(intent);
    }

    public void observeGameView(LifecycleOwner lifecycleOwner, FrameLayout container) {
        bindSudGameView(lifecycleOwner, container);
    }

    public void enterGameRoom(Activity activity, String roomId, String gameId) {
        loadSudGame(activity, roomId, gameId);
    }

    public void initLukGame(String initConfig, boolean productEnv, int gameId, String param, boolean isCaller, GameEventCallback gameCallback) {
        initCFGame(initConfig, productEnv, gameId, param, isCaller, gameCallback);
    }

    public void notifyGameState(String state, String data) {
        notifyAppState(state, data);
    }

    public void createOrder(Context context, SudGIPMGState.MGCommonGameCreateOrder order, String userId, String roomId) {
        createGameOrder(context, order, userId, roomId);
    }

    public void onAddItemClick(Context context, String cmd, String userId, String roomId) {
        showGameProps(context, cmd, userId, roomId);
    }
}
