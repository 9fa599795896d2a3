/*
 * Starts in-app games from three entry points (a chat room invite, a one-to-one chat invite and
 * the match loading screen) and keeps the game records stored in chat messages in step with
 * invites and results. Every launch builds the same SetHelpActivity intent: a game URL carrying
 * game id, room code, token and user id, plus extras for scene, source and the other player. When
 * sud_game is "1" or "2" the launch waits for a GameJoinConfigTask and attaches its data as JSON;
 * otherwise the web game starts at once. The static ApplicationBase flags gameStarted and
 * gameShowing, plus userIdCache and userGameProps, are shared state, and a launch is refused while
 * gameStarted is true.
 */
package com.obdario.game.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.game.asynctask.GameJoinConfigTask;
import com.obdario.game.asynctask.GamePropConfigTask;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.model.SudGameJoinConfig;
import com.obdario.game.model.SudGetGamePropConfigBean;
import com.obdario.model.service.IICallService;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;

/**
 * 游戏启动逻辑统一类
 */
public class GameLauncher {

    /**
     * 用户游戏属性列表
     */
    public static String userGameProps = "";

    /**
     * 加载用户游戏属性列表
     */
    public static void loadUserGameProps(String userId) {

        // userIdCache holds the room code set by the last launch, so props are fetched only when
        // called with that same value; otherwise nothing happens.
        if (StringUtils2.isNotEmpty(ApplicationBase.userIdCache) && ApplicationBase.userIdCache.equals(userId)) {
            new GamePropConfigTask(new AsyncTaskCallback<SudGetGamePropConfigBean>() {
                @Override
                public void doAfterAscTaskSuccess(SudGetGamePropConfigBean result) {
                    // Each level is checked because any may be absent; if one is, userGameProps
                    // keeps its old value and the game is not notified.
                    if (result != null && result.getData() != null && result.getData().getUser_game_props() != null) {
                        userGameProps = new GsonParser().toJsonString(result.getData().getUser_game_props());
                        GameCallManager.getInstance().notifyAppState("app_common_game_ui_custom_config",userGameProps);
                    }
                }

                // Failures are ignored: there is no retry, and userGameProps is left as it was.
                @Override
                public void doAfterAscTaskError(NetResult error) {

                }
            },userId).executeTask();
        }
    }

    /**
     * 使用 EventBus 发布游戏结果事件
     *
     * @param data 游戏结果数据
     */
    public static void postGameResultEvent(GameH5ResultData data) {

        // The event is sent only when the foreground activity is the game screen and a game is
        // marked showing; otherwise the result is dropped, not queued.
        WeakReference<Activity> reference = ActivityStack.getInstance().getCurrentActivityRef();
        if (reference != null) {
            Activity activity = reference.get();
            if (activity != null && ApplicationBase.gameShowing && activity instanceof SetHelpActivity) {
                EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0074", data);
                EventBus2.getInstance().sendEvent(eventMessage);
            }
        }
    }

    /**
     * 启动房间内游戏
     *
     * @param context 上下文
     * @param game    游戏信息
     * @param  from 来源，为 1 时场景为 4，否则为 3
     */
    public static void launchRoomGame(Context context, GameInfoEntity.GameInfo game, int from) {
        // Each guard below returns silently: no toast, no callback, and no flag is changed.
        if (game == null || context == null) {
            return;
        }

        if (StringUtils2.isEmpty(game.getRoomcode()) || StringUtils2.isEmpty(game.getMsg_id())) {
            return;
        }

        // Refuses a second launch while a previous one is pending or running; the native branches
        // set this before their request to cover that wait.
        if (ApplicationBase.gameStarted) {
            return;
        }

        // A non-empty roomid means a chat room invite; an empty one is a one-to-one chat invite,
        // handled in the else branch.
        if (StringUtils2.isNotEmpty(game.getRoomid())) {
            // The invite is launched only if the chat room screen is open on the same room and
            // notifyId is 1; otherwise the call does nothing.
            if (ChatRoomChatActivity.currentInstance != null
                    && game.getRoomid().equals(ChatRoomChatActivity.currentInstance.roomId)
                    && IICallService.notifyId == 1) {

                // Picks the other player: if the current user sent the invite, the target is the
                // receiver, otherwise the sender. E.g. current user A with from=A, to=B gives B.
                String userGameId = AppSession.getInstance().getUserId().equals(game.getFrom())
                        ? game.getTo()
                        : game.getFrom();

                // userIdCache receives the room code, which is what loadUserGameProps later
                // compares against.
                ApplicationBase.userIdCache = game.getRoomcode();

                Intent intent = new Intent(context, SetHelpActivity.class);
                // The game page gets its identity through this URL query, built from game_id,
                // roomcode, the session token and the user id.
                intent.putExtra("url", game.getGame_url()
                        + "?game_id=" + game.getGame_id()
                        + "&roomcode=" + game.getRoomcode()
                        + "&_token=" + AppSession.getInstance().getUserToken()
                        + "&_userid=" + AppSession.getInstance().getUserId());
                intent.putExtra("common_key_full_screen_web", true);
                intent.putExtra("common_key_game_room_code", game.getRoomcode());
                intent.putExtra("common_key_game_user_id", userGameId);
                intent.putExtra("common_key_game_show_call", game.getShow_call());
                intent.putExtra("common_key_game_call_desc", game.getCall_desc());
                intent.putExtra("common_key_game_type", game.getGametype());
                intent.putExtra("common_key_game_comefrom","room");
                intent.putExtra("common_key_game_roomid", game.getRoomid());
                // Scene is "4" when from is 1 and "3" for any other value, e.g. from 0 gives "3".
                intent.putExtra("common_key_game_scene",from == 1 ? "4" : "3");
                // sud_game "1" or "2" selects the native screen and needs the join config first;
                // any other value, including null, opens the web game at once.
                if("1".equals(game.getSud_game()) || "2".equals(game.getSud_game())) {

                    intent.putExtra("common_key_is_game_web", false);
                    // Exactly one of the sud and luk flags is true: sud for "1", luk for "2".
                    if("1".equals(game.getSud_game())) {
                        intent.putExtra("common_key_is_game_sud_web", true);
                        intent.putExtra("common_key_is_game_luk_web", false);
                    }else{
                        intent.putExtra("common_key_is_game_sud_web", false);
                        intent.putExtra("common_key_is_game_luk_web", true);
                    }

                    // Set before the request so taps during the wait hit the guard above; each
                    // failure route below puts it back to false.
                    ApplicationBase.gameStarted = true;
                    new GameJoinConfigTask(new AsyncTaskCallback<SudGameJoinConfig>() {
                        @Override
                        public void doAfterAscTaskSuccess(SudGameJoinConfig result) {

                            // If the launching screen is gone by the time the config arrives, the
                            // launch is abandoned and the guard released.
                            if (DeviceHelper.isContextDestroyed(context)) {
                                ApplicationBase.gameStarted = false;
                                return;
                            }

                            ApplicationBase.gameShowing = true;
                            ApplicationBase.gameStarted = true;

                            GsonParser gsonParser = new GsonParser();

                            // Without props, userGameProps becomes the empty JSON object rather
                            // than keeping the previous game's value.
                            if(result.getData().getUser_game_props() == null) {
                                userGameProps = "{}";
                            }else{
                                userGameProps = gsonParser.toJsonString(result.getData().getUser_game_props());
                            }
                            // The intent was built before the request; the config is added only
                            // now, just before the activity starts.
                            intent.putExtra("common_key_game_join_config", gsonParser.toJsonString(result.getData()));
                            context.startActivity(intent);

                            // The countdown is set only when getGame_interval_time() is non-empty;
                            // recordCallTime then stamps this room code.
                            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getGame_interval_time())) {
                                GameCallManager.getInstance().setCountdown(ApplicationBase.getAfterBean().getGame_interval_time());
                            }
                            GameCallManager.getInstance().recordCallTime(game.getRoomcode());
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                            // Releases the guard so the invite can be tapped again; the user is
                            // not told of the failure.
                            ApplicationBase.gameStarted = false;
                        }
                    }, game.getGame_id(), "chatroom").executeTask();
                }else {

                    // Web games skip the config request, so the flags are set and the screen
                    // opened immediately, followed by the same countdown and call time steps.
                    intent.putExtra("common_key_is_game_web", true);

                    ApplicationBase.gameShowing = true;
                    ApplicationBase.gameStarted = true;

                    context.startActivity(intent);

                    if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getGame_interval_time())) {
                        GameCallManager.getInstance().setCountdown(ApplicationBase.getAfterBean().getGame_interval_time());
                    }
                    GameCallManager.getInstance().recordCallTime(game.getRoomcode());
                }
            }
        } else {
            // One-to-one invites launch only from the chat screen; the stored message is looked up
            // by msg_id in the current user's message store.
            if (context instanceof NewChatActivity) {
                ChatMessage message = ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).getMessageByMsgId(game.getMsg_id());
                if (message != null) {
                    String userId;
                    // Other party taken from the stored message, by the same rule as the room
                    // path.
                    if (AppSession.getInstance().getUserId().equals(message.getFromUserid())) {
                        userId = message.getToUserid();
                    } else {
                        userId = message.getFromUserid();
                    }

                    if (NewChatBaseActivity.current != null) {
                        // Launch only if the open chat is with that other user and notifyId is 1.
                        if (StringUtils2.emptyIfNull(userId).equals(NewChatActivity.chatUserId)) {
                            if (IICallService.notifyId == 1) {

                                ApplicationBase.userIdCache = game.getRoomcode();

                                Intent intent = new Intent(context, SetHelpActivity.class);
                                intent.putExtra("url", game.getGame_url()
                                        + "?game_id=" + game.getGame_id()
                                        + "&roomcode=" + game.getRoomcode()
                                        + "&_token=" + AppSession.getInstance().getUserToken()
                                        + "&_userid=" + AppSession.getInstance().getUserId());
                                intent.putExtra("common_key_full_screen_web", true);
                                intent.putExtra("common_key_game_room_code", game.getRoomcode());
                                intent.putExtra("common_key_game_user_id", userId);
                                // Scene "1" and source user_chat mark the one-to-one case; no
                                // countdown or call time is recorded on this path.
                                intent.putExtra("common_key_game_scene", "1");
                                intent.putExtra("common_key_game_show_call", game.getShow_call());
                                intent.putExtra("common_key_game_call_desc", game.getCall_desc());
                                intent.putExtra("common_key_game_type", game.getGametype());
                                intent.putExtra("common_key_game_comefrom","user_chat");
                                
                                //跳转新页面
                                if("1".equals(game.getSud_game()) || "2".equals(game.getSud_game())) {
                                    intent.putExtra("common_key_is_game_web", false);
                                    if("1".equals(game.getSud_game())) {
                                        intent.putExtra("common_key_is_game_sud_web", true);
                                        intent.putExtra("common_key_is_game_luk_web", false);
                                    }else{
                                        intent.putExtra("common_key_is_game_sud_web", false);
                                        intent.putExtra("common_key_is_game_luk_web", true);
                                    }
                                    // Same pending guard, release on failure and props handling as
                                    // the room path, with "chat" as the request's source.
                                    ApplicationBase.gameStarted = true;
                                    new GameJoinConfigTask(new AsyncTaskCallback<SudGameJoinConfig>() {
                                        @Override
                                        public void doAfterAscTaskSuccess(SudGameJoinConfig result) {

                                            if (DeviceHelper.isContextDestroyed(context)) {
                                                ApplicationBase.gameStarted = false;
                                                return;
                                            }

                                            ApplicationBase.gameShowing = true;
                                            ApplicationBase.gameStarted = true;

                                            GsonParser gsonParser = new GsonParser();

                                            if(result.getData().getUser_game_props() == null) {
                                                userGameProps = "{}";
                                            }else{
                                                userGameProps = gsonParser.toJsonString(result.getData().getUser_game_props());
                                            }
                                            intent.putExtra("common_key_game_join_config", gsonParser.toJsonString(result.getData()));
                                            context.startActivity(intent);

                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult error) {
                                            ApplicationBase.gameStarted = false;
                                        }
                                    }, game.getGame_id(), "chat").executeTask();
                                }else {

                                    intent.putExtra("common_key_is_game_web", true);

                                    ApplicationBase.gameShowing = true;
                                    ApplicationBase.gameStarted = true;

                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Launches the game once matching has produced a room. Returns true when a launch or join
     * request was started, false when context is null, roomCode or gameId is empty, a game is
     * already started, or context is not the match loading screen. True does not mean the game
     * opened, since the join request can still fail.
     */
    public static boolean launchMatchGame(Activity context, String gameUrl, String roomCode,
                                          String gameId, String msgId, String from,
                                          String to, String showCall, String callDesc,
                                          String gameType,String sud_game) {
        if (context != null && !StringUtils2.isEmpty(roomCode) && !StringUtils2.isEmpty(gameId)) {

            if (ApplicationBase.gameStarted) {
                return false;
            }

            if (context instanceof GameMatchLoadingActivity) {

                // Other player: with from empty the target is always to; otherwise the side that
                // is not the current user. E.g. from="" and to=X gives X; from equal to the
                // current user gives to.
                String userGameId = StringUtils2.isNotEmpty(from)
                        ? AppSession.getInstance().getUserId().equals(from)
                        ? to
                        : from
                        : to;

                ApplicationBase.userIdCache = roomCode;

                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", gameUrl
                        + "?game_id=" + gameId
                        + "&roomcode=" + roomCode
                        + "&_token=" + AppSession.getInstance().getUserToken()
                        + "&_userid=" + AppSession.getInstance().getUserId());
                intent.putExtra("common_key_full_screen_web", true);
                intent.putExtra("common_key_game_room_code", roomCode);
                // Only this path passes msgId to the game screen, and its scene is "2".
                intent.putExtra("common_key_game_msg_id", msgId);
                intent.putExtra("common_key_game_user_id", userGameId);
                intent.putExtra("common_key_game_scene", "2");
                intent.putExtra("common_key_game_show_call", showCall);
                intent.putExtra("common_key_game_call_desc", callDesc);
                intent.putExtra("common_key_game_type", gameType);
                intent.putExtra("common_key_game_comefrom","match");
                
                //跳转新页面
                if("1".equals(sud_game) || "2".equals(sud_game)) {

                    intent.putExtra("common_key_is_game_web", false);
                    if ("1".equals(sud_game)) {
                        intent.putExtra("common_key_is_game_sud_web", true);
                        intent.putExtra("common_key_is_game_luk_web", false);
                    } else {
                        intent.putExtra("common_key_is_game_sud_web", false);
                        intent.putExtra("common_key_is_game_luk_web", true);
                    }

                    // In this path both flags are set only once the config arrives; nothing marks
                    // the launch pending while the request runs.
                    new GameJoinConfigTask(new AsyncTaskCallback<SudGameJoinConfig>() {
                        @Override
                        public void doAfterAscTaskSuccess(SudGameJoinConfig result) {

                            // If the loading screen is gone, nothing is started and no flag
                            // changes.
                            if (DeviceHelper.isContextDestroyed(context)) {
                                return;
                            }

                            ApplicationBase.gameShowing = true;
                            ApplicationBase.gameStarted = true;

                            GsonParser gsonParser = new GsonParser();

                            if (result.getData().getUser_game_props() == null) {
                                userGameProps = "{}";
                            } else {
                                userGameProps = gsonParser.toJsonString(result.getData().getUser_game_props());
                            }
                            intent.putExtra("common_key_game_join_config", gsonParser.toJsonString(result.getData()));
                            context.startActivity(intent);

                            GameCallManager.getInstance().recordCallTime(roomCode);
                            // The loading screen closes after the game screen starts, on both the
                            // native and web paths.
                            context.finish();
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                            // On failure the loading screen is closed if it still exists, and no
                            // game starts.
                            if (!DeviceHelper.isContextDestroyed(context)) {
                                context.finish();
                            }
                        }
                    }, gameId, "match").executeTask();
                }else {

                    intent.putExtra("common_key_is_game_web", true);

                    ApplicationBase.gameShowing = true;
                    ApplicationBase.gameStarted = true;

                    context.startActivity(intent);
                    GameCallManager.getInstance().recordCallTime(roomCode);
                    context.finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 更新邀请状态
     */
    public static void refreshInviteStatus(GameInfoEntity.GameInfo game) {
        // game must be non-null; a missing msg_id or invite_status ends the call without change.
        String msgId = game.getMsg_id();
        if (StringUtils2.isEmpty(msgId)) {
            return;
        }

        String result = game.getInvite_status();
        if (StringUtils2.isEmpty(result)) {
            return;
        }

        // 只有邀请状态为 2、3、4 时才更新消息
        int ret = -1;
        // ret only filters: statuses "2", "3" and "4" pass and the raw status string is stored.
        // E.g. "3" maps to 0, passes, and the message gets gamestatus "3"; "1" or any other value
        // leaves ret at -1 and nothing is written.
        switch (result) {
            case "2":
                ret = 1;
                break;
            case "3":
                ret = 0;
                break;
            case "4":
                ret = 2;
                break;
        }
        if (ret == 1
                || ret == 0
                || ret == 2) {
            updateGameMessage(msgId, result, null);
        }
    }

    /**
     * 更新游戏消息状态（内部方法）
     *
     * @param msgId    消息ID
     * @param gamestatus 游戏状态（可选）
     * @param gameResult 游戏结果（可选）
     */
    private static void updateGameMessage(String msgId, String gamestatus, GameEntity.Result gameResult) {
        // The message store is chosen by the userid saved in shared preferences, not by
        // AppSession.
        ChatMessageDao dao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        ChatMessage chatMessage = dao.getMessageByMsgId(msgId);
        if (chatMessage == null) {
            return;
        }
        // The message, its user ext and its game block must all exist and match msgId, else
        // nothing is saved.
        if (!msgId.equals(chatMessage.getMsgID())) {
            return;
        }
        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
        // An empty status and a null result are skipped, so callers can update either part alone.
        if (StringUtils2.isNotEmpty(gamestatus)) {
            game.setGamestatus(gamestatus);
        }
        if (gameResult != null) {
            game.setResult(gameResult);
        }
        // Writes the whole message back once both optional fields are applied.
        dao.addOrUpdate(chatMessage);
    }

    /**
     * 根据游戏结果更新消息
     *
     * @param data 游戏结果数据
     */
    public static void reportGameResult(GameH5ResultData data) {
        // data must be non-null; an empty msg_id or reason_code ends the call.
        String msgId = data.getMsg_id();
        if (StringUtils2.isEmpty(msgId)) {
            return;
        }

        String reasonCode = data.getReason_code();
        if (StringUtils2.isEmpty(reasonCode)) {
            return;
        }

        // 结果码 1、2、3 更新为状态 5 并记录胜者，4 更新为状态 6，其他不处理
        int ret = -1;
        switch (reasonCode) {
            case "1":
                ret = 0;
                break;
            case "2":
                ret = 1;
                break;
            case "3":
                ret = 2;
                break;
            case "4":
                ret = 3;
                break;
            default:
                ret = -1;
        }

        // E.g. reason_code "2" gives ret 1, so the message becomes status "5" with winId set to
        // data.getWinner(); "4" gives ret 3 and status "6" with the result left unchanged.
        if (ret == 1
                || ret == 0
                || ret == 2) {
            // 将 winner 转换为结果
            GameEntity.Result gameResult = new GameEntity.Result();
            gameResult.setWinId(data.getWinner());
            updateGameMessage(msgId, "5", gameResult);
        }else if(ret == 3){
            updateGameMessage(msgId, "6",null);
        }
    }
}
