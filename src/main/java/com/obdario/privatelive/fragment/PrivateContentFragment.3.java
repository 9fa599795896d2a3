package com.obdario.privatelive.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.PrivateLiveUserCharmBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.task.callback.TaskCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the private live room content layer. It runs the top and bottom danmaku lanes, the
 * entry animations, the queued full-screen gift animations and repeated multi-gift sending with a
 * balance check.
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener,
        TaskCallback, CountDownHelper.CountDownListener, AscTaskCallback, RedShowCountDownView.OnCountDownListener {

    private TextView countText;
    private CircleTextProgressbar circleProgress;
    private View bottomBarView;
    private FrameLayout danmakuContainer1;
    private LiveMessageAdapter chatAdapter;
    private FrameLayout bottomDanmakuContainer;
    private Timer timer;
    private BikeGiftFrameLayout bikeGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private FragmentManager fragmentManager;
    private Micinguser micingUser;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private CommonGiftFrameLayout commonGiftLayout;//普通礼物动画
    public boolean isAnchorMode;
    private FrameLayout giftContainer;
    private String liveRoomId;
    private ImageView bgImageView;
    private FrameLayout contentContainer;
    private TextView fansText;
    private Timer refreshTimer;
    private TextView sendGiftText;
    private ImageView avatarView2;

    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();

    private LinearLayout bottomLayout3 = null;

    private String currentUserId = "";
    private String nickname2 = "";
    public String multiClickNum = "1";// 快速送礼数量
    public int totalMultiGiftNum = 0;// 快速送礼累积总数
    private Gift currentGift = null;

    private int balance = 0;
    private boolean isAnimating;
    private boolean isBlocked;
    private ResultCallback giftCallback;

    /**
     * The end listener removes child 0, so the top lane normally holds one layout at a time.
     * showNextDanmaku1 only creates a new layout when the lane is empty.
     */
    private void startTopDanmaku(DanmakuFrameLayout layout, ChatMessage chatMessage) {
        layout.setModel(chatMessage);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The guard keeps removeViewAt from throwing if the lane was already cleared
                // before the animation ended.
                if (danmakuContainer1.getChildCount() > 0) {
                    danmakuContainer1.removeViewAt(0);
                }
            }
        });
    }

    private void showMedalDialog(MedalAnimEntity medalAnimEntity) {
        MedalLiveLightedDialog medalLiveLightedDialog = new MedalLiveLightedDialog();
        medalLiveLightedDialog.setMedal(medalAnimEntity);
        medalLiveLightedDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    private void startBottomDanmaku(DanmakuFrameLayout layout, ChatMessage chatMessage) {
        layout.setModel(chatMessage);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    bottomDanmakuContainer.removeViewAt(0);
                }
            }
        });
    }

    private void showEnterAnimation(View centerItem, ChatRoomMember chatRoomMember) {
        // Below nobility level 3, centerItem must be an EnterFrameLayout. At level 3 or above, it
        // must be an EnterFrameLayout3. Any other view type fails the cast.
        if (StringUtil2.toInt(chatRoomMember.getNobility_level()) < 3) {
            EnterFrameLayout layout = (EnterFrameLayout) centerItem;
            layout.setModel(chatRoomMember);
            layout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Each finished entry animation starts the next one, so entries play one after
                    // another.
                    showNextEnterAnimation();
                }
            });
        }else{
            EnterFrameLayout3 layout = (EnterFrameLayout3) centerItem;
            layout.setModel(chatRoomMember);
            layout.startAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextEnterAnimation();
                }
            });
        }
    }

    /**
     * Returns null unless the host is PrivateLiveAnchorActivity, so callers must handle null.
     */
    private PrivateLiveJoinResultBean.DataBean getJoinResultData() {
        if (getActivity() instanceof PrivateLiveAnchorActivity) {
            PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getActivity();
            return activity.getJoinData();
        }
        return null;
    }

    private void playFenghuangGift(FenghuangGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.startAnimation();
        // Only a non-null set shows the layout and gets the end listener. With null, this method
        // does not advance the gift queue.
        if (animatorSet != null) {
            showGiftLayout(giftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGiftAnimation();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Replaces every "{num}" placeholder with the number. For example, content "charm {num}" with
     * 120 gives "charm 120".
     */
    private String buildCharmText(long width, PrivateLiveUserCharmBean bean) {
        String charmText = bean.getContent().replace("{num}", width + "");
        return charmText;
    }

    private void playFireBalloonGift(FireBalloonGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.startAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The layout is reset before the slot is released, so the next gift starts from a
                // clean layout.
                giftFrameLayout.reset();
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void playFireBalloonSvgaGift(FireBalloonSvgaGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        showGiftLayout(giftFrameLayout);
        // The listener is attached before play() so the start and end events are not missed. On
        // start, the old child views are cleared. On end, the layout is hidden, then the queue
        // advances.
        giftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                giftFrameLayout.setVisibility(View.GONE);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                giftFrameLayout.removeAllViews();
            }
        });

        giftFrameLayout.play(model.getId(), model.getGiftReceiver(), model.getGiftReceiverAvatar());
    }

    private void showConfirmDialog(String newDur) {
        // Without a fragment manager, no dialog is shown and isBlocked keeps the value the caller
        // set.
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showConfirmDialogWithListener(getActivity(), "", new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
                // Any dialog result clears isBlocked, so a later failed balance check can show the
                // dialog again.
                isBlocked = false;
            }

            @Override
            public void onResultWithData(int result, Object data) {

            }
        });
    }

    private void playFireCrackerGift(FireCrackerGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet fireCracerSet = giftFrameLayout.startAnimation();
        if (fireCracerSet != null) {
            showGiftLayout(giftFrameLayout);
            fireCracerSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGiftAnimation();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void playFireworksGift(Fireworks2017GiftFrameLayout fireworksGiftLayout, LiveGift CL) {
        fireworksGiftLayout.setModel(CL);
        AnimatorSet fireWorkSet = fireworksGiftLayout.startAnimation();
        if (fireWorkSet != null) {
            showGiftLayout(fireworksGiftLayout);
            fireWorkSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The slot is held 500 ms after the fireworks end before the next gift starts.
                    fireworksGiftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishGiftAnimation();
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

    private void showXgthDialog(XGTHMLAnimEntity medalAnimEntity) {
        XgThUpdateFragmentDialog xgThUpdateFragmentDialog = new XgThUpdateFragmentDialog();
        xgThUpdateFragmentDialog.setAnimEntity(medalAnimEntity);
        xgThUpdateFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    @NonNull
    private PropertysBean newPropertysBean() {
        return new PropertysBean();
    }

    /**
     * 赠送礼物
     * @param currentGift 当前选中礼物信息
     */
    private void sendGift(int typeGift, Gift currentGift) {
        // Nothing is sent without a gift or without a current user id.
        if (currentGift == null || currentGift == null || StringUtil2.isEmpty(currentUserId)) {
            return;
        }
        // A manual send (typeGift 0) of a multi "1" gift becomes the current gift for repeat
        // sends. The long-press progress is set to 100 only while the gift panel is not showing.
        if ((typeGift == 0) && currentGift != null && StringUtil2.isNotEmpty(currentGift.getMulti()) && "1".equals(currentGift.getMulti())) {
            this.currentGift = currentGift;
            if (!GiftFragment.isShowing) {
                updateLongPressProgress(100);
            }
        }

        Logger.log("PrivateContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        LiveGift giftModel = new LiveGift();
        giftModel.setId(currentGift.getId());
        giftModel.setImage(currentGift.getImage());
        giftModel.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        giftModel.setGiftSender(ApplicationBase.getUserProfile().getNickname());
        // giftCount carries the running total and giftNum the amount of this send. For example,
        // three sends with multiClickNum "10" give giftNum "10" and giftCount "30".
        giftModel.setGiftCount(totalMultiGiftNum + "");
        giftModel.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
        giftModel.setName(currentGift.getName());
        giftModel.setMulti(currentGift.getMulti());
        giftModel.setAnim_type(currentGift.getAnim_type());
        giftModel.setGiftNum(multiClickNum);
        // The receiver is resolved the same way for id and name. The name is also written into the
        // gift's desc before the message is sent.
        giftModel.setGiftReceiverId(getReceiverId());
        giftModel.setGiftReceiver(getReceiverName());
        currentGift.setDesc(getReceiverName());

        //发送礼物
        sendGiftMessage(currentGift);
        //显示动画
        broadcastGiftAnimation(giftModel);
    }

    /**
     * The queue head is read here but not removed. The animation only starts when the airplane
     * layout is idle, so a busy layout leaves the gift waiting.
     */
    private void playAirplaneQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!airplaneGiftLayout.isShowing()) {
                playAirplaneGift(airplaneGiftLayout, CL);
            }
        }
    }

    private void playGiftFrame(GiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        // Both count fields must be numeric strings. parseInt throws NumberFormatException on
        // empty or non-numeric values.
        AnimatorSet animatorSet = giftFrameLayout.startAnimation(Integer.parseInt(model.getGiftCount()), Integer.parseInt(model.getGiftNum()));
        if (animatorSet != null){
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The layout's gift is cleared before the next frame is requested, so that
                    // layout counts as free.
                    giftFrameLayout.setmGift(null);
                    playNextGiftFrame();
                }
            });
        }
    }

    private void playBikeQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!bikeGiftLayout.isShowing()) {
                playBikeGift(bikeGiftLayout, CL);
            }
        }
    }

    /**
     * In anchor mode, the receiver is always nickname2. Otherwise it is the user on the mic,
     * falling back to nickname2 when nobody is on the mic.
     */
    private String getReceiverName() {
        if (isAnchorMode) {
            return nickname2;
        } else {
            if (micingUser != null) {
                return micingUser.getNickname();
            }
            return nickname2;
        }
    }

    private void playGuardGift(GuardGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.startAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void playCarQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!carGiftLayout.isShowing()) {
                playCarGift(carGiftLayout, CL);
            }
        }
    }

    /**
     * 接收者id
     */
    private String getReceiverId() {
        // This uses the same rule as getReceiverName, so the receiver id and name always come from
        // the same source.
        if (isAnchorMode) {
            return currentUserId;
        } else {
            if (micingUser != null) {
                return micingUser.getUserid();
            }
            return currentUserId;
        }
    }

    private void sendMultiGift(boolean isSendGift){
        if(currentGift == null){
            return;
        }
        // The balance must be positive and cover price × count. For example, price 10 and
        // multiClickNum "5" need 50, so a balance of 40 stops here. isBlocked allows only one
        // dialog until it is answered.
        if (balance <= 0 || (balance < (StringUtil2.toInt(currentGift.getPrice()) * StringUtil2.toInt(multiClickNum)))) {
            // isAnimating is cleared so the repeat-send animation stops when the balance is short.
            isAnimating = false;
            if (!isBlocked) {
                isBlocked = true;
                showConfirmDialog("");
            }
            return;
        }
        // The total is raised before sending, so the model built in sendGift carries the new
        // total.
        totalMultiGiftNum += StringUtil2.toInt(multiClickNum);
        Logger.log("PrivateContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum);

        deductGoldCoins();
        // Danmaku gifts take their own path. Other gifts go through sendGift with typeGift 1,
        // which skips the current-gift and progress setup done for manual sends.
        if (ChatMessageUtils.isDanmakuGift(currentGift)) {
            // 发送弹幕礼物
            sendDanmakuGift(isSendGift);
        } else {
            sendGift(1, currentGift);
        }
        // The circular progress restarts on every successful send.
        if (circleProgress != null) {
            circleProgress.restart();
        }
        pulseText(countText);
    }

    private void playCastleQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!castleGiftLayout.isShowing()) {
                playCastleGift(castleGiftLayout, CL);
            }
        }
    }

    private void playLibgdxGift(LibgdxGiftFragment libgdxGiftFragment, LiveGift gift) {
        libgdxGiftFragment.setGift(gift);
        showGiftLayout(libgdxGiftFragment.getGiftFrameLayout());
        libgdxGiftFragment.setAnimationListener(new LibgdxGiftFragment.AnimationListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                finishGiftAnimation();
                playNextGift();
            }
        });
        libgdxGiftFragment.startAnimation();
        // The layout is marked showing only after the animation has started.
        libgdxGiftFragment.getGiftFrameLayout().setShowing(true);
    }

    private void playCommonQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!commonGiftLayout.isShowing()) {
                playCommonGift(commonGiftLayout, CL);
            }
        }
    }

    /**
     * Compares against the last model already queued on the layout, or against the gift on screen
     * when that list is empty. A merge needs both counts non-empty, a larger new running total,
     * and a giftNum of at most 9. For example, last count 5, new count 8 and giftNum 3 are
     * appended.
     */
    private boolean tryMergeGift(GiftFrameLayout giftFrameLayout, LiveGift giftModel) {
        LiveGift lastGift;
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            lastGift = giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = giftFrameLayout.getGift();
        }

        if (StringUtil2.isEmpty(lastGift.getGiftCount()) ||
                StringUtil2.isEmpty(giftModel.getGiftCount())) {

            return false;
        } else {
            if (Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(giftModel.getGiftCount()) &&
                    !StringUtil2.isEmpty(giftModel.getGiftNum()) &&
                    (Integer.parseInt(giftModel.getGiftNum()) <= 9)) {
                giftFrameLayout.getGiftSendModelList().add(giftModel);
                return true;
            } else {
                return false;
            }
        }
    }

    private void playLuckyCameraGift(LuckyCameraGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        showGiftLayout(giftFrameLayout);
        giftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                giftFrameLayout.setVisibility(View.GONE);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                giftFrameLayout.removeAllViews();
            }
        });
        giftFrameLayout.play(model.getGiftSender(), model.getGiftSenderAvatar(), model.getGiftReceiver(), model.getGiftReceiverAvatar());
    }

    /**
     * When the lane is empty and the fragment is attached, a new layout tagged 1 plays the head
     * message, and that message is removed. Otherwise the head stays queued. If the current layout
     * accepts another item, its flag is cleared first so showTopDanmaku is triggered once per
     * opening.
     */
    private void showNextDanmaku1() {
        if (danmakuQueue1.size() > 0) {
            final ChatMessage chatMessage = danmakuQueue1.get(0);
            // The activity is needed as the Context for the new layout.
            if (danmakuContainer1.getChildCount() <= 0 && getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftCallback);
                danmakuFrameLayout.setTag(1);
                danmakuContainer1.addView(danmakuFrameLayout);
                startTopDanmaku(danmakuFrameLayout, chatMessage);
                danmakuQueue1.remove(0);
            } else {
                if (danmakuContainer1.getChildCount() > 0) {
                    final DanmakuFrameLayout childView = (DanmakuFrameLayout) danmakuContainer1.getChildAt(danmakuContainer1.getChildCount() - 1);
                    if (childView.getCanAddDanmakuItem()) {
                        childView.setCanAddDanmakuItem(false);
                        showTopDanmaku();
                    }
                }
            }
        }
    }

    private void handleGiftMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        String toUserId = chatMessage.getToUserid();
        if (StringUtil2.isEmpty(toUserId)) {
            return;
        }
        // liveRoomId must be set before gift messages arrive. Messages addressed to another room
        // are ignored.
        if(!liveRoomId.equals(toUserId)){//不是本房间的礼物消息
            return;
        }
        // Only comm type 6 is handled as a gift message.
        if (chatMessage.getCommType() != 6){
            return;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(chatMessage.getBody());

            // A body without a "gift" object throws JSONException and the message is dropped.
            Gift gift = GiftDao.parseGift(obj.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }
            if (obj.has("giftNum")) {
                obj.getString("giftNum");
            }

            if (obj.has("Forward")) {

                String receiverId = obj.getJSONArray("Forward").toString();

                JSONArray array = new JSONArray(receiverId);
                if (array.length() > 0) {
                    receiverId = array.getString(0);
                }
            }
            // 补全必要字段
            attachUserExt(chatMessage);

            // 处理礼物消息
            pendingMessages.add(chatMessage);
            // The message is queued after attachUserExt has filled its fields. The refresh timer
            // then picks up pendingMessages.
            startRefreshTimer();
        } catch (JSONException e) {
        }
    }

    private void showNextDanmaku2() {
        if (bottomDanmakuQueue.size() > 0) {
            final ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (bottomDanmakuContainer.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftCallback);
                // Tag 2 marks bottom-lane layouts. Top-lane layouts use tag 1.
                danmakuFrameLayout.setTag(2);
                bottomDanmakuContainer.addView(danmakuFrameLayout);
                startBottomDanmaku(danmakuFrameLayout, chatMessage);
                bottomDanmakuQueue.remove(0);
            } else {
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    DanmakuFrameLayout childView = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
                    if (childView.getCanAddDanmakuItem()) {
                        childView.setCanAddDanmakuItem(false);
                        showBottomDanmaku();
                    }
                }
            }
        }
    }

    List<ChatMessage> bottomDanmakuQueue;

    private void addGiftToQueue(LiveGift giftModel) {
        if (giftModel == null) {
            return;
        }
        // Receiver info is filled before the routing checks.
        fillReceiverInfo(giftModel);
        // 如果是弹幕礼物
        String multi = giftModel.getMulti();
        String animType = giftModel.getAnim_type();
        // Multi "1" gifts with an empty or "0" anim_type go to the danmaku path. Any other
        // non-empty anim_type goes to giftQueue. A gift with an empty anim_type that is not multi
        // "1" is not queued at all.
        if (!StringUtil2.isEmpty(multi) && (StringUtil2.isEmpty(animType) || "0".equals(animType))//anim_type等于0或为空的礼物，都按照弹幕礼物处理
                && "1".equals(multi)) {
            giftModel.setVersion("3.7.2");
            enqueueGift(giftModel);
        }
        if (!StringUtil2.isEmpty(giftModel.getAnim_type()) && !"0".equals(giftModel.getAnim_type())) {
            giftQueue.add(giftModel);
            playNextGift();
        }
    }

    private void playMeteorGift(MeteorGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.startAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    List<LiveGift> giftQueue;
    List<ChatMessage> danmakuQueue1;

    /**
     * Maps the anim type string to its player. Unknown values, null and "17" fall back to the
     * common queue. Type "15" picks the SVGA player or the older balloon player depending on
     * GiftIds.isGiftSourceSwitchOn().
     */
    private void dispatchGiftType(String type) {
        if ("1".equals(type)) {
            playCommonQueue();
        } else if ("2".equals(type)) {
            playCarQueue();
        } else if ("3".equals(type)) {
            playNextShipGift();
        } else if ("4".equals(type)) {
            playNextRocketGift();
        } else if ("5".equals(type)) {
            playCastleQueue();
        } else if ("6".equals(type)) {
            playNextFireworksGift();
        } else if ("7".equals(type)) {
            playNextFireCrackerGift();
        } else if ("8".equals(type)) {
            playNextFenghuangGift();
        } else if ("9".equals(type)) {
            playAirplaneQueue();
        } else if ("10".equals(type)) {
            playNextGuardGift();
        } else if ("11".equals(type)) {
            playNextMeteorGift();
        } else if ("12".equals(type)) {
            playBikeQueue();
        } else if ("13".equals(type)) {
            playNextLibgdxGift();
        } else if ("14".equals(type)) {
            playNextGiftOnAnchor();
        } else if ("15".equals(type)) {
            if (GiftIds.isGiftSourceSwitchOn()) {
                playNextFireBalloonSvgaGift();
            } else {
                playNextFireBalloonGift();
            }
        } else if ("16".equals(type)) {
            playNextLuckyCameraGift();
        } else if ("18".equals(type)) {
            playNextSvgaGift();
        } else {
            playCommonQueue();
        }
    }
}
