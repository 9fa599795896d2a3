/*
 * Shows the end-of-round screen for a two-player H5 game and drives the "play again" handshake
 * with the opponent. bindResult fills both player panels from a GameH5ResultData, works out who is
 * the peer, and sets the starting state; refreshState then redraws the status text, button and
 * hint panels from the string field resultState. The action button sends a server check before
 * acting, and it either sends an accept command to the peer or submits a tag request that restarts
 * the host game. Incoming peer events come in through onOpponentWaiting and onRequestRejected,
 * which only act while the dialog is showing. The back button and the leave countdown both end in
 * closeDialog, which also finishes a SetHelpActivity host.
 */
package com.obdario.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.asynctask.CommonTagSubmitTask;
import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.dialog.CommonObdarioDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * H5 游戏结果弹窗
 *
 * 状态：
 *   0 - 初始状态，可发起再来一局
 *   1 - 等待对方回应
 *   2 - 对方发起邀请，点击接受
 *   3 - 对方已离开（倒计时后关闭）
 */
public class GameH5ResultDialog extends BaseDialog implements AscTaskCallback {
    /**
     * Views below are all looked up from rootView in initViews, so they are non-null only after
     * the constructor has run.
     */
    private TextView fromNickname;
    private TextView toNickname;
    private TextView todayGamesText;
    private TextView fromScore;
    private TextView toScore;
    private ImageView fromResultIcon;
    private ImageView toResultIcon;
    private ImageView resultBadge;
    private TextView backButton;
    private ViewGroup resultBackground;
    private ViewGroup reasonContainer;
    private ViewGroup contentContainer;
    private RelativeLayout receiveHintContainer;
    private RelativeLayout shareContainer;
    private LinearLayout chargeContainer;
    private TextView shareButtonText;
    private ImageView toAvatar;
    private ImageView fromAvatar;
    private TextView statusText;
    private TextView fromJifen;
    private TextView toJifen;
    private View spaceView;
    private ImageView chargeIcon;
    private TextView chargeDescText;
    private TextView chargeDescSubText;
    private LinearLayout actionButton;
    /**
     * Server-driven popup shown over this dialog after a check call; kept so refreshState can
     * dismiss it when the state moves on.
     */
    private CommonObdarioDialog popupDialog;
    private View rootView;
    /**
     * Timer and task exist only while the leave countdown runs; dismiss cancels both and sets them
     * back to null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Passed to CommonUtils.ellipsizeText for every nickname shown, both at bind time and when
     * fetched user info arrives.
     */
    private int nicknameMaxLength = 6;
    private GameH5ResultData resultData;
    /**
     * Stays empty until bindResult runs; while empty, sendAcceptCommand and sendLeaveCommand send
     * nothing.
     */
    private String peerUserId = "";
    private String roomId;
    private String userId = "";
    private String userToken = "";
    /**
     * Set through setTag and sent with requestTagAgain's tag submission; stays empty if setTag is
     * never called.
     */
    private String extraTag = "";
    /**
     * Seconds left on the leave countdown, decremented once per timer tick and reset to 10 when
     * the reason panel gives way to the content.
     */
    private long countdownSeconds = 10;
    /**
     * Holds one of the codes from the class comment; any other value makes refreshState leave the
     * status views untouched.
     */
    private String resultState = "0";

    public GameH5ResultDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with a null parent; it is attached in onCreate with explicit layout params.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_h5_game_result, null);
        this.initViews();
        // Back and outside touches cannot close the dialog, so the only ways out are the back
        // button and the countdown.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Only runs when the host is a SetHelpActivity; for any other context the click does nothing.
     */
    private void requestTagAgain() {
        if (this.context instanceof SetHelpActivity) {
            // Submits the tag request with the peer, room, own credentials and extraTag; on
            // success the host restarts the game.
            new CommonTagSubmitTask(
                this.peerUserId,
                this.roomId,
                this.userId,
                this.userToken,
                this.extraTag,
                new AsyncTaskCallback<CommonTagBean>() {
                    public void doAfterAscTaskSuccess(CommonTagBean result) {
                        ((SetHelpActivity) context).restartGame();
                    }

                    public void doAfterAscTaskError(NetResult error) {
                        ToastUtils.showToast(error.getMessage());
                    }
                }).executeTask(new String[0]);
        }
    }

    /**
     * Used from the state "0" path: tells the peer we accept and resumes the paused host game.
     */
    private void onTagConfirmed() {
        this.sendAcceptCommand();
        if (this.context instanceof SetHelpActivity) {
            ((SetHelpActivity) this.context).setGamePaused(false);
        }
    }

    private void initViews() {
        this.fromResultIcon = rootView.findViewById(R.id.from_result_icon);
        this.toResultIcon = rootView.findViewById(R.id.to_result_icon);
        this.fromAvatar = rootView.findViewById(R.id.from_user_avatar);
        this.toAvatar = rootView.findViewById(R.id.to_user_avatar);
        this.resultBadge = rootView.findViewById(R.id.result_badge_image);
        this.fromNickname = rootView.findViewById(R.id.from_user_nickname);
        this.toNickname = rootView.findViewById(R.id.to_user_nickname);
        this.todayGamesText = rootView.findViewById(R.id.today_games_text);
        this.fromScore = rootView.findViewById(R.id.from_user_score);
        this.toScore = rootView.findViewById(R.id.to_user_score);
        this.statusText = rootView.findViewById(R.id.result_state_text);
        this.backButton = rootView.findViewById(R.id.back_button_text);
        this.resultBackground = rootView.findViewById(R.id.result_background_rl);
        this.reasonContainer = rootView.findViewById(R.id.reason_rl);
        this.contentContainer = rootView.findViewById(R.id.content_rl);
        this.receiveHintContainer = rootView.findViewById(R.id.receive_hint_rl);
        this.shareContainer = rootView.findViewById(R.id.share_rl);
        this.shareButtonText = rootView.findViewById(R.id.share_text);
        this.fromJifen = rootView.findViewById(R.id.from_jifen_text);
        this.toJifen = rootView.findViewById(R.id.to_jifen_text);
        this.spaceView = rootView.findViewById(R.id.view_space);
        this.chargeContainer = rootView.findViewById(R.id.charge_desc_ll);
        this.actionButton = rootView.findViewById(R.id.result_ll);
        this.chargeIcon = rootView.findViewById(R.id.charge_desc_icon_image);
        this.chargeDescText = rootView.findViewById(R.id.charge_desc_text);
        this.chargeDescSubText = rootView.findViewById(R.id.hint_charge_desc_text);
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Rapid repeated taps are dropped so only one server check starts at a time.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // State "0": check with the server ("check_again") before accepting. Without bound
                // result data there is no room code to send, so it goes straight to
                // onTagConfirmed.
                if (GameH5ResultDialog.this.resultState.equals("0")) {
                    if (GameH5ResultDialog.this.resultData != null) {
                        new GameInfoTask2(
                            GameH5ResultDialog.this.userId,
                            GameH5ResultDialog.this.roomId,
                            GameH5ResultDialog.this.peerUserId,
                            GameH5ResultDialog.this.userToken,
                            "check_again",
                            GameH5ResultDialog.this.resultData.getRoom_code(),
                            new AsyncTaskCallback<GameEntity>() {
                                public void doAfterAscTaskSuccess(GameEntity entity) {
                                    // The async reply may arrive after the host activity is gone,
                                    // so nothing is drawn then.
                                    if (DeviceHelper.isContextDestroyed(GameH5ResultDialog.this.context)) {
                                        return;
                                    }
                                    // Either a charge text or a charge icon is enough to redraw
                                    // the charge row, in the non-accept colours.
                                    if (StringUtils2.isNotEmpty(entity.getCharge_desc()) || StringUtils2.isNotEmpty(entity.getCharge_desc_icon())) {
                                        GameH5ResultDialog.this.showChargeDesc(entity.getCharge_desc_icon(), entity.getCharge_desc(), false);
                                    }
                                    // If the server sends a popup, accepting waits for the user's
                                    // choice in it; with no popup the accept happens at once.
                                    if (entity.getPopup_dialog() != null) {
                                        GameH5ResultDialog.this.popupDialog = CommonUtils.showPopupDialog(
                                            GameH5ResultDialog.this.context,
                                            entity.getPopup_dialog(),
                                            true,
                                            new ResultCallback() {
                                                public void callback(int type, Object content) {
                                                    if (content instanceof String) {
                                                        String url = (String) content;
                                                        // A URL starting with the tag_confirm scheme means
                                                        // the user agreed in the popup; any other URL is
                                                        // routed through ConfigResponseParser.
                                                        if (url.startsWith("obdario://tag_confirm")) {
                                                            GameH5ResultDialog.this.onTagConfirmed();
                                                        } else {
                                                            ConfigResponseParser.handleUrl(url, GameH5ResultDialog.this.context);
                                                        }
                                                    }
                                                }

                                                public void callback(int type, Object content, Object extra1, Object extra2) {
                                                }
                                            });
                                    } else {
                                        GameH5ResultDialog.this.onTagConfirmed();
                                    }
                                }

                                public void doAfterAscTaskError(NetResult error) {
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }).executeTask(new String[0]);
                    } else {
                        GameH5ResultDialog.this.onTagConfirmed();
                    }
                } else if (GameH5ResultDialog.this.resultState.equals("2")) {
                    if (GameH5ResultDialog.this.resultData != null && "1".equals(GameH5ResultDialog.this.resultData.getReceive_checkable())) {
                        new GameInfoTask2(
                            GameH5ResultDialog.this.userId,
                            GameH5ResultDialog.this.roomId,
                            GameH5ResultDialog.this.peerUserId,
                            GameH5ResultDialog.this.userToken,
                            "receive_check_again",
                            GameH5ResultDialog.this.resultData.getRoom_code(),
                            new AsyncTaskCallback<GameEntity>() {
                                public void doAfterAscTaskSuccess(GameEntity data) {
                                    if (DeviceHelper.isContextDestroyed(GameH5ResultDialog.this.context)) {
                                        return;
                                    }
                                    if (data.getPopup_dialog() != null) {
                                        GameH5ResultDialog.this.popupDialog = CommonUtils.showPopupDialog(
                                            GameH5ResultDialog.this.context,
                                            data.getPopup_dialog(),
                                            true,
                                            new ResultCallback() {
                                                public void callback(int type, Object content) {
                                                    if (content instanceof String) {
                                                        String url = (String) content;
                                                        // In this flow, confirming leads to requestTagAgain,
                                                        // not onTagConfirmed, so the host game restarts
                                                        // instead of sending an accept command.
                                                        if (url.startsWith("obdario://tag_confirm")) {
                                                            GameH5ResultDialog.this.requestTagAgain();
                                                        } else {
                                                            ConfigResponseParser.handleUrl(url, GameH5ResultDialog.this.context);
                                                        }
                                                    }
                                                }

                                                public void callback(int type, Object content, Object extra1, Object extra2) {
                                                }
                                            });
                                    } else {
                                        GameH5ResultDialog.this.requestTagAgain();
                                    }
                                }

                                public void doAfterAscTaskError(NetResult error) {
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }).executeTask(new String[0]);
                    } else {
                        GameH5ResultDialog.this.requestTagAgain();
                    }
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In state "3" the peer has already left, so no leave command is sent; the dialog
                // closes in every state.
                if (!GameH5ResultDialog.this.resultState.equals("3")) {
                    GameH5ResultDialog.this.sendLeaveCommand();
                }
                GameH5ResultDialog.this.closeDialog();
            }
        });
    }

    /**
     * Moves to state "1" (waiting) only when result data and a peer id exist. The command carries
     * game_status "2" as JSON inside a "game" CMD message addressed to the peer.
     */
    private void sendAcceptCommand() {
        if (this.resultData != null && !StringUtils2.isEmpty(this.peerUserId)) {
            this.resultState = "1";
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            // The room code field is filled from ApplicationBase.userIdCache, not from
            // resultData's room code.
            gameInfo.setRoomcode(ApplicationBase.userIdCache);
            gameInfo.setGame_status("2");
            ChatMessageManager.sendDorrerelMessage("CMD", ChatMessageManager.buildCmdMsg("game", new GsonParser().toJsonString(gameInfo)), this.peerUserId);
            this.refreshState();
        }
    }

    /**
     * Same message shape as sendAcceptCommand but with game_status "5", and resultState is left
     * unchanged.
     */
    private void sendLeaveCommand() {
        if (this.resultData != null && !StringUtils2.isEmpty(this.peerUserId)) {
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            gameInfo.setRoomcode(ApplicationBase.userIdCache);
            gameInfo.setGame_status("5");
            ChatMessageManager.sendDorrerelMessage("CMD", ChatMessageManager.buildCmdMsg("game", new GsonParser().toJsonString(gameInfo)), this.peerUserId);
        }
    }

    /**
     * Maps resultState to a branch index: "1" to 2, "2" to 1, "3" to 0. For example, state "0"
     * maps to -1, no branch matches, and the views keep their current look.
     */
    private void refreshState() {
        byte stateIndex;
        switch (this.resultState) {
            case "1":
                stateIndex = 2;
                break;
            case "2":
                stateIndex = 1;
                break;
            case "3":
                stateIndex = 0;
                break;
            default:
                stateIndex = -1;
                break;
        }
        switch (stateIndex) {
            case 0:
                this.statusText.setText("对方已离开");
                this.chargeContainer.setVisibility(View.GONE);
                this.statusText.setTextColor(Color.parseColor("#ffffffff"));
                this.actionButton.setBackgroundResource(R.drawable.tag_result_btn3_bg);
                this.receiveHintContainer.setVisibility(View.GONE);
                // A popup from an earlier check would no longer match the peer-left state, so it
                // is closed.
                this.dismissPopup();
                // If a countdown is already running, a repeated "3" only redraws and does not
                // stack a second timer.
                if (this.countdownTimer != null && this.countdownTask != null) {
                    return;
                }
                this.backButton.setText("返 回 (" + this.countdownSeconds + "s)");
                // Each tick posts a label update or close to the UI thread, then decrements the
                // counter. Once a tick sees a count of 0 or less, closeDialog runs, so a start
                // value of 10 closes after about ten ticks.
                this.countdownTask = new TimerTask() {
                    public void run() {
                        ((Activity) GameH5ResultDialog.this.context).runOnUiThread(new Runnable() {
                            public void run() {
                                // Ticks that arrive after the dialog or activity has gone stop
                                // without touching views.
                                if (GameH5ResultDialog.this.isInvalid()) {
                                    return;
                                }
                                if (GameH5ResultDialog.this.countdownSeconds <= 0L) {
                                    GameH5ResultDialog.this.closeDialog();
                                } else {
                                    GameH5ResultDialog.this.backButton.setText("返 回 (" + GameH5ResultDialog.this.countdownSeconds + "s)");
                                }
                            }
                        });
                        GameH5ResultDialog.this.countdownSeconds--;
                    }
                };
                this.countdownTimer = new Timer();
                // First tick comes one second after scheduling, then one every second.
                this.countdownTimer.schedule(this.countdownTask, 1000L, 1000L);
                break;
            case 1:
                this.statusText.setText("点击接受");
                // The charge row shows only when the receive charge text is non-empty, using the
                // bright accept colours.
                if (this.resultData != null && StringUtils2.isNotEmpty(this.resultData.getReceive_charge_desc())) {
                    this.chargeContainer.setVisibility(View.VISIBLE);
                    this.showChargeDesc(this.resultData.getReceive_charge_desc_icon(), this.resultData.getReceive_charge_desc(), true);
                } else {
                    this.chargeContainer.setVisibility(View.GONE);
                }
                this.statusText.setTextColor(Color.parseColor("#ffffffff"));
                this.actionButton.setBackgroundResource(R.drawable.tag_result_btn1_bg);
                this.receiveHintContainer.setVisibility(View.VISIBLE);
                this.dismissPopup();
                break;
            // Waiting state: the charge row and receive hint are hidden, and the status text is
            // drawn in a dark colour on the plain button background.
            case 2:
                this.statusText.setText("等待对方回应");
                this.chargeContainer.setVisibility(View.GONE);
                this.statusText.setTextColor(Color.parseColor("#FF9B2E06"));
                this.actionButton.setBackgroundResource(R.drawable.tag_result_btn_bg);
                this.receiveHintContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the icon when no URL is given; isAccept only chooses the text colours for both charge
     * text views.
     */
    private void showChargeDesc(String iconUrl, String desc, boolean isAccept) {
        if (StringUtils2.isNotEmpty(iconUrl)) {
            this.chargeIcon.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().displayWithPlaceholder(this.chargeIcon.getContext(), iconUrl, this.chargeIcon, 0);
        } else {
            this.chargeIcon.setVisibility(View.GONE);
        }
        // A closing parenthesis is always appended after desc.
        this.chargeDescText.setText(desc + ")");
        if (isAccept) {
            this.chargeDescText.setTextColor(Color.parseColor("#ffe779"));
            this.chargeDescSubText.setTextColor(Color.parseColor("#ffe779"));
        } else {
            this.chargeDescText.setTextColor(Color.parseColor("#C16000"));
            this.chargeDescSubText.setTextColor(Color.parseColor("#C16000"));
        }
    }

    /**
     * When neither side has jifen text the spacer is 103dp, otherwise 95dp. It reads the text
     * views, so it must run after they are filled.
     */
    private void adjustSpaceHeight() {
        if (StringUtils2.isEmpty(this.fromJifen.getText().toString()) && StringUtils2.isEmpty(this.toJifen.getText().toString())) {
            ViewGroup.LayoutParams params = this.spaceView.getLayoutParams();
            params.height = DensityUtils.dp2px(ApplicationBase.instance, 103);
            this.spaceView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = this.spaceView.getLayoutParams();
            params.height = DensityUtils.dp2px(ApplicationBase.instance, 95);
            this.spaceView.setLayoutParams(params);
        }
    }

    /**
     * The dismiss call is skipped for a finishing or destroyed activity, but the host finish and
     * the EVENT_CODE_0056 broadcast with a null payload still happen.
     */
    private void closeDialog() {
        if (this.context != null && !((Activity) this.context).isFinishing() && !((Activity) this.context).isDestroyed()) {
            this.dismiss();
        }
        if (this.context instanceof SetHelpActivity) {
            ((SetHelpActivity) this.context).finish();
        }
        EventMessage event = new EventMessage<Object>("EVENT_CODE_0056", null);
        EventBus2.getInstance().sendEvent(event);
    }

    /**
     * True when the dialog should ignore events: no context, the activity is finishing or
     * destroyed, or the dialog is not showing.
     */
    private boolean isInvalid() {
        return this.context == null || ((Activity) this.context).isFinishing() || ((Activity) this.context).isDestroyed() || !this.isShowing();
    }

    private void dismissPopup() {
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
            this.popupDialog = null;
        }
    }

    /**
     * Peer sent an invitation: switch to state "2" so the button reads as accept.
     */
    public void onOpponentWaiting() {
        if (!this.isInvalid()) {
            this.resultState = "2";
            this.refreshState();
        }
    }

    /**
     * Peer left: state "3" starts the leave countdown through refreshState.
     */
    public void onRequestRejected() {
        if (!this.isInvalid()) {
            this.resultState = "3";
            this.refreshState();
        }
    }

    public void setTag(String tag) {
        this.extraTag = tag;
    }

    /**
     * Does nothing unless data has both from_user and to_user. The from-side views always show
     * data's from_user and the to-side views show to_user, whichever one is the current user.
     */
    public void bindResult(GameH5ResultData data, String roomId, String userId, String userToken) {
        if (data != null && !StringUtils2.isEmpty(data.getFrom_user()) && !StringUtils2.isEmpty(data.getTo_user())) {
            this.resultData = data;
            this.roomId = roomId;
            this.userId = userId;
            this.userToken = userToken;
            int resultType = 0;
            // An empty winner or "0" is a draw (type 0); the current user as winner is type 1; any
            // other winner is type 2.
            if (StringUtils2.isEmpty(data.getWinner()) || "0".equals(data.getWinner())) {
                resultType = 0;
            } else if (AppSession.getInstance().getUserId().equals(data.getWinner())) {
                resultType = 1;
            } else {
                resultType = 2;
            }
            // The peer is from_user when we are to_user, and to_user in every other case,
            // including when the session user is neither.
            if (AppSession.getInstance().getUserId().equals(data.getTo_user())) {
                this.peerUserId = data.getFrom_user();
            } else {
                this.peerUserId = data.getTo_user();
            }
            UserCacheManager cacheManager = new UserCacheManager();
            MsUserInfoBean peerInfo = cacheManager.getUserInfo(this.peerUserId);
            MsUserInfoBean selfInfo = ApplicationBase.getCurrentUserInfo();
            // A peer missing from the cache is fetched with FriendInfoSyncTask, using the first
            // two values of ApplicationBase.getLocation(); the reply lands in doAfterAscTask.
            if (peerInfo == null) {
                Double[] location = ApplicationBase.getLocation();
                new FriendInfoSyncTask(this).executeTask(new String[]{this.peerUserId, String.valueOf(location[0]), String.valueOf(location[1])});
            }
            // Reason codes "2", "3" and "4" show the reason panel first and force state "3". Any
            // other code shows the content panel at once.
            if (!"2".equals(data.getReason_code()) && !"3".equals(data.getReason_code()) && !"4".equals(data.getReason_code())) {
                this.reasonContainer.setVisibility(View.GONE);
                this.contentContainer.setVisibility(View.VISIBLE);
            } else {
                this.reasonContainer.setVisibility(View.VISIBLE);
                // After 2000 ms the reason panel gives way to the content. The countdown, already
                // started by refreshState below, is reset to 10 so it counts from when the content
                // appears. Nothing changes if the dialog is no longer showing.
                this.reasonContainer.postDelayed(new Runnable() {
                    public void run() {
                        if (GameH5ResultDialog.this.isShowing()) {
                            GameH5ResultDialog.this.countdownSeconds = 10L;
                            GameH5ResultDialog.this.backButton.setText("返 回 (" + GameH5ResultDialog.this.countdownSeconds + "s)");
                            GameH5ResultDialog.this.reasonContainer.setVisibility(View.GONE);
                            GameH5ResultDialog.this.contentContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2000L);
                this.contentContainer.setVisibility(View.GONE);
                this.resultState = "3";
            }
            switch (resultType) {
                case 0:
                    this.resultBackground.setBackgroundResource(R.drawable.tag_result_failed_bg);
                    this.toResultIcon.setImageResource(R.drawable.tag_result_peace);
                    this.fromResultIcon.setImageResource(R.drawable.tag_result_peace);
                    this.resultBadge.setVisibility(View.GONE);
                    break;
                case 1:
                    this.resultBackground.setBackgroundResource(R.drawable.tag_result_success_bg);
                    // The win icon goes on whichever side holds the current user, matching the
                    // from/to layout.
                    if (AppSession.getInstance().getUserId().equals(data.getFrom_user())) {
                        this.toResultIcon.setImageResource(R.drawable.tag_result_peace);
                        this.fromResultIcon.setImageResource(R.drawable.tag_result_win);
                    } else {
                        this.toResultIcon.setImageResource(R.drawable.tag_result_win);
                        this.fromResultIcon.setImageResource(R.drawable.tag_result_peace);
                    }
                    this.resultBadge.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.resultBackground.setBackgroundResource(R.drawable.tag_result_right_bg);
                    // Here the peer won, so the win icon goes on the peer's side.
                    if (AppSession.getInstance().getUserId().equals(data.getFrom_user())) {
                        this.toResultIcon.setImageResource(R.drawable.tag_result_win);
                        this.fromResultIcon.setImageResource(R.drawable.tag_result_peace);
                    } else {
                        this.toResultIcon.setImageResource(R.drawable.tag_result_peace);
                        this.fromResultIcon.setImageResource(R.drawable.tag_result_win);
                    }
                    this.resultBadge.setVisibility(View.GONE);
            }
            // Self info is always drawn. Peer avatar and nickname are drawn only from the cache;
            // otherwise they wait for the fetch result.
            if (AppSession.getInstance().getUserId().equals(data.getFrom_user())) {
                if (peerInfo != null) {
                    ImageLoadManager.getInstance().displayDefault(this.context, peerInfo.getAvatar(), this.toAvatar);
                    this.toNickname.setText(CommonUtils.ellipsizeText(peerInfo.getNickname(), this.nicknameMaxLength));
                }
                this.toScore.setText(StringUtils2.nullToEmpty(data.getTo_score()));
                this.toJifen.setText(StringUtils2.nullToEmpty(data.getTo_jifen()));
                ImageLoadManager.getInstance().displayDefault(this.context, selfInfo.getAvatar(), this.fromAvatar);
                this.fromNickname.setText(CommonUtils.ellipsizeText(selfInfo.getNickname(), this.nicknameMaxLength));
                this.fromScore.setText(StringUtils2.nullToEmpty(data.getFrom_score()));
                this.fromJifen.setText(StringUtils2.nullToEmpty(data.getFrom_jifen()));
            } else {
                if (peerInfo != null) {
                    ImageLoadManager.getInstance().displayDefault(this.context, peerInfo.getAvatar(), this.fromAvatar);
                    this.fromNickname.setText(CommonUtils.ellipsizeText(peerInfo.getNickname(), this.nicknameMaxLength));
                }
                this.fromScore.setText(StringUtils2.nullToEmpty(data.getFrom_score()));
                this.fromJifen.setText(StringUtils2.nullToEmpty(data.getFrom_jifen()));
                ImageLoadManager.getInstance().displayDefault(this.context, selfInfo.getAvatar(), this.toAvatar);
                this.toNickname.setText(CommonUtils.ellipsizeText(selfInfo.getNickname(), this.nicknameMaxLength));
                this.toScore.setText(StringUtils2.nullToEmpty(data.getTo_score()));
                this.toJifen.setText(StringUtils2.nullToEmpty(data.getTo_jifen()));
            }
            this.adjustSpaceHeight();
            // The today_games value goes straight into the sentence, so a null value would show as
            // text.
            this.todayGamesText.setText("今日已对决" + data.getToday_games() + "场");
            if (StringUtils2.isNotEmpty(data.getCharge_desc())) {
                this.chargeContainer.setVisibility(View.VISIBLE);
                this.showChargeDesc(data.getCharge_desc_icon(), data.getCharge_desc(), false);
            } else {
                this.chargeContainer.setVisibility(View.GONE);
            }
            // Runs after the reason-code branch so a forced state "3" immediately shows the
            // peer-left look and starts the countdown.
            this.refreshState();
            if (StringUtils2.isNotEmpty(data.getShare_button_title())) {
                this.shareContainer.setVisibility(View.VISIBLE);
                this.shareButtonText.setText(data.getShare_button_title());
                // The share button opens BlogShareView only if a share item exists; without one,
                // the click does nothing.
                this.shareContainer.setOnClickListener(view -> {
                    ShareEntity shareItem = data.getShare_item();
                    if (shareItem != null) {
                        Intent intent = new Intent(this.context, BlogShareView.class);
                        intent.putExtra("fromView", "game");
                        intent.putExtra("shareTitle", data.getShare_dialog_title());
                        intent.putExtra("blogEntity", shareItem);
                        this.context.startActivity(intent);
                    }
                });
            } else {
                this.shareContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the dialog first, then stops the countdown and clears both references so a later
     * state "3" can start a fresh timer.
     */
    public void dismiss() {
        super.dismiss();
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        this.countdownTask = null;
        this.countdownTimer = null;
    }

    /**
     * Handles the FriendInfoSyncTask reply. The fetched user goes on the from side when their id
     * equals from_user, and on the to side otherwise; replies are ignored once the dialog is
     * hidden.
     */
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof UserInfo && this.context != null && this.isShowing()) {
            UserInfo userInfo = (UserInfo) bean;
            if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(this.resultData.getFrom_user())) {
                ImageLoadManager.getInstance().displayDefault(this.context, userInfo.getAvatar(), this.fromAvatar);
                this.fromNickname.setText(CommonUtils.ellipsizeText(userInfo.getNickname(), this.nicknameMaxLength));
            } else {
                ImageLoadManager.getInstance().displayDefault(this.context, userInfo.getAvatar(), this.toAvatar);
                this.toNickname.setText(CommonUtils.ellipsizeText(userInfo.getNickname(), this.nicknameMaxLength));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Height -1 is MATCH_PARENT; the width comes from BaseDialog's getDialogWidth.
        super.setContentView(this.rootView, new ViewGroup.LayoutParams(this.getDialogWidth(), -1));
    }

}
