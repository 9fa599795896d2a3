/*
 * Shows the intimacy page between the current user and the user from the "userid" extra. onCreate
 * binds the views and asks the presenter for cached and then network details. Each IntimacyView
 * result is stored in intimacyDetails and drawn by renderDetails into the level strip, avatars,
 * ring, crystal flower, karma stone and entry list. Background music loops with a spinning disc
 * icon, and its on/off choice is kept in preferences. Gift sends go through a panel fragment and
 * local broadcasts that feed the animation queue and a throttled refresh. EventBus messages and
 * the flags needReload, pendingReload, inForeground and activityVisible decide when to reload,
 * pause or resume.
 */
package com.obdario.chat.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.adapter.binder.IntimacyItemBinder;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.mvp.IntimacyPresenter;
import com.obdario.chat.mvp.IntimacyPresenterImpl;
import com.obdario.chat.mvp.IntimacyView;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.model.bean.KarmaStoneBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.IntimacyAddHeartImageView;
import com.obdario.chat.view.IntimacyAddNumTextView;
import com.obdario.chat.view.ScrollProgressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.chat.view.dialog.IntimacyLevelUpgradeDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class IntimacyChatActivity extends BaseActivity implements IntimacyView, View.OnClickListener, MediaPlayer.OnErrorListener, ResultCallback, AndroidFragmentApplication.Callbacks {
    /**
     * Created in initMessageList and given header values (days, miss totals, images) by
     * renderDetails and updateMissTexts, so initMessageList must run before any details arrive.
     */
    private IntimacyItemBinder intimacyItemBinder;
    private RensaVioSVGAImageView karmaStoneSvga;
    private ImageView karmaStoneLeftIcon;
    private ImageView karmaStoneRightIcon;
    private TextView karmaStoneTitle;
    private TextView crystalPedalTitle;
    /**
     * Holds the background and petal images built by renderCrystalPedal; it is emptied and
     * refilled on each render.
     */
    private FrameLayout crystalPedalLayout;
    /**
     * Endless 13-second spin of rotatingIcon while music is on; setMusicPlaying creates it on
     * first use and onDestroy ends it.
     */
    private ValueAnimator rotateAnimator;
    /**
     * In-memory music switch. renderDetails reloads it from isMusicPlayEnabled, onClick flips it,
     * and onResume forces it false while the busy check holds. The pause and resume paths only
     * touch the disc spin while it is true.
     */
    private boolean musicEnabled = true;
    private ImageView rotatingIcon;
    private ImageView ringStaticIconA;
    private ImageView ringStaticIconB;
    private RensaVioSVGAImageView ringDynamicViewA;
    private RensaVioSVGAImageView ringDynamicViewB;
    private TextView missTipText;
    private TextView missTaText;
    private ViewGroup missTaLayout;
    private ViewGroup missTipLayout;
    /**
     * Bobbing animation of missTipLayout started by startMissShake; showIntimacyMiss and onDestroy
     * cancel it and drop the reference.
     */
    private ValueAnimator missShakeAnimator;
    private ImageView guideIcon;
    /**
     * Receiver handed to the gift panel. updateFriendInfo sets it to the friend, the panel's
     * code-20 callback can replace it, and showGiftFragment resets it to friendUserId whenever
     * that is non-blank.
     */
    private String giftReceiverUserId;
    private String giftReceiverNickname;
    private RensaVioSVGAImageView crystalPedalSvga;
    private ImageView crystalPedalFrame;
    private AvatarCommonFrameView missAvatarFrame;
    private AvatarCommonFrameView friendAvatarFrame;
    /**
     * URL of the click sound last handled by playClickSound. Starting empty makes the first
     * non-empty URL count as new; a repeated URL skips the file check and the download.
     */
    private String clickSoundPath = "";
    private ImageView missAvatarIcon;
    private ImageView missIcon;
    private TextView titleText;
    /**
     * Sent with every home and details load; read from the "comefrom" extra and may be null.
     */
    private String comeFrom = "";
    private String friendNickname;
    private LinearLayout leftBarLayout;
    private RelativeLayout topMissLayout;
    private RelativeLayout topMissLayoutAlt;
    private RelativeLayout topLoveLayout;
    private RelativeLayout rightBarLayout;
    private View titleBarView;
    private TextView missMeText;
    private ViewGroup missMeLayout;
    private ImageView backIcon;
    private CircleBorderImageView friendAvatar;
    private CircleBorderImageView userAvatar;

    private TextView friendlyText;
    private TextView friendlyTitle;
    private TextView levelNameText;
    private TextView levelText;
    /**
     * False until the first onResume finishes. That first resume leaves starting the music to the
     * prepared listener; later resumes, and the matching lifecycle events, restart the paused
     * player only once this is true.
     */
    private boolean musicStarted = false;
    private RecyclerView messageRecycler;
    private CircleGiftMultiView circleGiftMultiView;
    private FrameLayout giftAnimContainer;
    private VideoChatGiftAnimView videoChatGiftAnimView;
    private FrameLayout giftFragmentContainer;
    /**
     * Support fragment manager captured in onCreate before any gift panel transaction; it is also
     * handed to the gift animation view.
     */
    protected FragmentManager fragmentManager;
    /**
     * Tag of the open panel fragment, or empty after closeGiftFragment.
     */
    private String currentTagName;
    /**
     * Friend's user id copied from the details by updateFriendInfo; used as the gift target and in
     * the gift shop intent.
     */
    private String friendUserId;


    /**
     * Given to the gift panel both as its external callback and as its result callback, so both
     * routes land in these two methods.
     */
    private ResultCallback giftCallback = new ResultCallback() {

        @Override
        public void callback(int resultCode, Object resultData) {
            // Two-argument codes: 1008 plays the next queued gift animation, and 124 with the
            // string "exit" closes the panel. Every other code, 1012 and 1013 included, returns
            // without action.
            if (resultCode != 1008) {
                if (resultCode != 1012) {
                    if (resultCode != 1013) {
                        if (resultCode == 124 && resultData != null && (resultData instanceof String) && "exit".equals(resultData)) {
                            IntimacyChatActivity.this.closeGiftFragment();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // The animation view may not exist yet, so it is created before playNext is called on
            // it.
            IntimacyChatActivity.this.ensureGiftAnimView();
            IntimacyChatActivity.this.videoChatGiftAnimView.playNext();
        }

        @Override
        public void callback(int resultCode, Object data01, Object data02, Object data03) {
            // Four-argument codes: 20 sets the receiver from data01 (id) and data02 (nickname),
            // 117 shows an alert, and 119 opens the gift shop for the friend. Other codes change
            // nothing.
            if (resultCode == 20) {
                IntimacyChatActivity.this.giftReceiverUserId = (String) data01;
                IntimacyChatActivity.this.giftReceiverNickname = (String) data02;
            } else if (resultCode != 117) {
                if (resultCode != 118) {
                    if (resultCode == 119) {
                        // Opens the gift shop on tab index 1 for the friend, with the same
                        // "intimate_imprint" origin. It then closes the panel so the panel is not
                        // left open over this screen.
                        Intent intent = new Intent(IntimacyChatActivity.this, GiftShopActivity.class);
                        intent.putExtra("userId", IntimacyChatActivity.this.friendUserId);
                        intent.putExtra("comefrom", "intimate_imprint");
                        intent.putExtra("index", 1);
                        IntimacyChatActivity.this.startActivity(intent);
                        IntimacyChatActivity.this.closeGiftFragment();
                    }
                } else {
                    ((Integer) data01).intValue();
                }
            } else {
                IntimacyChatActivity.this.showAlertOnce((String) data01);
            }
        }
    };


    /**
     * Other user's id from the "userid" extra. It is the key for every presenter call and the
     * value EventBus messages must match to trigger a reload here.
     */
    public String otherUserId;
    /**
     * Registered at the end of onCreate through registerGiftReceiver and unregistered in
     * onDestroy. It is registered without a handler, so onReceive runs on the main thread and may
     * touch views directly.
     */
    private BroadcastReceiver intimacyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.d("action = " + intent.getAction());
            // Both alert actions build the same AlertDialogActivity request and differ only in the
            // "from" value. The button_ok and button_cancel extras are dereferenced directly, so a
            // broadcast missing either one throws here.
            if ("enter_private_live_alert_502".equals(intent.getAction())) {
                Intent intent2 = new Intent(IntimacyChatActivity.this, AlertDialogActivity.class);
                intent2.putExtra("from", "newChat_enter_private_live_alert_502");
                intent2.putExtra("title", "温馨提示");
                intent2.putExtra("content", intent.getStringExtra("content"));
                intent2.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intent2.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intent2.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                IntimacyChatActivity.this.startActivity(intent2);
            } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                Intent intent3 = new Intent(IntimacyChatActivity.this, AlertDialogActivity.class);
                intent3.putExtra("from", "newChat_private_live_needcoin_alert_502");
                intent3.putExtra("title", "温馨提示");
                intent3.putExtra("content", intent.getStringExtra("content"));
                intent3.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                intent3.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                intent3.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                IntimacyChatActivity.this.startActivity(intent3);
            } else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                // Fills in the friend's avatar and nickname as the gift receiver, with blank
                // values replaced by "". The gift is queued only when anim_type is set and not
                // "0", and playNext then takes it from the queue.
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (liveGift != null) {
                    if (!(IntimacyChatActivity.this.intimacyDetails == null || IntimacyChatActivity.this.intimacyDetails.getData() == null || IntimacyChatActivity.this.intimacyDetails.getData().getUserinfo_friend() == null)) {
                        liveGift.setGiftReceiverAvatar(StringUtil2.isBlank(IntimacyChatActivity.this.intimacyDetails.getData().getUserinfo_friend().getAvatar()) ? "" : IntimacyChatActivity.this.intimacyDetails.getData().getUserinfo_friend().getAvatar());
                        liveGift.setGiftReceiver(StringUtil2.isBlank(IntimacyChatActivity.this.intimacyDetails.getData().getUserinfo_friend().getNickname()) ? "" : IntimacyChatActivity.this.intimacyDetails.getData().getUserinfo_friend().getNickname());
                    }
                    if (!StringUtil2.isBlank(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                        IntimacyChatActivity.this.ensureGiftAnimView();
                        IntimacyChatActivity.this.videoChatGiftAnimView.giftQueue.add(liveGift);
                        IntimacyChatActivity.this.videoChatGiftAnimView.playNext();
                    }
                }
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                // Sends from the video chat scene are not shown here.
                if ("chat_video".equals(intent.getStringExtra("giftScene"))) {
                    return;
                }
                try {
                    // The circle view is reset first, so even a gift that the filter below drops
                    // clears its previous state.
                    IntimacyChatActivity.this.circleGiftMultiView.resetState();
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        // Only gifts whose comefrom is "intimate_imprint" go on; a null gift skips
                        // this filter.
                        if (StringUtils2.isEmpty(gift.getComefrom()) || !"intimate_imprint".equals(gift.getComefrom())) {
                            return;
                        }
                        gift.setComefrom("intimate_imprint");
                    }
                    // A blind box gift is shown as its box. The box id, price and image replace
                    // the gift's own, with type "1" and the gift's multi and origin kept.
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        Gift blindBoxGift = new Gift();
                        blindBoxGift.setId(gift.getBlind_box_id());
                        blindBoxGift.setGift_type("1");
                        blindBoxGift.setPrice(gift.getBlind_box_price());
                        blindBoxGift.setImage(gift.getBlind_box_image());
                        blindBoxGift.setMulti(gift.getMulti());
                        blindBoxGift.setComefrom(gift.getComefrom());
                        IntimacyChatActivity.this.circleGiftMultiView.gift = blindBoxGift;
                    } else {
                        IntimacyChatActivity.this.circleGiftMultiView.gift = gift;
                    }
                    IntimacyChatActivity.this.circleGiftMultiView.loadGiftImage();
                    // Multi-send count and scene index come from the broadcast, and the scene
                    // defaults to 0. A throttled details refresh is then scheduled so the intimacy
                    // values catch up with the send.
                    IntimacyChatActivity.this.circleGiftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                    IntimacyChatActivity.this.circleGiftMultiView.sceneType = intent.getIntExtra("indexFrom", 0);
                    IntimacyChatActivity.this.requestDetailsDelayed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // Skipped while in a call that is not a video call. Otherwise the link animation
                // shows with the "process" extra, or 100 when it is absent.
                if (!VideoCallManager.isVideoCalling() && VideoCallManager.isInCall()) {
                    return;
                }
                IntimacyChatActivity.this.circleGiftMultiView.showLinkGift(intent.getIntExtra("process", 100));
            }
        }
    };

    /**
     * Set through setPresenter. onCreate uses it right after constructing IntimacyPresenterImpl,
     * so the presenter must be handed in by then; it is detached in onDestroy.
     */
    private IntimacyPresenter presenter;
    private String titleCommon = "";
    /**
     * Face GIF helper shared with the list binder and the progress strip; its worker thread starts
     * in initFaceView and stops in onDestroy.
     */
    private FaceGifHelper faceGiftView;
    /**
     * Holds the current user's id from AppSession, set in onCreate.
     */
    private String appChannel;
    /**
     * Backing list handed to the adapter once; each render clears and refills this same instance
     * and then notifies the adapter.
     */
    private List<Object> showList = new ArrayList<>();
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * 亲密印记主页接口数据
     */
    private IntimacyDetailsBean intimacyDetails;
    private ScrollProgressView scrollProgressView;
    /**
     * Time of the last refresh scheduled by requestDetailsDelayed; the starting value of 0 lets
     * the first call through.
     */
    private long lastGiftShowTime = 0L;
    /**
     * Looping background music player. preparePlayer replaces it when the music URL changes,
     * onError replaces it after a failure, and onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Music URL last prepared. preparePlayer compares against it, so a render with the same URL
     * leaves the current player alone.
     */
    private String musicPath = "";
    /**
     * Set by events that ask for a later refresh; onResume consumes it with a single home reload.
     */
    private boolean pendingReload = false;
    /**
     * Set by the "start_15" lifecycle event and cleared by "error_15" and "onDestroy_15". While it
     * is true, onPause and onResume leave the music and the disc alone.
     */
    public boolean inForeground = false;
    /**
     * True while a home reload started by an event or an award claim is running, which makes
     * renderDetails skip scrollToCurrentLevel. showIntimacyHome and showIntimacyLoadFailed clear
     * it.
     */
    private boolean needReload = false;
    /**
     * Other user's wings level from the user cache; 0 when nothing is cached or the value does not
     * parse.
     */
    private int wingsLevel = 0;
    /**
     * True from onResume until onStop or onDestroy; showMissTips and showAlertOnce do nothing
     * while it is false.
     */
    private boolean activityVisible;

    @Override
    public void exit() {
    }

    /**
     * Does nothing while the activity is not visible or already destroyed. Each call adds a new
     * floating text view, in topMissLayout when showInTopLayout is true and otherwise in topMissLayoutAlt. One
     * 20dp heart is added per top_love_num, and a value that is non-numeric or not above 0 adds
     * none.
     */
    private void showMissTips(IntimacyMissResult.MissBean missBean, boolean showInTopLayout)
    {
        if (!activityVisible) {
            return;
        }
        // A destroyed context cannot host new views, so nothing is added after destruction.
        if (DeviceHelper.isContextDestroyed(this)) {
            return;
        }
        // The floating text shows top_tips but appears only when miss_txt is non-empty.
        if (missBean != null && StringUtils2.isNotEmpty(missBean.getMiss_txt())) {
            if (showInTopLayout) {
                topMissLayout.setVisibility(View.VISIBLE);
                IntimacyAddNumTextView intimacyAddNumTextView = new IntimacyAddNumTextView(this);
                // -2 is WRAP_CONTENT, and rules 12 and 14 are ALIGN_PARENT_BOTTOM and
                // CENTER_HORIZONTAL, so each floating text starts at the bottom centre. Views are
                // only ever added here, so each call stacks one more child.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                intimacyAddNumTextView.setText(missBean.getTop_tips());
                layoutParams.addRule(12);
                layoutParams.addRule(14);
                topMissLayout.addView(intimacyAddNumTextView, layoutParams);
                intimacyAddNumTextView.playAddAnimation();
            } else {
                topMissLayoutAlt.setVisibility(View.VISIBLE);
                IntimacyAddNumTextView intimacyAddNumTextView2 = new IntimacyAddNumTextView(this);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                intimacyAddNumTextView2.setText(missBean.getTop_tips());
                layoutParams2.addRule(12);
                layoutParams2.addRule(14);
                topMissLayoutAlt.addView(intimacyAddNumTextView2, layoutParams2);
                intimacyAddNumTextView2.playAddAnimation();
            }
        }
        if (missBean != null && StringUtils2.isNotEmpty(missBean.getTop_love_num())) {
            // For example "3" adds three hearts at the same bottom-centre spot, each running its
            // own animation, while "abc" parses to 0 and adds none.
            int heartCount = StringUtil2.parseIntOrZero(missBean.getTop_love_num());
            if (heartCount > 0) {
                for (int i = 0; i < heartCount; i++) {
                    topLoveLayout.setVisibility(View.VISIBLE);
                    IntimacyAddHeartImageView intimacyAddHeartImageView = new IntimacyAddHeartImageView(this);
                    RelativeLayout.LayoutParams heartLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 20));
                    heartLayoutParams.addRule(14);
                    heartLayoutParams.addRule(12);
                    topLoveLayout.addView(intimacyAddHeartImageView, heartLayoutParams);
                    intimacyAddHeartImageView.playHeartAnimation();
                }
            }
        }
    }

    /**
     * Creates the gift animation view once, filling giftAnimContainer (-1 is MATCH_PARENT), and
     * hands it the fragment manager. If the container is not bound yet it returns without creating
     * one, so callers depend on initView having run.
     */
    private void ensureGiftAnimView() {
        if (this.videoChatGiftAnimView == null) {
            if (this.giftAnimContainer == null) {
                return;
            }
            this.videoChatGiftAnimView = new VideoChatGiftAnimView(this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
            this.giftAnimContainer.addView(videoChatGiftAnimView, layoutParams);
            this.videoChatGiftAnimView.setmFragmentManager(this.fragmentManager);
            this.videoChatGiftAnimView.releaseLayouts();
        }
    }

    /**
     * The file is saved as intimacyMusicPath + fileName, the extension-less name. It must match the
     * name playClickSound and playLocalClickSound look up.
     */
    private void downloadClickSound(String url, final String fileName) {
        try {
            // The callback passes the file on once data arrives and the file exists on disk.
            FileDownloader fileDownloader = new FileDownloader(url, new DownloadCallback() {

                @Override
                public void onData(String str) throws IOException {
                    super.onData(str);
                    File file = new File(AppStorage.intimacyMusicPath + fileName);
                    if (file.exists()) {
                        IntimacyChatActivity.this.onClickSoundReady(file);
                    }
                }

                @Override
                public void onCount(int i) {
                    super.onCount(i);
                }

                @Override
                public void onEvent(String str, int i) {
                    super.onEvent(str, i);
                }

                @Override
                public void onStatus(int i) {
                    super.onStatus(i);
                }
            }, false);
            // The local path is set before starting, so the file lands where playClickSound and
            // playLocalClickSound look for it.
            fileDownloader.setLocalPath(AppStorage.intimacyMusicPath + fileName);
            fileDownloader.startDownload();
        } catch (Exception e) {
            // A failure to create or start the download is only printed. clickSoundPath already
            // holds the URL, so the same URL is not tried again until it changes.
            e.printStackTrace();
        }
    }

    private void onClickSoundReady(File file) {
    }

    /**
     * Saves the track to intimacyMusicPath plus the music name, the file preparePlayer checks for,
     * so later prepares play from disk instead of streaming. It does nothing without music info,
     * and errors are printed.
     */
    private void downloadMusic() {
        try {
            if (this.intimacyDetails != null && this.intimacyDetails.getData() != null && this.intimacyDetails.getData().getMusic() != null) {
                FileDownloader fileDownloader = new FileDownloader(this.intimacyDetails.getData().getMusic().getPath(), new DownloadCallback() {

                    @Override
                    public void onData(String str) throws IOException {
                        super.onData(str);
                    }

                    @Override
                    public void onCount(int i) {
                        super.onCount(i);
                    }

                    @Override
                    public void onEvent(String str, int i) {
                        super.onEvent(str, i);
                    }

                    @Override
                    public void onStatus(int i) {
                        super.onStatus(i);
                    }
                }, true);
                fileDownloader.setLocalPath(AppStorage.intimacyMusicPath + this.intimacyDetails.getData().getMusic().getName());
                fileDownloader.startDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(IntimacyPresenter intimacyPresenter) {
        this.presenter = intimacyPresenter;
    }

    @Override
    public void showIntimacyHome(IntimacyDetailsBean intimacyDetailsBean) {
        // A null result, or one without data, is ignored and the earlier details stay on screen.
        // needReload is cleared only after renderDetails, so the render of a reload still sees it
        // true and does not scroll.
        if (intimacyDetailsBean != null && intimacyDetailsBean.getData() != null) {
            this.intimacyDetails = intimacyDetailsBean;
            renderDetails(true);
            this.needReload = false;
        }
    }

    /**
     * fromNetwork is true for network results. It sets the miss tip text, starts the miss tip shake and
     * shows the miss-ta and miss-me rows. Cached renders pass false, so they only refresh the
     * static parts.
     */
    private void renderDetails(boolean fromNetwork) {
        // The local copy only serves the null check; the reads below go through the field.
        final IntimacyDetailsBean intimacyDetailsBean = this.intimacyDetails;
        if (intimacyDetailsBean != null && intimacyDetailsBean.getData() != null) {
            // Header texts and the progress strip's SVGA and current/next-level values come from
            // friendly_info; without it these views keep their earlier values.
            if (this.intimacyDetails.getData().getFriendly_info() != null) {
                this.friendlyTitle.setText(this.intimacyDetails.getData().getFriendly_info().getTitle());
                this.friendlyText.setText(this.intimacyDetails.getData().getFriendly_info().getText());
                this.levelNameText.setText(this.intimacyDetails.getData().getFriendly_info().getLevel_name());
                this.levelText.setText(this.intimacyDetails.getData().getFriendly_info().getLevel_text());
                this.scrollProgressView.setProgressSvga(this.intimacyDetails.getData().getFriendly_info().getProgress_svga());
                this.scrollProgressView.setValues(this.intimacyDetails.getData().getFriendly_info().getVal(), this.intimacyDetails.getData().getFriendly_info().getNext_level_need());
                StringUtil2.parseDoubleOrDefault(this.intimacyDetails.getData().getFriendly_info().getVal(), 0.0);
            }
            // The guide icon shows only when guide.show is "1", and its tag is the link that
            // onClick opens.
            if (!(this.intimacyDetails.getData().getGuide() == null || !"1".equals(this.intimacyDetails.getData().getGuide().getShow()))) {
                this.guideIcon.setVisibility(View.VISIBLE);
                this.guideIcon.setTag(this.intimacyDetails.getData().getGuide().getTag());
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getGuide().getIcon(), this.guideIcon, 0);
            } else {
                this.guideIcon.setVisibility(View.GONE);
            }
            // The miss icon updates on every render, while the tip, shake and rows below change
            // only for network data.
            if (this.intimacyDetails.getData().getMiss() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getMiss().getIcon(), this.missAvatarIcon, 0);
                if (fromNetwork) {
                    if (StringUtils2.isNotEmpty(this.intimacyDetails.getData().getMiss().getTop_tips())) {
                        this.missTipText.setText(this.intimacyDetails.getData().getMiss().getTop_tips());
                        // Posting defers the shake until the current main-thread work, this render
                        // included, has finished.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                IntimacyChatActivity.this.startMissShake();
                            }
                        });
                    } else {
                        this.missTipLayout.setVisibility(View.GONE);
                    }
                    // The miss-ta row uses the server's text size, while the miss-me row passes ""
                    // so its number falls back to 13dp.
                    showMissTa(this.intimacyDetails.getData().getMiss().getMiss_ta_num(), this.intimacyDetails.getData().getMiss().getMiss_ta_txt(), this.intimacyDetails.getData().getMiss().getNum_text_size());
                    showMissMe(this.intimacyDetails.getData().getMiss().getMiss_me_num(), this.intimacyDetails.getData().getMiss().getMiss_me_txt(), "");
                }
            }
            // The strip gets the other user, the wings level, the levels list, this activity as
            // fast callback and the top and bottom gift entries on every render.
            this.scrollProgressView.setOtherUserId(this.otherUserId);
            this.scrollProgressView.setWings(this.wingsLevel);
            if (this.intimacyDetails.getData().getFriendly_level() != null) {
                this.scrollProgressView.setList(this.intimacyDetails.getData().getFriendly_level());
            }
            this.scrollProgressView.setFastCallBack(this);
            this.scrollProgressView.setTopGift(this.intimacyDetails.getData().getSend_gift());
            this.scrollProgressView.setBottomGift(this.intimacyDetails.getData().getCp_entrance());
            // Reloads set needReload and leave the strip where it is; first loads and cached
            // renders scroll it to the current level.
            if (!this.needReload) {
                this.scrollProgressView.scrollToCurrentLevel();
            }
            // initMessageList normally creates the helper already, so this only covers a render
            // that comes before it.
            if (this.faceGiftView == null) {
                initFaceView();
            }
            this.scrollProgressView.setFaceGift(this.faceGiftView);
            // Both helpers act only when their URL differs from the last one, so repeated renders
            // neither restart the music nor re-check the click sound.
            preparePlayer();
            playClickSound();
            // On each render the stored preference, or the busy check, replaces any in-session
            // toggle, and setMusicPlaying writes the value back.
            boolean isMusicPlayEnabled = isMusicPlayEnabled();
            this.musicEnabled = isMusicPlayEnabled;
            setMusicPlaying(isMusicPlayEnabled);
            renderCrystalPedal();
            renderKarmaStone();
            // Avatar tags hold the profile links onClick opens. Without user data the tag becomes
            // "" and the frame is cleared with empty images.
            if (this.intimacyDetails.getData().getUserinfo_friend() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getUserinfo_friend().getAvatar(), this.friendAvatar, -1);
                this.friendAvatar.setBorderWidth(DeviceUiUtils.dipToPx(this, 2.0f));
                this.friendAvatar.setBorderColor(getResources().getColor(com.kwad.sdk.R.color.white));
                this.friendAvatar.setTag(this.intimacyDetails.getData().getUserinfo_friend().getTag());
                AvatarFrameManager.getInstance().setAvatarFrame(this.intimacyDetails.getData().getUserinfo_friend().getAvatar_frame_image(), this.intimacyDetails.getData().getUserinfo_friend().getAvatar_frame_image_anim(), this.friendAvatarFrame, "intimacy_chat");
            } else {
                this.friendAvatar.setTag("");
                AvatarFrameManager.getInstance().setAvatarFrame("", "", this.friendAvatarFrame, "intimacy_chat");
            }
            if (this.intimacyDetails.getData().getUserinfo() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getUserinfo().getAvatar(), this.userAvatar, -1);
                this.userAvatar.setBorderWidth(DeviceUiUtils.dipToPx(this, 2.0f));
                this.userAvatar.setBorderColor(getResources().getColor(com.kwad.sdk.R.color.white));
                this.userAvatar.setTag(this.intimacyDetails.getData().getUserinfo().getTag());
                AvatarFrameManager.getInstance().setAvatarFrame(this.intimacyDetails.getData().getUserinfo().getAvatar_frame_image(), this.intimacyDetails.getData().getUserinfo().getAvatar_frame_image_anim(), this.missAvatarFrame, "intimacy_chat");
            } else {
                this.userAvatar.setTag("");
                AvatarFrameManager.getInstance().setAvatarFrame("", "", this.missAvatarFrame, "intimacy_chat");
            }
            // small_love_image and acquaintance_days go to the list binder's header.
            this.intimacyItemBinder.setTitle(this.intimacyDetails.getData().getSmall_love_image());
            this.intimacyItemBinder.setDayLabel(this.intimacyDetails.getData().getAcquaintance_days());
            // Without a dynamic ring image every ring view is hidden and loses its click listener.
            // With one, both static views get the ring image, and each static view is hidden once
            // its SVGA loads; after a load error the static view is left as it is.
            if (this.intimacyDetails.getData().getRing() == null || !StringUtils2.isNotEmpty(this.intimacyDetails.getData().getRing().getImage_dynamic())) {
                this.ringStaticIconA.setVisibility(View.GONE);
                this.ringDynamicViewA.setOnClickListener(null);
                this.ringDynamicViewA.setVisibility(View.GONE);
                this.ringStaticIconB.setVisibility(View.GONE);
                this.ringDynamicViewB.setOnClickListener(null);
                this.ringDynamicViewB.setVisibility(View.GONE);
            } else {
                final String image_dynamic = this.intimacyDetails.getData().getRing().getImage_dynamic();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getRing().getRing_image(), this.ringStaticIconA, -1);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, this.intimacyDetails.getData().getRing().getRing_image(), this.ringStaticIconB, -1);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, image_dynamic, this.ringDynamicViewA, new SvgaCacheManager.SvgaLoadCallback() {

                    @Override
                    public void onSuccess() {
                        IntimacyChatActivity.this.ringStaticIconA.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, image_dynamic, this.ringDynamicViewB, new SvgaCacheManager.SvgaLoadCallback() {

                    @Override
                    public void onSuccess() {
                        IntimacyChatActivity.this.ringStaticIconB.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
                // Taps on the ring views are routed to this activity's onClick.
                this.ringDynamicViewA.setOnClickListener(this);
                this.ringDynamicViewA.setVisibility(View.VISIBLE);
                this.ringDynamicViewB.setOnClickListener(this);
                this.ringDynamicViewB.setVisibility(View.VISIBLE);
            }
            // On every render the circle gift view is set up for the intimacy scene with the
            // support fragment manager; its long-press callbacks do nothing.
            this.circleGiftMultiView.setScene("intimate_imprint");
            this.circleGiftMultiView.setLoveHome(false);
            this.circleGiftMultiView.setIntercepterNet(true);
            this.circleGiftMultiView.setmFragmentManager(getSupportFragmentManager());
            this.circleGiftMultiView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {

                @Override
                public void onPressStart() {
                }

                @Override
                public void onPressEnd() {
                }
            });
            // The friend becomes the circle view's gift target; without friend data the earlier
            // target stays.
            if (this.intimacyDetails.getData().getUserinfo_friend() != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(this.intimacyDetails.getData().getUserinfo_friend().getUserid());
                userInfo.setAvatar(this.intimacyDetails.getData().getUserinfo_friend().getAvatar());
                userInfo.setNickname(this.intimacyDetails.getData().getUserinfo_friend().getNickname());
                this.circleGiftMultiView.setmUserInfo(userInfo);
            }
            // The miss total goes to the second value and the miss-me total to the first, the same
            // mapping updateMissTexts uses.
            this.intimacyItemBinder.setFirstLabel(this.intimacyDetails.getData().getKnow_days_text());
            this.intimacyItemBinder.setSecondValue(this.intimacyDetails.getData().getAll_miss_text());
            this.intimacyItemBinder.setFirstValue(this.intimacyDetails.getData().getAll_miss_me_text());
            this.intimacyItemBinder.setHideDetail(this.intimacyDetails.getData().getShow_miss_text_model());
            // The list is rebuilt in place from show_list, and a missing show_list leaves it
            // empty.
            this.showList.clear();
            if (this.intimacyDetails.getData().getShow_list() != null) {
                this.showList.addAll(this.intimacyDetails.getData().getShow_list());
            }
            this.multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Derives the local name from the URL's last segment without its extension: ".../snd/tap.mp3"
     * gives "tap.mp3", then "tap", checked as intimacyMusicPath + "tap". An existing file is used
     * as is; otherwise it is downloaded under that name.
     */
    private void playClickSound() {
        try {
            if (this.intimacyDetails != null) {
                if (this.intimacyDetails.getData() != null) {
                    if (!StringUtils2.isEmpty(this.intimacyDetails.getData().getClick_sound())) {
                        // clickSoundPath is updated before the file work, so a URL that fails
                        // below is not retried on later renders.
                        if (!this.clickSoundPath.equals(this.intimacyDetails.getData().getClick_sound())) {
                            this.clickSoundPath = this.intimacyDetails.getData().getClick_sound();
                            String click_sound = this.intimacyDetails.getData().getClick_sound();
                            String fileName = click_sound.substring(click_sound.lastIndexOf("/") + 1);
                            // For a segment with no dot, lastIndexOf gives -1 and substring(0, -1)
                            // throws; the outer catch then ends the call.
                            String soundName = fileName.substring(0, fileName.lastIndexOf("."));
                            File file = new File(AppStorage.intimacyMusicPath + soundName);
                            if (file.exists()) {
                                onClickSoundReady(file);
                            } else {
                                downloadClickSound(this.intimacyDetails.getData().getClick_sound(), soundName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new looping player only when the music URL changes. If no local file exists, it
     * streams from the URL while downloadMusic saves a copy. An existing file plays from disk; if
     * it cannot be set as the source it is deleted and the URL plus a fresh download are used.
     * Playback starts once prepared, unless the activity is finishing or music is off.
     */
    private void preparePlayer() {
        try {
            if (this.intimacyDetails != null) {
                if (this.intimacyDetails.getData() != null) {
                    if (this.intimacyDetails.getData().getMusic() != null) {
                        if (!StringUtils2.isEmpty(this.intimacyDetails.getData().getMusic().getPath())) {
                            // musicPath is updated before the new player is built, so a later
                            // render with this URL leaves the player alone.
                            if (!this.musicPath.equals(this.intimacyDetails.getData().getMusic().getPath())) {
                                this.musicPath = this.intimacyDetails.getData().getMusic().getPath();
                                MediaPlayer mediaPlayer = this.mediaPlayer;
                                // The previous player is stopped, reset and released before it is
                                // replaced.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    this.mediaPlayer.reset();
                                    this.mediaPlayer.release();
                                }
                                this.mediaPlayer = new MediaPlayer();
                                // Playback errors go to onError, which rebuilds the player from
                                // the URL.
                                this.mediaPlayer.setOnErrorListener(this);
                                File file = new File(AppStorage.intimacyMusicPath + this.intimacyDetails.getData().getMusic().getName());
                                if (!file.exists()) {
                                    try {
                                        this.mediaPlayer.setDataSource(this, Uri.parse(this.intimacyDetails.getData().getMusic().getPath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    this.mediaPlayer.setLooping(true);
                                    this.mediaPlayer.prepareAsync();
                                    // The prepared listener checks isMusicPlayEnabled again, so a
                                    // toggle made while preparing is respected.
                                    this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            if (!IntimacyChatActivity.this.isFinishing() && IntimacyChatActivity.this.isMusicPlayEnabled()) {
                                                IntimacyChatActivity.this.mediaPlayer.start();
                                            }
                                        }
                                    });
                                    downloadMusic();
                                    // Returns here so the shared prepare below does not run a
                                    // second time on the same player.
                                    return;
                                }
                                try {
                                    this.mediaPlayer.setDataSource(this, Uri.fromFile(file));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    // A local file that cannot be set as the source is deleted
                                    // before falling back to the URL.
                                    try {
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                    try {
                                        this.mediaPlayer.setDataSource(this, Uri.parse(this.intimacyDetails.getData().getMusic().getPath()));
                                        downloadMusic();
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                }
                                this.mediaPlayer.setLooping(true);
                                this.mediaPlayer.prepareAsync();
                                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        if (!IntimacyChatActivity.this.isFinishing() && IntimacyChatActivity.this.isMusicPlayEnabled()) {
                                            IntimacyChatActivity.this.mediaPlayer.start();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Creates the shared face GIF helper as static, not animated, and starts its worker thread;
     * onDestroy clears its caches and stops the thread. The size argument is a resource id.
     */
    private void initFaceView() {
        FaceGifHelper faceGifHelper = new FaceGifHelper(this);
        this.faceGiftView = faceGifHelper;
        faceGifHelper.setFaceSize(2131100267);
        this.faceGiftView.setAnimated(false);
        this.faceGiftView.setEnabled(true);
        this.faceGiftView.startThread();
    }

    @Override
    public void showCachedIntimacy(IntimacyDetailsBean intimacyDetailsBean) {
        // Cached details render with fromNetwork false, so the miss tip, shake and rows wait for
        // network data; needReload is left unchanged.
        if (intimacyDetailsBean != null && intimacyDetailsBean.getData() != null) {
            this.intimacyDetails = intimacyDetailsBean;
            renderDetails(false);
        }
    }

    @Override
    public void showIntimacyDetails(IntimacyDetailsBean intimacyDetailsBean) {
        // Light refresh after a gift send that touches only the progress strip, the friendly text
        // and the list. intimacyDetails itself is not replaced, so later full renders and
        // updateMissTexts still use the older bean.
        if (!(intimacyDetailsBean == null || intimacyDetailsBean.getData() == null || intimacyDetailsBean.getData().getFriendly_info() == null)) {
            this.scrollProgressView.setProgressSvga(intimacyDetailsBean.getData().getFriendly_info().getProgress_svga());
            this.scrollProgressView.setValues(intimacyDetailsBean.getData().getFriendly_info().getVal(), intimacyDetailsBean.getData().getFriendly_info().getNext_level_need());
            StringUtil2.parseDoubleOrDefault(intimacyDetailsBean.getData().getFriendly_info().getVal(), 0.0);
            this.friendlyText.setText(intimacyDetailsBean.getData().getFriendly_info().getText());
        }
        // The list is cleared and refilled in place, the same way renderDetails does it.
        if (intimacyDetailsBean != null && intimacyDetailsBean.getData() != null) {
            this.showList.clear();
            if (intimacyDetailsBean.getData().getShow_list() != null) {
                this.showList.addAll(intimacyDetailsBean.getData().getShow_list());
            }
            this.multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showIntimacyMiss(IntimacyMissResult intimacyMissResult) {
        // Handles the reply to tapping the miss icon. It stops the tip shake and hides the tip,
        // even for a null result. It then floats the tips in topMissLayout, updates the miss-ta
        // row with miss_num and stores the new totals.
        ValueAnimator valueAnimator = this.missShakeAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.missShakeAnimator.cancel();
            this.missShakeAnimator = null;
        }
        this.missTipLayout.setVisibility(View.GONE);
        if (intimacyMissResult != null && intimacyMissResult.getMiss() != null) {
            showMissTips(intimacyMissResult.getMiss(), true);
            showMissTa(intimacyMissResult.getMiss().getMiss_num(), intimacyMissResult.getMiss().getMiss_txt(), intimacyMissResult.getMiss().getNum_text_size());
            updateMissTexts(intimacyMissResult.getMiss().getAll_miss_text(), intimacyMissResult.getMiss().getAll_miss_me_text());
        }
    }

    @Override
    public void showAwardReceived(ReceiveIntimacyLevelAwardResult receiveIntimacyLevelAwardResult) {
        // Shows the level-upgrade dialog, then after 1.5 s reloads home with needReload set, so
        // the level strip is not scrolled away.
        if (receiveIntimacyLevelAwardResult != null && receiveIntimacyLevelAwardResult.getData() != null) {
            IntimacyLevelUpgradeDialog intimacyLevelUpgradeDialog = new IntimacyLevelUpgradeDialog(this);
            intimacyLevelUpgradeDialog.bindData(receiveIntimacyLevelAwardResult.getData());
            intimacyLevelUpgradeDialog.show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (IntimacyChatActivity.this.presenter != null) {
                        IntimacyChatActivity.this.needReload = true;
                        IntimacyChatActivity.this.presenter.loadIntimacyHome(IntimacyChatActivity.this.otherUserId, IntimacyChatActivity.this.comeFrom);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void showCrystalFlowers(CrystalFlowerDetailsResult crystalFlowerDetailsResult) {
        // Reached from the crystal flower tap when is_click_popup is "1"; shows the details dialog
        // and records a "love_crystal" event.
        if (crystalFlowerDetailsResult != null && crystalFlowerDetailsResult.getData() != null) {
            CrystalFlowerDetailsDialog crystalFlowerDetailsDialog = new CrystalFlowerDetailsDialog(this);
            crystalFlowerDetailsDialog.bindData(crystalFlowerDetailsResult.getData());
            crystalFlowerDetailsDialog.show();
            EventTracker.getInstance().trackEvent("love_crystal");
        }
    }

    @Override
    public void showIntimacyError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void showIntimacyLoadFailed() {
        // Clearing needReload lets the next render scroll to the current level again.
        this.needReload = false;
    }

    @Override
    public void onNetError(NetResult netResult) {
    }

    private void readIntentExtras() {
        // Must run before the user cache lookup and initView, which read otherUserId and
        // titleCommon.
        this.otherUserId = getIntent().getStringExtra("userid");
        this.titleCommon = getIntent().getStringExtra("KEY_TITLE_COMMON");
        this.comeFrom = getIntent().getStringExtra("comefrom");
    }

    private void initMessageList() {
        // Also creates faceGiftView, which renderDetails then reuses. Only ShowListBean items are
        // registered, bound by an IntimacyItemBinder that shares faceGiftView.
        initFaceView();
        this.messageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.multiTypeAdapter.setItems(this.showList);
        this.intimacyItemBinder = new IntimacyItemBinder(this.faceGiftView);
        this.multiTypeAdapter.register(IntimacyDetailsBean.DataBean.ShowListBean.class, this.intimacyItemBinder);
        this.messageRecycler.setAdapter(this.multiTypeAdapter);
    }

    private void renderKarmaStone() {
        // Without karma stone data all four views are hidden. With data they show and the title
        // falls back to a fixed default. The frame image stays until the SVGA loads, and also
        // stays when there is no SVGA URL or the load fails.
        if (this.intimacyDetails == null || this.intimacyDetails.getData() == null || this.intimacyDetails.getData().getKarma_stone() == null) {
            this.karmaStoneLeftIcon.setVisibility(View.GONE);
            this.karmaStoneRightIcon.setVisibility(View.GONE);
            this.karmaStoneSvga.setVisibility(View.GONE);
            this.karmaStoneTitle.setVisibility(View.GONE);
            return;
        }
        this.karmaStoneLeftIcon.setVisibility(View.VISIBLE);
        this.karmaStoneRightIcon.setVisibility(View.VISIBLE);
        this.karmaStoneSvga.setVisibility(View.VISIBLE);
        this.karmaStoneTitle.setVisibility(View.VISIBLE);
        KarmaStoneBean karma_stone = this.intimacyDetails.getData().getKarma_stone();
        if (StringUtils2.isNotEmpty(karma_stone.getTitle())) {
            this.karmaStoneTitle.setText(karma_stone.getTitle());
        } else {
            this.karmaStoneTitle.setText("· 三生石 ·");
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, karma_stone.getSvga_img_frame(), this.karmaStoneRightIcon, -1);
        if (StringUtils2.isNotEmpty(karma_stone.getSvga_img())) {
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, karma_stone.getSvga_img(), this.karmaStoneSvga, new SvgaCacheManager.SvgaLoadCallback() {

                @Override
                public void onSuccess() {
                    IntimacyChatActivity.this.karmaStoneRightIcon.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            this.karmaStoneRightIcon.setVisibility(View.VISIBLE);
        }
        this.karmaStoneSvga.setOnClickListener(this);
    }

    private void updateFriendInfo() {
        // Copies the friend's id and nickname into both the friend fields and the gift receiver
        // fields; without friend data the fields keep their values.
        if (this.intimacyDetails != null && this.intimacyDetails.getData() != null && this.intimacyDetails.getData().getUserinfo_friend() != null) {
            IntimacyDetailsBean.DataBean.UserinfoFriendBean userinfo_friend = this.intimacyDetails.getData().getUserinfo_friend();
            this.friendUserId = userinfo_friend.getUserid();
            this.friendNickname = userinfo_friend.getNickname();
            this.giftReceiverUserId = userinfo_friend.getUserid();
            this.giftReceiverNickname = userinfo_friend.getNickname();
        }
    }

    private void setMusicPlaying(boolean playing) {
        // Turning on starts a player that is not already playing, saves "1" and spins the disc.
        // Turning off pauses, saves "0", stops the spin and resets the angle, and each branch sets
        // its own icon resource.
        if (playing) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
            saveMusicPlayState("1");
            ValueAnimator valueAnimator = this.rotateAnimator;
            if (valueAnimator == null) {
                this.rotateAnimator = new ValueAnimator();
                // One turn from 0 to 360 degrees every 13 s, linear and repeating without end (-1
                // is INFINITE), so the spin speed stays constant.
                this.rotateAnimator.setFloatValues(0.0f, 360.0f);
                this.rotateAnimator.setInterpolator(new LinearInterpolator());
                this.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        IntimacyChatActivity.this.rotatingIcon.setRotation((Float) animator.getAnimatedValue());
                    }
                });
                this.rotateAnimator.setRepeatCount(-1);
                this.rotateAnimator.setDuration(13000L);
                this.rotateAnimator.start();
            } else {
                // A spin that is already running returns here, before the icon is set.
                if (valueAnimator.isRunning()) {
                    return;
                }
                this.rotateAnimator.start();
            }
            this.rotatingIcon.setImageResource(2131233124);
        } else {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            saveMusicPlayState("0");
            ValueAnimator valueAnimator = this.rotateAnimator;
            if (valueAnimator != null) {
                // end jumps the spin to its final value and cancel stops it; the rotation is then
                // set back to 0 explicitly.
                valueAnimator.end();
                this.rotateAnimator.cancel();
            }
            this.rotatingIcon.setRotation(0.0f);
            this.rotatingIcon.setImageResource(2131233123);
        }
    }

    private void initView() {
        // Binds every view and routes the taps to onClick. Karma stone views start hidden until
        // renderKarmaStone has data. The title uses the title extra when non-empty and a fixed
        // default otherwise.
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar));
        this.titleBarView = findViewById(R.id.rl_title_bar);
        this.crystalPedalTitle = findViewById(R.id.tv_crystal_pedal_title);
        this.crystalPedalLayout = findViewById(R.id.fl_crystal_pedal);
        this.missIcon = (ImageView) findViewById(R.id.iv_miss);
        this.friendlyText = (TextView) findViewById(R.id.tv_friendly_text);
        this.friendlyTitle = (TextView) findViewById(R.id.tv_friendly_title);
        this.missAvatarIcon = (ImageView) findViewById(R.id.iv_miss_icon);
        this.missAvatarIcon.setOnClickListener(this);
        this.friendAvatar = (CircleBorderImageView) findViewById(R.id.iv_friend_avatar);
        this.userAvatar = (CircleBorderImageView) findViewById(R.id.iv_user_avatar);
        this.rotatingIcon = (ImageView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        this.rightBarLayout = (RelativeLayout) findViewById(R.id.ll_right);
        this.leftBarLayout = (LinearLayout) findViewById(R.id.ll_left);
        this.backIcon = (ImageView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        this.titleText = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        this.ringDynamicViewA = (RensaVioSVGAImageView) findViewById(R.id.csiv_ring_a);
        this.crystalPedalSvga = (RensaVioSVGAImageView) findViewById(R.id.crystal_pedal_svga);
        this.ringStaticIconA = (ImageView) findViewById(R.id.iv_sight_a);
        this.ringStaticIconB = (ImageView) findViewById(R.id.iv_sight_b);
        this.ringDynamicViewB = (RensaVioSVGAImageView) findViewById(R.id.csiv_ring_b);
        this.crystalPedalFrame = findViewById(R.id.crystal_pedal_frame);
        this.missAvatarFrame = (AvatarCommonFrameView) findViewById(R.id.iv_miss_frame);
        this.friendAvatarFrame = (AvatarCommonFrameView) findViewById(R.id.iv_friend_frame);
        this.missTipText = (TextView) findViewById(R.id.tv_miss_tip);
        this.missTipLayout = (ViewGroup) findViewById(R.id.ll_miss_tip);
        this.topMissLayout = (RelativeLayout) findViewById(R.id.fl_miss);
        this.topMissLayoutAlt = (RelativeLayout) findViewById(R.id.rl_miss_akt);
        this.missTaLayout = (ViewGroup) findViewById(R.id.ll_miss_ta);
        this.missTaText = (TextView) findViewById(R.id.tv_miss_ta_tip);
        this.topLoveLayout = (RelativeLayout) findViewById(R.id.fl_love);
        this.levelNameText = (TextView) findViewById(R.id.tv_progress_content);
        this.levelText = (TextView) findViewById(R.id.tv_level);
        this.missMeLayout = (ViewGroup) findViewById(R.id.ll_miss_me);
        this.missMeText = (TextView) findViewById(R.id.tv_miss_me_tip);
        this.messageRecycler = (RecyclerView) findViewById(R.id.rv_list);
        this.scrollProgressView = (ScrollProgressView) findViewById(R.id.spv_view);
        this.guideIcon = findViewById(R.id.iv_guide);
        this.guideIcon.setOnClickListener(this);
        this.giftFragmentContainer = findViewById(R.id.fl_gift_container);
        this.giftAnimContainer = findViewById(R.id.vfsv_container);
        this.circleGiftMultiView = findViewById(R.id.circle_gift_multi);
        this.karmaStoneLeftIcon = findViewById(R.id.karma_stone_left);
        this.karmaStoneRightIcon = findViewById(R.id.karma_stone_right);
        this.karmaStoneSvga = findViewById(R.id.karma_stone_svga);
        this.karmaStoneTitle = findViewById(R.id.karma_stone_title);
        this.ringDynamicViewA.setInterceptDetachedFromWindow(true);
        this.crystalPedalSvga.setInterceptDetachedFromWindow(true);
        this.karmaStoneSvga.setInterceptDetachedFromWindow(true);
        this.backIcon.setOnClickListener(this);
        this.leftBarLayout.setOnClickListener(this);
        this.rightBarLayout.setOnClickListener(this);
        this.rotatingIcon.setOnClickListener(this);
        this.userAvatar.setOnClickListener(this);
        this.friendAvatar.setOnClickListener(this);
        findViewById(R.id.iv_crystal_pedal).setOnClickListener(this);
        if (StringUtils2.isNotEmpty(this.titleCommon)) {
            this.titleText.setText(this.titleCommon);
        } else {
            this.titleText.setText("亲密印记");
        }
        // Pivots need the measured size, which exists only after layout, so they are set in a
        // posted runnable and the disc then turns about its centre.
        this.rotatingIcon.post(new Runnable() {

            @Override
            public void run() {
                IntimacyChatActivity.this.rotatingIcon.setPivotX((float) (IntimacyChatActivity.this.rotatingIcon.getWidth() / 2));
                IntimacyChatActivity.this.rotatingIcon.setPivotY((float) (IntimacyChatActivity.this.rotatingIcon.getHeight() / 2));
            }
        });
        this.karmaStoneLeftIcon.setVisibility(View.GONE);
        this.karmaStoneRightIcon.setVisibility(View.GONE);
        this.karmaStoneSvga.setVisibility(View.GONE);
        this.karmaStoneTitle.setVisibility(View.GONE);
        // A tapped level item whose payload is a String asks the presenter to claim that level's
        // award; showAwardReceived handles the reply.
        this.scrollProgressView.setMyClickListener(new ItemClickListener<Object>() {

            @Override
            public void OnItemClick(View view, Object obj) {
                if (obj instanceof String) {
                    IntimacyChatActivity.this.presenter.receiveIntimacyAward(IntimacyChatActivity.this.otherUserId, (String) obj);
                }
            }
        });
        ViewHelper.getInstance().applyStyle(this.titleBarView, this.friendlyTitle, this.friendlyText);
    }

    /**
     * Requires friend info, because updateFriendInfo fills friendUserId first. A non-blank
     * friendUserId therefore wins, and the receiver nickname is cleared. pickerVisible controls whether the
     * receiver picker is visible. commitAllowingStateLoss lets the panel open even after state has
     * been saved.
     */
    private void showGiftFragment(boolean pickerVisible) {
        if (this.intimacyDetails != null && this.intimacyDetails.getData() != null && this.intimacyDetails.getData().getUserinfo_friend() != null) {
            updateFriendInfo();
            // The helper picks the fragment type. Only a GiftCommonFragment gets the target,
            // callbacks and remembered gift; any other fragment is added as is.
            Fragment b = GiftPanelHelper.getInstance().createGiftFragment("intimate_imprint");
            if (b instanceof GiftCommonFragment) {
                GiftCommonFragment giftCommonFragment = (GiftCommonFragment) b;
                if (StringUtil2.isNotBlank(this.friendUserId)) {
                    giftCommonFragment.setTargetUserInfo(this.friendUserId, this.friendNickname);
                    this.giftReceiverUserId = this.friendUserId;
                    this.giftReceiverNickname = "";
                } else if (StringUtil2.isNotBlank(this.giftReceiverUserId)) {
                    giftCommonFragment.setTargetUserInfo(this.giftReceiverUserId, this.giftReceiverNickname);
                }
                giftCommonFragment.setExternalCallback(this.giftCallback);
                giftCommonFragment.setChatTarget(this.giftReceiverUserId);
                giftCommonFragment.setSessionId(this.giftReceiverUserId);
                // A gift remembered in GiftMemoryCache with a non-empty id is preselected,
                // together with its tab.
                if (!(GiftMemoryCache.getInstance().getChatGift() == null || !StringUtils2.isNotEmpty(GiftMemoryCache.getInstance().getChatGift().getGift_id()))) {
                    giftCommonFragment.setGiftTip(GiftMemoryCache.getInstance().getChatGift().getGift_id());
                    giftCommonFragment.setGiftPosition(GiftMemoryCache.getInstance().getChatGift().getGift_tab());
                }
                giftCommonFragment.setGiftReason("");
                giftCommonFragment.setResultCallback(this.giftCallback);
                giftCommonFragment.setRoomId("intimate_imprint");
                giftCommonFragment.setPickerVisible(pickerVisible);
            }
            FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
            // The tag must match the one closeGiftFragment looks up.
            beginTransaction.add(R.id.fl_gift_container, b, "GiftNewChatFragment_TAG").addToBackStack("GiftNewChatFragment_TAG");
            beginTransaction.addToBackStack(null);
            beginTransaction.commitAllowingStateLoss();
            this.currentTagName = "GiftNewChatFragment_TAG";
            this.giftFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean closeGiftFragment() {
        // Removes the panel, pops the back stack and hides the container. Returns false with
        // nothing changed when no panel with the tag is added, and true otherwise.
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (findFragmentByTag == null || !findFragmentByTag.isAdded()) {
            return false;
        }

        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        beginTransaction.remove(findFragmentByTag);
        fragmentManager.popBackStack();
        beginTransaction.commitAllowingStateLoss();
        this.giftFragmentContainer.setVisibility(View.GONE);
        this.currentTagName = "";
        return true;
    }

    /**
     * Highlights the first occurrence of keyword inside fullText in #FF3E82, with a size of keywordSize dp (13 if
     * it cannot be parsed). For example, fullText "想你 12 次" and keyword "12" give index 3, so the span
     * covers 3 to 5. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. An empty fullText leaves the row unchanged.
     */
    private void showMissTa(String keyword, String fullText, String keywordSize) {
        if (StringUtils2.isEmpty(fullText)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        if (StringUtils2.isNotEmpty(keyword)) {
            int start = fullText.indexOf(keyword);
            if (start > -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3E82")), start, keyword.length() + start, 33);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(StringUtil2.parseIntOrDefault(keywordSize, 13), true), start, keyword.length() + start, 33);
            }
        }
        this.missTaText.setText(spannableStringBuilder);
        // Only the first show animates: the row starts 4dp lower and transparent, then slides up
        // and fades in over 160 ms. Later calls only replace the text.
        if (this.missTaLayout.getVisibility() != View.VISIBLE) {
            this.missTaLayout.setAlpha(0.0f);
            int offsetPx = DensityUtils.dp2px(this, 4);
            this.missTaLayout.setTranslationY((float) offsetPx);
            this.missTaLayout.setVisibility(View.VISIBLE);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.missTaLayout, "translationY", (float) offsetPx, 0.0f);
            slideAnimator.setDuration(160L);
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.missTaLayout, "alpha", 0.0f, 1.0f);
            fadeAnimator.setDuration(160L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(slideAnimator, fadeAnimator);
            animatorSet.start();
        }
    }

    /**
     * Same highlighting and entry animation as showMissTa, on the miss-me row. For example
     * fullText "missed you 7 times" with keyword "7" finds index 11 and colours 11 to 12. A
     * missing keyword leaves the text plain.
     */
    private void showMissMe(String keyword, String fullText, String keywordSize) {
        if (StringUtils2.isEmpty(fullText)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        if (StringUtils2.isNotEmpty(keyword)) {
            int start = fullText.indexOf(keyword);
            if (start > -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3E82")), start, keyword.length() + start, 33);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(StringUtil2.parseIntOrDefault(keywordSize, 13), true), start, keyword.length() + start, 33);
            }
        }
        this.missMeText.setText(spannableStringBuilder);
        if (this.missMeLayout.getVisibility() != View.VISIBLE) {
            this.missMeLayout.setAlpha(0.0f);
            int offsetPx = DensityUtils.dp2px(this, 4);
            this.missMeLayout.setTranslationY((float) offsetPx);
            this.missMeLayout.setVisibility(View.VISIBLE);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.missMeLayout, "translationY", (float) offsetPx, 0.0f);
            slideAnimator.setDuration(160L);
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.missMeLayout, "alpha", 0.0f, 1.0f);
            fadeAnimator.setDuration(160L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(slideAnimator, fadeAnimator);
            animatorSet.start();
        }
    }

    /**
     * Shows the tip and replaces any earlier shake with one bobbing 0, 5dp, 0, 5dp, 0 every 1440
     * ms, repeating without end. Each frame checks that the activity is alive before moving the
     * view.
     */
    private void startMissShake() {
        if (DeviceHelper.isContextDestroyed(this)) {
            return;
        }
        this.missTipLayout.setVisibility(View.VISIBLE);
        int shakePx = DensityUtils.dp2px(this, 5);
        if (this.missShakeAnimator != null) {
            this.missShakeAnimator.cancel();
        }
        this.missShakeAnimator = ValueAnimator.ofFloat(0.0f, (float) shakePx, 0.0f, (float) shakePx, 0.0f);
        this.missShakeAnimator.setDuration(1440L);
        this.missShakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!DeviceHelper.isContextDestroyed(IntimacyChatActivity.this) && IntimacyChatActivity.this.missTipLayout != null) {
                    IntimacyChatActivity.this.missTipLayout.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            }
        });
        this.missShakeAnimator.setRepeatCount(-1);
        this.missShakeAnimator.start();
    }

    @Override
    public void callback(int resultCode, Object resultData) {
        if (resultCode == 1) {
            showGiftFragment(false);
        }
    }

    @Override
    public void callback(int i, Object obj, Object obj2, Object obj3) {
    }

    /**
     * Plays a sound once on its own player, apart from the background music player. That player
     * releases itself on completion or error. An IOException from setDataSource releases it at
     * once; other exceptions reach the caller.
     */
    public void playSound(Context context, Uri uri) {
        MediaPlayer soundPlayer = new MediaPlayer();
        try {
            soundPlayer.setDataSource(context, uri);
            soundPlayer.setOnPreparedListener(player -> player.start());
            soundPlayer.setOnCompletionListener(player -> player.release());
            soundPlayer.setOnErrorListener((player, what, extra) -> {
                player.release();
                return true;
            });
            soundPlayer.prepareAsync();
        } catch (IOException e) {
            soundPlayer.release();
        }
    }

    public void registerGiftReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onDestroy unregisters
        // the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction("enter_private_live_alert_502");
        intentFilter.addAction("private_live_needcoin_alert_502");
        intentFilter.addAction(BroadcastActions.showGiftAnimation);
        ContextCompat.registerReceiver(this, this.intimacyReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // EVENT_CODE_0118 carries a lifecycle state string. onResume_15 resumes the spin and, once
        // musicStarted is set, the player. onPause_15 pauses them. start_15 sets inForeground so
        // this activity's own onPause and onResume skip the music, and error_15 clears it.
        if ("EVENT_CODE_0118".equals(eventMessage.getCode())) {
            if (!(eventMessage.getData() == null || !(eventMessage.getData() instanceof String))) {
                String lifecycleState = (String) eventMessage.getData();
                if ("onResume_15".equals(lifecycleState)) {
                    if (this.mediaPlayer != null && this.musicEnabled) {
                        ValueAnimator valueAnimator = this.rotateAnimator;
                        if (valueAnimator != null) {
                            valueAnimator.resume();
                        }
                        if (this.musicStarted) {
                            this.mediaPlayer.start();
                        }
                    }
                } else if ("onPause_15".equals(lifecycleState)) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.pause();
                    }
                    if (this.musicEnabled) {
                        ValueAnimator valueAnimator2 = this.rotateAnimator;
                        if (valueAnimator2 != null && valueAnimator2.isRunning()) {
                            this.rotateAnimator.pause();
                        }
                    }
                } else if ("onDestroy_15".equals(lifecycleState)) {
                    // onDestroy_15 clears inForeground and then runs the same resume steps as
                    // onResume_15.
                    this.inForeground = false;
                    if (this.mediaPlayer != null && this.musicEnabled) {
                        ValueAnimator valueAnimator3 = this.rotateAnimator;
                        if (valueAnimator3 != null) {
                            valueAnimator3.resume();
                        }
                        if (this.musicStarted) {
                            this.mediaPlayer.start();
                        }
                    }
                } else if ("start_15".equals(lifecycleState)) {
                    this.inForeground = true;
                } else if ("error_15".equals(lifecycleState)) {
                    this.inForeground = false;
                }
            }
        } else if ("EVENT_CODE_0029".equals(eventMessage.getCode()) || "EVENT_CODE_0133".equals(eventMessage.getCode())) {
            // 0029 and 0133 reload home at once with needReload set, so the level strip keeps its
            // position.
            if (this.presenter != null) {
                this.needReload = true;
                this.presenter.loadIntimacyHome(this.otherUserId, this.comeFrom);
            }
        } else if ("EVENT_CODE_0150".equals(eventMessage.getCode())) {
            // Deferred: the reload happens on the next onResume.
            this.pendingReload = true;
        } else if ("cp_EVENT_CODE_006".equals(eventMessage.getCode())) {
            finish();
        } else if ("EVENT_CODE_0178".equals(eventMessage.getCode())) {
            showGiftFragment(false);
        } else if ("chat_EVENT_CODE_048".equals(eventMessage.getCode())) {
            // Reloads only when the message's string equals otherUserId.
            if ((eventMessage.getData() instanceof String) && StringUtils2.nullToEmpty((String) eventMessage.getData()).equals(this.otherUserId) && this.presenter != null) {
                this.needReload = true;
                this.presenter.loadIntimacyHome(this.otherUserId, this.comeFrom);
            }
        } else if ("EVENT_CODE_0205".equals(eventMessage.getCode())) {
            // Unlike 0178, this opens the panel with the receiver picker visible.
            showGiftFragment(true);
        } else if ("chat_EVENT_CODE_055".equals(eventMessage.getCode())) {
            // A miss-me update highlights the miss-me row, floats tips in topMissLayoutAlt and
            // stores the new totals.
            if (eventMessage.getData() instanceof IntimacyMissResult.MissBean) {
                IntimacyMissResult.MissBean missBean = (IntimacyMissResult.MissBean) eventMessage.getData();
                showMissMe(missBean.getMiss_num(), missBean.getMiss_txt(), missBean.getNum_text_size());
                showMissTips(missBean, false);
                updateMissTexts(missBean.getAll_miss_text(), missBean.getAll_miss_me_text());
            }
        } else if ("chat_EVENT_CODE_056".equals(eventMessage.getCode())) {
            // Like 0150, but only for this user.
            if ((eventMessage.getData() instanceof String) && StringUtils2.nullToEmpty((String) eventMessage.getData()).equals(this.otherUserId)) {
                this.pendingReload = true;
            }
        } else if ("chat_EVENT_CODE_057".equals(eventMessage.getCode()) && (eventMessage.getData() instanceof String) && StringUtils2.nullToEmpty((String) eventMessage.getData()).equals(this.otherUserId) && this.presenter != null) {
            this.needReload = true;
            this.presenter.loadIntimacyHome(this.otherUserId, this.comeFrom);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492942);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setupStatusBar(this);
        // fragmentManager is set before anything that may open the gift panel.
        fragmentManager = getSupportFragmentManager();
        new IntimacyPresenterImpl(this);
        appChannel = AppSession.getInstance().getUserId();
        // The extras are read before the user cache lookup and the loads, which all key on
        // otherUserId.
        readIntentExtras();
        UserInfo userInfo = new UserCacheManager().getUserInfo(this.otherUserId);
        if (userInfo != null) {
            this.wingsLevel = StringUtil2.parseIntOrZero(userInfo.getWings_level());
        }
        // initView binds the views that initMessageList and every render use, so this order must
        // hold.
        initView();
        initMessageList();
        // Cached details are requested before the network load, and both results render through
        // renderDetails.
        this.presenter.loadCachedIntimacy(this.otherUserId, this.comeFrom);
        this.presenter.loadIntimacyHome(this.otherUserId, this.comeFrom);
        registerGiftReceiver();
    }

    public void saveMusicPlayState(String playState) {
        // Nothing is written while the busy check holds. So when onResume forces the music off for
        // that reason, the user's saved choice is kept.
        if (!CommonUtils.checkInterceptBusy("0")) {
            PreferenceManager2.getInstance().putString("common_KEY_INTIMACY_MUSIC_PLAY", playState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.activityVisible = false;
        FaceGifHelper faceGifHelper = this.faceGiftView;
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            this.faceGiftView.stopThread();
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            try {
                // stop can throw IllegalStateException in some player states; catching it lets
                // reset and release still run.
                mediaPlayer2.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        IntimacyPresenter intimacyPresenter = this.presenter;
        if (intimacyPresenter != null) {
            intimacyPresenter.detach();
        }
        ValueAnimator valueAnimator = this.rotateAnimator;
        if (valueAnimator != null) {
            valueAnimator.end();
            this.rotateAnimator.cancel();
        }
        if (this.intimacyReceiver != null) {
            // Pairs with the registration made in onCreate.
            unregisterReceiver(this.intimacyReceiver);
        }
        ValueAnimator valueAnimator2 = this.missShakeAnimator;
        if (valueAnimator2 != null && valueAnimator2.isRunning()) {
            // Stops the bobbing animation so its updates end with the activity.
            this.missShakeAnimator.cancel();
            this.missShakeAnimator = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        IntimacyDetailsBean intimacyDetailsBean;
        // Returning true marks the error handled, so MediaPlayer does not go on to call a
        // completion listener. An error with what -38, or missing music data or URL, is swallowed
        // without a rebuild.
        if (i == -38 || (intimacyDetailsBean = this.intimacyDetails) == null || intimacyDetailsBean.getData() == null || this.intimacyDetails.getData().getMusic() == null) {
            return true;
        }
        if (StringUtils2.isEmpty(this.intimacyDetails.getData().getMusic().getPath())) {
            return true;
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            try {
                mediaPlayer2.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
        }
        // The player is rebuilt to stream from the URL, and the local copy is deleted so it is not
        // used again; playback starts once prepared if music is still on.
        this.mediaPlayer = new MediaPlayer();
        try {
            File file = new File(AppStorage.intimacyMusicPath + this.intimacyDetails.getData().getMusic().getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.mediaPlayer.setDataSource(this, Uri.parse(this.intimacyDetails.getData().getMusic().getPath()));
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!IntimacyChatActivity.this.isFinishing() && IntimacyChatActivity.this.isMusicPlayEnabled()) {
                        IntimacyChatActivity.this.mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while inForeground is true. musicEnabled is not changed here, so onResume can
        // bring the music back.
        if (!this.inForeground) {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                this.mediaPlayer.pause();
            }
            if (this.musicEnabled) {
                ValueAnimator valueAnimator = this.rotateAnimator;
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    this.rotateAnimator.pause();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upgrade dialog helper runs on every resume with otherUserId.
        CommonUtils.showIntimacyLevelUpgradeDialog(this, this.otherUserId);
        this.activityVisible = true;
        if (!this.inForeground) {
            // A reload asked for while away runs once here, with needReload set.
            if (this.pendingReload) {
                this.pendingReload = false;
                if (this.presenter != null) {
                    this.needReload = true;
                    this.presenter.loadIntimacyHome(this.otherUserId, this.comeFrom);
                }
            }
            // While busy the music is forced off; saveMusicPlayState then skips the write, so the
            // stored choice is kept.
            if (CommonUtils.checkInterceptBusy("0")) {
                this.musicEnabled = false;
                setMusicPlaying(false);
            } else if (this.mediaPlayer != null && this.musicEnabled) {
                ValueAnimator valueAnimator = this.rotateAnimator;
                if (valueAnimator != null) {
                    valueAnimator.resume();
                }
                if (this.musicStarted) {
                    this.mediaPlayer.start();
                }
            }
            // Trace: on the first resume musicStarted is false, so start is left to the prepared
            // listener; from the second resume on, a paused player is restarted here.
            this.musicStarted = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.activityVisible = false;
    }

    public boolean isMusicPlayEnabled() {
        // Off while the busy check holds; otherwise the stored switch is used, and "1" (on) when
        // nothing is stored.
        if (CommonUtils.checkInterceptBusy("0")) {
            return false;
        }
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_INTIMACY_MUSIC_PLAY", "1"));
    }

    public void showAlertOnce(String str) {
        // Called for gift panel code 117; the dialog appears only while the activity is visible.
        if (!this.activityVisible) {
            return;
        }
        CommonUtils.showConfirmDialog(this, "");
    }

    public void updateMissTexts(String allMissText, String allMissMeText) {
        // Empty values keep the existing totals. Writing into the bean means a later render from
        // it shows the new totals; without intimacyDetails nothing changes.
        if (this.intimacyDetails != null && this.intimacyDetails.getData() != null) {
            if (StringUtils2.isNotEmpty(allMissText)) {
                this.intimacyDetails.getData().setAll_miss_text(allMissText);
            }
            if (StringUtils2.isNotEmpty(allMissMeText)) {
                this.intimacyDetails.getData().setAll_miss_me_text(allMissMeText);
            }
            this.intimacyItemBinder.setSecondValue(this.intimacyDetails.getData().getAll_miss_text());
            this.intimacyItemBinder.setFirstValue(this.intimacyDetails.getData().getAll_miss_me_text());
            RecyclerView.Adapter adapter = this.multiTypeAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon and the left area both finish the activity.
        if (view.getId() == tech.sud.gip.SudGIPWrapper.R.id.iv_left || view.getId() == R.id.ll_left) {
            finish();
        } else if (view.getId() == tech.sud.gip.SudGIPWrapper.R.id.iv_right || view.getId() == R.id.ll_right) {
            // The toggle is ignored while the busy check with "1" holds; otherwise it flips
            // musicEnabled, which setMusicPlaying also saves.
            if (!CommonUtils.checkInterceptBusy("1")) {
                boolean musicOn = !this.musicEnabled;
                this.musicEnabled = musicOn;
                setMusicPlaying(musicOn);
            }
        } else if (view.getId() == R.id.iv_user_avatar) {
            // renderDetails sets the avatar tags; a missing or non-String tag does nothing.
            if (view.getTag() == null) {
                return;
            }
            if (view.getTag() instanceof String) {
                ConfigResponseParser.openLink((String) view.getTag(), this);
            }
        } else if (view.getId() == R.id.iv_friend_avatar) {
            if (view.getTag() == null) {
                return;
            }
            if (view.getTag() instanceof String) {
                ConfigResponseParser.openLink((String) view.getTag(), this);
            }
        } else if (view.getId() == R.id.iv_crystal_pedal) {
            IntimacyDetailsBean intimacyDetailsBean = this.intimacyDetails;
            if (intimacyDetailsBean == null || intimacyDetailsBean.getData() == null || this.intimacyDetails.getData().getCrystal_pedal() == null) {
                return;
            }
            // When is_click_popup is "1", the details are fetched and shown by showCrystalFlowers;
            // otherwise an optional toast appears and the crystal flower's tag link opens.
            if ("1".equals(this.intimacyDetails.getData().getCrystal_pedal().getIs_click_popup())) {
                this.presenter.loadCrystalFlower(this.otherUserId, "");
            } else {
                if (StringUtils2.isNotEmpty(this.intimacyDetails.getData().getCrystal_pedal().getToast_text())) {
                    // 0 and 1 are LENGTH_SHORT and LENGTH_LONG, so a 60-character text stays up
                    // longer than a 40-character one; gravity 48 is TOP.
                    Toast makeText = Toast.makeText(this, this.intimacyDetails.getData().getCrystal_pedal().getToast_text(), this.intimacyDetails.getData().getCrystal_pedal().getToast_text().length() <= 50 ? 0 : 1);
                    makeText.setGravity(48, 0, 0);
                    makeText.show();
                }
                ConfigResponseParser.openLink(this.intimacyDetails.getData().getCrystal_pedal().getTag(), this);
            }
        } else if (view.getId() == R.id.csiv_ring_a) {
            IntimacyDetailsBean intimacyDetailsBean2 = this.intimacyDetails;
            if (intimacyDetailsBean2 == null || intimacyDetailsBean2.getData() == null || this.intimacyDetails.getData().getRing() == null) {
                return;
            }
            RingInfoBean ring = this.intimacyDetails.getData().getRing();
            // Opens the ring info screen with the ring's ids.
            RingInfoActivity.start("3", ring.getRid(), ring.getOid(), ring.getOid_a(), ring.getOid_b(), view.getContext(), true, "15");
        } else if (view.getId() == R.id.karma_stone_svga) {
            IntimacyDetailsBean intimacyDetailsBean3 = this.intimacyDetails;
            if (intimacyDetailsBean3 == null || intimacyDetailsBean3.getData() == null || this.intimacyDetails.getData().getKarma_stone() == null) {
                return;
            }
            ConfigResponseParser.openLink(this.intimacyDetails.getData().getKarma_stone().getTag(), this);
        } else if (view.getId() == R.id.iv_miss_icon) {
            // Plays the click sound only if it is already downloaded, then asks for the miss
            // update that showIntimacyMiss renders.
            playLocalClickSound();
            this.presenter.loadIntimacyMiss(this.otherUserId);
        } else if (view.getId() == R.id.iv_guide && (view.getTag() instanceof String)) {
            ConfigResponseParser.openLink((String) view.getTag(), this);
        }
    }

    /**
     * Uses the same naming rule as playClickSound, so "a/b/tap.mp3" becomes "tap". Unlike there, a
     * name without a dot returns early. It plays only an existing file and never downloads.
     */
    private void playLocalClickSound() {
        if (this.intimacyDetails != null) {
            if (this.intimacyDetails.getData() != null && !StringUtils2.isEmpty(this.intimacyDetails.getData().getClick_sound())) {
                String click_sound = this.intimacyDetails.getData().getClick_sound();
                String fileName = click_sound.substring(click_sound.lastIndexOf("/") + 1);
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex < 0) {
                    return;
                }
                String soundName = fileName.substring(0, dotIndex);
                File file = new File(AppStorage.intimacyMusicPath + soundName);
                if (file.exists()) {
                    try {
                        playSound(this, Uri.fromFile(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void requestDetailsDelayed() {
        // Throttle trace: after a refresh scheduled at 10000 ms, a call at 10600 (600 apart) is
        // dropped, while one at 11200 schedules a fetch for 12200.
        if (System.currentTimeMillis() - this.lastGiftShowTime < 1000) {
            return;
        }
        // The timestamp is updated only when a refresh is actually scheduled, and never for a
        // finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            this.lastGiftShowTime = System.currentTimeMillis();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The activity may be gone by the time the delay ends, so this checks again
                    // before calling the presenter.
                    if (DeviceHelper.isContextDestroyed(IntimacyChatActivity.this)) {
                        return;
                    }
                    IntimacyChatActivity.this.presenter.loadIntimacyDetails(IntimacyChatActivity.this.otherUserId, IntimacyChatActivity.this.comeFrom);
                }
            }, 1000);
        }
    }

    private void renderCrystalPedal() {
        // Clears the earlier images so each render rebuilds the flower from scratch.
        this.crystalPedalLayout.removeAllViews();
        if (this.intimacyDetails != null && this.intimacyDetails.getData() != null && this.intimacyDetails.getData().getCrystal_pedal() != null) {
            this.crystalPedalTitle.setText("· 水晶花 ·");
            IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal = this.intimacyDetails.getData().getCrystal_pedal();
            // With an SVGA URL the image layout turns INVISIBLE and the frame image shows; once
            // the SVGA loads, the frame is hidden. Without an SVGA the layout shows and the SVGA
            // and frame views are hidden.
            if (StringUtils2.isNotEmpty(crystal_pedal.getSvga_img())) {
                this.crystalPedalLayout.setVisibility(View.INVISIBLE);
                this.crystalPedalSvga.setVisibility(View.VISIBLE);
                this.crystalPedalFrame.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, crystal_pedal.getSvga_img_frame(), this.crystalPedalFrame, -1);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, crystal_pedal.getSvga_img(), this.crystalPedalSvga, new SvgaCacheManager.SvgaLoadCallback() {

                    @Override
                    public void onSuccess() {
                        IntimacyChatActivity.this.crystalPedalLayout.setVisibility(View.INVISIBLE);
                        IntimacyChatActivity.this.crystalPedalFrame.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                this.crystalPedalLayout.setVisibility(View.VISIBLE);
                this.crystalPedalSvga.setVisibility(View.GONE);
                this.crystalPedalFrame.setVisibility(View.GONE);
            }
            // The background image is added first, so the petals added after it are drawn on top.
            ImageView imageView = new ImageView(this);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, crystal_pedal.getBg_img(), imageView, -1);
            this.crystalPedalLayout.addView(imageView);
            if (crystal_pedal.getPedal_list() != null) {
                for (int i = 0; i < crystal_pedal.getPedal_list().size(); i++) {
                    ImageView imageView2 = new ImageView(this);
                    // Petal i turns i × 60 degrees: six petals land at 0, 60, 120, 180, 240 and
                    // 300, and a seventh would cover the first.
                    imageView2.setRotation((float) (i * 60));
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, crystal_pedal.getPedal_list().get(i), imageView2, -1);
                    this.crystalPedalLayout.addView(imageView2);
                }
            }
            // The default title set above is replaced when the data has a non-empty title.
            if (StringUtils2.isNotEmpty(crystal_pedal.getTitle())) {
                this.crystalPedalTitle.setText(crystal_pedal.getTitle());
            } else {
                this.crystalPedalTitle.setText("· 水晶花 ·");
            }
        }
    }
}
