package com.obdario.privatelive.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.prefs.SpHelper;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.MedalNewGiftFragmentDialog;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.privatelive.model.PrivateLiveUserCharmBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;
import com.obdario.live.task.ChatMessageActionTask;
import com.obdario.live.task.MedalInfoTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback,
        CountDownHelper.CountDownListener, AscTaskCallback, RedShowCountDownView.OnCountDownListener {
    protected String userId2 = "";

    private String currentUserId = "";
    private String liveRoomId;
    private int balance = 0;

    public TextView priceText;
    private TextView fansText;
    private TextView countText2;
    private TextView countText3;
    private TextView countText;
    private TextView charmText2;

    private String nickname2 = "";
    private String avatarUrl2 = "";
    private long joinTime;
    private boolean autoFollowShown = false;

    private int followState;

    private ImageView charmIcon;
    private ImageView avatarImage;
    private ImageView bgImageView;
    private ImageView avatarView;
    private ImageView closeButton;
    private ImageView closeImage;
    private boolean isAnchorMode2 = false;

    private RelativeLayout followLayout;
    private RelativeLayout anchorLayout;

    private LinearLayout autoFollowLayout;
    private LinearLayout bottomMenuLayout;

    private FrameLayout userInfoContainer;
    private FrameLayout giftContainer;

    private GiftLongPressView giftLongPressView;

    private CircleTextProgressbar circleProgress;

    private Gift currentGift = null;

    public String multiClickNum = "1";
    private LiveMessageAdapter chatAdapter;
    private BaseGiftFramelayout baseGiftLayout;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();

    public static int defaultHeight = 880;

    private long lastHeartbeatTime;

    private long charmNum;
    private Timer refreshTimer;

    private String giftImageUrl;
    private LibgdxGiftFragment libgdxGiftFragment;

    private PrivateLiveLooperResult looperResult;
    private boolean chatEnabled;
    private int charmTier;

    private MaskImageView avatarMaskImage;
    private MaskImageView giftMaskImage;
    OneGiftLightMedalDialog lightMedalDialog;

    List<ChatRoomMember> roomMembers;

    public int getMedalCount() {
        return balance;
    }

    /** 判断是否需要显示底部「自动关注」条，并执行入场动画与文案设置。 */
    private void checkAutoFollow(int followState) {
        if (this.followState != 1 && followState != -1) {
            if (this.followState == 0 && !this.autoFollowShown) {
                boolean isOther = !CommonUtils.isCurrentUser(this.currentUserId);
                PrivateLiveJoinResultBean.DataBean data = getJoinResultData();
                if (isOther && data != null && "1".equals(data.getAuto_follow_show()) && System.currentTimeMillis() - this.joinTime > 40000 && this.autoFollowLayout != null && this.autoFollowLayout.getVisibility() == 8) {
                    playEntranceAnimation();
                    this.autoFollowShown = true;
                    this.countText3.setText(data.getAuto_follow_dialog_content());
                    this.fansText.setText(this.nickname2);
                    if (StringUtil2.isNotBlank(this.avatarUrl2)) {
                        ImageLoader.getInstance().displayImage(this.avatarUrl2, this.bgImageView, ImageOptions2.avatarOptions);
                    }
                }
            }
        } else {
            if (this.autoFollowLayout != null) {
                this.autoFollowLayout.setVisibility(8);
            }
        }

    }

    private boolean giftFrameShown;

    private void showGiftFrame(BaseGiftFramelayout baseGiftFramelayout) {
        giftFrameShown = true;
        this.baseGiftLayout = baseGiftFramelayout;
        baseGiftFramelayout.setVisibility(View.VISIBLE);
    }

    private void playCastleGift(final CastleGiftFrameLayout castleGiftFrameLayout, LiveGift gift) {
        castleGiftFrameLayout.setModel(gift);
        AnimatorSet buildAnimatorSet = castleGiftFrameLayout.buildAnimatorSet();
        if (buildAnimatorSet != null) {
            showGiftFrame(castleGiftFrameLayout);
            buildAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    castleGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearOverlayGift();
                            playNextGift();
                        }
                    }, 500);

                }
            });
        }
    }

    /**
     * 自动关注浮层从底部滑入，随后两张遮罩图依次横向扫过的入场动画。
     */
    private void playEntranceAnimation() {
        if (getActivity() == null) {
            return;
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{(float) DeviceUiUtils.dipToPx(this.getActivity(), (float) 179), 0f});
        ofFloat.setTarget(this.autoFollowLayout);
        ofFloat.setDuration(1000);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (autoFollowLayout.getVisibility() != View.VISIBLE) {
                    autoFollowLayout.setVisibility(View.VISIBLE);
                }
                autoFollowLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
            }
        });
        avatarMaskImage.setImageResource(R.drawable.live_bg_markimg_lqh);
        giftMaskImage.setImageResource(R.drawable.live_bg_markimg_lqh);
        final ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{(float) (-DeviceUiUtils.dipToPx(getActivity(), (float) 72)), (float) DeviceUiUtils.dipToPx(getActivity(), (float) 72)});
        ofFloat2.setTarget(this.avatarMaskImage);
        ofFloat2.setDuration(600);
        ofFloat2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (avatarMaskImage.getVisibility() != View.VISIBLE) {
                    avatarMaskImage.setVisibility(View.VISIBLE);
                }
                avatarMaskImage.setSourceTransX((Float) valueAnimator.getAnimatedValue());
            }
        });
        ValueAnimator ofFloat3 = ValueAnimator.ofFloat(new float[]{(float) (-DeviceUiUtils.dipToPx(getActivity(), (float) 72)), (float) DeviceUiUtils.dipToPx(getActivity(), (float) 72)});
        ofFloat3.setTarget(this.giftMaskImage);
        ofFloat3.setDuration(600);
        ofFloat3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (giftMaskImage.getVisibility() != View.VISIBLE) {
                    giftMaskImage.setVisibility(View.VISIBLE);
                }
                giftMaskImage.setSourceTransX((Float) valueAnimator.getAnimatedValue());
            }
        });
        animatorSet.play(ofFloat2).after(ofFloat);
        animatorSet.play(ofFloat3).after(ofFloat2);
        animatorSet.start();
    }

    /**
     * 长按送礼连击进度更新（环形进度 + x 数字）。
     */
    private void updateLongPressProgress(int progress) {
        SpHelper.getInstance().getBoolean2("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        if (currentGift == null || !StringUtil2.isNotBlank(currentGift.getMulti()) || !"1".equals(currentGift.getMulti())) {
            return;
        }
        if (circleProgress != null) {
            if (progress == 100) {
                circleProgress.finish();
            } else {
                circleProgress.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeoutMs("live") / 100));
                circleProgress.refresh();
            }
        }
        if (giftLongPressView != null) {
            giftLongPressView.setVisibility(View.VISIBLE);
        }
        if (closeImage != null) {
            ImageLoader.getInstance().displayImage(currentGift.getImage(), closeImage, this.imageOptions);
        }
        if (countText != null) {
            countText.setText("x" + multiClickNum);
        }
    }

    /**
     * 根据当前魅力值取魅力提示文案。
     */
    private String getCharmTip() {
        if (looperResult != null && looperResult.getLiveuser_charm() != null) {
            PrivateLiveUserCharmBean liveuserCharm = looperResult.getLiveuser_charm();
            long nextNum = StringUtil2.parseLongOrZero(liveuserCharm.getNext_num());
            if (this.charmNum >= nextNum) {
                return buildCharmText(this.charmNum, liveuserCharm);
            }
            if ("1".equals(liveuserCharm.getListdiffvalue())) {
                return formatCharmSill(this.charmNum, liveuserCharm);
            } else if (this.charmNum >= StringUtil2.parseLongOrZero(liveuserCharm.getSillvalue())) {
                return formatCharmSill(this.charmNum, liveuserCharm);
            } else {
                return buildCharmText(this.charmNum, liveuserCharm);
            }
        }
        return "";
    }

    private void playCommonGift(final CommonGiftFrameLayout commonGiftFramelayout, LiveGift gift) {
        commonGiftFramelayout.setModel(gift);
        AnimatorSet playGiftAnimation = commonGiftFramelayout.playGiftAnimation();
        showGiftFrame(commonGiftFramelayout);
        playGiftAnimation.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                clearOverlayGift();
                playNextGift();
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
    }

    private void showMedalDialog2(MedalAnimEntity medalAnimEntity) {
        if (getActivity() != null) {
            if (medalAnimEntity != null && "1".equals(medalAnimEntity.getNewstyle())) {
                MedalNewGiftFragmentDialog medalNewGiftFragmentDialog = new MedalNewGiftFragmentDialog();
                medalNewGiftFragmentDialog.setEntity(medalAnimEntity);
                medalNewGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            } else {
                MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
                medalGiftFragmentDialog.setEntity(medalAnimEntity);
                medalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            }
        }
    }

    public void loadIcon(String imageUrl) {
        if (this.avatarImage != null) {
            if (StringUtils2.isEmpty(imageUrl)) {
                this.avatarImage.setVisibility(8);
            } else {
                this.avatarImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.avatarImage.getContext(), imageUrl, this.avatarImage, 0);
            }
        }
    }

    public void requestLiveAction(String str, String str2) {
        new MedalInfoTask(getActivity(), this).start(new String[]{str, str2, this.liveRoomId, "private_live"});
    }

    public void showOneKeyLightMedalError(String str, String str2) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setImageUrl(str2);
        oneKeyLightMedalErrorDialog.setMessage(str);
        oneKeyLightMedalErrorDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    public void showOneKeyLightMedalDialog(String name, String medalImageUrl, String medalId, List<Gift> gifts, String amountLabel) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setExtraParam(this.liveRoomId);
        oneKeyLightMedalDialog.setMedalImageUrl(medalImageUrl);
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setReceiverId(getCurrentUserId());
        oneKeyLightMedalDialog.setMedalName(name);
        oneKeyLightMedalDialog.setGifts(gifts);
        oneKeyLightMedalDialog.setLiveMessageFragment(this);
        oneKeyLightMedalDialog.setAmountLabel(amountLabel);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public String getUserId() {
        return this.currentUserId;
    }

    public void showOneGiftLightMedalDialog(String str, String str2, String str3, List<Gift> list, String str4, Gift gift) {
        OneGiftLightMedalDialog oneGiftLightMedalDialog = new OneGiftLightMedalDialog();
        this.lightMedalDialog = oneGiftLightMedalDialog;
        oneGiftLightMedalDialog.setTag(this.liveRoomId);
        this.lightMedalDialog.setImageUrl(str2);
        this.lightMedalDialog.setSecondaryUrl(str3);
        this.lightMedalDialog.setTitle(str);
        this.lightMedalDialog.setGift(gift);
        this.lightMedalDialog.setPrivateContentFragment(this);
        this.lightMedalDialog.setAmountLabel(str4);
        this.lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public String getCurrentUserId() {
        return this.currentUserId;
    }

    public void updateTips(PrivateLiveRestResult.DataBean dataBean) {
        if (dataBean == null || StringUtils2.isEmpty(dataBean.getTips())) {
            this.bottomMenuLayout.setVisibility(8);
            cancelPendingTimer();
            return;
        }
        this.bottomMenuLayout.setVisibility(View.VISIBLE);
        this.countText2.setText(dataBean.getButton_text());
        this.countText2.setOnClickListener(view -> ConfigResponseParser.handleTag(dataBean.getButton_tag(), view.getContext()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.charmIcon.getContext(), dataBean.getTips_icon(), this.charmIcon, 0);
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }
        this.lastHeartbeatTime = System.currentTimeMillis();
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PrivateContentFragment.this.showRestTips(dataBean);
            }
        }, 0, 1000);
    }

    public String getTitleText() {
        return this.priceText.getText().toString();
    }

    public String getRoomName() {
        return StringUtils2.emptyIfNull(this.nickname2);
    }

    public void loadAvatar(String str, String str2) {
        ImageView imageView = this.avatarView;
        if (imageView != null) {
            if (!StringUtils2.isEmpty(str) || !StringUtils2.isEmpty(str2)) {
                CommonUtils.loadStateImage(this.avatarView, str2, str, DeviceUiUtils.dipToPx(ApplicationBase.instance, (float) 35), (int) R.drawable.live_avatar_empty);
            } else {
                imageView.setImageResource(R.drawable.live_avatar_empty);
            }
        }
    }

    public void sendCommMessage(String extra, int commType, String targetUserId, long fileLength) {

        AppLogs.e("Alex", "commType==" + commType);
        String nickname;

        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        } else {
            nickname = "";
        }
        if (!StringUtil2.isBlank(this.userId2)) {
            String str = this.userId2 + System.currentTimeMillis();
            if (commType == 0) {
                if (!StringUtil2.isBlank(extra)) {
                    handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send"), false);
                }
            } else if (commType == 7) {
                if (!StringUtil2.isBlank(extra)) {
                    handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send"), false);
                }
            } else if (commType == 13) {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send"), false);
            } else if (commType == 14) {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send"), false);
            } else if (commType == 15) {
                ChatMessage createChatMessageWithRoom = ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send");
                new ChatMessageActionTask(this, createChatMessageWithRoom).start(new String[]{this.liveRoomId, extra.substring(extra.lastIndexOf("_") + 1), this.userId2});
            } else {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, str, extra, commType, targetUserId, fileLength, 0, "send"), false);
            }
        }
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        super.onMessageReceived(chatMessage);
        if (getActivity() == null) {
            return;
        }
        String fromUserid = chatMessage.getFromUserid();
        if (!StringUtil2.isBlank(fromUserid) && fromUserid.contains("roomchat")) {
            String[] split = fromUserid.split("_");
            AppLogs.e("Alex_", "liveRoomId==" + this.liveRoomId + "==split[1]==" + split[1]);
            if (StringUtil2.isNotBlank(this.liveRoomId) && this.liveRoomId.equals(split[1])) {
                if (chatMessage.getCommType() == 8) {
                    this.chatMessages.add(chatMessage);
                    this.chatAdapter.notifyDataSetChanged();
                    expandMessageList();
                } else if (chatMessage.getCommType() == 7) {
                    if (!"0".equals(StringUtil2.nullToEmpty(chatMessage.getUserExt() != null ? chatMessage.getUserExt().getShow_text() : ""))) {
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                    }
                    expandMessageList();
                    enqueueDanmaku(chatMessage);
                } else if (chatMessage.getCommType() == 6) {
                    try {
                        JSONObject jSONObject = new JSONObject(chatMessage.getBody());
                        Gift gift = GiftDao.parseGift(jSONObject.getJSONObject("gift").toString());
                        String jSONArray2 = jSONObject.getJSONArray("Forward").toString();
                        JSONArray jSONArray = new JSONArray(jSONArray2);
                        String string = jSONArray.length() > 0 ? jSONArray.getString(0) : "";
                        String string2 = jSONObject.has("avatar") ? jSONObject.getString("avatar") : "";

                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(string2);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtil2.isBlank(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        if (split.length > 2) {
                            liveGift.setGiftSenderId(split[2]);
                        } else {
                            return;
                        }
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            liveGift.setFromBlindBox(true);
                        }
                        liveGift.setGiftReceiverId(string);
                        fillReceiverInfo(liveGift);
                        UserExt userExt = chatMessage.getUserExt();
                        if (userExt != null) {
                            if (StringUtils2.isNotEmpty(userExt.getAm_receive_nickname())) {
                                liveGift.setGiftReceiver(userExt.getAm_receive_nickname());
                            }
                            if (StringUtils2.isNotEmpty(userExt.getAm_receive_avatar())) {
                                liveGift.setGiftReceiverAvatar(userExt.getAm_receive_avatar());
                            }
                        }
                        String str = jSONObject.has("giftNum") ? jSONObject.getString("giftNum") : "1";
                        if (jSONObject.has("version")) {
                            liveGift.setVersion(jSONObject.getString("version"));
                        }
                        if ((chatMessage.getUserExt() == null || !"1".equals(chatMessage.getUserExt().getNot_gift_anim()))
                                && gift != null && !StringUtil2.isBlank(gift.getPrice())
                                && !"0".equals(str) && !StringUtil2.isBlank(string) && string.equals(this.currentUserId)
                                && chatMessage.getIsHistoryMsg() != 1) {
                            addCharmValue(StringUtil2.parseIntOrZero(gift.getPrice()) * StringUtil2.parseIntOrZero(str));
                        }
                        if (!jSONObject.has("giftNum")) {
                            enqueueGift(liveGift);
                        } else if (!StringUtil2.isBlank(gift.getMulti()) && (StringUtil2.isBlank(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
                            if ("1".equals(gift.getMulti())) {
                                liveGift.setGiftNum(str);
                                enqueueGift(liveGift);
                            }
                        }
                        if (!StringUtil2.isBlank(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            liveGift.setGiftNum(str);
                            this.giftQueue.add(liveGift);
                            playNextGift();
                        }
                        chatMessage.setGiftReceiver(liveGift.getGiftReceiver());
                        this.pendingMessages.add(chatMessage);
                        startRefreshTimer();
                    } catch (JSONException e2) {
                    }
                } else if (chatMessage.getCommType() == 0) {
                    if (!StringUtil2.isBlank(chatMessage.getFromUserid()) && this.fromUserIds != null && !this.fromUserIds.contains(chatMessage.getFromUserid())) {
                        this.fromUserIds.add(chatMessage.getFromUserid());
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                        expandMessageList();
                    }
                    String body = chatMessage.getBody();
                    if (!StringUtil2.isBlank(body)) {
                        try {
                            final int count = StringUtil2.parseIntOrZero(body);
                            new Thread(new Runnable() {
                                public void run() {
                                    for (int i2 = 0; i2 < count; i2++) {
                                        try {
                                            Thread.sleep(100);
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    rotateZanBitmap();
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            return;
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e3) {
                        }
                    }
                }
            } else if (!this.isAnchorMode2) {
                sendQuitRoomMessage(split[1]);
            }
        }
    }

    private List<String> fromUserIds;
    List<LiveGift> giftQueue;

}
