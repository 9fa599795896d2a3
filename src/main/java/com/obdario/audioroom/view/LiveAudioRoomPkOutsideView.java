/*
 * Renders a two-sided PK layout: eight seat views per side, four top user views, a win-count badge
 * per side, countdown labels for two timed effects, a one-shot SVGA effect and an intro banner.
 * setPkViewData stores the data in the pkData field. It fills the right-side seats and both
 * max-user views, and hands the data to the embedded pkView, whose callback then drives the win
 * badges and countdown labels. Gift, emoji, room-id and click-listener calls fan out over the seat
 * lists built in initViews. setPkResultData and updateInterceptStatus change the stored pkData, so
 * they only take effect after setPkViewData has run; showAgainPkDialog also passes that stored
 * pkData to its dialogs.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.callback.AudioRoomGiftView;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomHistoryGiftBean;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomEndPKBean;
import com.obdario.audioroom.view.dialog.AudioRoomInvitePkAgainBottomDialog;
import com.obdario.audioroom.view.dialog.AudioRoomInvitePkReStartBottomDialog;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.opensource.svgaplayer.SVGACallback;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomPkOutsideView extends RelativeLayout {
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;

    /**
     * pk弹幕
     */
    private LiveAudioRoomPkView pkView;
    private ImageView intimateIcon;
    private ImageView intimateMikeIcon;
    /**
     * 封面的上面左最大
     */
    private LiveAudioRoomPkOutsideTopOneUserView leftMaxUserView;
    /**
     * 封面的上面右最大
     */
    private LiveAudioRoomPkOutsideTopOneUserView rightMaxUserView;

    /**
     * pk动画banner
     */
    private LiveAudioRoomPkAnimationView pkAnimationView;
    /**
     * 左侧胜场数
     */
    private View leftWinView;
    private TextView leftWinText;
    /**
     * 右侧胜场数
     */
    private View rightWinView;
    private TextView rightWinText;

    /**
     * 双倍积分时间
     */
    private TextView doubleEffectTimeText;
    /**
     * 浓雾时间
     */
    private TextView denseFogTimeText;
    private RensaVioSVGAImageView effectImageView;

    /**
     * Built once in initViews with 20 entries in a fixed order: the eight left seats, the eight
     * right seats, then roleUserView, intimateUserView, compereView and intimateMikeView. Every
     * gift, room-id and click-listener fan-out walks this list; the two max-user views are not in
     * it.
     */
    private List<AudioRoomGiftView> allSeatItems = new ArrayList<>();

    /**
     * The eight left seats in order; setSeatUsers gives element i of its list to seat i.
     */
    private List<LiveAudioRoomPkOutsideUserView> leftSeatList = new ArrayList<>();

    /**
     * The eight right seats in order; setPkViewData fills them by index from the right room's
     * mike_userlist.
     */
    private List<LiveAudioRoomPkOutsideUserView> rightSeatList = new ArrayList<>();

    /*
     * 麦上用户
     */
    private LiveAudioRoomPkOutsideUserView leftSeat1;
    private LiveAudioRoomPkOutsideUserView leftSeat2;
    private LiveAudioRoomPkOutsideUserView leftSeat3;
    private LiveAudioRoomPkOutsideUserView leftSeat4;
    private LiveAudioRoomPkOutsideUserView leftSeat5;
    private LiveAudioRoomPkOutsideUserView leftSeat6;
    private LiveAudioRoomPkOutsideUserView leftSeat7;
    private LiveAudioRoomPkOutsideUserView leftSeat8;

    private LiveAudioRoomPkOutsideUserView rightSeat1;
    private LiveAudioRoomPkOutsideUserView rightSeat2;
    private LiveAudioRoomPkOutsideUserView rightSeat3;
    private LiveAudioRoomPkOutsideUserView rightSeat4;
    private LiveAudioRoomPkOutsideUserView rightSeat5;
    private LiveAudioRoomPkOutsideUserView rightSeat6;
    private LiveAudioRoomPkOutsideUserView rightSeat7;
    private LiveAudioRoomPkOutsideUserView rightSeat8;

    /**
     * 封面正中间的开麦用户列表
     */
    private LiveAudioRoomPkOutsideTopUserView roleUserView;
    private LiveAudioRoomPkOutsideTopUserView intimateUserView;
    private LiveAudioRoomPkOutsideTopUserView compereView;
    private LiveAudioRoomPkOutsideTopUserView intimateMikeView;

    /**
     * Null until setPkViewData receives non-null data; after that, setPkResultData and
     * updateInterceptStatus edit this same object in place.
     */
    private AudioRoomPkData pkData;

    public LiveAudioRoomPkOutsideView(Context context) {
        this(context, null);
    }

    public LiveAudioRoomPkOutsideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomPkOutsideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_room_pk_view_outside, this);
        pkView = findViewById(R.id.chat_view);
        // pkView reports state changes through this callback. Only the two-argument overload
        // reacts; the four-argument overload ignores its calls.
        pkView.setFastCallBack(new ResultCallback() {
            @Override
            public void callback(int stateType, Object object, Object object1, Object object2) {

            }

            @Override
            public void callback(int stateType, Object object) {
                // 0: 胜场数, 1: 双倍积分倒计时, 2: 浓雾倒计时, 3: 隐藏倒计时
                if (stateType == 0 && object instanceof AudioRoomPkData) {
                    // This local shadows the pkData field, so the win badges follow the object
                    // pkView sends rather than the stored field.
                    AudioRoomPkData pkData = (AudioRoomPkData) object;
                    updateWinNum(pkData);
                } else if (stateType == 1) {
                    if (object instanceof Long) {
                        Long time = (Long) object;
                        // A positive value shows the label as the join data's title followed by
                        // the seconds and "s"; for example, 15 gives the title then "15s". Zero or
                        // a negative value hides the label. An object that is not a Long leaves
                        // the label unchanged, and when there is no join data the title part is
                        // left out.
                        if (time > 0) {
                            doubleEffectTimeText.setVisibility(VISIBLE);
                            String title = "";
                            if (LiveAudioRoomController.getInstance().getJoinData() != null) {
                                title = LiveAudioRoomController.getInstance().getJoinData().getDouble_effect_time_title();
                            }
                            String timeStr = title + time + "s";
                            doubleEffectTimeText.setText(timeStr);
                        } else {
                            doubleEffectTimeText.setVisibility(GONE);
                        }
                    }
                } else if (stateType == 2) {
                    if (object instanceof Long) {
                        Long time = (Long) object;
                        // Same rule as the double-effect countdown above, using the dense-fog
                        // title and label.
                        if (time > 0) {
                            denseFogTimeText.setVisibility(VISIBLE);
                            String title = "";
                            if (LiveAudioRoomController.getInstance().getJoinData() != null) {
                                title = LiveAudioRoomController.getInstance().getJoinData().getDense_fog_time_title();
                            }
                            String timeStr = title + time + "s";
                            denseFogTimeText.setText(timeStr);
                        } else {
                            denseFogTimeText.setVisibility(GONE);
                        }
                    }
                } else if (stateType == 3) {
                    // Hides both countdown labels together, whatever values they last showed.
                    doubleEffectTimeText.setVisibility(GONE);
                    denseFogTimeText.setVisibility(GONE);
                }
            }
        });
        pkView.setAudioRoomPkType(2);

        leftSeat1 = findViewById(R.id.left_seat1);
        leftSeat2 = findViewById(R.id.left_seat2);
        leftSeat3 = findViewById(R.id.left_seat3);
        leftSeat4 = findViewById(R.id.left_seat4);
        leftSeat5 = findViewById(R.id.left_seat5);
        leftSeat6 = findViewById(R.id.left_seat6);
        leftSeat7 = findViewById(R.id.left_seat7);
        leftSeat8 = findViewById(R.id.left_seat8);
        rightSeat1 = findViewById(R.id.right_seat1);
        rightSeat2 = findViewById(R.id.right_seat2);
        rightSeat3 = findViewById(R.id.right_seat3);
        rightSeat4 = findViewById(R.id.right_seat4);
        rightSeat5 = findViewById(R.id.right_seat5);
        rightSeat6 = findViewById(R.id.right_seat6);
        rightSeat7 = findViewById(R.id.right_seat7);
        rightSeat8 = findViewById(R.id.right_seat8);
        roleUserView = findViewById(R.id.left_role_item);
        intimateUserView = findViewById(R.id.left_intimate_user);
        compereView = findViewById(R.id.right_compere_user);
        intimateMikeView = findViewById(R.id.right_intimate_user);

        leftContainer = findViewById(R.id.pk_left_container);
        rightContainer = findViewById(R.id.pk_right_container);
        intimateIcon = findViewById(R.id.left_intimate_icon);
        intimateMikeIcon = findViewById(R.id.right_intimate_icon);
        leftMaxUserView = findViewById(R.id.left_max_user);
        rightMaxUserView = findViewById(R.id.right_max_user);
        doubleEffectTimeText = findViewById(R.id.tv_double_effect_time);
        denseFogTimeText = findViewById(R.id.tv_dense_fog_time);
        effectImageView = findViewById(R.id.iv_effect);
        // The animation plays once and its frames are not cleared when it stops.
        effectImageView.setLoops(1);
        effectImageView.setClearsAfterStop(false);
        effectImageView.setInterceptDetachedFromWindow(true);
        effectImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Because stopping keeps the last frame on screen, hiding the view here is what
                // removes the finished effect.
                effectImageView.setVisibility(GONE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        pkAnimationView = findViewById(R.id.pk_animation_view);
        leftWinView = findViewById(R.id.live_room_pk_view_left_win);
        leftWinText = findViewById(R.id.tv_left_win);
        rightWinView = findViewById(R.id.live_room_pk_view_right_win);
        rightWinText = findViewById(R.id.tv_right_win);

        // Left seats are added before right seats and the four top views, so sendGiftToAll and the
        // other fan-outs visit items in this order.
        allSeatItems.add(leftSeat1);
        allSeatItems.add(leftSeat2);
        allSeatItems.add(leftSeat3);
        allSeatItems.add(leftSeat4);
        allSeatItems.add(leftSeat5);
        allSeatItems.add(leftSeat6);
        allSeatItems.add(leftSeat7);
        allSeatItems.add(leftSeat8);

        leftSeatList.add(leftSeat1);
        leftSeatList.add(leftSeat2);
        leftSeatList.add(leftSeat3);
        leftSeatList.add(leftSeat4);
        leftSeatList.add(leftSeat5);
        leftSeatList.add(leftSeat6);
        leftSeatList.add(leftSeat7);
        leftSeatList.add(leftSeat8);

        allSeatItems.add(rightSeat1);
        allSeatItems.add(rightSeat2);
        allSeatItems.add(rightSeat3);
        allSeatItems.add(rightSeat4);
        allSeatItems.add(rightSeat5);
        allSeatItems.add(rightSeat6);
        allSeatItems.add(rightSeat7);
        allSeatItems.add(rightSeat8);
        allSeatItems.add(roleUserView);
        allSeatItems.add(intimateUserView);
        allSeatItems.add(compereView);
        allSeatItems.add(intimateMikeView);

        rightSeatList.add(rightSeat1);
        rightSeatList.add(rightSeat2);
        rightSeatList.add(rightSeat3);
        rightSeatList.add(rightSeat4);
        rightSeatList.add(rightSeat5);
        rightSeatList.add(rightSeat6);
        rightSeatList.add(rightSeat7);
        rightSeatList.add(rightSeat8);
        // Marks each item with its side: the left seats, roleUserView and intimateUserView are
        // left; the right seats, compereView and intimateMikeView are right.
        for (AudioRoomGiftView leftItem : leftSeatList) {
            leftItem.setIsLeft(true);
        }
        roleUserView.setIsLeft(true);
        intimateUserView.setIsLeft(true);

        for (LiveAudioRoomPkOutsideUserView rightItem : rightSeatList) {
            rightItem.setIsLeft(false);
        }
        compereView.setIsLeft(false);
        intimateMikeView.setIsLeft(false);
    }

    /**
     * Each side's badge is hidden when its room is null, when win_num is empty, or when win_num
     * equals the string "0". Otherwise the badge shows the formatted win_num; for example, "3"
     * shows the badge and "0" hides it. A null pkData hides both badges.
     */
    private void updateWinNum(AudioRoomPkData pkData) {
        if (pkData == null) {
            leftWinView.setVisibility(GONE);
            rightWinView.setVisibility(GONE);
            return;
        }
        if (pkData.getRight_room() == null || StringUtils2.isEmpty(pkData.getRight_room().getWin_num())) {
            rightWinView.setVisibility(GONE);
        } else {
            if ("0".equals(pkData.getRight_room().getWin_num())) {
                rightWinView.setVisibility(GONE);
            } else {
                rightWinView.setVisibility(VISIBLE);
                rightWinText.setText(StringUtils2.formatText(pkData.getRight_room().getWin_num()));
            }
        }

        if (pkData.getLeft_room() == null || StringUtils2.isEmpty(pkData.getLeft_room().getWin_num())) {
            leftWinView.setVisibility(GONE);
        } else {
            if ("0".equals(pkData.getLeft_room().getWin_num())) {
                leftWinView.setVisibility(GONE);
            } else {
                leftWinView.setVisibility(VISIBLE);
                leftWinText.setText(StringUtils2.formatText(pkData.getLeft_room().getWin_num()));
            }
        }
    }

    /**
     * 收到自己发送的礼物
     */
    public void showGiftAnim(String userId, int num, Gift gift) {
        // Forwards the gift to pkView only; the seat views are not told.
        if (pkView != null) {
            pkView.onGiftSent(userId, num, gift);
        }
    }

    /**
     * 收到自己发送的礼物
     */
    public void showSendGift(String mosid, String giftid, String userId, String imagePath) {
        // The parsed mosid does two jobs: it is added to pkView's vice score, and it is the count
        // passed to every seat. The gift sent to the seats carries only the image path. The seats
        // are offered it without skipping the animation, and the found result of sendGiftToAll is
        // dropped.
        if (pkView != null) {
            pkView.addViceScore(StringUtil2.parseInt(mosid));
        }
        Gift gift = new Gift();
        gift.setImage(imagePath);
        sendGiftToAll(userId, StringUtil2.parseInt(mosid), gift, false);
    }

    /**
     * Fills only the left seats, by index. Entries after the eighth are ignored, and seats past
     * the end of a shorter list keep their previous user. A null list throws when its size is
     * read.
     */
    public void setSeatUsers(List<CommonAudioRoomUserBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i < leftSeatList.size()) {
                leftSeatList.get(i).setUserInfo(list.get(i));
            }
        }
    }

    /**
     * Offered only to the left seats and the two left top views; the right side and the compere
     * views never receive the emoji.
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean emojiAnimBean, String userId) {
        for (AudioRoomGiftView item : leftSeatList) {
            item.showEmojiAnim(emojiAnimBean, userId);
        }
        roleUserView.showEmojiAnim(emojiAnimBean, userId);
        intimateUserView.showEmojiAnim(emojiAnimBean, userId);
    }

    /**
     * 恢复pk正常状态
     */
    public void resumePk() {
        // Resets pkView with false, while onDetachedFromWindow uses true for the same call.
        if (pkView != null) {
            pkView.resetPk(false);
        }
    }

    public void showAgainPkDialog() {
        // During the punish phase, the "again" dialog opens with the join data's again_pk config
        // and a countdown seeded from pkView's punish time. Otherwise the restart dialog opens
        // with restart_pk config and no countdown. With no join data, either dialog receives a
        // null config.
        if (pkView.isInPunishPhase()) {
            AudioRoomInvitePkAgainBottomDialog againBottomDialog = new AudioRoomInvitePkAgainBottomDialog(getContext());
            LiveAgainPkBean againPkBean = null;
            if (LiveAudioRoomController.getInstance().getJoinData() != null) {
                againPkBean = LiveAudioRoomController.getInstance().getJoinData().getAgain_pk();
            }
            againBottomDialog.bindPkData(pkData, againPkBean);
            againBottomDialog.updateCountdown(pkView.getPkPunishTime());

            // Points pkView's countdown callback at the dialog, so later countdown ticks reach
            // this dialog instead of the earlier target.
            pkView.setDownTimeCallBack(againBottomDialog.pkCallback);
            againBottomDialog.show();
        } else {
            AudioRoomInvitePkReStartBottomDialog againBottomDialog = new AudioRoomInvitePkReStartBottomDialog(getContext());
            LiveAgainPkBean againPkBean = null;
            if (LiveAudioRoomController.getInstance().getJoinData() != null) {
                againPkBean = LiveAudioRoomController.getInstance().getJoinData().getRestart_pk();
            }
            againBottomDialog.bindPkData(pkData, againPkBean);
            againBottomDialog.show();
        }
    }

    /**
     * Types "1", "2" and "3" each select one cached SVGA by name; any other type does nothing. The
     * view is shown and loading starts only when SvgaCacheManager already holds a bean for that
     * name. A load error hides the view again, and a completed playback hides it through the
     * onFinished callback set in initViews.
     */
    public void showEffect(String type) {
        if ("1".equals(type)) {
            if (SvgaCacheManager.getInstance().findSvgaBean("jiabeika") != null) {
                effectImageView.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "jiabeika", effectImageView, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        effectImageView.setVisibility(GONE);
                    }
                });
            }
        } else if ("2".equals(type)) {
            if (SvgaCacheManager.getInstance().findSvgaBean("miwuka") != null) {
                effectImageView.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "miwuka", effectImageView, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        effectImageView.setVisibility(GONE);
                    }
                });
            }
        } else if ("3".equals(type)) {
            if (SvgaCacheManager.getInstance().findSvgaBean("chuwuka") != null) {
                effectImageView.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "chuwuka", effectImageView, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        effectImageView.setVisibility(GONE);
                    }
                });
            }
        }
    }

    /**
     * 刷新pk状态
     */
    public void refreshPkState(String status) {
        if (pkView != null) {
            // Only status "2" acts, turning on the smoke effect; any other status, or a null
            // pkView, does nothing.
            if ("2".equals(status)) {
                pkView.showSmokeEffect();
            }
        }
    }

    /**
     * Replays each history entry that has a non-empty receiver id to all 20 seat items with a
     * count of 0 and animation not skipped. Each item's canSendGift decides whether the receiver
     * matches it. Entries with an empty receiver id are skipped, and a null or empty list does
     * nothing.
     */
    public void sendHistoryGifts(List<AudioRoomHistoryGiftBean> giftList) {
        if (ListUtils.isNotEmpty(giftList)) {
            for (AudioRoomHistoryGiftBean giftBean : giftList) {
                if (StringUtils2.isNotEmpty(giftBean.getReceiverId())) {
                    for (AudioRoomGiftView item : allSeatItems) {
                        item.canSendGift(giftBean.getReceiverId(), 0, giftBean.getGift(), false);
                    }
                }
            }
        }
    }

    public boolean sendGiftToAll(String userId, int num, Gift gift, boolean isSkipAnim) {
        boolean isFound = false;
        for (AudioRoomGiftView item : allSeatItems) {
            // Putting canSendGift to the left of || means it runs on every item even after an
            // earlier match; with the operands swapped, short-circuiting would skip the rest. The
            // result is true if any item accepted the gift.
            isFound = item.canSendGift(userId, num, gift, isSkipAnim) || isFound;
        }
        return isFound;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pkView != null) {
            // Resets pkView with true when the view leaves the window.
            pkView.resetPk(true);
        }
    }

    /**
     * 切换oc模式
     */
    public void updateInterceptStatus(LivePkIntercationStatusBean interactionStatusBean) {
        // Does nothing unless pkView exists and is visible. Status "1" counts as open and any
        // other value as closed. The raw status is also copied into the stored pkData's
        // text_config, if one exists, so later reads of pkData agree with the button state.
        if (pkView != null && pkView.getVisibility() == VISIBLE) {
            //是否开启拦截弹幕
            boolean isOpen = "1".equals(interactionStatusBean.getIntercation_status());
            if (pkData != null && pkData.getText_config() != null) {
                pkData.getText_config().setStatus(interactionStatusBean.getIntercation_status());
            }
            pkView.setTextButtonState(isOpen);
        }
    }

    /**
     * 公聊区礼物
     */
    public void updateCountdown(boolean is_combo, String number, double gift_id) {
        // Every seat item receives the combo flag, number and gift id.
        for (AudioRoomGiftView item : allSeatItems) {
            item.onGiftSent(is_combo, number, gift_id);
        }
    }

    /**
     * Sets the listener on all 20 items in allSeatItems; the max-user views do not get it.
     */
    public void setCallBack(RoomUserClickListener callBack) {
        for (AudioRoomGiftView item : allSeatItems) {
            item.setCallBack(callBack);
        }
    }

    /**
     * 设置亲密上麦
     */
    public void setIntimateUserInfo(CommonAudioRoomUserBean intimateMike) {
        // A null user resets the view with a blank bean before hiding it and its icon, so no
        // previous user stays bound to the hidden view.
        if (intimateMike == null) {
            CommonAudioRoomUserBean empty = new CommonAudioRoomUserBean();
            intimateUserView.setUserInfo(empty);
            intimateUserView.setVisibility(GONE);
            intimateIcon.setVisibility(GONE);
        } else {
            intimateUserView.setVisibility(VISIBLE);
            intimateUserView.setUserInfo(intimateMike);
            intimateIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置pk结果
     */
    public void setPkResultData(LiveAudioRoomEndPKBean endPKBean) {
        // Runs only when pkData is stored, the result bean is non-null and pkView is visible. Each
        // side's win_num and pkvalue are overwritten only by non-empty values from the bean, so
        // empty fields keep the old values. The right side takes the bean's other_* fields and
        // goes to setVicePkValue; the left side takes the plain fields and goes to
        // setAnchorPkvalue. For example, other_pkvalue "120" makes the right pkvalue "120" and
        // calls setVicePkValue(120f). pkView is refreshed afterwards.
        if (pkData != null && endPKBean != null && pkView != null && pkView.getVisibility() == VISIBLE) {
            if (pkData.getRight_room() != null) {
                if (StringUtils2.isNotEmpty(endPKBean.getOther_win_num())) {
                    pkData.getRight_room().setWin_num(endPKBean.getOther_win_num());
                }
                if (StringUtils2.isNotEmpty(endPKBean.getOther_pkvalue())) {
                    pkData.getRight_room().setPkvalue(endPKBean.getOther_pkvalue());
                }
                // Float.parseFloat runs only on values that StringUtil2.isNumber accepts; an empty
                // bean field leaves the previously stored pkvalue to be checked here.
                if (StringUtil2.isNumber(pkData.getRight_room().getPkvalue())) {
                    float value = Float.parseFloat(pkData.getRight_room().getPkvalue());
                    pkView.setVicePkValue(value);
                }
            }
            if (pkData.getLeft_room() != null) {
                if (StringUtils2.isNotEmpty(endPKBean.getWin_num())) {
                    pkData.getLeft_room().setWin_num(endPKBean.getWin_num());
                }
                if (StringUtils2.isNotEmpty(endPKBean.getPkvalue())) {
                    pkData.getLeft_room().setPkvalue(endPKBean.getPkvalue());
                }
                if (StringUtil2.isNumber(pkData.getLeft_room().getPkvalue())) {
                    float value = Float.parseFloat(pkData.getLeft_room().getPkvalue());
                    pkView.setAnchorPkvalue(value);
                }
            }
            pkView.refreshPkState(true);
        }
    }

    /**
     * 设置pk上麦数据
     */
    public void setPkViewData(AudioRoomPkData pkData) {
        // A null argument is ignored, so the previously stored data and views stay as they were.
        if (pkData == null) {
            return;
        }
        this.pkData = pkData;
        // The intro banner plays only when the controller's isMicOpen flag is set and both rooms
        // are present. The flag is then cleared, so later calls with new data do not replay the
        // banner until something sets the flag again.
        if (LiveAudioRoomController.getInstance().isMicOpen && pkData.getLeft_room() != null && pkData.getRight_room() != null) {
            pkAnimationView.setVisibility(VISIBLE);
            pkAnimationView.setUserHeader(pkData.getLeft_room().getRoom_cover());
            pkAnimationView.setUserName(pkData.getLeft_room().getRoom_name());
            pkAnimationView.setOtherHeader(pkData.getRight_room().getRoom_cover());
            pkAnimationView.setOtherName(pkData.getRight_room().getRoom_name());
            pkAnimationView.setInfoHidden(false);
            pkAnimationView.startAnimation();

            LiveAudioRoomController.getInstance().isMicOpen = false;
        }
        // pkView gets the data first, then refreshes and starts its timer, so the timer runs on
        // the new data.
        pkView.setmPKDataEntity(pkData);
        pkView.refreshPkState(true);
        pkView.startPkTimer();
        AudioRoomPkRoomInfo leftRoomInfo = pkData.getLeft_room();
        // Only the left max-user view is filled here; the left seats come from setSeatUsers.
        if (leftRoomInfo != null) {
            leftMaxUserView.setUserInfo(leftRoomInfo.getSend_max_user());
            leftMaxUserView.setEmptyText(leftRoomInfo.getMax_user_empty_toast());
            leftMaxUserView.setIsLeft(true);
        }


        AudioRoomPkRoomInfo rightRoomInfo = pkData.getRight_room();
        if (rightRoomInfo != null) {
            rightMaxUserView.setUserInfo(rightRoomInfo.getSend_max_user());
            rightMaxUserView.setIsLeft(false);
            // Right seats are filled by index. Entries after the eighth are ignored, and seats
            // past the end of a shorter list keep their previous user.
            if (rightRoomInfo.getMike_userlist() != null) {
                for (int i = 0; i < rightRoomInfo.getMike_userlist().size(); i++) {
                    if (i < rightSeatList.size()) {
                        rightSeatList.get(i).setUserInfo(rightRoomInfo.getMike_userlist().get(i));
                    }
                }
            }
            // A null compere leaves compereView showing its previous user.
            if (rightRoomInfo.getCompere_userinfo() != null) {
                compereView.setUserInfo(rightRoomInfo.getCompere_userinfo());
            }

            // With no intimate-mike user, the view is reset with a blank bean and hidden together
            // with its icon; otherwise both are shown.
            if (rightRoomInfo.getIntimate_mike() != null) {
                intimateMikeView.setVisibility(VISIBLE);
                intimateMikeIcon.setVisibility(VISIBLE);
                intimateMikeView.setUserInfo(rightRoomInfo.getIntimate_mike());
            } else {
                CommonAudioRoomUserBean empty = new CommonAudioRoomUserBean();
                intimateMikeView.setUserInfo(empty);
                intimateMikeView.setVisibility(GONE);
                intimateMikeIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置opk模式主持信息
     */
    public void setRoleUserInfo(CommonAudioRoomUserBean user) {
        // A null user is ignored, leaving the previous host shown.
        if (user == null) {
            return;
        }
        roleUserView.setUserInfo(user);
    }

    /**
     * 房间id
     */
    public void setRoomId(String roomId) {
        // Every seat item, including the four top views, receives the same room id.
        for (AudioRoomGiftView view : allSeatItems) {
            view.setRoomId(roomId);
        }
    }

}
