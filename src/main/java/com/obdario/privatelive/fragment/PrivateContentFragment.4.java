package com.obdario.privatelive.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.BounceAnimationHelper;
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
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.ZanBitmapItem;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback,
        RedShowCountDownView.Listener {
    public boolean isAnchorMode;
    private long charmNum;
    private FrameLayout marqueeContainer;
    private FrameLayout danmakuContainer1;
    private FrameLayout bottomDanmakuContainer;
    private RelativeLayout bottomLayout;
    private TextView countText;
    private LinearLayout charmLayout;
    private TextView charmText2;
    private TextView followText;
    private GradientRelativelayout gradientLayout;
    private RelativeLayout chatLayout;
    private boolean chatEnabled;
    private ZanView zanView;
    private EnterFrameLayout enterFrame;
    private EnterFrameLayout3 enterFrame3;
    private PrivateLiveLooperResult looperResult;
    private RocketGiftFrameLayout rocketGiftFrame;
    private GiftFrameLayout giftFrame1;
    private GiftFrameLayout giftFrame2;
    private GiftFrameLayout giftFrame3;
    private GiftFrameLayout giftFrame4;
    private ShipGiftFrameLayout shipGiftFrame;
    private Fireworks2017GiftFrameLayout fireworksGiftFrame;
    private FenghuangGiftFrameLayout fenghuangGiftFrame;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftFrame;
    private LuckyCameraGiftFrameLayout luckyCameraGiftFrame;
    private FireCrackerGiftFrameLayout fireCrackerGiftFrame;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftFrame2;
    private SvgaGiftFrameLayout svgaGiftFrame;
    private GuardGiftFrameLayout guardGiftFrame;
    private LibgdxGiftFragment libgdxGiftFragment;
    private FrameLayout effectContainer;
    private Micinguser micingUser;

    /**
     * Index into bitmapCache, kept in 0 to 10 by rotateZanBitmap.
     */
    private int giftStackCount = 0;

    private String currentUserId = "";
    private String nickname2 = "";
    private String avatarUrl2 = "";

    private Timer timer;
    private TimerTask refreshTask;
    List<ChatMessage> danmakuQueue1;
    List<ChatMessage> bottomDanmakuQueue;
    List<ChatRoomMember> enterQueue;
    private MaskImageView giftMaskImage;
    List<LiveGift> liveGifts;
    List<LiveGift> giftQueue;
    private boolean giftSending;
    private int balance = 0;
    private Timer refreshTimer;
    private Handler handler;
    private ResultCallback giftCallback;
    private BroadcastReceiver receiver;
    private boolean isAnchorMode2 = false;
    /**
     * Gifts grouped behind the last queued entry with the same id plus sender key.
     */
    private Map<String, List<LiveGift>> giftMap;
    private HashMap<Integer, Bitmap> bitmapCache;

    /**
     * Shows at most one entrant per call, and only while enterFrame is idle. A nobility level of 3
     * or more uses the larger enterFrame3, and the other frame is hidden.
     */
    private void showNextEnterFrame() {
        if (enterQueue.size() > 0) {
            ChatRoomMember chatRoomMember = this.enterQueue.get(0);
            if (!this.enterFrame.isAnimating()) {
                int level = StringUtil2.parseIntOrZero(chatRoomMember.getNobility_level());
                if (level >= 3) {
                    this.enterFrame.setVisibility(View.GONE);
                    this.enterFrame3.setVisibility(View.VISIBLE);
                    this.showEnterAnimation(this.enterFrame3, chatRoomMember);
                } else {
                    this.enterFrame.setVisibility(View.VISIBLE);
                    this.enterFrame3.setVisibility(View.GONE);
                    this.showEnterAnimation(this.enterFrame, chatRoomMember);
                }

                // Removed only after its animation has started. While the frame is busy, the
                // member stays at the head for the next call.
                this.enterQueue.remove(0);
            }
        }
    }

    private void playRocketGift(RocketGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        AnimatorSet animatorSet = layout.playLaunchAnimation();
        showGiftFrame(layout);

        // The queue advances only from onAnimationEnd. The overlay is cleared before the next gift
        // starts, so two effects never share it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                clearOverlayGift();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });

        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops chaining once the frame is cancelled. The head of giftQueue is only read here, not
     * removed.
     */
    private void playNextFenghuangGift() {
        if (fenghuangGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.fenghuangGiftFrame.isPlaying()) {
                playFenghuangGift(fenghuangGiftFrame, liveGift);
            }
        }
    }

    /**
     * A value of 0 is View.VISIBLE. gradientLayout shows only when the join data has
     * show_message_list "1", and chatLayout only when chat is enabled. Any other value, GONE
     * included, becomes INVISIBLE for both. bottomLayout takes the value as given.
     */
    private void setOverlayVisibility(int visibility) {
        if (this.gradientLayout != null) {
            PrivateLiveJoinResultBean.DataBean dataBean = this.getJoinResultData();
            if (dataBean != null && "1".equals(dataBean.getShow_message_list())) {
                if (visibility == 0) {
                    this.gradientLayout.setVisibility(visibility);
                } else {
                    this.gradientLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                this.gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.bottomLayout != null) {
            this.bottomLayout.setVisibility(visibility);
        }

        if (this.chatLayout != null) {
            if (visibility == 0 && this.chatEnabled) {
                this.chatLayout.setVisibility(visibility);
            } else {
                this.chatLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void playShipGift(ShipGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        AnimatorSet animatorSet = layout.playShipAnimation();
        showGiftFrame(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                clearOverlayGift();
                playNextGift();
            }
        });
    }

    /**
     * The frame is built once and keeps its callback. The container is emptied first, so any other
     * effect view in it is dropped.
     */
    private void playNextFireBalloonGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (this.fireBalloonGiftFrame == null) {
                this.fireBalloonGiftFrame = new FireBalloonGiftFrameLayout(this.getContext());
                this.fireBalloonGiftFrame.setCallback(this.giftCallback);
            }

            this.effectContainer.removeAllViews();
            this.effectContainer.addView(this.fireBalloonGiftFrame);
            if (!this.fireBalloonGiftFrame.isPlaying()) {
                playFireBalloonGift(this.fireBalloonGiftFrame, liveGift);
            }
        }
    }

    /**
     * The listener is set before playSvga so neither start nor end is missed. The start clears old
     * children, and the end hides the layout before the next gift plays.
     */
    private void playSvgaGift(final SvgaGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        this.showGiftFrame(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                clearOverlayGift();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }
        });
        layout.playSvga(liveGift.getId());
    }

    /**
     * Unlike most playNext methods, this one leaves the receiver fields as they are.
     */
    private void playNextFireBalloonSvgaGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            if (!this.fireBalloonGiftFrame2.isPlaying()) {
                playFireBalloonSvgaGift(this.fireBalloonGiftFrame2, liveGift);
            }
        }
    }

    /**
     * The keys must cover 0 to 9, because rotateZanBitmap reads exactly that range. A decode that
     * yields null is skipped there rather than shown.
     */
    private void loadLoopBitmaps() {
        this.bitmapCache = new HashMap<>();
        this.bitmapCache.put(0, BitmapFactory.decodeResource(this.getResources(), 2131232821));
        this.bitmapCache.put(1, BitmapFactory.decodeResource(this.getResources(), 2131232823));
        this.bitmapCache.put(2, BitmapFactory.decodeResource(this.getResources(), 2131232824));
        this.bitmapCache.put(3, BitmapFactory.decodeResource(this.getResources(), 2131232825));
        this.bitmapCache.put(4, BitmapFactory.decodeResource(this.getResources(), 2131232826));
        this.bitmapCache.put(5, BitmapFactory.decodeResource(this.getResources(), 2131232827));
        this.bitmapCache.put(6, BitmapFactory.decodeResource(this.getResources(), 2131232828));
        this.bitmapCache.put(7, BitmapFactory.decodeResource(this.getResources(), 2131232829));
        this.bitmapCache.put(8, BitmapFactory.decodeResource(this.getResources(), 2131232830));
        this.bitmapCache.put(9, BitmapFactory.decodeResource(this.getResources(), 2131232822));
    }

    private void playNextFireCrackerGift() {
        if (fireCrackerGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!fireCrackerGiftFrame.isPlaying()) {
                playFireCrackerGift(fireCrackerGiftFrame, liveGift);
            }
        }
    }

    /**
     * An unset id never counts as the current user, even if the session id is also empty.
     */
    private boolean isSelfUser() {
        if (StringUtils2.isEmpty(this.currentUserId)) {
            return false;
        }
        return AppSession.getInstance().getUserId().equals(this.currentUserId);
    }

    /**
     * Everything is stacked above the gift area plus the bottom bar. Example with params.height
     * 200px, bottom bar 150px and 10dp = 30px: enterFrame 350, enterFrame3 410 (two paddings
     * higher), danmaku container 350 + 180 = 530.
     */
    private void applyBottomMargins(RelativeLayout.LayoutParams params) {
        int nonGift = params.height + DeviceUiUtils.measureViewHeight(this.bottomLayout);
        this.enterFrame.setMarginBottom(nonGift);
        this.enterFrame3.setMarginBottom(nonGift + DeviceUiUtils.dipToPx(this.getActivity(), 10.0F) * 2);
        this.enterFrame3.setPadding(0, DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), 0, DeviceUiUtils.dipToPx(this.getActivity(), 10.0F));
        RelativeLayout.LayoutParams sepLp = (RelativeLayout.LayoutParams) this.danmakuContainer1.getLayoutParams();
        sepLp.bottomMargin = nonGift + DeviceUiUtils.dipToPx(this.getActivity(), 60.0F);
        this.danmakuContainer1.setLayoutParams(sepLp);
    }

    private void playNextFireworksGift() {
        if (fireworksGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!fireworksGiftFrame.isPlaying()) {
                this.playFireworksGift(fireworksGiftFrame, liveGift);
            }
        }
    }

    /**
     * Offers queued gifts to the four frames in a fixed order, 1 to 4.
     */
    private void recycleAllGiftFrames() {
        this.dispatchGiftToLayout(giftFrame1);
        this.dispatchGiftToLayout(giftFrame2);
        this.dispatchGiftToLayout(giftFrame3);
        this.dispatchGiftToLayout(giftFrame4);
    }

    private void playNextGuardGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.guardGiftFrame.isPlaying()) {
                this.playGuardGift(this.guardGiftFrame, liveGift);
            }
        }
    }

    /**
     * A blank receiver id leaves the gift untouched. The mic user is marked "0" with their
     * nickname, or "" if it is blank. Any other receiver is marked "1" and named after the room.
     */
    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) {
            return;
        }

        if (!StringUtil2.isBlank(gift.getGiftReceiverId())) {
            if (micingUser != null && gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setSendAnchorOrViceA("0");
                gift.setGiftReceiver(StringUtil2.isBlank(micingUser.getNickname()) ? "" : micingUser.getNickname());
            } else {
                gift.setSendAnchorOrViceA("1");
                gift.setGiftReceiver(getRoomName());
            }
        }
    }

    private void playNextLibgdxGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!libgdxGiftFragment.getGiftFrame().isPlaying()) {
                playLibgdxGift(libgdxGiftFragment, liveGift);
            }
        }
    }

    private void pulseText(TextView textView) {
        if (textView != null) {
            BounceAnimationHelper.createBounceScale(textView, 1.8F).start();
        }
    }

    /**
     * The current user is checked first and wins over the mic user. A receiver matching neither
     * keeps its fields.
     */
    private void fillReceiverInfo(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }

        if (liveGift.getGiftReceiverId().equals(this.currentUserId)) {
            liveGift.setGiftReceiverAvatar(this.avatarUrl2);
            liveGift.setGiftReceiver(this.nickname2);
        } else if (this.micingUser != null && liveGift.getGiftReceiverId().equals(this.micingUser.getUserid())) {
            liveGift.setGiftReceiverAvatar(this.micingUser.getAvatar());
            liveGift.setGiftReceiver(this.micingUser.getNickname());
        }
    }

    private void playNextLuckyCameraGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!this.luckyCameraGiftFrame.isPlaying()) {
                playLuckyCameraGift(luckyCameraGiftFrame, liveGift);
            }
        }
    }

    /**
     * A new view is built per message, and its tag marks the top track. The message leaves the
     * queue only when an activity is attached. Otherwise it waits for the next call.
     */
    private void showTopDanmaku() {
        if (danmakuQueue1.size() > 0) {
            ChatMessage chatMessage = danmakuQueue1.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout frameLayout = new DanmakuFrameLayout(getActivity());
                frameLayout.setCallback(giftCallback);
                frameLayout.setTag(1);
                danmakuContainer1.addView(frameLayout);
                startTopDanmaku(frameLayout, chatMessage);
                danmakuQueue1.remove(0);
            }
        }
    }

    /**
     * The previous balance is kept when there is no user info or the gold is blank. Gold must be
     * integer text, since parseInt throws on decimals or other text.
     */
    private void loadGoldBalance() {
        if (ApplicationBase.getCurrentUserInfo() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getGold())) {
            balance = Integer.parseInt(ApplicationBase.getCurrentUserInfo().getGold());
        }
    }

    private void playNextMeteorGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.meteorGiftLayout.isPlaying()) {
                this.playMeteorGift(meteorGiftLayout, liveGift);
            }
        }
    }

    /**
     * Same as the top track, but the views are tagged 2 and go to the bottom container.
     */
    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout frameLayout = new DanmakuFrameLayout(getActivity());
                frameLayout.setCallback(giftCallback);
                frameLayout.setTag(2);
                bottomDanmakuContainer.addView(frameLayout);
                startBottomDanmaku(frameLayout, chatMessage);
                bottomDanmakuQueue.remove(0);
            }
        }
    }

    /**
     * Cycles the bitmaps keyed 0 to 9. The counter wraps to 0 before the lookup, so key 10 is
     * never read. Nothing is added in the isAnchorMode2 state.
     */
    private void rotateZanBitmap() {
        boolean state = isAnchorMode2;
        if (!state) {
            if (giftStackCount == 10) {
                giftStackCount = 0;
            }

            Bitmap bitmap = bitmapCache.get(giftStackCount);
            if (bitmap != null) {
                zanView.addBitmapItem(new ZanBitmapItem(bitmap, zanView));
            }

            // Advances even when the key had no bitmap, so a missing bitmap skips its turn instead
            // of stalling the cycle.
            ++giftStackCount;
        }
    }


    /**
     * A null looper result leaves the charm row as it is. The row shows only when display is "1".
     */
    private void refreshCharm() {
        if (this.looperResult != null) {
            if (this.looperResult.getLiveuser_charm() != null && "1".equals(this.looperResult.getLiveuser_charm().getDisplay())) {
                this.charmLayout.setVisibility(View.VISIBLE);
                this.charmText2.setText(this.getCharmTip());
            } else {
                this.charmLayout.setVisibility(View.GONE);
            }
        }

    }

    private void playNextRocketGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.rocketGiftFrame.isPlaying()) {
                playRocketGift(rocketGiftFrame, liveGift);
            }
        }
    }

    /**
     * The merge key is the gift id followed by the sender id. A gift versioned 3.7.2 or later
     * merges into a showing frame only when that frame holds the same key and its currentCount
     * equals this gift's giftNum. Otherwise it is queued. A blank version compares as -1 and takes
     * the older path below.
     */
    private void enqueueGift(LiveGift liveGift) {
        // 礼物版本不低于3.7.2时使用新的礼物展示方案
        int theend = !StringUtil2.isBlank(liveGift.getVersion()) ? DeviceUiUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1;
        if (theend >= 0) {
            String sendGiftKey = liveGift.getId() + liveGift.getGiftSenderId();
            // The && chain stops at the first frame whose tryMergeGift returns true. When
            // tryMergeGift returns false, the next frame is tried, and after all four the gift is
            // queued. giftNum must be integer text, or parseInt throws.
            if ((giftFrame1.getGift() == null || !sendGiftKey.equals(giftFrame1.getGift().getId() + giftFrame1.getGift().getGiftSenderId()) || giftFrame1.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame1, liveGift))
                    && (giftFrame2.getGift() == null || !sendGiftKey.equals(giftFrame2.getGift().getId() + giftFrame2.getGift().getGiftSenderId()) || giftFrame2.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame2, liveGift))
                    && (giftFrame3.getGift() == null || !sendGiftKey.equals(giftFrame3.getGift().getId() + giftFrame3.getGift().getGiftSenderId()) || giftFrame3.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame3, liveGift))
                    && (giftFrame4.getGift() == null || !sendGiftKey.equals(giftFrame4.getGift().getId() + giftFrame4.getGift().getGiftSenderId()) || giftFrame4.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame4, liveGift))) {
                if (this.liveGifts.size() > 0) {
                    String theKeyback = (this.liveGifts.get(this.liveGifts.size() - 1)).getId();
                    String theKey = theKeyback + (this.liveGifts.get(this.liveGifts.size() - 1)).getGiftSenderId();
                    // A gift with the same key as the last queued entry is not queued again. It is
                    // grouped in giftMap under that key, so liveGifts never holds two adjacent
                    // entries with the same key.
                    if (sendGiftKey.equals(theKey)) {
                        if (this.giftMap.containsKey(sendGiftKey)) {
                            this.giftMap.get(sendGiftKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> list = new ArrayList<>();
                            list.add(liveGift);
                            this.giftMap.put(sendGiftKey, list);
                        }
                    } else {
                        this.liveGifts.add(liveGift);
                    }
                } else {
                    this.liveGifts.add(liveGift);
                }
            }
        } else if (liveGift.isMustPlay()) {
            this.liveGifts.add(liveGift);
        } else {
            String theKeyback = liveGift.getId() + liveGift.getGiftSenderId();
            // On the older path, the first frame with a matching key takes the gift whatever its
            // count. The gift is consumed here even when tryMergeGift returns false.
            if (giftFrame1.getGift() != null && theKeyback.equals(giftFrame1.getGift().getId() + giftFrame1.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame1, liveGift);
            } else if (giftFrame2.getGift() != null && theKeyback.equals(giftFrame2.getGift().getId() + giftFrame2.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame2, liveGift);
            } else if (giftFrame3.getGift() != null && theKeyback.equals(giftFrame3.getGift().getId() + giftFrame3.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame3, liveGift);
            } else if (giftFrame4.getGift() != null && theKeyback.equals(giftFrame4.getGift().getId() + giftFrame4.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame4, liveGift);
            } else if (this.liveGifts.size() > 0) {
                String thesendgiftkey = (this.liveGifts.get(this.liveGifts.size() - 1)).getId() + (this.liveGifts.get(this.liveGifts.size() - 1)).getGiftSenderId();
                if (theKeyback.equals(thesendgiftkey)) {
                    if (this.giftMap.containsKey(theKeyback)) {
                        this.giftMap.get(theKeyback).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(theKeyback, list);
                    }
                } else {
                    this.liveGifts.add(liveGift);
                }
            } else {
                this.liveGifts.add(liveGift);
            }
        }

        // Newly queued gifts reach the frames right away only while giftSending is set.
        if (this.giftSending) {
            this.recycleAllGiftFrames();
        }

    }

    /**
     * Runs at most once while refreshTask is set. Every 200 ms, starting after the first 200 ms,
     * message 0 goes to the handler so the UI work runs on the handler's thread, not the timer
     * thread.
     */
    private void startRefreshTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    PrivateContentFragment.this.handler.sendEmptyMessage(0);
                }
            };
            this.timer = new Timer();
            this.timer.schedule(refreshTask, 200L, 200L);
        }
    }

    private void playNextShipGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.shipGiftFrame.isPlaying()) {
                playShipGift(shipGiftFrame, liveGift);
            }
        }
    }

    /**
     * Charm grows by add_factor × giftNum, truncated toward zero after the sum. Example: 100 + 1.5
     * × 3 = 104.5 is stored as 104, so fractions do not carry over between gifts.
     */
    private void addCharmValue(int giftNum) {
        if (this.looperResult != null && this.looperResult.getLiveuser_charm() != null) {
            double addFactor = StringUtil2.parseDouble(this.looperResult.getLiveuser_charm().getAdd_factor());
            this.charmNum = (long) ((double) this.charmNum + addFactor * (double) giftNum);
            this.refreshCharm();
        }

    }

    /**
     * Only an anchor activity host starts the sticker follow timer, and only while gifts are
     * queued.
     */
    private void playNextGiftOnAnchor() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (this.getActivity() != null && this.getActivity() instanceof PrivateLiveAnchorActivity) {
                this.startStickerFollowTimer();
            }
        }
    }

    private void playNextSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!this.svgaGiftFrame.isPlaying()) {
                this.playSvgaGift(svgaGiftFrame, liveGift);
            }
        }
    }

    /**
     * Actions 1 to 7 all open the ad link. Other actions and a null item do nothing.
     */
    private void handleADLive382Click(AdLiveEntity item, int action) {
        if (item != null) {
            switch (action) {
                case 1:
                    this.openAdLink(item);
                    break;
                case 2:
                    this.openAdLink(item);
                    break;
                case 3:
                    this.openAdLink(item);
                    break;
                case 4:
                    this.openAdLink(item);
                    break;
                case 5:
                    this.openAdLink(item);
                    break;
                case 6:
                    this.openAdLink(item);
                    break;
                case 7:
                    this.openAdLink(item);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Marks anchor mode after setup and opens panel 4.
     */
    private void showPrivateMode() {
        this.onSetupDone();
        this.isAnchorMode = true;
        this.showLivePanel(4, true);
    }

    /**
     * Nulled after cancel so a later step can create a new timer.
     */
    private void cancelPendingTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

    }

    /**
     * Returns milliseconds. It is 10000 when there is no container or the text fits. Otherwise it
     * is the scroll distance at 30dp per second, capped at 60000. Example: 900px available, 1500px
     * text, 2 loops, gap 300px gives 3000 + 300 - 900 = 2400px. At 90px per second (density 3)
     * that is 26666 ms.
     */
    private long calcMarqueeDuration(TextView tv, int loops) {
        if (this.marqueeContainer == null) {
            return 10000L;
        } else {
            float textW = tv.getPaint().measureText(tv.getText().toString());
            float availW = (float) (this.marqueeContainer.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight());
            float gapPx = availW / 3.0F;
            // A width that is zero or less (for example, before layout) falls back to 300px for
            // the fit test and the distance.
            float containerW = availW > 0.0F ? availW : 300.0F;
            if (textW <= containerW) {
                return 10000L;
            } else {
                float totalDistance = textW * (float) loops + gapPx * (float) (loops - 1) - containerW;
                long duration = (long) (totalDistance / DensityUtils.dipToPx(ApplicationBase.instance, 30) * 1000.0F);
                if (duration > 60000L) {
                    duration = 60000L;
                }

                return duration;
            }
        }
    }

    /**
     * onSetupDone runs before the early returns, so it always runs. The mode stays unchanged when
     * the mic close was touched or there is no mic user.
     */
    private void showNormalMode() {
        this.onSetupDone();
        if (this.getActivity() instanceof PrivateLiveAnchorActivity && ((PrivateLiveAnchorActivity) this.getActivity()).isMicCloseTouched()) {
            return;
        }

        if (this.micingUser == null) {
            return;
        }
        this.isAnchorMode = false;
        this.showLivePanel(4, true);
    }

    /**
     * Only barrage messages with a sender and extension data are queued. Missing propertys become
     * an empty list before display. The top track takes the message when its queue is no longer
     * than the bottom one, so ties go to the top.
     */
    private void enqueueDanmaku(ChatMessage message) {
        if (!StringUtil2.isBlank(message.getFromUserid()) && message.getUserExt() != null && !StringUtil2.isBlank(message.getUserExt().barrage) && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }

            if (this.danmakuQueue1.size() <= this.bottomDanmakuQueue.size()) {
                this.danmakuQueue1.add(message);
                this.showNextDanmaku1();
            } else {
                this.bottomDanmakuQueue.add(message);
                this.showNextDanmaku2();
            }
        }
    }
}
