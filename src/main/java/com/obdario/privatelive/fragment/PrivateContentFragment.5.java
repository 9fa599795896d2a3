package com.obdario.privatelive.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum$DialogType;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.asynctask.GiftAnimDownloadTask;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.model.net.entry.NetConfig;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.NetworkUtils;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.PrivateLiveUserCharmBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;
import com.obdario.privatelive.view.PrivateLiveExitTipsDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;

public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback, RedShowCountDownView.OnCountDownListener {
    public static int currentSeat = 0;
    private CustomizecLoadingProgress loadingProgress;
    private LiveMessageAdapter messageAdapter;
    private TextView charmText;
    private String extraInfo;
    private FragmentManager fragmentManager;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private CountDownHelper countDownTimer;
    private TextView infoText;
    private FrameLayout giftContainer;
    private FrameLayout userInfoContainer;
    private BaseGiftFramelayout baseGiftLayout;
    private FrameLayout bottomContainer;
    private Timer timer;
    private long lastHeartbeatTime;
    private ImageView iconView;
    private boolean isRefreshing;
    private GiftLongPressView giftLongPressView;
    private DisplayImageOptions displayOptions = null;
    private String currentUserId = "";
    private String avatarUrl2 = "";
    private String avatarUrl3 = "";
    private int selectedIndex = 0;
    private int balance = 0;
    private boolean isLoading;
    private Gson gson;
    private Map<String, List<LiveGift>> giftMap;
    private int counter;
    List<LiveGift> liveGifts;
    List<ChatMessage> danmakuQueue1;
    List<ChatMessage> bottomDanmakuQueue;
    List<ChatRoomMember> enterQueue;
    List<LiveGift> giftQueue;
    private boolean giftFrameShown;

    /**
     * Plays the head of liveGifts only when the layout is idle. Gifts queued under the same merge
     * key are appended to the layout's send list first, so one frame covers the whole group.
     * Otherwise the head stays queued for a later call.
     */
    private void dispatchGiftToLayout(GiftFrameLayout giftLayout) {
        if (this.liveGifts.size() > 0) {
            LiveGift liveGift = this.liveGifts.get(0);
            if (liveGift == null || !liveGift.isMustPlay()) {
                fillGiftReceiver(liveGift);
            }
            if (!giftLayout.isShowing()) {
                // The merge key is the gift id followed by the sender id, e.g. gift "12" from
                // sender "345" gives "12345".
                String mapKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (this.giftMap.containsKey(mapKey)) {
                    ArrayList<LiveGift> arrayList = (ArrayList) this.giftMap.get(mapKey);
                    giftLayout.getGiftSendModelList().addAll(arrayList);
                }
                playGiftFrame(giftLayout, liveGift);
                // The head and its grouped entries are dropped only after they were handed to the
                // layout.
                this.liveGifts.remove(0);
                this.giftMap.remove(mapKey);
            }
        }
    }

    private void playNextGift() {
        processGiftQueue(true);
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 gives "2分5秒" and 45 gives "45秒". Zero
     * gives "0秒".
     */
    private String formatDuration(long countDownSecond) {
        long minute = countDownSecond / 60;
        long second = countDownSecond % 60;
        String timeStr = "";
        if (minute > 0) {
            timeStr = minute + "分" + second + "秒";
        } else {
            timeStr = second + "秒";
        }
        return timeStr;
    }

    /**
     * Dispatches at most one gift per call. While giftFrameShown is true, a new gift is started
     * only after clearOverlayGift resets the flag. A head with the same id as the gift on screen
     * is merged into it, and a blind-box head is dropped while a blind-box gift is showing. Any
     * other head waits. showFrame is false when called after a download, so a gift is never
     * downloaded twice.
     */
    private void processGiftQueue(boolean showFrame) {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            if (liveGift != null && !StringUtil2.isEmpty(liveGift.getId())) {
                boolean needDownload = false;
                if (!giftFrameShown) {
                    // Anim types 16, 17 and 20 skip the local file check and are dispatched as
                    // they come.
                    if (!"16".equals(liveGift.getAnim_type())
                            && !"17".equals(liveGift.getAnim_type())
                            && !"20".equals(liveGift.getAnim_type())) {
                        if (GiftIds.getAllGiftIds().contains(liveGift.getId())) {
                            if (GiftIds.isGiftSourceSwitchOn()) {
                                // With the source switch on, known ids get a fixed anim type (15,
                                // 13 or 18). That type is never "1", so below only showFrame and
                                // the download config decide.
                                if (GiftIds.isListedGift(liveGift.getId())) {
                                    liveGift.setAnim_type("15");
                                } else if (GiftIds.isSpecialGift(liveGift.getId())) {
                                    liveGift.setAnim_type("13");
                                } else {
                                    liveGift.setAnim_type("18");
                                }
                                File downloadedFile =
                                        new File(AppStorage.giftAnimPath + "anim_gift_" + liveGift.getId());
                                // The animation counts as present only if its directory exists and
                                // holds at least one file.
                                if (!downloadedFile.exists() || downloadedFile.listFiles() == null || downloadedFile.listFiles().length <= 0) {
                                    if (!showFrame
                                            || "1".equals(liveGift.getAnim_type())
                                            || !"1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                        // "-1000" marks a gift whose animation will not be
                                        // fetched. It is dispatched by type without a download.
                                        liveGift.setAnim_type("-1000");
                                    } else {
                                        needDownload = true;
                                    }
                                }
                            }
                        } else {
                            File downloadedFile =
                                    new File(AppStorage.giftAnimPath + "anim_gift_" + liveGift.getId());
                            if (!downloadedFile.exists() || downloadedFile.listFiles() == null || downloadedFile.listFiles().length <= 0) {
                                if (!showFrame
                                        || "1".equals(liveGift.getAnim_type())
                                        || !"1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                    liveGift.setAnim_type("-1000");
                                } else {
                                    needDownload = true;
                                }
                            }
                        }
                    }
                    if (needDownload && !"-1000".equals(liveGift.getAnim_type())) {
                        downloadGiftAnim(liveGift, liveGift.getId());
                    } else {
                        dispatchGiftType(liveGift.getAnim_type());
                    }
                    // The head is removed even when a download is started. The download callbacks
                    // add the gift back at the tail.
                    this.giftQueue.remove(0);
                    // In a live play context, type 14 does not hold the queue, so the next gift is
                    // tried at once.
                    if ("14".equals(liveGift.getAnim_type()) && getActivity() != null && LiveTypeManager.getInstance().isLivePlayContext(getActivity())) {
                        playNextGift();
                    }
                } else if (this.baseGiftLayout != null
                        && this.baseGiftLayout.getmGift() != null
                        && !StringUtil2.isEmpty(this.baseGiftLayout.getmGift().getId())
                        && this.baseGiftLayout.getmGift().getId().equals(liveGift.getId())) {
                    this.baseGiftLayout.setModel(liveGift);
                    this.giftQueue.remove(0);
                } else if (this.baseGiftLayout != null && this.baseGiftLayout.getmGift() != null
                        && this.baseGiftLayout.getmGift().isFromBlindBox() && liveGift.isFromBlindBox()) {
                    this.giftQueue.remove(0);
                }
            }
        }
    }

    private void deductGoldCoins() {
        // Subtracts unit price times click count, e.g. price "10" and multiClickNum "3" take a
        // balance of 100 to 70. Non-numeric strings throw NumberFormatException. The new balance
        // goes to both preferences and the cached user info.
        this.balance -= Integer.parseInt(currentGift.getPrice()) * Integer.parseInt(multiClickNum);
        AppPreferences.putString("goldcoin", "" + this.balance);
        ApplicationBase.getUserInfo().setGold("" + this.balance);
    }

    /**
     * Replaces the message's UserExt with one built from the current user's profile. Only the
     * air-drop, marry-candy and expression fields are carried over from the old ext. If several
     * checks match, the last one sets the type, so 48 wins over 44 and 7. Any exception leaves the
     * original ext in place.
     */
    private void attachUserExt(ChatMessage chatMessage) {
        try {
            UserExt userExt = chatMessage.getUserExt();
            UserHonor honor = null;
            // The honor level is left empty when the server config hides user counts.
            if (!"1".equals(NetConfig.getValue("user_count_invisible"))) {
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean propertysBean = newPropertysBean();
            JSONObject jsonObject = ChatMessageManager.buildUserExt(avatarUrl3, lastMessage, "", "", "", "",
                    honor != null ? honor.getLevel() : "",
                    "", "", "0", "0", propertysBean);
            UserExt userExtNew = gson.fromJson(jsonObject.toString(), UserExt.class);

            if (ChatMessageUtils.isAirDropMessage(chatMessage)) {
                userExtNew.setType("7");
                userExtNew.setAirDrop(userExt.getAirDrop());
            }
            if (ChatMessageUtils.isMarryCandyMessage(chatMessage)) {
                userExtNew.setType("44");
                userExtNew.setMarry_candy(userExt.getMarry_candy());
            }
            //表情信
            if (ChatMessageUtils.isExpressionAmMessage(chatMessage)) {
                userExtNew.setType("48");
                userExtNew.setExpression_am(userExt.getExpression_am());
            }

            chatMessage.setUserExt(userExtNew);
        } catch (Exception e) {
        }
    }

    /**
     * A null result stops the pending timer and changes nothing on screen.
     */
    private void showRestTips(final PrivateLiveRestResult.DataBean data) {
        if (data == null) {
            cancelPendingTimer();
            return;
        }

        // Seconds left until the rest jump: last heartbeat plus rest_time seconds, minus now. E.g.
        // rest_time 300 with the heartbeat 120 s ago gives 180, shown as "3分0秒".
        long countDownSecond = (lastHeartbeatTime + StringUtil2.parseInteger(data.getRest_time()) * 1000
                - System.currentTimeMillis()) / 1000;

        if (countDownSecond > 0) {
            // Text changes and the jump are posted to the view, so they run on its UI thread.
            charmText.post(() ->
            {
                String tipsText = data.getTips();
                tipsText = tipsText.replace("{time}", formatDuration(countDownSecond));
                charmText.setText(tipsText);
            });
        } else {
            // The timer is cancelled before the jump is posted, so the jump fires only once for
            // this timer.
            cancelPendingTimer();
            charmText.post(() -> ConfigResponseParser.jumpByTag(data.getButton_tag(), charmText.getContext()));
        }
    }

    private void clearPendingLists() {
        if (this.liveGifts != null) {
            this.liveGifts.clear();
        }
        if (this.danmakuQueue1 != null) {
            this.danmakuQueue1.clear();
        }
        if (this.bottomDanmakuQueue != null) {
            this.bottomDanmakuQueue.clear();
        }
        if (this.enterQueue != null) {
            this.enterQueue.clear();
        }
        if (this.giftQueue != null) {
            this.giftQueue.clear();
        }
    }

    /**
     * skipConfirmation only suppresses the "too frequent" toast when a request is already running.
     * It still sends nothing.
     */
    private void sendGift(boolean skipConfirmation) {
        if (currentGift == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }

        // ✅ 防抖：如果正在请求中，展示频繁提示
        if (isRefreshing) {
            if (skipConfirmation) {
                return;
            }
            ToastUtils.showToast("操作频繁，请稍后再试");
            return;
        }

        // Set before the request and cleared in both callbacks, so at most one gift request runs
        // at a time.
        isRefreshing = true;
        String changePersonId = getReceiverId();

        GiftTask.Builder builder = GiftTask.create(this.currentGift.getId(),
                new AsyncTaskCallback<GiftResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(GiftResult result) {
                        isRefreshing = false;
                        if (result.data != null) {
                            // The blind-box image is cleared before the result becomes a local
                            // gift message.
                            result.data.setBlind_box_image("");
                            handleGiftResult(result.data);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult result) {
                        isRefreshing = false;
                        if (result != null) {
                            try {
                                String errorText = ErrorCodeMapper.getErrorMessage(
                                        getContext(),
                                        String.valueOf(result.getCode()),
                                        result.getMessage(),
                                        true
                                );
                                if (StringUtils2.isNotEmpty(errorText)) {
                                    ToastUtils.showToast(errorText);
                                }
                            } catch (Exception e) {
                                BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
                            }
                        }
                    }
                });

        builder.setUserId(changePersonId);
        builder.setFrom("live");
        builder.build().executeTask(new String[0]);
    }

    private void showLiveAdDialog(String imageUrl) {
        LiveAdFragmentDialog adDialog = new LiveAdFragmentDialog();
        adDialog.setActUrl(imageUrl);
        // Needs an attached activity. getActivity() is not checked here.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        adDialog.show(ft, "LiveAdFragmentDialog");
    }

    /**
     * A null animator still clears the overlay and advances, so the gift queue does not stall.
     */
    private void playAirplaneGift(AirplaneGiftFrameLayout airplaneLayout, LiveGift liveGift) {
        airplaneLayout.setModel(liveGift);
        AnimatorSet animatorSet = airplaneLayout.playAirplaneAnimation();
        if (animatorSet != null) {
            showGiftFrame(airplaneLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The overlay must be cleared before playNextGift. processGiftQueue holds new
                    // gifts while giftFrameShown is true.
                    clearOverlayGift();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            clearOverlayGift();
            playNextGift();
        }
    }

    /**
     * 发红包界面移除
     */
    private void dismissRedPacketFragment() {
        // Removing fragments after state is saved is not allowed, so the call does nothing then.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.popBackStackImmediate(R.id.fragment_container_send_red_packet, 0);
        Fragment redPacketFragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(redPacketFragment);
        transaction.commitAllowingStateLoss();
        sendViewPagerScroll(true);
        // currentSeat is static and shared by every instance. Each removed overlay lowers it by
        // one.
        currentSeat--;
    }

    /**
     * 用户信息卡片移除
     */
    private void dismissUserInfoFragment() {
        Fragment userInfoFragment = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        // Decrements only when the card was actually found, so a repeated call does not lower
        // currentSeat twice.
        if (userInfoFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(userInfoFragment);
            transaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoNewFragment.isShowingInfoCard = false;
            sendViewPagerScroll(true);
            currentSeat--;
        }
    }

    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    private Gift currentGift = null;
    private String lastMessage = "";

    /**
     * Holds the gift queue for the sticker-follow time. Holding starts when giftFrameShown is set
     * after start(). onFinish releases the queue only while the fragment is attached.
     */
    private void startStickerFollowTimer() {
        CountDownTimer timerToCancel = this.countDownTimer;
        if (timerToCancel != null) {
            timerToCancel.cancel();
        }
        // A non-positive counter falls back to the stored setting. If that is also zero, 10 s is
        // used, e.g. counter 6 gives 6000 ms.
        if (this.counter <= 0) {
            this.counter = AppPreferences.getInt("sticker_follow_time", 0);
        }
        // Ticks arrive every 5 s but the tick handler does nothing. Only onFinish matters.
        this.countDownTimer = new CountDownHelper(this.counter <= 0 ? 10000L : this.counter * 1000, 5000L);
        this.countDownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (PrivateContentFragment.this.getActivity() != null) {
                    PrivateContentFragment.this.giftFrameShown = false;
                    PrivateContentFragment.this.playNextGift();
                }
            }
        });
        this.countDownTimer.start();
        this.giftFrameShown = true;
    }

    private void openAdLink(AdLiveEntity adLiveEntity) {
        if (adLiveEntity != null) {
            handleClickUrl(adLiveEntity.act_url);
        }
    }

    /**
     * Assumes playBikeAnimation always returns an animator. The overlay is cleared only in
     * onAnimationEnd.
     */
    private void playBikeGift(BikeGiftFrameLayout bikeLayout, LiveGift liveGift) {
        bikeLayout.setModel(liveGift);
        AnimatorSet animatorSet = bikeLayout.playBikeAnimation();
        showGiftFrame(bikeLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearOverlayGift();
                playNextGift();
            }
        });
    }

    private void showWarningDialog(String message) {
        CustomObdarioDialogs customDialog = new CustomObdarioDialogs(getActivity());
        customDialog.setPlainMessage(message);
        customDialog.setTitle("警告");
        customDialog.setButtonTexts("我知道了", "", "");
        customDialog.setButtonType(DialogEnum$DialogType.ok);
        customDialog.show();
    }

    private void handleGiftResult(Gift gift) {
        Logger.log("PrivateContentFragment", "直播送礼物",
                "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        // A locally sent gift always has gift count "1". The click multiplier goes into giftNum,
        // and the sender comes from the logged-in user.
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        liveGift.setGiftReceiverId(getReceiverId());
        liveGift.setGiftReceiver(getReceiverName());

        gift.setDesc(getReceiverName());

        sendGiftMessage(gift);
        broadcastGiftAnimation(liveGift);
    }

    /**
     * Shows how much charm is still needed. At or above show_w_sill it is given in units of 万,
     * e.g. 123456 left gives "12.35万". Below it the raw number is used, e.g. "800". It goes
     * negative once charmValue passes next_num.
     */
    private String formatCharmSill(long charmValue, PrivateLiveUserCharmBean charmBean) {
        long remainingLoveValue = StringUtil2.parseLong(charmBean.getNext_num()) - charmValue;
        if (remainingLoveValue >= StringUtil2.parseLong(charmBean.getShow_w_sill())) {
            double d2 = remainingLoveValue;
            return charmBean.getSill_content().replace("{num}", new DecimalFormat("#.##万").format(d2 / 10000.0d));
        }
        return charmBean.getSill_content().replace("{num}", remainingLoveValue + "");
    }

    private void downloadGiftAnim(LiveGift liveGift, String giftAnimId) {

        // The loading dialog appears only if the download is still running after 1 s. It shows
        // only for the user's own gift and only when no frame is on screen, so quick downloads
        // show no dialog. new Handler() needs a looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingProgress == null && isLoading
                        && !giftFrameShown
                        && AppSession.getInstance().getUserId().equals(liveGift.getGiftSenderId())) {
                    loadingProgress = new CustomizecLoadingProgress(getContext());
                    loadingProgress.showMessageCancelable("正在下载礼物资源", true);
                }
            }
        }, 1000);

        // Set right after posting, so the delayed check sees it before the 1 s delay ends.
        isLoading = true;
        new GiftAnimDownloadTask(new AsyncTaskCallback<LiveAnimBean>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAnimBean result) {
                isLoading = false;
                if (DeviceHelper.isContextDestroyed(getContext())) return;

                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }

                // On success the gift goes back at the tail and is retried with showFrame false.
                // If its files are still missing, it becomes "-1000" instead of downloading again.
                // A null result drops the gift.
                if (result != null) {
                    giftQueue.add(liveGift);
                    processGiftQueue(false);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                isLoading = false;
                if (DeviceHelper.isContextDestroyed(getContext())) return;

                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }

                // On failure the gift is re-queued as "-1000" so it plays without its animation.
                liveGift.setAnim_type("-1000");
                giftQueue.add(liveGift);
                playNextGift();
            }
        }, giftAnimId).executeTask(new Void[0]);
    }

    /**
     * Returns true only when the follow prompt was shown. It needs a context, join data, a current
     * user id and dialog text from the server. Empty button labels fall back to fixed texts.
     */
    private boolean showExitFollowDialog() {
        PrivateLiveJoinResultBean.DataBean infoData = getJoinResultData();
        if (getContext() == null || infoData == null) {
            return false;
        }
        if (!StringUtils2.isEmpty(currentUserId) && !StringUtils2.isEmpty(infoData.getExit_follow_dialog_content_new())) {
            PrivateLiveExitTipsDialog privateLiveExitTipsDialog = new PrivateLiveExitTipsDialog(getContext());
            privateLiveExitTipsDialog.setTitleText(infoData.getExit_follow_dialog_content_new());
            String exit_follow_dialog_right_button = infoData.getExit_follow_dialog_right_button();
            if (StringUtils2.isEmpty(exit_follow_dialog_right_button)) {
                exit_follow_dialog_right_button = "关注并结束";
            }
            privateLiveExitTipsDialog.setRightButtonText(exit_follow_dialog_right_button);
            String exit_follow_dialog_left_button = infoData.getExit_follow_dialog_left_button();
            if (StringUtils2.isEmpty(exit_follow_dialog_left_button)) {
                exit_follow_dialog_left_button = "立即结束";
            }
            privateLiveExitTipsDialog.setLeftButtonText(exit_follow_dialog_left_button);
            privateLiveExitTipsDialog.setShareTitle(currentUserId);
            privateLiveExitTipsDialog.setIconResource(R.mipmap.popup_tv_heartauto);
            privateLiveExitTipsDialog.setCoverUrl(avatarUrl2);
            privateLiveExitTipsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResultWithData(int i, Object obj) {
                    // The button that returns data asks for room info with "1" for the current
                    // user. The plain result ends the live session.
                    requestRoomInfo("1", currentUserId);
                }

                @Override
                public void onResult(int i) {
                    if (PrivateContentFragment.this.getActivity() instanceof PrivateLiveAnchorActivity) {
                        ((PrivateLiveAnchorActivity) PrivateContentFragment.this.getActivity()).endLive(false);
                    }
                }
            });
            privateLiveExitTipsDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Resets giftFrameShown and drops the layout reference, so processGiftQueue no longer merges
     * into a finished frame.
     */
    private void clearOverlayGift() {
        this.giftFrameShown = false;
        if (this.baseGiftLayout != null) {
            this.baseGiftLayout.setVisibility(8);
        }
        this.baseGiftLayout = null;
    }

    private void playCarGift(CarGiftFrameLayout carLayout, LiveGift liveGift) {
        carLayout.setModel(liveGift);
        AnimatorSet animatorSet = carLayout.buildAnimatorSet();
        if (animatorSet != null) {
            showGiftFrame(carLayout);
            final CarGiftFrameLayout finalCarLayout = carLayout;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Waits 500 ms after the car animation ends before clearing and advancing.
                    finalCarLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearOverlayGift();
                            playNextGift();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }
}
