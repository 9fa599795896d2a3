/*
 * Hosts the in-room game card. It reads the room's current game, requests that game's join config
 * and, depending on whether an sud game id or a luk game id comes back, sizes the card and starts
 * the matching game through GameCallManager. Callbacks from either game send join clicks through
 * showJoinDialog, checkAndJoin and checkGameJoin, send settle events to loadSettlePopup, and feed
 * the idle state into updateGameUi for the charge text. Collapsing and restoring the card is
 * tracked with needRefresh and a main-thread handler that can release the game after a delay set
 * by the server, while resetGame and onDestroyDelayed release it and mark it for rebinding.
 * bindGameInfo has to succeed before joins work, since showJoinDialog does nothing until
 * joinConfig is set.
 */
package com.obdario.game.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.asynctask.AudioRoomCheckTask;
import com.obdario.game.asynctask.CommonTagRequestTask;
import com.obdario.game.asynctask.GameJoinConfigTask;
import com.obdario.game.callback.GameEventCallback;
import com.obdario.game.callback.GameStateListener;
import com.obdario.game.launcher.GameCallManager;
import com.obdario.game.model.GameAudioRoomBean;
import com.obdario.game.model.SudGameAudioRoomCheckResult;
import com.obdario.game.model.SudGameJoinConfig;
import com.obdario.game.model.SudPlayPopupBean;
import com.obdario.game.model.SudServerSize;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;

/**
 * 类描述：房间游戏view
 */
public class SudAudioRoomGameView extends RelativeLayout {

    /**
     * Turns the config map and the user prop data into the JSON strings handed to the game.
     */
    private GsonParser jsonHelper = new GsonParser();
    /**
     * Set from the join config. A non-empty value selects the sud path in bindGameInfo and the
     * 1.33 minimum ratio, and is passed to loadSudGame.
     */
    private String sudMgId = "";// sud 游戏id
    private String gameCode = "";// 游戏标识code
    /**
     * Used only when sudMgId is empty. A non-empty value starts the other engine, and it is parsed
     * to an int, with 0 for bad input.
     */
    private String lukGameId = ""; // luk 游戏id
    private String lukGameUrl = ""; // luk 游戏url

    /**
     * Filled by bindGameInfo from the room's current game and cleared by resetGame. It is sent
     * with the check, join, settle, order, prop and join-config requests.
     */
    public String gameRoomCode = "";// 游戏房间号
    public String gameType = "";// 游戏类型
    /**
     * Read and cleared only by the restore click on expandedLayout, which then calls bindGameInfo
     * again.
     */
    public boolean needRefresh = false;// 是否需要刷新游戏信息
    private GameCardView gameCardView; // 游戏view
    private TextView gameNameText, chargeDescText; // 游戏名称、收费说明
    private ImageView gameIcon, // 游戏icon
            backgroundImage,// 背景图
            mallIcon,
            rankButton;
    private TextView mallName;
    /**
     * Replaced on every successful join-config reply, even by null. showJoinDialog does nothing
     * while it is null.
     */
    private SudGameJoinConfig.DataBean joinConfig;
    private RelativeLayout expandedLayout, collapsedLayout; // 展开收起
    private View mallView;
    /**
     * Created lazily on the main looper by scheduleAutoDestroy. Each clear removes all of its
     * pending tasks, not only the destroy timer.
     */
    private Handler delayHandler;// 销毁延迟
    private String gameConfigJson = "{}"; // 游戏配置，用于sdk启动游戏
    private String uiCustomConfig = "{}"; // 记录上次ui，去重
    /**
     * Also passed to initSudGame. When it is null, or a side is zero or can't be parsed, the card
     * falls back to a 1.33 ratio.
     */
    private SudServerSize serverSize = null; // 游戏画面大小，用于外部适配
    /**
     * The last keyword request from the sud game. Each onKeyWordToHit overwrites it, and
     * checkKeyWordHit reads it.
     */
    private SudGIPMGState.MGCommonKeyWordToHit pendingKeyWordHit;
    private ImageView closeButton;

    /**
     * True only after the latest game state was 0. resetGame sets it false, and updateGameUi shows
     * the charge text only while it is true.
     */
    private boolean gameStateIdle; // 游戏状态
    /**
     * True when click_info_enable is "1". It gates opening a user's info from a player-icon click
     * in both engines.
     */
    private boolean clickInfoEnabled;

    public SudAudioRoomGameView(@NonNull Context context) {
        this(context, null);
    }

    public SudAudioRoomGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain to this one, so the layout is inflated and the listeners
     * wired once per instance.
     */
    public SudAudioRoomGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the findViewById calls below search its
        // new children.
        inflate(context, R.layout.sud_view_room_game, this);
        gameCardView = findViewById(R.id.root);
        gameNameText = findViewById(R.id.tv_title);
        chargeDescText = findViewById(R.id.tv_charge);
        ImageView minimizeButton = findViewById(R.id.iv_collapse);
        closeButton = findViewById(R.id.iv_close);
        rankButton = findViewById(R.id.iv_rank);
        ImageView inviteButton = findViewById(R.id.iv_invite);
        gameIcon = findViewById(R.id.iv_game_icon);
        backgroundImage = findViewById(R.id.iv_bg);
        expandedLayout = findViewById(R.id.rl_expand);
        collapsedLayout = findViewById(R.id.rl_collapse);
        mallView = findViewById(R.id.rl_mall);
        mallIcon = findViewById(R.id.iv_mall_icon);
        mallName = findViewById(R.id.tv_mall_name);
        initData();

        // Tapping the card itself resets the room's content fragment through the controller.
        gameCardView.setOnClickListener(v -> {
            LiveAudioRoomController.getInstance().resetContentFragment();
        });
        // Both layouts sit below the status bar: expandedLayout at 75dp plus its height and
        // collapsedLayout at 69dp plus its height, with dp converted through the application
        // context.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) expandedLayout.getLayoutParams();
        marginLayoutParams.topMargin = DensityUtils.dipToPx(ApplicationBase.instance, 75) + DeviceUiUtils.getStatusBarHeight();
        expandedLayout.setLayoutParams(marginLayoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) collapsedLayout.getLayoutParams();
        marginLayoutParams2.topMargin = DensityUtils.dipToPx(ApplicationBase.instance, 69) + DeviceUiUtils.getStatusBarHeight();
        collapsedLayout.setLayoutParams(marginLayoutParams2);
        // Collapsing sends the visibility event with "0", starts the auto-destroy countdown and
        // swaps collapsedLayout out for expandedLayout, whose own click reverses all of this.
        minimizeButton.setOnClickListener(v -> {
            postVisibilityEvent(true);
            scheduleAutoDestroy();
            expandedLayout.setVisibility(View.VISIBLE);
            collapsedLayout.setVisibility(View.GONE);
        });
        expandedLayout.setOnClickListener(v -> {
            postVisibilityEvent(false);
            // The pending auto-destroy is cancelled before anything else. needRefresh, set by
            // resetGame or onDestroyDelayed, is consumed only here, with or without a handler, so
            // the game is rebound when the card is restored.
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
            if (needRefresh) {
                needRefresh = false;
                bindGameInfo();
            }
            expandedLayout.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.VISIBLE);
        });
        inviteButton.setOnClickListener(v -> {
            LiveAudioRoomController.getInstance().showInviteDialog(getContext(), "-2");
        });
        // Ending the game is left to the controller's popup, and this handler releases nothing
        // itself.
        closeButton.setOnClickListener(v -> {
            LiveAudioRoomController.getInstance().showEndGamePopup();
        });
        // The link comes from the tag that bindGameInfo sets. Without a String tag the tap does
        // nothing.
        rankButton.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openUrl((String) v.getTag(), getContext());
            }
        });
    }

    private void initData() {
    }

    // 游戏是否闲置
    private boolean isGameStateIdle() {
        return gameStateIdle;
    }

    // 是否是sud渲染游戏
    private boolean hasSudMgId() {
        return !StringUtils.isEmpty(sudMgId);
    }

    /**
     * 游戏状态变化
     */
    private void onGameStateChange(String state, String data) throws Exception {
        // Handles string-keyed events from the luk game. JSON parse errors leave as exceptions,
        // and the wrapper in bindGameInfo prints them.
        if ("cf_game_call_game_state".equals(state)) {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String gameState = jsonObject.optString("gameState");
                // post queues the change on the view's own thread. For example, {"gameState":"0"}
                // makes the game idle, and the charge text shows if it is set. Any other value,
                // including a missing key, for which optString gives "", makes it not idle.
                post(() -> {
                    if ("0".equals(gameState)) {
                        gameStateIdle = true;
                    } else {
                        gameStateIdle = false;
                    }
                    updateGameUi(false);
                });
            }
        } else if ("cf_game_call_game_settle".equals(state) ||
                "cf_game_call_game_click_game_settle_close_btn".equals(state)) {
            // 结算相关事件不做处理
        } else if ("cf_game_call_game_button_click".equals(state)) {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String buttonName = jsonObject.optString("buttonName");
                switch (buttonName) {
                    case "Task":
                        break;
                    case "Leaderboard":
                        break;
                    case "Shop":
                        break;
                    case "Bag":
                        break;
                    case "Setting":
                        break;
                    case "Sign":
                        break;
                    case "Option":
                        break;
                    default:
                        break;
                }
            }
        } else if ("cf_game_call_game_click_help_btn".equals(state)) {
            // 帮助按钮不做处理
        } else if ("cf_game_call_game_popup_close".equals(state)) {
            if (StringUtils.isNotEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String popupName = jsonObject.optString("popupName");
                switch (popupName) {
                    case "Task":
                        break;
                    case "Leaderboard":
                        break;
                    case "Sign":
                        break;
                    case "Shop":
                        break;
                    case "Bag":
                        break;
                    case "Rule":
                        break;
                    case "Setting":
                        break;
                    case "Option":
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 角色状态变化
     */
    private void onPlayerStateChange(String state, String uid, String data) throws Exception {
        if ("cf_game_call_player_in".equals(state)) {
            if (CommonUtils.isCurrentUser(uid)) {
                if (StringUtils.isNotEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.optBoolean("isIn");
                }
            }
        } else if ("cf_game_call_player_state".equals(state)) {
            // 游戏状态发生变化
            if (CommonUtils.isCurrentUser(uid)) {
                if (StringUtils.isNotEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.optBoolean("isPlaying");
                    jsonObject.optInt("state");
                    jsonObject.optInt("reason");
                }
            }
        } else if ("cf_game_call_player_click_game_player_icon".equals(state)) {
            // A player-icon click opens the clicked user's info only when clickInfoEnabled is set
            // and the event belongs to the current user. The target uid comes from the data's uid
            // field, not from the uid argument.
            if (clickInfoEnabled) {
                if (StringUtils.isNotEmpty(uid)) {
                    if (CommonUtils.isCurrentUser(uid)) {
                        if (StringUtils.isNotEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            String fuid = jsonObject.optString("uid");
                            if (StringUtils.isNotEmpty(fuid)) {
                                LiveAudioRoomController.getInstance().sendFragmentMessage(fuid);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 延迟自动销毁游戏
     */
    private void scheduleAutoDestroy() {
        // This returns before the old timer is cleared, so while the player is in the game an
        // earlier pending timer stays scheduled.
        boolean playerInGame = GameCallManager.getInstance().isPlayerInGame();
        if (playerInGame) {
            return;
        }
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        // Any earlier countdown is cancelled so that at most one runs. With no current game the
        // method returns right after this, and no timer is left.
        delayHandler.removeCallbacksAndMessages(null);
        final AudioRoomInfoBean liveRoom = LiveAudioRoomController.getInstance().getRoomInfo();
        if (liveRoom == null || liveRoom.getNowGame() == null) {
            return;
        }
        // A missing or unparsable delay becomes 0, which posts the release at once, and a negative
        // value turns auto-destroy off. For example, "30" gives 30 * 1000 = 30000 ms.
        int delayTime = StringUtil2.parseIntOrDefault(liveRoom.getNowGame().getDestroy_delay_time(), 0);
        if (delayTime < 0) {
            return;
        }
        delayHandler.postDelayed(() -> {
            // The in-game check is repeated when the timer fires, because the player can join
            // during the delay and must not be released then.
            if (!GameCallManager.getInstance().isPlayerInGame()) {
                onDestroyDelayed();
            }
        }, delayTime * 1000);
    }

    public View getGameView() {
        return gameCardView;
    }

    private void postVisibilityEvent(boolean visible) {
        // Sends "0" when called with true and "1" with false. resetGame, onDestroyDelayed and the
        // collapse click send "0", while starting a game and the restore click send "1".
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0228", visible ? "0" : "1"));
    }

    /**
     * 游戏结算请求
     */
    private void loadSettlePopup() {
        // Only a player in the game asks for the settle data. Error code 103 also makes the player
        // quit the game after the message is shown.
        if (!GameCallManager.getInstance().isPlayerInGame()) {
            return;
        }
        new CommonTagRequestTask(gameRoomCode, LiveAudioRoomController.getInstance().getRoomId(), gameType, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
                if (netResult.getCode() == 103) {
                    GameCallManager.getInstance().quitGame();
                }
            }
        }).executeTask();
    }

    /**
     * 玩家加入游戏
     *
     * @param seatIndex 座位
     */
    public void showJoinDialog(int seatIndex) {
        // Join clicks are dropped until a join-config reply has set joinConfig.
        if (joinConfig == null) {
            return;
        }
        if (joinConfig.getPlay_popup_new() != null) {
            SudPlayPopupBean sudPlayPopupBean = joinConfig.getPlay_popup_new();
            if (sudPlayPopupBean != null) {
                // The skip flag is stored per popup key and per user id, so another account on the
                // device still sees the announcement. Only the stored value "1" skips it.
                String key = "common_KEY_SUMMON_ME_TIME_" + sudPlayPopupBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId();
                String skip = PreferenceManager2.getInstance().getString(key);
                if ("1".equals(skip)) {
                    checkAndJoin(seatIndex);
                } else {
                    // The join goes ahead only from onConfirm. Cancelling leaves the seat
                    // untouched.
                    GameAnnounceDialog gameAnnounceDialog = new GameAnnounceDialog(getContext());
                    gameAnnounceDialog.setListener(new GameAnnounceDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            checkAndJoin(seatIndex);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    gameAnnounceDialog.showPopup(sudPlayPopupBean);
                }
            } else {
                checkAndJoin(seatIndex);
            }
        } else {
            checkAndJoin(seatIndex);
        }
    }

    private void checkAndJoin(int seatIndex) {
        // A player already in the game skips the "check" request and goes straight to the join
        // request. Otherwise the check result, handled by JoinCheckCallback, decides whether a
        // popup comes first.
        if (GameCallManager.getInstance().isPlayerInGame()) {
            checkGameJoin(seatIndex);
        } else {
            new AudioRoomCheckTask(new JoinCheckCallback(this, seatIndex),
                    gameRoomCode, LiveAudioRoomController.getInstance().getRoomId(), "check").executeTask();
        }
    }

    /**
     * Package-visible so that JoinCheckCallback and PopupDialogCallback can finish the join. It
     * sends the same request as the check, with an empty mode instead of "check".
     */
    final void checkGameJoin(int seatIndex) {
        new AudioRoomCheckTask(new AsyncTaskCallback<SudGameAudioRoomCheckResult>() {
            @Override
            public void doAfterAscTaskSuccess(SudGameAudioRoomCheckResult result) {
                ToastUtils.show(result.getContent());
                if (result.getData() != null) {
                    // The seat is taken only when the server reports join_game as "1". The content
                    // is shown as a toast in every case.
                    if ("1".equals(result.getData().getJoin_game())) {
                        GameCallManager.getInstance().updatePlayerSeat(seatIndex);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, gameRoomCode, LiveAudioRoomController.getInstance().getRoomId(), "").executeTask();
    }

    /**
     * 关键字检测
     */
    public void checkKeyWordHit(String contentText) {
        // A pending word that is empty or the literal text "null" never matches. Otherwise any
        // content that contains the word reports a hit with the word and the full text.
        if (pendingKeyWordHit != null && pendingKeyWordHit.word != null) {
            if (StringUtils.isNotEmpty(pendingKeyWordHit.word) &&
                    !"null".equals(pendingKeyWordHit.word) &&
                    contentText.contains(pendingKeyWordHit.word)) {
                GameCallManager.getInstance().sendGameState(true, pendingKeyWordHit.word, contentText);
            }
        }
    }

    // 更新游戏ui
    public void updateGameUi(boolean isUi) {
        // With no room or no current game nothing changes, not even the charge text.
        final AudioRoomInfoBean liveRoom = LiveAudioRoomController.getInstance().getRoomInfo();
        if (liveRoom == null) {
            return;
        }
        GameAudioRoomBean nowGame = liveRoom.getNowGame();
        if (nowGame == null) {
            return;
        }
        if (isGameStateIdle() && StringUtils.isNotEmpty(nowGame.getCharge_desc())) {// 如果游戏空闲就显示收费说明
            chargeDescText.setVisibility(View.VISIBLE);
            chargeDescText.setText(nowGame.getCharge_desc());
        } else {
            chargeDescText.setVisibility(View.GONE);
        }
        // In this class only onGameUiConfig passes true. State changes pass false and touch only
        // the charge text.
        if (isUi) {
            String uiConfig;
            // Missing user props are sent as an empty JSON object rather than skipped.
            if (liveRoom.getNowGame().getUser_game_props() == null) {
                uiConfig = "{}";
            } else {
                uiConfig = jsonHelper.toJsonString(liveRoom.getNowGame().getUser_game_props());
            }
            // uiCustomConfig holds the last config passed to notifyAppState, and an identical one is
            // not sent again. Both "{}" and any serialized props differ from "", so a cleared
            // value always resends.
            if (uiConfig.equals(uiCustomConfig)) {
                return;
            }
            uiCustomConfig = uiConfig;
            GameCallManager.getInstance().notifyAppState("app_common_game_ui_custom_config", uiCustomConfig);
        }
    }

    /**
     * 重置游戏状态
     */
    public void resetGame() {
        // Unlike onDestroyDelayed, this also clears gameRoomCode and the idle flag, so requests
        // made before the next bindGameInfo carry an empty room code.
        GameCallManager.getInstance().release();
        postVisibilityEvent(true);
        gameRoomCode = "";// 清除游戏 code
        gameStateIdle = false;// 游戏状态初始化
        needRefresh = true;// 下次开始时需要更新游戏信息
        // All pending handler tasks go, so a queued auto-destroy can't release the game a second
        // time.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 自动销毁游戏
     */
    public void onDestroyDelayed() {
        // Keeps gameRoomCode and the idle flag. It releases only the game and marks it for
        // rebinding on restore, and it is also what the auto-destroy timer runs.
        GameCallManager.getInstance().release();
        postVisibilityEvent(true);
        needRefresh = true;// 下次开始时需要更新游戏信息
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 绑定游戏信息
     */
    public void bindGameInfo() {
        // Without a current game nothing is rebound. Otherwise the header is filled at once and
        // the rest waits for the join-config reply.
        final AudioRoomInfoBean liveRoom = LiveAudioRoomController.getInstance().getRoomInfo();
        if (liveRoom == null || liveRoom.getNowGame() == null) {
            return;
        }
        gameRoomCode = liveRoom.getNowGame().getGame_roomcode();// 拿到游戏code，便于之后调用接口
        gameNameText.setText(liveRoom.getNowGame().getGame_name());
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), liveRoom.getNowGame().getGame_icon(), gameIcon, 0);
        // The close button appears only when show_close is "1".
        if ("1".equals(liveRoom.getNowGame().getShow_close())) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // The rank link is kept as the button's tag, and the rank button's click listener opens
        // it.
        if (StringUtils.isNotEmpty(liveRoom.getNowGame().getRank_tag())) {
            rankButton.setVisibility(View.VISIBLE);
            rankButton.setTag(liveRoom.getNowGame().getRank_tag());
        } else {
            rankButton.setVisibility(View.GONE);
        }
        // One game, matched by its exact name, gets a 13dp bottom margin under the charge text.
        // Every other game gets 20dp.
        if ("跳一跳".equals(liveRoom.getNowGame().getGame_name())) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chargeDescText.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dipToPx(ApplicationBase.instance, 13);
            chargeDescText.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chargeDescText.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dipToPx(ApplicationBase.instance, 20);
            chargeDescText.setLayoutParams(marginLayoutParams);
        }
        // The request carries an empty first argument, the room code, the room id and the fixed
        // value "audioroom". An error leaves the previous config and game untouched.
        new GameJoinConfigTask(new AsyncTaskCallback<SudGameJoinConfig>() {
            @Override
            public void doAfterAscTaskSuccess(SudGameJoinConfig result) {
                SudGameJoinConfig.DataBean data = result.getData();
                // joinConfig is replaced even when data is null, which turns showJoinDialog off,
                // while the other fields keep their previous values.
                joinConfig = data;
                if (data != null) {
                    sudMgId = data.getSud_mgid();
                    lukGameId = data.getLuk_game_id();
                    lukGameUrl = data.getLuk_game_url();
                    gameCode = data.getCode();
                    gameType = data.getGame_type();// 游戏类型
                    gameConfigJson = jsonHelper.toJsonString(data.getConfig_json());// sud游戏启动的config
                    serverSize = data.getSize_json();
                    clickInfoEnabled = "1".equals(data.getClick_info_enable());
                    // 计算宽高
                    float ratio;
                    if (serverSize != null) {
                        int width = StringUtil2.parseIntOrZero(serverSize.getWidth());
                        int height = StringUtil2.parseIntOrZero(serverSize.getHeight());
                        if (width == 0 || height == 0) {
                            ratio = 1.33f;
                        } else {
                            ratio = (float) height / width;// 游戏长宽比，用服务器配置的
                        }
                    } else {
                        ratio = 1.33f;
                    }
                    if (hasSudMgId()) {
                        if (ratio < 1.33) {
                            ratio = 1.33f;
                        }
                    } else {
                        if (ratio < 1.45f) {
                            ratio = 1.45f;
                        }
                    }
                    // Only the height is set. It scales with the full screen width, and the card's
                    // width stays as laid out.
                    int screenWidth = CommonUtils.getScreenWidth();
                    int height = (int) (screenWidth * ratio);
                    ViewGroup.LayoutParams layoutParams = gameCardView.getLayoutParams();
                    layoutParams.height = height;
                    gameCardView.setLayoutParams(layoutParams);

                    // Without a mall entry the mall view is hidden. Otherwise the name line hides
                    // when the name is empty, and a tap opens the mall url.
                    if (data.getGame_mall() == null) {
                        mallView.setVisibility(GONE);
                    } else {
                        mallView.setVisibility(VISIBLE);

                        RensaVioImageLoader.getInstance().displayWithPlaceholder(mallIcon.getContext(),
                                data.getGame_mall().getImg(),
                                mallIcon,
                                0);
                        if (StringUtils.isNotEmpty(data.getGame_mall().getName())) {
                            mallName.setVisibility(VISIBLE);
                            mallName.setText(data.getGame_mall().getName());
                        } else {
                            mallName.setVisibility(GONE);
                        }
                        mallView.setOnClickListener(v -> {
                            ConfigResponseParser.openUrl(data.getGame_mall().getUrl(), getContext());
                        });
                    }
                    // The load background is set for both engines, before either game starts.
                    RensaVioImageLoader.getInstance().displayAnimatedSized(backgroundImage.getContext(),
                            data.getLoad_background(),
                            backgroundImage,
                            DensityUtils.dipToPx(ApplicationBase.instance, 17),
                            0);

                    // initSudGame registers the listener below before the view is bound and the
                    // game loaded. Loading needs a ComponentActivity context, and with any other
                    // context nothing is bound or loaded and the parent is left as it was.
                    if (hasSudMgId()) {
                        GameCallManager.getInstance().initSudGame(gameConfigJson, gameCode, serverSize, true, new GameStateListener() {
                            @Override
                            public void onGameState(SudGIPMGState.MGCommonGameState mgCommonGameState) {
                                if (mgCommonGameState != null) {
                                    // gameState 0 counts as idle, and the charge text follows
                                    // through updateGameUi(false).
                                    gameStateIdle = mgCommonGameState.gameState == 0;
                                    updateGameUi(false);
                                }
                            }

                            @Override
                            public void onSelfClickPlayerIcon(SudGIPMGState.MGCommonSelfClickGamePlayerIcon data) {
                                if (clickInfoEnabled && data != null) {
                                    String uid = data.uid;
                                    LiveAudioRoomController.getInstance().sendFragmentMessage(uid);
                                }
                            }

                            @Override
                            public void onSelfClickJoinBtn(SudGIPMGState.MGCommonSelfClickJoinBtn mgCommonSelfClickJoinBtn) {
                                // A missing click payload joins seat 0.
                                int seatIndex = mgCommonSelfClickJoinBtn != null ? mgCommonSelfClickJoinBtn.seatIndex : 0;
                                showJoinDialog(seatIndex);
                            }

                            @Override
                            public void onGameSettle(SudGIPMGState.MGCommonGameSettle mgCommonGameSettle) {
                                loadSettlePopup();
                            }

                            @Override
                            public void onGameCreateOrder(SudGIPMGState.MGCommonGameCreateOrder mgCommonGameCreateOrder) {
                                GameCallManager.getInstance().checkGameStatus(getContext(), mgCommonGameCreateOrder, gameRoomCode, LiveAudioRoomController.getInstance().getRoomId());
                            }

                            @Override
                            public void onAddItemBtn(SudGIPMGState.MGCommonAddItemBtn mgCommonAddItemBtn) {
                                GameCallManager.getInstance().showGameProps(getContext(), mgCommonAddItemBtn.cmd, gameRoomCode, LiveAudioRoomController.getInstance().getRoomId());
                            }

                            @Override
                            public void onGameUiConfig(SudGIPMGState.MGCommonGameUiCustomConfig mgCommonGameUiCustomConfig) {
                                // The game is asking for its UI config here, so the cached copy is
                                // dropped first and updateGameUi pushes the current props.
                                uiCustomConfig = "";
                                updateGameUi(true);
                            }

                            @Override
                            public void onKeyWordToHit(SudGIPMGState.MGCommonKeyWordToHit mgCommonKeyWordToHit) {
                                pendingKeyWordHit = mgCommonKeyWordToHit;
                            }

                            @Override
                            public void onGameUiReset() {
                                // After a UI reset the cache is dropped so that the next config
                                // request resends, and a room refresh is requested with a 500 ms
                                // throttle value.
                                uiCustomConfig = "";
                                LiveAudioRoomController.getInstance().refreshThrottled(500L);
                            }
                        });

                        if (getContext() instanceof ComponentActivity) {
                            ComponentActivity componentActivity = (ComponentActivity) getContext();
                            GameCallManager.getInstance().bindSudGameView(componentActivity, gameCardView);
                            GameCallManager.getInstance().loadSudGame(componentActivity, gameRoomCode, sudMgId);
                            // The parent container is shown, and the visibility event sent with
                            // "1", only when this view has a ViewGroup parent.
                            if (getParent() instanceof ViewGroup) {
                                postVisibilityEvent(false);
                                ((ViewGroup) getParent()).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // With neither id set the card is still sized and decorated, but no game
                        // starts.
                        if (StringUtils.isNotEmpty(lukGameId)) {
                            // luk_game_product equal to "1" sets the product flag passed to
                            // initCFGame.
                            boolean isProduct = "1".equals(data.getLuk_game_product());
                            GameCallManager.getInstance().initCFGame(gameConfigJson, isProduct, StringUtil2.parseIntOrZero(lukGameId), lukGameUrl, true, new GameEventCallback() {
                                @Override
                                public void onGameInit() {
                                    // The role is set on the view's thread: admins of the room get
                                    // true and everyone else false.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (LiveAudioRoomController.getInstance().hasAdminRole()) {
                                                GameCallManager.getInstance().setPlayerRole(true);
                                            } else {
                                                GameCallManager.getInstance().setPlayerRole(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onGamePrepare(String fuid) {
                                    if (CommonUtils.isCurrentUser(fuid)) {

                                    }
                                }

                                @Override
                                public void onGameOver() {
                                    // The settle request is posted to the view's thread before it
                                    // runs.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadSettlePopup();
                                        }
                                    });
                                }

                                @Override
                                public void onCancelPrepare(String fuid) {
                                    if (CommonUtils.isCurrentUser(fuid)) {

                                    }
                                }

                                @Override
                                public void onGameStateChangeState(String state, String data) {
                                    // A bad payload is printed and the event dropped, so the
                                    // exception does not pass back into the game's callback.
                                    try {
                                        onGameStateChange(state, data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onPlayerStateChangeState(String state, String uid, String data) {
                                    try {
                                        onPlayerStateChange(state, uid, data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public boolean onPreJoinGame(String uid, int seat) {
                                    // 自己加入时先走确认流程，拦截默认加入
                                    if (AppSession.getInstance().getUserId().equals(uid)) {
                                        showJoinDialog(seat);
                                        return false;
                                    }
                                    // For other users' joins, returning true lets the engine's own
                                    // join go ahead.
                                    return true;
                                }
                            });
                            // The card is bound with the room code after initCFGame has received
                            // the callback.
                            GameCallManager.getInstance().bindGameView(gameCardView, gameRoomCode);
                            if (getParent() instanceof ViewGroup) {
                                postVisibilityEvent(false);
                                ((ViewGroup) getParent()).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, "", gameRoomCode, LiveAudioRoomController.getInstance().getRoomId(), "audioroom"
        ).executeTask();
    }

}
