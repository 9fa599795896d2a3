/*
 * A bottom-anchored dialog that runs a two-stage game inside a video chat: an invitation stage,
 * where up to two server-provided buttons send an invite, and an answer stage, where a wheel of
 * menu entries spins to a server-chosen result. bindIndexData fills the buttons, and a tap runs
 * checkGameState and then requestInvitation. That call marks the dialog as invited, dims the
 * action button and starts a countdown whose end restores the buttons through resetState. The
 * action button's Integer tag holds the state: 0 waiting, 1 ready to draw, 2 drawing. EventBus
 * messages, received only while shown, reset the invite, switch to the answer page, start a card
 * draw or close the dialog.
 */
package com.obdario.common.view.vgame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CommonTagTask;
import com.obdario.common.asynctask.CommonTagRequestTask;
import com.obdario.common.asynctask.GameCardExtractTask;
import com.obdario.common.asynctask.GameInvitationTask;
import com.obdario.common.dialog.CommonObdarioDialog;
import com.obdario.common.entity.VGameAnswerPageBean;
import com.obdario.common.entity.VGameExtractGameCardResult;
import com.obdario.common.entity.VGameIndexResult;
import com.obdario.common.entity.VGameInvitationResult;
import com.obdario.common.entity.VGameMenuListBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VGameDialog extends BaseDialog {

    /**
     * Static, so it holds the result of the most recent show or dismiss on any instance.
     */
    public static boolean dialogVisible = false;

    /**
     * The first and second buttons carry their server button type as a String tag, and the corner
     * marks carry Boolean true only when they have text; resetState reads these tags to decide
     * what to show again.
     */
    private TextView firstButton, secondButton, actionButton, secondCornerMark, firstCornerMark;
    private ImageView wheelCover, titleImage, secondArrow, firstArrow, startButtonImage;
    private VGameWheelView wheelView;
    /**
     * Exit-confirmation settings; when one is null, onActionClicked skips confirmation and acts at
     * once.
     */
    private DialogButton gameExitButton, inviteExitButton;
    private CommonObdarioDialog gameExitDialog;
    private CommonObdarioDialog inviteExitDialog;
    /**
     * 邀请后的点击文字
     */
    private String buttonText;
    /**
     * Toast text for tapping the action button again while it waits (tag 0); when empty, no toast
     * is shown.
     */
    private String clickAgainTips;
    private String roomId, gameId;
    /**
     * invited becomes true after a successful invitation and is cleared by events 058 and 059 and
     * by showAnswerPage; answerMode is set only by showAnswerPage and is never cleared here.
     */
    private boolean invited = false;
    private boolean answerMode = false;
    /**
     * requestInvitation creates this holding only the menu list, and showAnswerPage or event 059
     * fills it later; spinWheel and the draw taps do nothing while it is null or its menu is
     * empty.
     */
    private VGameAnswerPageBean answerPage;
    /**
     * Sent with every CommonTagRequestTask; stays empty until showAnswerPage or event 059 sets it.
     */
    private String inviteId = "";
    /**
     * At most one countdown is kept; each path that starts or ends the waiting state cancels the
     * old one first.
     */
    private GameCountdownTimer countdownTimer;

    /**
     * The dialog can't be closed with back or an outside tap, but FLAG_NOT_TOUCH_MODAL lets
     * outside touches reach the activity behind it, and FLAG_WATCH_OUTSIDE_TOUCH also delivers
     * them as ACTION_OUTSIDE to onTouchEvent. The content view is inflated here and attached in
     * onCreate.
     */
    public VGameDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.translate_anim);
            window.setGravity(Gravity.BOTTOM);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_v_game_content, null);
        initViews();
    }

    /**
     * Registration happens only on show, so events are not handled while the dialog is hidden; the
     * isRegistered check stops a second show from registering twice.
     */
    @Override
    public void show() {
        super.show();
        dialogVisible = true;
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    /**
     * Undoes what show and the game flow set up: without cancelling the countdown, its onFinish
     * would still run resetState on a closed dialog, and an open confirmation dialog would outlive
     * this one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dialogVisible = false;
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (gameExitDialog != null && gameExitDialog.isShowing()) {
            gameExitDialog.dismiss();
        }
        if (inviteExitDialog != null && inviteExitDialog.isShowing()) {
            inviteExitDialog.dismiss();
        }
    }

    /**
     * buttonType is the String tag of the tapped button. On success the action button enters the
     * waiting state and the invite buttons are hidden; errors only show the server message.
     */
    private void requestInvitation(String buttonType) {
        new GameInvitationTask(roomId, buttonType, gameId, new AsyncTaskCallback<VGameInvitationResult>() {
            @Override
            public void doAfterAscTaskError(NetResult taskResult) {
                ToastUtils.show(taskResult.getMessage());
            }

            @Override
            public void doAfterAscTaskSuccess(VGameInvitationResult result) {
                // The response can arrive after the activity is destroyed or the dialog is closed,
                // and its views must not be touched then.
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    invited = true;
                    VGameInvitationResult.DataBean dataBean = result.getData();
                    // 发送邀请成功、设置等待文字
                    int countdownTime = ParseUtils.toInt(dataBean.getButton_countdown());
                    buttonText = dataBean.getButton_text();
                    actionButton.setText(buttonText);
                    // Type "1" picks the first background and any other type picks the
                    // alternative; showAnswerPage makes the same choice.
                    if ("1".equals(buttonType)) {
                        actionButton.setBackgroundResource(R.drawable.shape_v_game_dialog_action_button);
                    } else {
                        actionButton.setBackgroundResource(R.drawable.shape_v_game_dialog_action_button2);
                    }
                    actionButton.setAlpha(0.5f);
                    // Tag 0 means waiting: an action tap now only shows clickAgainTips.
                    actionButton.setTag(0);
                    clickAgainTips = dataBean.getClick_again_tips();
                    hideAllButtons();

                    // Only the menu list is stored, because event 059 fills in the other fields
                    // and does so only when answerPage already exists.
                    answerPage = new VGameAnswerPageBean();
                    answerPage.setMenu_list(dataBean.getMenu_list());

                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    // For example, a countdown of "10" gives a 10,000 ms timer that ticks each
                    // second. A value of 0 or less starts no timer, so the waiting state lasts
                    // until an event arrives.
                    if (countdownTime > 0) {
                        countdownTimer = new GameCountdownTimer(countdownTime * 1000, 1000);
                        countdownTimer.start();
                    }
                }
            }
        }).executeTask();
    }

    /**
     * A result of 1 means confirm: the server is notified with roomId and inviteId and this dialog
     * closes. Any other result closes only the confirmation. Each call builds a new confirmation
     * dialog and replaces the field.
     */
    private void showGameExitDialog() {
        gameExitDialog = new CommonObdarioDialog(context);
        gameExitDialog.bindData(gameExitButton, false);
        gameExitDialog.setDialogListener(new OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }

            @Override
            public void onResultWithData(int result, Object data) {
                gameExitDialog.dismiss();
                if (result == 1) {
                    new CommonTagRequestTask(roomId, inviteId, null).executeTask();
                    dismiss();
                }
            }
        });
        gameExitDialog.show();
    }

    /**
     * Works like showGameExitDialog but uses the invite-stage settings; it is reached only while
     * invited and not in answer mode.
     */
    private void showInviteExitDialog() {
        inviteExitDialog = new CommonObdarioDialog(context);
        inviteExitDialog.bindData(inviteExitButton, false);
        inviteExitDialog.setDialogListener(new OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }

            @Override
            public void onResultWithData(int result, Object data) {
                inviteExitDialog.dismiss();
                if (result == 1) {
                    new CommonTagRequestTask(roomId, inviteId, null).executeTask();
                    dismiss();
                }
            }
        });
        inviteExitDialog.show();
    }

    /**
     * The 60-degree step gives six segments, the 30 degrees land on a segment's middle, and 2880
     * adds eight full turns. For example, index 0 gives 330 + 2880 = 3210 degrees and index 2
     * gives 210 + 2880 = 3090, spread over 3 seconds with deceleration.
     */
    private void spinWheel(final int index, final VGameExtractGameCardResult result) {
        if (answerPage == null || CollectionUtils.isEmpty(answerPage.getMenu_list())) {
            return;
        }
        if (index == -1) {
            return;
        }
        // The highlight is cleared while the wheel turns and set to the landed segment when the
        // animation ends.
        wheelView.setSelectedIndex(-1);
        float degree = 360f - index * 60f - 30f + 2880f;
        wheelView.animate().rotationBy(degree).setDuration(3000)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        wheelView.setSelectedIndex(index);
                        if (DeviceHelper.isContextDestroyed(context) || !isShowing()) {
                            return;
                        }
                        // The result is handed to the host activity to show the answer, together
                        // with the current inviteId, and then this dialog closes.
                        if (wheelView.getContext() instanceof VideoChatActivity) {
                            ((VideoChatActivity) wheelView.getContext()).showAnswerDialog(inviteId, result);
                        }

                        dismiss();
                    }
                }).start();

    }

    /**
     * Returns to the button-choice view. Only buttons and corner marks whose tags bindIndexData
     * set are shown again, so buttons the server never sent stay hidden. invited is left as it is.
     */
    private void resetState() {
        actionButton.setVisibility(View.GONE);
        if (secondButton.getTag() instanceof String) {
            secondButton.setVisibility(View.VISIBLE);
            secondArrow.setVisibility(View.VISIBLE);
        }
        if (firstButton.getTag() instanceof String) {
            firstButton.setVisibility(View.VISIBLE);
            firstArrow.setVisibility(View.VISIBLE);
        }
        if (secondCornerMark.getTag() instanceof Boolean) {
            secondCornerMark.setVisibility(View.VISIBLE);
        }
        if (firstCornerMark.getTag() instanceof Boolean) {
            firstCornerMark.setVisibility(View.VISIBLE);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The CommonTagTask result body is not used; success only leads to requestInvitation with the
     * same type value.
     */
    private void checkGameState(final String tagId) {
        new CommonTagTask(roomId, tagId, gameId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskError(NetResult taskResult) {
                ToastUtils.show(taskResult.getMessage());
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) {
                    return;
                }
                // 请求邀请
                requestInvitation(tagId);
            }
        }).executeTask();
    }

    /**
     * The close path for the close icon and outside touches, debounced to 300 ms. In answer mode,
     * or after an invite, it shows the matching confirmation when configured; otherwise it
     * notifies the server and closes. Before any invite, it closes without a request.
     */
    private void onActionClicked() {
        if (ClickUtils.isFastClick(300)) {
            return;
        }
        // 回答环节点击事件
        if (answerMode) {
            if (gameExitButton != null) {
                showGameExitDialog();
                return;
            }
            new CommonTagRequestTask(roomId, inviteId, null).executeTask();
        } else { // 邀请环节
            if (invited) {
                if (inviteExitButton != null) {
                    showInviteExitDialog();
                    return;
                }
                new CommonTagRequestTask(roomId, inviteId, null).executeTask();
            }
        }
        dismiss();
    }

    /**
     * The static cardLoading flag is checked and set before the request, so further taps or 061
     * events do nothing while it is set. The id comes from answerPage for taps, or from event data
     * for 061.
     */
    private void requestExtractCard(String inviteId) {
        if (GameCardExtractTask.cardLoading) {
            return;
        }
        GameCardExtractTask.cardLoading = true;
        new GameCardExtractTask(inviteId, new AsyncTaskCallback<VGameExtractGameCardResult>() {
            @Override
            public void doAfterAscTaskError(NetResult taskResult) {

            }

            @Override
            public void doAfterAscTaskSuccess(final VGameExtractGameCardResult result) {
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) {
                    return;
                }
                if (result == null || result.getData() == null || answerPage == null) {
                    return;
                }
                // Tag 2 marks the draw as running: action taps ignore it, and event 061 returns
                // early.
                actionButton.setAlpha(0.5f);
                actionButton.setText(answerPage.getClick_button_text());
                actionButton.setTag(2);

                // The wheel index is the menu position whose game id equals result_game_id, with a
                // null id compared as an empty string. If nothing matches, 0 is kept and the wheel
                // lands on the first segment. For example, a result id matching the third entry
                // gives index 2.
                int finalIndex = 0;

                for (int i = 0; i < answerPage.getMenu_list().size(); i++) {
                    if (StringUtils2.nullToEmpty(answerPage.getResult_game_id()).equals(answerPage.getMenu_list().get(i).getGame_id())) {
                        finalIndex = i;
                        break;
                    }
                }
                spinWheel(finalIndex, result);
            }
        }).executeTask();
    }

    /**
     * Tags are not touched, so resetState can later show the same buttons again.
     */
    private void hideAllButtons() {
        actionButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.GONE);
        firstButton.setVisibility(View.GONE);
        secondCornerMark.setVisibility(View.GONE);
        firstArrow.setVisibility(View.GONE);
        secondArrow.setVisibility(View.GONE);
        firstCornerMark.setVisibility(View.GONE);
    }

    /**
     * Labels are added in menu order, so segment i matches menu index i, which is what spinWheel
     * and requestExtractCard rely on. The wheel is given two segment bitmaps and a separate
     * highlight bitmap.
     */
    private void showWheel(List<VGameMenuListBean> list) {
        wheelCover.setVisibility(View.GONE);
        wheelView.setVisibility(View.VISIBLE);
        Bitmap blue = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_v_game_wheel_light_1);
        Bitmap purple = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_v_game_wheel_light_2);
        Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_v_game_wheel_light_selected);
        List<String> labels = new ArrayList<>();
        for (VGameMenuListBean menuBean : list) {
            labels.add(menuBean.getName());
        }
        wheelView.setData(labels, blue, purple);
        wheelView.setSelectedBitmap(selected);
    }

    /**
     * The invite buttons and the close icon use this dialog's onClick. The action button handles
     * tag 0 (toast) and tag 1 (draw) and ignores tag 2. The start image only reacts to tag 1.
     */
    private void initViews() {
        firstButton = contentView.findViewById(R.id.bt_game_first);
        secondButton = contentView.findViewById(R.id.bt_game_second);
        wheelCover = contentView.findViewById(R.id.iv_wheel_cover);
        wheelView = contentView.findViewById(R.id.view_wheel);
        titleImage = contentView.findViewById(R.id.iv_title);
        secondCornerMark = contentView.findViewById(R.id.tv_corner_mark_second);
        firstCornerMark = contentView.findViewById(R.id.tv_corner_mark_first);
        secondArrow = contentView.findViewById(R.id.iv_arrow_second);
        firstArrow = contentView.findViewById(R.id.iv_arrow_first);
        startButtonImage = contentView.findViewById(R.id.iv_start_button);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        actionButton = contentView.findViewById(R.id.tv_action);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof Integer) {
                    int type = (int) v.getTag();
                    if (type == 0) {
                        // 已邀请，再次点击时提示
                        if (StringUtils2.isNotEmpty(clickAgainTips)) {
                            ToastUtils.show(clickAgainTips);
                        }
                    } else if (type == 1) {
                        // 点击抽奖
                        if (answerPage == null || CollectionUtils.isEmpty(answerPage.getMenu_list())) {
                            return;
                        }
                        requestExtractCard(answerPage.getInvite_id());
                    }
                }
            }
        });
        startButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getTag() instanceof Integer) {
                    if ((int) actionButton.getTag() == 1) {
                        // 点击抽奖
                        if (answerPage == null || CollectionUtils.isEmpty(answerPage.getMenu_list())) {
                            return;
                        }
                        requestExtractCard(answerPage.getInvite_id());
                    }
                }
            }
        });
    }

    /**
     * A null info or an empty menu list changes nothing. roomId is taken from the hosting
     * VideoChatActivity when there is one; otherwise the value from bindIndexData is kept. Tag 1
     * at full opacity makes the wheel ready to draw.
     */
    public void showAnswerPage(VGameAnswerPageBean info) {
        if (info == null || CollectionUtils.isEmpty(info.getMenu_list())) {
            return;
        }
        answerMode = true;
        invited = false;
        gameExitButton = info.getGame_exit_dialog();
        answerPage = info;
        inviteId = info.getInvite_id();
        if (actionButton.getContext() instanceof VideoChatActivity) {
            roomId = ((VideoChatActivity) actionButton.getContext()).getCalledUserId();
        }

        hideAllButtons();
        showWheel(answerPage.getMenu_list());
        ImageLoader.getInstance().displayWithPlaceholder(titleImage.getContext(), info.getTitle(), titleImage, 0);
        actionButton.setText(info.getButton_text());
        actionButton.setTag(1);
        actionButton.setAlpha(1f);
        if ("1".equals(answerPage.getType())) {
            actionButton.setBackgroundResource(R.drawable.shape_v_game_dialog_action_button);
        } else {
            actionButton.setBackgroundResource(R.drawable.shape_v_game_dialog_action_button2);
        }
    }

    /**
     * roomId and gameId are stored even when the index data is missing. All tags are cleared
     * before rebinding so that resetState can't show a button left from an earlier bind. Only the
     * first two server buttons are used.
     */
    public void bindIndexData(String roomId, String gameId, VGameIndexResult indexResult) {
        this.roomId = roomId;
        this.gameId = gameId;
        if (indexResult == null || indexResult.getData() == null) {
            return;
        }
        VGameIndexResult.DataBean data = indexResult.getData();
        inviteExitButton = data.getInvite_exit_dialog();
        gameExitButton = data.getGame_exit_dialog();

        ImageLoader.getInstance().displayWithPlaceholder(context, data.getTitle(), titleImage, 0);

        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        firstArrow.setVisibility(View.GONE);
        secondArrow.setVisibility(View.GONE);
        firstCornerMark.setVisibility(View.GONE);
        secondCornerMark.setVisibility(View.GONE);
        firstButton.setTag(null);
        secondButton.setTag(null);
        firstCornerMark.setTag(null);
        secondCornerMark.setTag(null);

        if (CollectionUtils.isNotEmpty(data.getButton())) {
            VGameIndexResult.ButtonBean button = data.getButton().get(0);
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(button.getText());
            firstButton.setTag(button.getType());
            firstArrow.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(button.getCorner_mark())) {
                firstCornerMark.setTag(true);
                firstCornerMark.setText(button.getCorner_mark());
                firstCornerMark.setVisibility(View.VISIBLE);
            }
            if (data.getButton().size() > 1) {
                button = data.getButton().get(1);
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(button.getText());
                secondButton.setTag(button.getType());
                secondArrow.setVisibility(View.VISIBLE);
                if (StringUtils2.isNotEmpty(button.getCorner_mark())) {
                    secondCornerMark.setTag(true);
                    secondCornerMark.setText(button.getCorner_mark());
                    secondCornerMark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Invite buttons are debounced and act only when they carry a String type tag; the close icon
     * goes through onActionClicked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_game_second || v.getId() == R.id.bt_game_first) {
            if (ClickUtils.isFastClick(300)) {
                return;
            }
            if (v.getTag() instanceof String) {
                checkGameState((String) v.getTag());
            }
        } else if (v.getId() == R.id.iv_close) {
            onActionClicked();
        }
    }

    /**
     * The content is attached at screen width and full parent height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * EventBus 事件处理
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        // Runs on the main thread. 058 and 059 reset to the button view and clear invited. 059
        // switches to the answer page, 060 closes only after an invite or in answer mode, 061
        // starts a draw with the given id, and 062 always closes.
        if ("chat_EVENT_CODE_058".equals(messageEvent.getCode())) {
            resetState();
            if (messageEvent.getData() instanceof String) {
                ToastUtils.show((String) messageEvent.getData());
            }
            if (inviteExitDialog != null && inviteExitDialog.isShowing()) {
                inviteExitDialog.dismiss();
            }
            invited = false;
        } else if ("chat_EVENT_CODE_059".equals(messageEvent.getCode())) {
            // 邀请到下一环节
            resetState();
            if (messageEvent.getData() instanceof VGameAnswerPageBean) {
                VGameAnswerPageBean answerInfo = (VGameAnswerPageBean) messageEvent.getData();
                // The menu list from the invitation is kept and the current exit setting is copied
                // over. If no invitation was made, answerPage is null and no switch happens.
                if (answerPage != null) {
                    answerPage.setButton_text(answerInfo.getButton_text());
                    answerPage.setClick_button_text(answerInfo.getClick_button_text());
                    answerPage.setTitle(answerInfo.getTitle());
                    answerPage.setResult_game_id(answerInfo.getResult_game_id());
                    answerPage.setInvite_id(answerInfo.getInvite_id());
                    answerPage.setGame_exit_dialog(gameExitButton);
                    answerPage.setType(answerInfo.getType());
                    inviteId = answerInfo.getInvite_id();
                    showAnswerPage(answerPage);
                }
            }
            invited = false;
        } else if ("chat_EVENT_CODE_060".equals(messageEvent.getCode())) {
            // Before an invite, and outside answer mode, this event is ignored.
            if (invited || answerMode) {
                if (messageEvent.getData() instanceof String) {
                    ToastUtils.show((String) messageEvent.getData());
                }
                dismiss();
            }
        } else if ("chat_EVENT_CODE_061".equals(messageEvent.getCode())) {
            if (messageEvent.getData() instanceof String) {
                if (actionButton.getTag() instanceof Integer) {
                    // A draw is already running, so a second request would spin the wheel again.
                    if (2 == (int) actionButton.getTag()) {
                        return;
                    }
                }
                String cardId = (String) messageEvent.getData();
                if (answerPage == null) {
                    return;
                }
                requestExtractCard(cardId);
            }
        } else if ("chat_EVENT_CODE_062".equals(messageEvent.getCode())) {
            dismiss();
        }
    }

    /**
     * 处理点击弹窗外部事件
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH. It sets the activity's
        // ignoreClick flag and is then treated like the close icon; returning true consumes it.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            if (startButtonImage.getContext() instanceof VideoChatActivity) {
                ((VideoChatActivity) startButtonImage.getContext()).ignoreClick = true;
            }
            onActionClicked();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Counts down the waiting state on the action button and, when it ends, returns to the button
     * view through resetState.
     */
    class GameCountdownTimer extends CountDownTimer {
        public GameCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction and +1 rounds up; for example, about 9,990 ms
            // left gives 9 + 1, so the button shows "(10s)".
            String text = buttonText + "(" + (millisUntilFinished / 1000 + 1) + "s)";
            actionButton.setText(text);
        }

        @Override
        public void onFinish() {
            // Only the views reset here; invited stays true, so closing still goes through the
            // invite confirmation.
            resetState();
        }
    }

}
