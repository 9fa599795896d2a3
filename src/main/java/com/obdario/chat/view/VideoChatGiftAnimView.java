/*
 * Plays gift effects and scrolling barrage rows over a video chat, using separate queues. Combo
 * gifts enter through addGiftToList. They either stack onto a running slot or go into
 * pendingGifts, with same-key follow-ups bucketed in giftQueues, and the four GiftFrameLayout
 * slots pull from there; a slot's animator, when one is returned, calls startGiftAnimation again
 * when it ends. Callers add full-screen effects to the public giftQueue and start them with
 * playNext: playNextGift checks resources and may download them, then dispatchGiftType routes the
 * head to one tryPlay method. Most play methods mark the shared playing flag, then clear it with
 * resetPlaying and call playNext again when their animation ends. Barrage messages go through
 * danmu into danmakuQueue and appear as DanmakuFrameLayout rows; libgdx gifts can only play after
 * setmFragmentManager, and destroy cancels the sticker timer and empties the list queues.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropActionListener;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.GiftAnimDownloadTask;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.InteractGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频聊天礼物动效播放组合控件
 * 管理礼物队列、连击礼物槽位、各类礼物动效与弹幕的播放。
 */
public class VideoChatGiftAnimView extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "VideoChatGiftAnimView";

    /**
     * Host context from the constructor. It is used to inflate the layout, to create barrage rows
     * and the balloon layout, and in instanceof checks that choose sticker behaviour for
     * RTCStreamingActivity and VideoChatActivity hosts.
     */
    private Context                         context;
    /**
     * Callback given to each new barrage row and, through setCallback, to the libgdx fragment when
     * that fragment is already known.
     */
    private ResultCallback                  callback;
    private UserInfo                        userInfo;
    private FragmentManager                 fragmentManager;

    private RelativeLayout                  rootLayout;
    private FrameLayout                     danmakuContainer;
    /**
     * Holds the balloon layout that tryPlayFireBalloonGift creates on first use; it is emptied
     * before each add.
     */
    private FrameLayout                     fireBalloonContainer;

    /**
     * Four combo slots filled from pendingGifts. They play side by side and are governed by their
     * own isShowing state, not by the playing flag used for full-screen effects.
     */
    private GiftFrameLayout                 giftSlot1, giftSlot2, giftSlot3, giftSlot4;
    private MeteorGiftFrameLayout           meteorLayout;
    private BikeGiftFrameLayout             bikeLayout;
    private LuckyCameraGiftFrameLayout      luckyCameraLayout;
    private CarGiftFrameLayout              carLayout;
    private Fireworks2017GiftFrameLayout    fireworksLayout;
    private FireCrackerGiftFrameLayout      fireCrackerLayout;
    private FenghuangGiftFrameLayout        fenghuangLayout;
    private AirDropGiftFrameLayout          airDropLayout;
    private SvgaGiftFrameLayout             svgaLayout;
    private InteractGiftFrameLayout         interactLayout;
    private AirplaneGiftFrameLayout         airplaneLayout;
    private GuardGiftFrameLayout            guardLayout;
    private FireBalloonGiftFrameLayout      fireBalloonLayout;
    private FireBalloonSvgaGiftFrameLayout  fireBalloonSvgaLayout;
    private ShipGiftFrameLayout             shipLayout;
    private CastleGiftFrameLayout           castleLayout;
    private RocketGiftFrameLayout           rocketLayout;
    private CommonGiftFrameLayout           commonLayout;
    /**
     * Stays null until setmFragmentManager finds the fragment under R.id.libgdx_gift; the libgdx
     * play path and releaseLayouts skip it while it is null.
     */
    private LibgdxGiftFragment              libgdxFragment;

    /** 正在播放中的礼物控件 */
    private BaseGiftFramelayout currentLayout;
    /** 最近从队首取出的礼物模型 */
    private LiveGift currentGift;
    /** 用于礼物堆叠的待组装队列 */
    private Map<String, List<LiveGift>> giftQueues = new HashMap<>();
    /** 等待进入连击槽位的礼物队列 */
    List<LiveGift>     pendingGifts = new ArrayList<>();
    /** 等待播放礼物的队列 */
    public List<LiveGift> giftQueue = new ArrayList<>();
    /** 待播放弹幕集合 */
    List<ChatMessage>  danmakuQueue = new ArrayList<>();

    /** 统一的"正在播放"互斥标志 */
    private boolean playing             = false;
    /** 宿主是否暂停 */
    private boolean activityPaused      = true;
    /** 贴纸跟随时长（秒） */
    private int     stickerFollowSeconds = 0;
    /** 盲盒模式 */
    private boolean blindBoxMode        = false;
    /** 动效资源是否正在下载 */
    private boolean downloadingAnim     = false;

    /**
     * At most one sticker countdown is kept here. startStickerCountdown cancels the previous one
     * before replacing it, and destroy cancels and drops it.
     */
    private CountDownHelper countdownTimer;

    // ---- 构造 ----

    public VideoChatGiftAnimView(@NonNull Context context) {
        this(context, null);
    }

    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here, so the layout is inflated and all child views are bound
     * before any setter can run.
     */
    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Goes through the two-argument constructor, which already inflates the views, and only then
     * sets blindBoxMode. The flag matters only in playNextGift, where a blind-box gift that
     * arrives while a blind-box effect plays is discarded.
     */
    public VideoChatGiftAnimView(@NonNull Context context, boolean blindBoxMode) {
        this(context, null);
        this.blindBoxMode = blindBoxMode;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化所有礼物播放控件
     */
    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, so the lookups below find the slot and effect layouts. The balloon layout
        // and the libgdx fragment are not bound here; they are created or found later.
        View v = View.inflate(context, R.layout.video_chat_gift_anim, this);
        rootLayout            = v.findViewById(R.id.video_chat_gift);
        fireBalloonContainer  = v.findViewById(R.id.fire_balloon_continer);
        giftSlot1             = v.findViewById(R.id.gift_view1);
        giftSlot2             = v.findViewById(R.id.gift_view2);
        giftSlot3             = v.findViewById(R.id.gift_view3);
        giftSlot4             = v.findViewById(R.id.gift_view4);
        meteorLayout          = v.findViewById(R.id.meteor_anim);
        fireBalloonSvgaLayout = v.findViewById(R.id.fire_balloon_svga);
        luckyCameraLayout     = v.findViewById(R.id.lucky_camera);
        airDropLayout         = v.findViewById(R.id.air_drop_envelop_gift);
        svgaLayout            = v.findViewById(R.id.svga_gift);
        interactLayout        = v.findViewById(R.id.interact_gift);
        bikeLayout            = v.findViewById(R.id.bike_layout);
        fireworksLayout       = v.findViewById(R.id.fireworks2017_layout);
        fireCrackerLayout     = v.findViewById(R.id.firecracker_layout);
        fenghuangLayout       = v.findViewById(R.id.video_chat_fenghuang);
        airplaneLayout        = v.findViewById(R.id.airplane_layout);
        shipLayout            = v.findViewById(R.id.ship_layout);
        castleLayout          = v.findViewById(R.id.castle_layout);
        carLayout             = v.findViewById(R.id.car_layout);
        rocketLayout          = v.findViewById(R.id.rocket_layout);
        commonLayout          = v.findViewById(R.id.video_chat_common_gift);
        guardLayout           = v.findViewById(R.id.guard_gift);
        // setDanmakuTopMargin casts this container's layout params to RelativeLayout.LayoutParams,
        // so the layout must keep it inside a RelativeLayout.
        danmakuContainer      = v.findViewById(R.id.danmaku_continer);
    }

    // ---- 对外 API 门面 ----

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
        // The fragment only receives the callback if setmFragmentManager ran first; calling the
        // setters in the other order leaves the fragment without it.
        if (libgdxFragment != null) {
            libgdxFragment.setCallback(callback);
        }
    }

    public void setmUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 设置宿主是否处于暂停状态
     */
    public void setmIsActivityPaused(boolean isActivityPaused) {
        // Starts as true, so gifts added through addGiftToList only queue until the host clears
        // it. Clearing it does not start the slots by itself; the next addGiftToList does.
        this.activityPaused = isActivityPaused;
    }

    /**
     * 传递 FragmentManager 用于 libgdx 动效挂载
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // The cast assumes the fragment at R.id.libgdx_gift is a LibgdxGiftFragment. A missing
        // fragment leaves libgdxFragment null, and libgdx gifts are then skipped.
        libgdxFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.libgdx_gift);
        if (libgdxFragment != null) {
            libgdxFragment.setHostFragmentManager(fragmentManager);
        }
    }

    /**
     * 动态设置弹幕区域顶部距离
     */
    public void setDanmakuTopMargin(int topMargin) {
        RelativeLayout.LayoutParams p =
                (RelativeLayout.LayoutParams) danmakuContainer.getLayoutParams();
        // The requested margin is shifted up by 55 dp converted to pixels. For example, at a
        // density of 2, 55 dp is 110 px, so a requested margin of 300 becomes 190.
        p.topMargin = topMargin - DeviceUiUtils.dipToPx(context, 55.0F);
        danmakuContainer.setLayoutParams(p);
    }

    public void setAirDropClickListener(AirDropActionListener listener) {
        // The null check lets a listener be passed even when the air drop view was not found.
        if (airDropLayout != null) {
            airDropLayout.setAirDropClickListener(listener);
        }
    }

    // ---- 礼物入队（含堆叠合并）----

    /**
     * 新增礼物到队列，相邻同礼物+同送礼人会合并堆叠显示
     */
    public void addGiftToList(LiveGift liveGift) {
        // Starts at -1, so a gift without a version takes the older path below. A non-empty
        // version is compared with "3.7.2", and a result of 0 or more selects the newer path.
        int versionCompare = -1;
        if (!StringUtil2.isEmpty(liveGift.getVersion())) {
            versionCompare = DeviceUiUtils.compareVersion(liveGift.getVersion(), "3.7.2");
        }
        Logger.log(TAG, "送礼物", "addGiftToList versionCompare:" + versionCompare);

        // Newer path: a gift stacks onto a slot only when that slot shows the same id plus sender,
        // its currentCount equals the incoming giftNum, and tryStackGift accepts it. The || chain
        // stops at the first slot that accepts, so one gift is stacked at most once. giftNum is
        // parsed for every slot whose key matches, so it must be numeric there.
        if (versionCompare >= 0) {
            // 新版礼物逻辑：同一连击数量时才追加到正在播放的槽位
            String giftKey = liveGift.getId() + liveGift.getGiftSenderId();
            boolean stacked = (giftSlot1.getGift() != null && giftKey.equals(giftSlot1.getGift().getId() + giftSlot1.getGift().getGiftSenderId())
                    && giftSlot1.currentCount == Integer.parseInt(liveGift.getGiftNum())
                    && tryStackGift(giftSlot1, liveGift))
                    || (giftSlot2.getGift() != null && giftKey.equals(giftSlot2.getGift().getId() + giftSlot2.getGift().getGiftSenderId())
                    && giftSlot2.currentCount == Integer.parseInt(liveGift.getGiftNum())
                    && tryStackGift(giftSlot2, liveGift))
                    || (giftSlot3.getGift() != null && giftKey.equals(giftSlot3.getGift().getId() + giftSlot3.getGift().getGiftSenderId())
                    && giftSlot3.currentCount == Integer.parseInt(liveGift.getGiftNum())
                    && tryStackGift(giftSlot3, liveGift))
                    || (giftSlot4.getGift() != null && giftKey.equals(giftSlot4.getGift().getId() + giftSlot4.getGift().getGiftSenderId())
                    && giftSlot4.currentCount == Integer.parseInt(liveGift.getGiftNum())
                    && tryStackGift(giftSlot4, liveGift));
            // A gift that no slot took joins the bucket for its key when the newest pending entry
            // has the same key. A run such as A, A, A from one sender becomes one pending entry
            // plus two bucketed gifts, and tryPlayGiftFrame later moves the bucket into the slot
            // that plays that entry.
            if (!stacked) {
                if (pendingGifts.size() > 0
                        && giftKey.equals(pendingGifts.get(pendingGifts.size() - 1).getId()
                                        + pendingGifts.get(pendingGifts.size() - 1).getGiftSenderId())) {
                    if (giftQueues.containsKey(giftKey)) {
                        giftQueues.get(giftKey).add(liveGift);
                    } else {
                        List<LiveGift> liveGiftList = new ArrayList<>();
                        liveGiftList.add(liveGift);
                        giftQueues.put(giftKey, liveGiftList);
                    }
                } else {
                    // A key that differs from the pending tail starts a new pending entry, even if
                    // an older pending entry has the same key.
                    pendingGifts.add(liveGift);
                }
            }
        } else {
            // 老版礼物逻辑
            String key = liveGift.getId() + liveGift.getGiftSenderId();
            // Older path: a matching key alone picks the slot, with no currentCount check. The
            // result of tryStackGift is not used, so a gift it refuses is not queued anywhere.
            if (giftSlot1.getGift() != null && key.equals(giftSlot1.getGift().getId() + giftSlot1.getGift().getGiftSenderId())) {
                tryStackGift(giftSlot1, liveGift);
            } else if (giftSlot2.getGift() != null && key.equals(giftSlot2.getGift().getId() + giftSlot2.getGift().getGiftSenderId())) {
                tryStackGift(giftSlot2, liveGift);
            } else if (giftSlot3.getGift() != null && key.equals(giftSlot3.getGift().getId() + giftSlot3.getGift().getGiftSenderId())) {
                tryStackGift(giftSlot3, liveGift);
            } else if (giftSlot4.getGift() != null && key.equals(giftSlot4.getGift().getId() + giftSlot4.getGift().getGiftSenderId())) {
                tryStackGift(giftSlot4, liveGift);
            } else if (pendingGifts.size() > 0
                    && key.equals(pendingGifts.get(pendingGifts.size() - 1).getId()
                                    + pendingGifts.get(pendingGifts.size() - 1).getGiftSenderId())) {
                if (giftQueues.containsKey(key)) {
                    giftQueues.get(key).add(liveGift);
                } else {
                    List<LiveGift> liveGiftList = new ArrayList<>();
                    liveGiftList.add(liveGift);
                    giftQueues.put(key, liveGiftList);
                }
            } else {
                pendingGifts.add(liveGift);
            }
        }
        // Slots are started only while the host is running; gifts added while paused wait in
        // pendingGifts.
        if (!activityPaused) {
            startGiftAnimation();
        }
    }

    /**
     * 尝试在某个槽位礼物末尾追加同名同送礼人的堆叠数
     */
    private boolean tryStackGift(GiftFrameLayout slot, LiveGift liveGift) {
        Logger.log(TAG, "送礼物", "handleGift");
        LiveGift lastGift = null;
        // Compares against the newest stacked gift, or the slot's own gift when nothing is stacked
        // yet. The callers check that the slot's gift is non-null before coming here.
        if (slot.getGiftSendModelList().size() > 0) {
            lastGift = slot.getGiftSendModelList().get(slot.getGiftSendModelList().size() - 1);
        } else {
            lastGift = slot.getGift();
        }
        // Accepts only a strictly higher running count with a giftNum of at most 9. For example,
        // with a last count of "4", an incoming count of "5" with giftNum "1" is appended, while
        // an incoming count of "4" or a giftNum of "10" returns false. Empty values also return
        // false, but non-numeric text makes parseInt throw.
        if (!StringUtil2.isEmpty(lastGift.getGiftCount())
                && !StringUtil2.isEmpty(liveGift.getGiftCount())
                && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(liveGift.getGiftCount())
                && !StringUtil2.isEmpty(liveGift.getGiftNum())
                && Integer.parseInt(liveGift.getGiftNum()) <= 9) {
            slot.getGiftSendModelList().add(liveGift);
            return true;
        }
        return false;
    }

    /**
     * Returns the gift that playNextGift last read from the head of giftQueue. It is set even when
     * that gift was then merged or dropped because another effect was playing.
     */
    public LiveGift getCurLiveGift() {
        return currentGift;
    }

    /**
     * 依次尝试在四个连击槽位播放等待中的礼物
     */
    private void startGiftAnimation() {
        // Each slot gets one attempt in a fixed order, and each idle slot takes the current head,
        // so a single call can start up to four pending entries.
        Logger.log(TAG, "送礼物", "startGiftAnimation");
        tryPlayGiftFrame(giftSlot1);
        tryPlayGiftFrame(giftSlot2);
        tryPlayGiftFrame(giftSlot3);
        tryPlayGiftFrame(giftSlot4);
    }

    /**
     * 槽位空闲时取出队首礼物，并合并其堆叠礼物后播放
     */
    private void tryPlayGiftFrame(GiftFrameLayout giftFrame) {
        // The head is taken only when this slot is idle; a showing slot leaves it for the next
        // slot tried.
        if (pendingGifts.size() > 0) {
            LiveGift liveGift = pendingGifts.get(0);
            if (!giftFrame.isShowing()) {
                String key = liveGift.getId() + liveGift.getGiftSenderId();
                if (giftQueues.containsKey(key)) {
                    List<LiveGift> liveGiftList = giftQueues.get(key);
                    // Bucketed follow-ups with the same key are appended to the slot's list before
                    // play, which is how tryStackGift later sees them as the newest stacked gift.
                    giftFrame.getGiftSendModelList().addAll(liveGiftList);
                }
                playGiftFrame(giftFrame, liveGift);
                pendingGifts.remove(0);
                // The bucket is removed together with its entry, so a later gift with the same key
                // starts a fresh bucket.
                giftQueues.remove(key);
            }
        }
    }

    private void playGiftFrame(GiftFrameLayout giftFrame, LiveGift liveGift) {
        giftFrame.setModel(liveGift);
        // Both giftCount and giftNum must parse as integers here. When an animator comes back, its
        // end clears the slot's gift, which stops addGiftToList from matching that slot, and pulls
        // the next pending entries; a null animator leaves the slot's gift set.
        AnimatorSet as = giftFrame.playGiftAnimation(Integer.parseInt(liveGift.getGiftCount()),
                Integer.parseInt(liveGift.getGiftNum()));
        if (as != null) {
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftFrame.setmGift(null);
                    startGiftAnimation();
                }
            });
        }
    }

    // ---- 队列动效播放 ----

    /**
     * 尝试播放队列中的下一个礼物动效
     */
    public void playNext() {
        // Callers that add to giftQueue use this to advance; it allows a resource download for the
        // head.
        playNextGift(true);
    }

    /**
     * 从队首取出一个礼物并触发播放其对应动效类型。
     *
     * @param checkDownload 如果资源不全，是否需要触发线上下载补全
     */
    public void playNextGift(boolean checkDownload) {
        // An empty queue, or a head with no id, returns without touching the queue.
        if (giftQueue.size() <= 0) {
            return;
        }
        LiveGift liveGift = giftQueue.get(0);
        if (liveGift == null || StringUtil2.isEmpty(liveGift.getId())) {
            return;
        }
        currentGift = liveGift;
        // The playing flag serializes the full-screen effects: the head is dispatched only when
        // nothing is marked as playing. Otherwise the busy branch below may merge or drop it, or
        // leave it queued for the next playNext.
        if (!playing) {
            // --- 资源缺失降级处理 ---
            boolean needDownload = false;
            // Types 16, 17 and -1000 skip the resource check entirely: no remap, no download and
            // no -1000 fallback.
            if (!"16".equals(liveGift.getAnim_type()) && !"17".equals(liveGift.getAnim_type())
                    && !"-1000".equals(liveGift.getAnim_type())) {
                // Gifts in GiftIds.getAllGiftIds are remapped only when the gift source switch is
                // on: listed ids to type 15, special ids to 13, the rest to 18, and then their
                // resource folder is checked. With the switch off they keep their type and are
                // dispatched with no resource check.
                if (isAnimGift(liveGift.getId())) {
                    if (GiftIds.isGiftSourceSwitchOn()) {
                        if (GiftIds.isListedGift(liveGift.getId())) {
                            liveGift.setAnim_type("15");
                        } else if (GiftIds.isSpecialGift(liveGift.getId())) {
                            liveGift.setAnim_type("13");
                        } else {
                            liveGift.setAnim_type("18");
                        }
                        // A resource folder counts as present when it exists and lists at least
                        // one file. Its path is the gift source directory plus "anim_gift_" plus
                        // the id.
                        File giftPath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + liveGift.getId());
                        if (giftPath.exists() && giftPath.listFiles() != null
                                && giftPath.listFiles().length > 0) {
                            needDownload = false;
                        } else if (checkDownload && !"1".equals(liveGift.getAnim_type())
                                && "1".equals(ApplicationBase.getAppConfig().getGift_anim_download())) {
                            needDownload = true;
                        } else {
                            // With no files and no download, type -1000 matches no branch in
                            // dispatchGiftType and falls through to the common gift layout.
                            liveGift.setAnim_type("-1000");
                            needDownload = false;
                        }
                    }
                } else {
                    // Gifts outside the GiftIds list keep their own type through the same folder
                    // check. For example, a type "1" gift with no files skips the download and
                    // becomes -1000, which plays on the common layout either way.
                    File giftPath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + liveGift.getId());
                    if (giftPath.exists() && giftPath.listFiles() != null
                            && giftPath.listFiles().length > 0) {
                        needDownload = false;
                    } else if (checkDownload && !"1".equals(liveGift.getAnim_type())
                            && "1".equals(ApplicationBase.getAppConfig().getGift_anim_download())) {
                        needDownload = true;
                    } else {
                        liveGift.setAnim_type("-1000");
                        needDownload = false;
                    }
                }
            } else {
                needDownload = false;
            }

            LiveGift finalLiveGift = liveGift;
            if (needDownload && !"-1000".equals(finalLiveGift.getAnim_type())) {
                String giftId = finalLiveGift.getId();
                // The gift leaves the queue below and comes back through the download callbacks.
                downloadGiftAnim(finalLiveGift, giftId);
            } else {
                dispatchGiftType(finalLiveGift.getAnim_type());
            }
            // The head is removed only after dispatch, because every tryPlay method reads
            // giftQueue.get(0). Removal happens whether or not the target layout accepted the
            // gift. For a download the gift leaves here and is re-added by the download
            // callbacks, at the head on success and at the tail on failure.
            giftQueue.remove(0);
            // For sticker type 14, playSpecialGift has already marked playing through its
            // countdown when the host is one of the two chat activities. This playNext therefore
            // reaches the busy branch, and the next gift waits for the countdown to finish. Under
            // any other host nothing is marked, and the next gift is dispatched at once.
            if ("14".equals(finalLiveGift.getAnim_type())) {
                // 贴纸类型，直接步进下一个（不等待完成回调）
                playNext();
            }
        } else {
            // 播放中：同一礼物更新正在播放的控件，盲盒模式下的盲盒礼物直接丢弃
            if (currentLayout != null
                    && currentLayout.getmGift() != null
                    && !StringUtil2.isEmpty(currentLayout.getmGift().getId())
                    && currentLayout.getmGift().getId().equals(liveGift.getId())) {
                // A gift with the same id as the effect on screen updates that layout's model and
                // is consumed without starting a new effect.
                currentLayout.setModel(liveGift);
                giftQueue.remove(0);
            } else if (blindBoxMode && currentLayout != null
                    && currentLayout.getmGift() != null
                    && currentLayout.getmGift().isFromBlindBox() && liveGift.isFromBlindBox()) {
                // In blind-box mode, a blind-box gift that arrives during a blind-box effect is
                // discarded. Any other gift stays at the head, and nothing is consumed until a
                // finished effect calls playNext.
                giftQueue.remove(0);
            }
        }
    }

    /**
     * 按照 anim_type 分发至对应的播放控件
     */
    private void dispatchGiftType(String animType) {
        // Types 1 to 18 each map to one layout, with 15, 21 and 23 choosing between two layouts.
        // Any other value, including -1000, plays on the common layout.
        if ("1".equals(animType)) {
            tryPlayCommonGift();
        } else if ("2".equals(animType)) {
            tryPlayCarGift();
        } else if ("3".equals(animType)) {
            tryPlayShipGift();
        } else if ("4".equals(animType)) {
            tryPlayRocketGift();
        } else if ("5".equals(animType)) {
            tryPlayCastleGift();
        } else if ("6".equals(animType)) {
            tryPlayFireworksGift();
        } else if ("7".equals(animType)) {
            tryPlayFireCrackerGift();
        } else if ("8".equals(animType)) {
            tryPlayFenghuangGift();
        } else if ("9".equals(animType)) {
            tryPlayAirplaneGift();
        } else if ("10".equals(animType)) {
            tryPlayGuardGift();
        } else if ("11".equals(animType)) {
            tryPlayMeteorGift();
        } else if ("12".equals(animType)) {
            tryPlayBikeGift();
        } else if ("13".equals(animType)) {
            tryPlayLibgdxGift();
        } else if ("14".equals(animType)) {
            playSpecialGift();
        } else if ("15".equals(animType)) {
            // Type 15 uses the SVGA balloon when the gift source switch is on; this is the same
            // switch that remapped listed gifts to 15 in playNextGift.
            if (GiftIds.isGiftSourceSwitchOn()) {
                tryPlayFireBalloonSvgaGift();
            } else {
                tryPlayFireBalloonGift();
            }
        } else if ("16".equals(animType)) {
            tryPlayLuckyCameraGift();
        } else if ("17".equals(animType)) {
            tryPlayAirDropGift();
        } else if ("18".equals(animType)) {
            tryPlaySvgaGift();
        } else if ("21".equals(animType)) {
            // Interactive effects run only inside VideoChatActivity; elsewhere type 21 falls back
            // to the common layout.
            if (getContext() instanceof VideoChatActivity) {
                tryPlayInteractGift();
            } else {
                tryPlayCommonGift();
            }
        } else if ("23".equals(animType)) {
            // Type 23 also needs the chat manager to report mode 2; otherwise it plays on the
            // common layout as well.
            if (getContext() instanceof VideoChatActivity && RensaVioAVChatManager.getInstance().getChatMode() == 2) {
                tryPlayInteractGift();
            } else {
                tryPlayCommonGift();
            }
        } else {
            tryPlayCommonGift();
        }
    }

    // ---- 播放辅助：回收状态 ----

    /** 标记某控件进入播放 */
    private void markPlaying(BaseGiftFramelayout layout) {
        // Records the layout on screen so that playNextGift can route same-id gifts to it while
        // playing is true.
        playing = true;
        currentLayout = layout;
    }

    /** 回收播放状态，准备步进下一个 */
    private void resetPlaying() {
        // Clearing both together lets the next playNext dispatch instead of entering the busy
        // branch.
        playing = false;
        currentLayout = null;
    }

    // ---- 各类礼物/弹幕的播放方法 ----

    private void tryPlayMeteorGift() {
        // Reads the head without removing it, since playNextGift removes it after dispatch. A
        // meteor layout that still reports playing makes this a no-op.
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!meteorLayout.isPlaying()) {
                playMeteorGift(meteorLayout, liveGift);
            }
        }
    }

    private void playMeteorGift(MeteorGiftFrameLayout meteorLayout, LiveGift liveGift) {
        meteorLayout.setModel(liveGift);
        // startAnimation must return an animator, because it is used without a null check. Its end
        // releases the playing flag and advances the queue.
        AnimatorSet as = meteorLayout.startAnimation();
        markPlaying(meteorLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void tryPlayCastleGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!castleLayout.isPlaying()) {
                playCastleGift(castleLayout, liveGift);
            }
        }
    }

    private void playCastleGift(CastleGiftFrameLayout castleFrameLayout, LiveGift liveGift) {
        castleFrameLayout.setModel(liveGift);
        AnimatorSet as = castleFrameLayout.buildAnimatorSet();
        // When buildAnimatorSet returns null, the castle gift is not marked and no listener calls
        // playNext, so the queue waits for the next playNext call from outside.
        if (as != null) {
            markPlaying(castleFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // playing stays true for 500 ms after the castle animator ends, so the next
                    // gift starts at least that much later. The delay is posted on the castle
                    // layout itself.
                    int delay = 500;
                    castleFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPlaying();
                            playNext();
                        }
                    }, delay);
                }
            });
        }
    }

    private void tryPlayAirplaneGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!airplaneLayout.isPlaying()) {
                playAirplaneGift(airplaneLayout, liveGift);
            }
        }
    }

    private void playAirplaneGift(AirplaneGiftFrameLayout airplaneFrameLayout, LiveGift liveGift) {
        airplaneFrameLayout.setModel(liveGift);
        AnimatorSet as = airplaneFrameLayout.playAirplaneAnimation();
        if (as != null) {
            markPlaying(airplaneFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetPlaying();
                    playNext();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            // Unlike castle and car, a null airplane animator releases the flag and advances the
            // queue immediately.
            resetPlaying();
            playNext();
        }
    }

    private void tryPlayRocketGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!rocketLayout.isPlaying()) {
                playRocketGift(rocketLayout, liveGift);
            }
        }
    }

    private void playRocketGift(RocketGiftFrameLayout rocketFrameLayout, LiveGift liveGift) {
        rocketFrameLayout.setModel(liveGift);
        AnimatorSet as = rocketFrameLayout.playLaunchAnimation();
        // The layout is marked before the listener is attached, and the rocket layout is made
        // visible only at the end of this method.
        markPlaying(rocketFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        rocketFrameLayout.setVisibility(View.VISIBLE);
    }

    private void tryPlayShipGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!shipLayout.isPlaying()) {
                playShipGift(shipLayout, liveGift);
            }
        }
    }

    private void playShipGift(ShipGiftFrameLayout shipFrameLayout, LiveGift liveGift) {
        shipFrameLayout.setModel(liveGift);
        // Ship and bike follow the meteor pattern: the animator is used without a null check, and
        // its end releases the flag and advances.
        AnimatorSet as = shipFrameLayout.playShipAnimation();
        markPlaying(shipFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }
        });
    }

    private void tryPlayCarGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!carLayout.isPlaying()) {
                playCarGift(carLayout, liveGift);
            }
        }
    }

    private void playCarGift(CarGiftFrameLayout carFrameLayout, LiveGift liveGift) {
        carFrameLayout.setModel(liveGift);
        AnimatorSet as = carFrameLayout.buildAnimatorSet();
        if (as != null) {
            markPlaying(carFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Same 500 ms hold as the castle before the flag is released.
                    int delay = 500;
                    carFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPlaying();
                            playNext();
                        }
                    }, delay);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void tryPlayFireworksGift() {
        // A cancelled layout (its cancelled flag) blocks a start in addition to isPlaying; the
        // firecracker and fenghuang layouts do the same with their flags.
        if (fireworksLayout.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!fireworksLayout.isPlaying()) {
                playFireworksGift(fireworksLayout, liveGift);
            }
        }
    }

    private void playFireworksGift(Fireworks2017GiftFrameLayout fireworksFrameLayout, LiveGift liveGift) {
        fireworksFrameLayout.setModel(liveGift);
        AnimatorSet as = fireworksFrameLayout.startAnimation();
        if (as != null) {
            markPlaying(fireworksFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Fireworks also hold playing for 500 ms after the end, whereas firecracker
                    // and fenghuang release the flag at once.
                    int delay = 500;
                    fireworksFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPlaying();
                            playNext();
                        }
                    }, delay);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void tryPlayFireCrackerGift() {
        if (fireCrackerLayout.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!fireCrackerLayout.isPlaying()) {
                playFireCrackerGift(fireCrackerLayout, liveGift);
            }
        }
    }

    private void playFireCrackerGift(FireCrackerGiftFrameLayout fireCrackerFrameLayout, LiveGift liveGift) {
        fireCrackerFrameLayout.setModel(liveGift);
        AnimatorSet as = fireCrackerFrameLayout.startAnimation();
        if (as != null) {
            markPlaying(fireCrackerFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetPlaying();
                    playNext();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void tryPlayFenghuangGift() {
        if (fenghuangLayout.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!fenghuangLayout.isPlaying()) {
                playFenghuangGift(fenghuangLayout, liveGift);
            }
        }
    }

    private void playFenghuangGift(FenghuangGiftFrameLayout fenghuangFrameLayout, LiveGift liveGift) {
        fenghuangFrameLayout.setModel(liveGift);
        AnimatorSet as = fenghuangFrameLayout.playGiftAnimation();
        if (as != null) {
            markPlaying(fenghuangFrameLayout);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetPlaying();
                    playNext();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void tryPlayBikeGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!bikeLayout.isPlaying()) {
                playBikeGift(bikeLayout, liveGift);
            }
        }
    }

    private void playBikeGift(BikeGiftFrameLayout bikeFrameLayout, LiveGift liveGift) {
        bikeFrameLayout.setModel(liveGift);
        AnimatorSet as = bikeFrameLayout.playBikeAnimation();
        markPlaying(bikeFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }
        });
    }

    /**
     * 热气球礼物（非 SVGA）：控件按需创建并放入热气球容器
     */
    private void tryPlayFireBalloonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            // The non-SVGA balloon layout is created once, reset on creation, and reused for later
            // balloon gifts.
            if (fireBalloonLayout == null) {
                fireBalloonLayout = new FireBalloonGiftFrameLayout(context);
                fireBalloonLayout.reset();
            }
            // Removing all children before adding keeps this layout as the container's only child.
            // It also avoids adding a view that already has this container as its parent, which
            // addView rejects.
            fireBalloonContainer.removeAllViews();
            fireBalloonContainer.addView(fireBalloonLayout);
            if (!fireBalloonLayout.isPlaying()) {
                playFireBalloonGift(fireBalloonLayout, liveGift);
            }
        }
    }

    private void playFireBalloonGift(FireBalloonGiftFrameLayout fireBalloonFrameLayout, LiveGift liveGift) {
        fireBalloonFrameLayout.setModel(liveGift);
        // playAnimation must return an animator. On end, the layout is reset first and then the
        // flag is released and the queue advances, so the next balloon starts from a reset layout.
        AnimatorSet as = fireBalloonFrameLayout.playAnimation();
        markPlaying(fireBalloonFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fireBalloonFrameLayout.reset();
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void tryPlayFireBalloonSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!fireBalloonSvgaLayout.isPlaying()) {
                playFireBalloonSvgaGift(fireBalloonSvgaLayout, liveGift);
            }
        }
    }

    private void playFireBalloonSvgaGift(FireBalloonSvgaGiftFrameLayout fireBalloonSvgaFrameLayout, LiveGift liveGift) {
        fireBalloonSvgaFrameLayout.setModel(liveGift);
        // The layout is marked before the listener and the play call, so the busy branch in
        // playNextGift already sees it.
        markPlaying(fireBalloonSvgaFrameLayout);
        // The listener is set before playBalloonAnimation, so the start and end callbacks of this run
        // reach it.
        fireBalloonSvgaFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                fireBalloonSvgaFrameLayout.setVisibility(View.GONE);
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart() {
                // Children left from the previous run are cleared when the new run starts, and the
                // layout is hidden again on end.
                fireBalloonSvgaFrameLayout.removeAllViews();
            }
        });
        fireBalloonSvgaFrameLayout.playBalloonAnimation(liveGift.getId(), liveGift.getGiftReceiver(),
                liveGift.getGiftReceiverAvatar());
    }

    private void playCommonGift(CommonGiftFrameLayout commonFrameLayout, LiveGift liveGift) {
        commonFrameLayout.setModel(liveGift);
        AnimatorSet as = commonFrameLayout.playGiftAnimation();
        markPlaying(commonFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void tryPlayCommonGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!commonLayout.isPlaying()) {
                playCommonGift(commonLayout, liveGift);
            }
        }
    }

    private void playGuardGift(GuardGiftFrameLayout guardFrameLayout, LiveGift liveGift) {
        guardFrameLayout.setModel(liveGift);
        AnimatorSet as = guardFrameLayout.playAnimation();
        markPlaying(guardFrameLayout);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPlaying();
                playNext();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void tryPlayGuardGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!guardLayout.isPlaying()) {
                playGuardGift(guardLayout, liveGift);
            }
        }
    }

    /**
     * 仅带弹幕标记且有发送者的消息进入弹幕队列
     */
    public void danmu(ChatMessage chatMessage) {
        // Every message is logged before the barrage filter is applied.
        AppLogs.e("Alex", "chatMessage==" + chatMessage.toString());
        // Only messages with a sender id, user extension data and a barrage value of "1" are
        // queued; all others are ignored.
        if (!StringUtil2.isEmpty(chatMessage.getFromUserid()) && chatMessage.getUserExt() != null
                && !StringUtil2.isEmpty(chatMessage.getUserExt().barrage)
                && "1".equals(chatMessage.getUserExt().barrage)) {
            if (chatMessage.getUserExt().propertys == null) {
                // A missing propertys list is replaced with an empty one, so the queued message
                // carries a non-null list.
                chatMessage.getUserExt().propertys = new ArrayList<>();
            }
            AppLogs.e("Alex", "chatMessage2==" + chatMessage.toString());
            danmakuQueue.add(chatMessage);
            // Each queued message triggers one display attempt.
            showNextDanmaku();
        }
    }

    /**
     * 弹幕展示：无弹幕行时新建一行，否则在最后一行允许追加时再加一行
     */
    private void showNextDanmaku() {
        if (danmakuQueue.size() > 0) {
            ChatMessage chatMsg = danmakuQueue.get(0);
            // Each call shows at most the head. The queue is drained from danmu and when a row
            // ends, so leftover messages wait for one of those.
            if (danmakuContainer.getChildCount() <= 0) {
                // With no row on screen, a new row is created, tagged 1, and shows the head at
                // once.
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(context);
                danmakuFrameLayout.setCallback(callback);
                danmakuFrameLayout.setTag(1);
                danmakuContainer.addView(danmakuFrameLayout);
                showDanmaku(danmakuFrameLayout, chatMsg);
                danmakuQueue.remove(0);
            } else if (danmakuContainer.getChildCount() > 0) {
                DanmakuFrameLayout danmakuFrameLayout =
                        (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
                // A row is added behind the last one only when that row allows it. The flag is
                // cleared first, so that row lets just one follow-up row through.
                if (danmakuFrameLayout.getCanAddDanmakuItem()) {
                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                    addDanmakuItem();
                }
            }
        }
    }

    private void addDanmakuItem() {
        if (danmakuQueue.size() > 0) {
            ChatMessage chatMsg = danmakuQueue.get(0);
            // Builds the extra row the same way as the first row, then removes from the queue the
            // message it shows.
            DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(context);
            danmakuFrameLayout.setCallback(callback);
            danmakuFrameLayout.setTag(1);
            danmakuContainer.addView(danmakuFrameLayout);
            showDanmaku(danmakuFrameLayout, chatMsg);
            danmakuQueue.remove(0);
        }
    }

    private void showDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage chatMessage) {
        danmakuFrameLayout.setModel(chatMessage);
        // startAnimation must return an animator. On end, the container's first child is removed;
        // this is the oldest row, since rows are added at the end. The next queued message then
        // gets a display attempt.
        danmakuFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuContainer.getChildCount() > 0) {
                    danmakuContainer.removeViewAt(0);
                }
                showNextDanmaku();
            }
        });
    }

    /**
     * 贴纸礼物：通知 RTCStreamingActivity 加载贴纸资源目录，并启动跟随倒计时
     */
    private void playSpecialGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            // RTCStreamingActivity hosts receive the sticker's resource folder and a countdown,
            // while VideoChatActivity hosts get only the countdown. Any other host does nothing
            // here, and playing stays false.
            if (context instanceof RTCStreamingActivity) {
                RTCStreamingActivity activity = (RTCStreamingActivity) context;
                activity.onStatusUpdate(AppStorage.giftSrcGiftsPath + "anim_gift_" + liveGift.getId());
                startStickerCountdown();
            }

            if (context instanceof VideoChatActivity) {
                startStickerCountdown();
            }
        }
    }

    /**
     * 启动贴纸跟随倒计时计时器，先取消上一个计时器
     */
    private void startStickerCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (stickerFollowSeconds <= 0) {
            // The preference is read once and cached. A stored 0 or a missing value keeps the
            // field at 0, so the preference is read again on the next call.
            stickerFollowSeconds = PreferenceUtils.getInt("sticker_follow_time", 0);
        }
        // Seconds become milliseconds with a 10-second default: a preference of 8 gives 8000 ms,
        // and 0 gives 10000 ms.
        int time = stickerFollowSeconds <= 0 ? 10000 : stickerFollowSeconds * 1000;
        // The timer ticks every 5000 ms, but the ticks do nothing; only onFinish has an effect.
        countdownTimer = new CountDownHelper(time, 5000);
        countdownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long mmss) { }

            @Override
            public void onFinish() {
                // On finish, an RTCStreamingActivity host is sent an empty path, then the flag is
                // released and the queue advances.
                if (context instanceof RTCStreamingActivity) {
                    RTCStreamingActivity activity = (RTCStreamingActivity) context;
                    activity.onStatusUpdate("");
                }
                playing = false;
                playNext();
            }
        });
        countdownTimer.start();
        // playing is set after the timer starts, and the timer's finish callback is what clears
        // it.
        playing = true;
    }

    private void tryPlayInteractGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!interactLayout.isPlaying()) {
                playInteractGift(interactLayout, liveGift);
            }
        }
    }

    private void playInteractGift(InteractGiftFrameLayout interactFrameLayout, LiveGift liveGift) {
        // When the current user is the receiver, the effect holds the playing flag until its end
        // callback releases it. An empty price_desc selects setModel plus an explicit show;
        // otherwise setModelData is used.
        if (CommonUtils.isCurrentUser(liveGift.getGiftReceiverId())) {
            if (StringUtils2.isEmpty(liveGift.getPrice_desc())) {
                interactFrameLayout.setModel(liveGift);
                interactFrameLayout.setVisibility(View.VISIBLE);
            } else {
                interactFrameLayout.setModelData(liveGift);
            }
            markPlaying(interactFrameLayout);
            interactFrameLayout.setAnimationListener(new InteractGiftFrameLayout.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    interactFrameLayout.setVisibility(View.GONE);
                    resetPlaying();
                    playNext();
                }
            });
            interactFrameLayout.startInteractAnimation(liveGift.getId(), liveGift.getGiftReceiverId(), liveGift.getAnim_type());
        } else {
            interactFrameLayout.setModel(liveGift);
            interactFrameLayout.setVisibility(View.VISIBLE);
            markPlaying(interactFrameLayout);
            // For other users the flag is set and cleared at once, so this effect does not hold
            // the queue. Its end only hides the layout and calls playNext.
            resetPlaying();
            interactFrameLayout.setAnimationListener(new InteractGiftFrameLayout.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    interactFrameLayout.setVisibility(View.GONE);
                    playNext();
                }
            });
            interactFrameLayout.startInteractAnimation(liveGift.getId(), liveGift.getGiftReceiverId(), liveGift.getAnim_type());
        }
    }

    private void tryPlaySvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!svgaLayout.isPlaying()) {
                playSvgaGift(svgaLayout, liveGift);
            }
        }
    }

    /**
     * 在开始播放 SVGA 之前设置动画监听
     */
    private void playSvgaGift(SvgaGiftFrameLayout svgaFrameLayout, LiveGift liveGift) {
        svgaFrameLayout.setModel(liveGift);
        markPlaying(svgaFrameLayout);
        svgaFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationStart() {
                svgaFrameLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                svgaFrameLayout.setVisibility(View.GONE);
                resetPlaying();
                playNext();
            }
        });
        // Plays by gift id alone; the listener set above hides the layout and advances the queue
        // on end.
        svgaFrameLayout.playSvga(liveGift.getId());
    }

    private void tryPlayAirDropGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!airDropLayout.isPlaying()) {
                playAirDropGift(airDropLayout, liveGift);
            }
        }
    }

    private void playAirDropGift(AirDropGiftFrameLayout airDropFrameLayout, LiveGift liveGift) {
        // The air drop layout is marked and reset without setModel; instead it receives the sender
        // avatar, gift name and id through showGift.
        markPlaying(airDropFrameLayout);
        airDropFrameLayout.reset();
        airDropFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationStart() {
                airDropFrameLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                airDropFrameLayout.setVisibility(View.GONE);
                resetPlaying();
                playNext();
            }
        });
        airDropFrameLayout.showGift(
                liveGift.getGiftSenderAvatar(),
                liveGift.getName(),
                liveGift.getId());
    }

    private void tryPlayLuckyCameraGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!luckyCameraLayout.isPlaying()) {
                playLuckyCameraGift(luckyCameraLayout, liveGift);
            }
        }
    }

    private void playLuckyCameraGift(LuckyCameraGiftFrameLayout luckyCameraFrameLayout, LiveGift liveGift) {
        luckyCameraFrameLayout.setModel(liveGift);
        markPlaying(luckyCameraFrameLayout);
        luckyCameraFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationStart() {
                luckyCameraFrameLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                luckyCameraFrameLayout.setVisibility(View.GONE);
                resetPlaying();
                playNext();
            }
        });
        // Shows the sender and receiver names with their avatars; start clears old children, and
        // end hides the layout and advances.
        luckyCameraFrameLayout.playGiftAnimation(liveGift.getGiftSender(), liveGift.getGiftSenderAvatar(),
                liveGift.getGiftReceiver(), liveGift.getGiftReceiverAvatar());
    }

    private void tryPlayLibgdxGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            // Requires the fragment found by setmFragmentManager, and checks the fragment's gift
            // layout, not the fragment itself, for a running effect.
            if (libgdxFragment != null && !libgdxFragment.getGiftLayout().isPlaying()) {
                playLibgdxGift(libgdxFragment, liveGift);
            }
        }
    }

    private void playLibgdxGift(LibgdxGiftFragment libgdxFrameLayout, LiveGift liveGift) {
        libgdxFrameLayout.setGift(liveGift);
        // The fragment's gift layout becomes currentLayout, so same-id gifts in playNextGift
        // update it; the fragment's end callback releases the flag.
        markPlaying(libgdxFrameLayout.getGiftLayout());
        libgdxFrameLayout.setAnimationCallback(new LibgdxGiftFragment.AnimationCallback() {
            @Override
            public void start() { }

            @Override
            public void end() {
                resetPlaying();
                playNext();
            }
        });
        libgdxFrameLayout.playGift();
        // The gift layout is flagged as showing after playGift is called.
        libgdxFrameLayout.getGiftLayout().setShowing(true);
    }

    // ---- 状态查询 ----

    /**
     * 是否正在播放礼物动效
     */
    public boolean isAnimating() {
        // Reflects only the full-screen playing flag; combo slots and barrage rows are not
        // counted.
        return playing;
    }

    // ---- 动效资源下载 ----

    private void downloadGiftAnim(final LiveGift liveGift, String giftId) {
        // 1s 后如仍在下载中、未开始播放，且礼物为自己所送，弹出 loading 弹窗提示用户
        postDelayed(() -> {
            // One second after the download starts, a cancellable loading dialog is shown if the
            // download is still running, nothing is playing, no dialog exists yet, and the current
            // user sent the gift. The session user id must be non-null for equals.
            if (loadingDialog == null && downloadingAnim && !playing
                    && AppSession.getInstance().getUserId().equals(liveGift.getGiftSenderId())) {
                loadingDialog = new CustomizecLoadingProgress(getContext());
                loadingDialog.showWithMessageAndCancelable("正在下载礼物资源", true);
            }
        }, 1000);

        // Set right after scheduling, so the delayed check sees it as true unless a callback has
        // already finished.
        downloadingAnim = true;
        GiftAnimDownloadTask task = new GiftAnimDownloadTask(
                new AsyncTaskCallback<LiveAnimBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(LiveAnimBean result) {
                        downloadingAnim = false;
                        // After the flag is cleared, a destroyed host context ends the callback,
                        // so the gift is not requeued.
                        if (DeviceHelper.isContextDestroyed(getContext())) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (result != null) {
                            // On success, the gift returns to the head and is replayed with
                            // downloads disabled; if its folder is still empty, it becomes -1000
                            // and plays on the common layout. A null result does not requeue the
                            // gift.
                            giftQueue.add(0, liveGift);
                            VideoChatGiftAnimView.this.playNextGift(false);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult result) {
                        downloadingAnim = false;
                        if (DeviceHelper.isContextDestroyed(getContext())) {
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // On failure, the gift is marked -1000 and appended at the tail, so gifts
                        // already queued play before it. playNext then advances if nothing is
                        // playing.
                        liveGift.setAnim_type("-1000");
                        giftQueue.add(liveGift);
                        VideoChatGiftAnimView.this.playNext();
                    }
                }, giftId);
        // The task is started with an empty argument array, since the gift id was already passed
        // to the constructor.
        task.executeTask(new Void[0]);
    }

    /**
     * Created by the delayed check in downloadGiftAnim, and dismissed and nulled by either
     * download callback or by destroy.
     */
    private CustomizecLoadingProgress loadingDialog;

    private boolean isAnimGift(String giftId) {
        // Membership in GiftIds.getAllGiftIds decides whether playNextGift may remap the type
        // under the gift source switch.
        return GiftIds.getAllGiftIds().contains(giftId);
    }

    // ---- 销毁 ----

    /**
     * 销毁时取消倒计时、停止动画并清空所有队列
     */
    public void destroy() {
        // The countdown is cancelled so that its onFinish can no longer release the flag or call
        // playNext after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (meteorLayout != null) {
            // The meteor and bike animations are stopped here; resetting the layouts is left to
            // releaseLayouts.
            meteorLayout.stopAnimation();
        }
        if (bikeLayout != null) {
            bikeLayout.cancelBikeAnimation();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Empties pendingGifts, danmakuQueue and giftQueue.
        clearQueues();
    }

    /**
     * 清空所有待播队列
     */
    private void clearQueues() {
        if (pendingGifts != null) {
            pendingGifts.clear();
        }
        if (danmakuQueue != null) {
            danmakuQueue.clear();
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    public void releaseLayouts() {
        // Resets each inflated effect layout and, when the fragment was found, the libgdx gift
        // layout. The queues and the playing flag are left unchanged.
        meteorLayout.reset();
        bikeLayout.reset();
        luckyCameraLayout.reset();
        fireBalloonSvgaLayout.reset();
        airDropLayout.reset();
        svgaLayout.reset();
        interactLayout.reset();
        fireworksLayout.reset();
        fireCrackerLayout.reset();
        fenghuangLayout.reset();
        airplaneLayout.reset();
        shipLayout.reset();
        castleLayout.reset();
        carLayout.reset();
        rocketLayout.reset();
        commonLayout.reset();
        guardLayout.reset();
        if (libgdxFragment != null) {
            libgdxFragment.getGiftLayout().reset();
        }
    }
}
