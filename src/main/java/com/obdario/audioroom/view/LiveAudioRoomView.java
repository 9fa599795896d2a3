/*
 * Renders an audio room: a host seat, an intimate seat and eight mic seats, relation badges with
 * level animations between neighbouring seats, a muted looping video, a game button and an
 * optional inside or outside PK panel. Public methods take room events and pass them to every seat
 * view and to whichever PK view exists at that moment. The bottom of seat five's avatar is
 * measured once into pkViewHeight, and layout changes such as the game button or a PK panel report
 * offsets derived from it through heightCallback. Gifts that arrive before the first mic list are
 * queued and replayed by updateMikeList.
 */
package com.obdario.audioroom.view;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomHistoryGiftBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomRelationBean;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomEndPKBean;
import com.obdario.audioroom.model.result.AudioRoomRelationshipDetailResult;
import com.obdario.audioroom.task.AudioRoomRelationshipDetailTask;
import com.obdario.audioroom.task.CommonTagByFourParamsAltTask;
import com.obdario.audioroom.task.TripleCommonTagRetryFetchTask;
import com.obdario.audioroom.view.dialog.AudioRoomPkInviteIntercationDialog;
import com.obdario.audioroom.view.dialog.AudioRoomPkReStartOrAgainDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LivePkIntercationInviteBean;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout-backed field is found in initViews, so other methods assume construction has
 * finished. The PK views, the player and its surface are created later on demand and may be null
 * at any call.
 */
public class LiveAudioRoomView extends FrameLayout {
    private ImageView backgroundImage;
    private LiveAudioRoomUserView hostUserView, intimateUserView;
    private LiveAudioRoomUserView mikeUserView1, mikeUserView2, mikeUserView3, mikeUserView4, mikeUserView5, mikeUserView6, mikeUserView7, mikeUserView8;
    /**
     * mikeUserViews holds all ten seat views in the order host, intimate, seats 1 to 8, and is the
     * list used for broadcasts. mikeUserViewsNoHost holds only seats 1 to 8, and its index i is
     * paired with mikeUserInfos index i in updateMikeList.
     */
    private List<LiveAudioRoomUserView> mikeUserViews = new ArrayList<>(), mikeUserViewsNoHost = new ArrayList<>();
    private View topMarginView;
    private ImageView intimateIconView;
    private View pkTopBar, pkBottomBar;
    private View relationBarLeft, relationBarRight;
    private View micBarTop, micBarBottom;
    private ImageView relationIconLeft, relationIconSecond, relationIconThird, relationIconFourth, relationIconFifth, relationIconSixth;
    private ImageView intimateRelationIcon;
    private RensaVioSVGAImageView topAnimOne, topAnimTwo, topAnimThree, topAnimFour, topAnimFive, topAnimSix, intimateTopAnim;
    private RensaVioSVGAImageView bottomAnimOne, bottomAnimTwo, bottomAnimThree, bottomAnimFour, bottomAnimFive, bottomAnimSix, intimateBottomAnim;
    /**
     * Read once from ApplicationBase.getAfterBean() in initViews. Each entry covers the half-open
     * price range from min_value up to but not including max_value, and lookups take the first
     * entry that matches.
     */
    private List<AudioRoomRelationLevelConfigBean> relationLevelConfigs;
    /**
     * After updateMikeList receives a non-null list this holds exactly eight entries, padded with
     * placeholder beans or cut to the first eight, which is what lets the relation loop read index
     * i + 1 for i up to 6.
     */
    private List<CommonAudioRoomUserBean> mikeUserInfos = new ArrayList<>();
    /**
     * Set true by the first updateMikeList call and never set back to false; while it is false,
     * onGiftReceived queues gifts that no view accepted.
     */
    private boolean micListLoaded = false;
    /**
     * Queued entries carry only the receiver id and the gift. The list is emptied on every
     * updateMikeList call, whether or not its argument is null.
     */
    private List<AudioRoomHistoryGiftBean> pendingGiftList = new ArrayList<>();
    private View shadowView, playerContainerView;
    private FrameLayout pkInsideContainer, pkOutsideContainer;
    private String roomId;
    /**
     * Stays -1 until the post in initViews measures seat five. Every height report derived from it
     * checks that it is above zero, so nothing is reported before that measurement, or at all when
     * the measurement is disabled by the "0" setting.
     */
    private int pkViewHeight = -1;
    private LiveAudioRoomPkInsideView pkInsideView;
    private LiveAudioRoomPkOutsideView pkOutsideView;
    /**
     * Set by playVideo to the absolute path of a local file; while empty, playLiveUrl does
     * nothing.
     */
    private String playUrl = "";
    private AliListPlayer aliListPlayer;
    private TextureView playerTextureView;
    private Surface playerSurface;
    private RelativeLayout playerLayout;
    /**
     * Set through setFastCallBack and may be null; every caller checks it before use.
     */
    private TaskCallback heightCallback;
    /**
     * Set true by playVideo and never reset in this class; releasePlayer releases the player only
     * when it is true.
     */
    private boolean hasLocalVideo;
    private ImageView gameButton;
    /**
     * Both dialogs are kept so repeated events can update or skip a dialog that is already showing
     * instead of stacking a second one. closeDialogs and onDetachedFromWindow clear these
     * references only when the dialog is showing.
     */
    private AudioRoomPkReStartOrAgainDialog pkRestartDialog;
    private AudioRoomPkInviteIntercationDialog pkInviteDialog;

    /**
     * 发送拒绝或接受邀约PK
     */
    private void sendRelationRespond(String userId, String otherUid, String roomId, String type) {
        // Sends the request through CommonTagByFourParamsAltTask without waiting for it. On
        // success the server's content text is toasted; on failure the NetResult message is
        // toasted only when present, so an error with no message shows nothing. Callers pass the
        // inviter's user id, the inviter's room id, the current room id taken from the controller,
        // and "1" or "0" as the type.
        CommonTagByFourParamsAltTask task = new CommonTagByFourParamsAltTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult mainResult) {
                if (mainResult != null && StringUtils2.isNotEmpty(mainResult.getMessage())) {
                    ToastUtils.showToast(mainResult.getMessage());
                }
            }
        }, userId, otherUid, roomId, type);
        task.execute();
    }




    /**
     * The top and bottom halves are handled independently, so a level with only a top animation
     * shows just the top view. A null config, meaning the price matched no level, hides both.
     * stopAnim is called before each view is set GONE, so an animation started for an earlier
     * relation in the same slot does not keep running while hidden.
     */
    private void showRelationAnimations(AudioRoomRelationLevelConfigBean levelConfig, RensaVioSVGAImageView topAnim, RensaVioSVGAImageView bottomAnim) {
        if (levelConfig != null) {
            if (StringUtils2.isNotEmpty(levelConfig.getTop_animation())) {
                topAnim.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), levelConfig.getTop_animation(), topAnim);
            } else {
                topAnim.stopAnim();
                topAnim.setVisibility(GONE);
            }
            if (StringUtils2.isNotEmpty(levelConfig.getBottom_animation())) {
                bottomAnim.setVisibility(VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), levelConfig.getBottom_animation(), bottomAnim);
            } else {
                bottomAnim.stopAnim();
                bottomAnim.setVisibility(GONE);
            }
        } else {
            topAnim.stopAnim();
            topAnim.setVisibility(GONE);
            bottomAnim.stopAnim();
            bottomAnim.setVisibility(GONE);
        }
    }

    /**
     * A relation without a type id is ignored with no feedback. Otherwise both user ids, the type
     * id and the fixed source "audio_room" are sent; errors are ignored and a null result shows
     * nothing.
     */
    private void showRelationDetail(AudioRoomRelationBean relation) {
        if (StringUtils2.isEmpty(relation.getRelation_type_id())) {
            return;
        }
        AudioRoomRelationshipDetailTask task = new AudioRoomRelationshipDetailTask(relation.getUserid(), relation.getTo_userid(), relation.getRelation_type_id(), "audio_room", new AsyncTaskCallback<AudioRoomRelationshipDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationshipDetailResult result) {
                if (result != null) {
                    // The result arrives asynchronously and the screen may have closed meanwhile,
                    // so the dialog is built only when DeviceHelper.isContextDestroyed returns
                    // false.
                    if (DeviceHelper.isContextDestroyed(getContext())) {
                        return;
                    }
                    LiveAudioRoomRelationshipDetailsDialog dialog = new LiveAudioRoomRelationshipDetailsDialog(getContext());
                    dialog.bindRelationship(result.getRelation_info());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult mainResult) {

            }
        });
        task.execute();
    }

    /**
     * removeAllViews followed by addView leaves only the container inflated by the latest
     * initPlayer at index 0 of playerLayout. The path is registered with addUrl using itself as
     * the uid and is also set as the data source; prepare then leads to onPrepared, which starts
     * playback.
     */
    private void playLiveUrl() {
        if (StringUtils2.isEmpty(playUrl)) {
            return;
        }
        playerLayout.removeAllViews();
        playerLayout.addView(playerContainerView, 0);
        aliListPlayer.addUrl(playUrl, playUrl);
        // 设置播放内容
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        // 设置数据源。
        aliListPlayer.setDataSource(urlSource);
        // 准备播放
        aliListPlayer.prepare();
    }

    
    /**
     * Same toast handling as sendRelationRespond, but sent through TripleCommonTagRetryFetchTask
     * with three ids and no type; the OK button of the invite dialog calls it.
     */
    private void sendPkInvite(String userId, String otherUid, String roomId) {
        TripleCommonTagRetryFetchTask pkTask = new TripleCommonTagRetryFetchTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult mainResult) {
                if (mainResult != null && StringUtils2.isNotEmpty(mainResult.getMessage())) {
                    ToastUtils.showToast(mainResult.getMessage());
                }
            }
        }, userId, otherUid, roomId);
        pkTask.execute();
    }

    /**
     * Inflates a fresh player view and creates a new AliListPlayer on each call, so playVideo
     * releases the previous player before calling it. The surface listener connects the player to
     * the TextureView once that view has a texture, which can only happen after playLiveUrl
     * attaches the container.
     */
    private void initPlayer() {
        playerContainerView = View.inflate(getContext(), R.layout.layout_player_view, null);

        playerTextureView = playerContainerView.findViewById(R.id.video_textureview);
        playerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each available texture is wrapped in a new Surface. The null check matters
                // because releasePlayer sets aliListPlayer to null while the texture may still be
                // alive.
                playerSurface = new Surface(surface);
                if (aliListPlayer != null) {
                    aliListPlayer.setSurface(playerSurface);
                    aliListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (aliListPlayer != null) {
                    aliListPlayer.setSurface(null);
                }
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // A size change only triggers a redraw; the Surface object stays the same.
                if (aliListPlayer != null) {
                    aliListPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // 创建一个轮播播放器。
        aliListPlayer = AliPlayerFactory.createAliListPlayer(getContext());
        PlayerConfig config = aliListPlayer.getConfig();
        // The last frame is cleared when playback stops. Volume 0 together with looping and
        // autoplay makes the video silent and repeat without further calls.
        config.mClearFrameWhenStop = true;
        aliListPlayer.setConfig(config);
        aliListPlayer.setLoop(true);
        aliListPlayer.setAutoPlay(true);
        aliListPlayer.setVolume(0f);
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        // 缓存文件最大时长 S
        cacheConfig.mMaxDurationS = 1000;
        // 缓存目录的位置
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        // 缓存目录的最大大小 MB
        cacheConfig.mMaxSizeMB = 2048;
        // 设置缓存配置给到播放器
        aliListPlayer.setCacheConfig(cacheConfig);

        // A transparent video background lets the layout behind show through before the first
        // frame. Aspect-fill scaling covers the whole view and crops the edges instead of leaving
        // bars.
        aliListPlayer.setVideoBackgroundColor(Color.TRANSPARENT);
        aliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);

        aliListPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Starts playback explicitly once preparation finishes, in addition to the
                // autoplay flag set above.
                aliListPlayer.start();
            }
        });
    }

    /**
     * Every constructor ends in initViews, so all layout-backed fields are set once construction
     * returns. The attributes are passed to FrameLayout and are not read here.
     */
    public LiveAudioRoomView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveAudioRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveAudioRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // and the returned view is this view itself, so the lookups below search its own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_audio_room, this, true);

        // Read once per view instance, so changes to the level config after construction are not
        // picked up.
        relationLevelConfigs = ApplicationBase.getAfterBean().getRelation_level_list();

        hostUserView = view.findViewById(R.id.view_host_user);
        intimateUserView = view.findViewById(R.id.view_intimate_user);
        intimateIconView = view.findViewById(R.id.iv_intimate_icon);
        topMarginView = view.findViewById(R.id.layout_top_margin);
        playerLayout = view.findViewById(R.id.layout_player);
        mikeUserView1 = view.findViewById(R.id.view_mike_user_1);
        mikeUserView2 = view.findViewById(R.id.view_mike_user_2);
        mikeUserView3 = view.findViewById(R.id.view_mike_user_3);
        mikeUserView4 = view.findViewById(R.id.view_mike_user_4);
        mikeUserView5 = view.findViewById(R.id.view_mike_user_5);
        mikeUserView6 = view.findViewById(R.id.view_mike_user_6);
        mikeUserView7 = view.findViewById(R.id.view_mike_user_7);
        mikeUserView8 = view.findViewById(R.id.view_mike_user_8);
        backgroundImage = view.findViewById(R.id.iv_room_bg);
        gameButton = view.findViewById(R.id.iv_game);
        shadowView = view.findViewById(R.id.view_shadow);
        pkInsideContainer = view.findViewById(R.id.layout_pk_inside_container);
        pkOutsideContainer = view.findViewById(R.id.layout_pk_outside_container);
        pkTopBar = view.findViewById(R.id.top_pk_bar);
        pkBottomBar = view.findViewById(R.id.bottom_pk_bar);

        relationBarLeft = view.findViewById(R.id.layout_relation_bar_left);
        micBarTop = view.findViewById(R.id.layout_mic_bar_top);
        micBarBottom = view.findViewById(R.id.layout_mic_bar_bottom);
        relationBarRight = view.findViewById(R.id.layout_relation_bar_right);

        relationIconLeft = view.findViewById(R.id.iv_relation_icon_left);
        relationIconSecond = view.findViewById(R.id.iv_relation_icon_second);
        relationIconThird = view.findViewById(R.id.iv_relation_icon_third);
        relationIconFourth = view.findViewById(R.id.iv_relation_icon_fourth);
        relationIconFifth = view.findViewById(R.id.iv_relation_icon_fifth);
        relationIconSixth = view.findViewById(R.id.iv_relation_icon_sixth);
        intimateRelationIcon = view.findViewById(R.id.iv_intimate_relation_icon);

        topAnimOne = view.findViewById(R.id.sa_top_one);
        topAnimTwo = view.findViewById(R.id.sa_top_two);
        topAnimThree = view.findViewById(R.id.sa_top_three);
        topAnimFour = view.findViewById(R.id.sa_top_four);
        topAnimFive = view.findViewById(R.id.sa_top_five);
        topAnimSix = view.findViewById(R.id.sa_top_six);
        intimateTopAnim = view.findViewById(R.id.sa_top_intimate);

        bottomAnimOne = view.findViewById(R.id.sa_bottom_one);
        bottomAnimTwo = view.findViewById(R.id.sa_bottom_two);
        bottomAnimThree = view.findViewById(R.id.sa_bottom_three);
        bottomAnimFour = view.findViewById(R.id.sa_bottom_four);
        bottomAnimFive = view.findViewById(R.id.sa_bottom_five);
        bottomAnimSix = view.findViewById(R.id.sa_bottom_six);
        intimateBottomAnim = view.findViewById(R.id.sa_bottom_intimate);

        // 设置防止 SVG 在 View 分离时停止动画
        topAnimOne.setInterceptDetachedFromWindow(true);
        topAnimTwo.setInterceptDetachedFromWindow(true);
        topAnimThree.setInterceptDetachedFromWindow(true);
        topAnimFour.setInterceptDetachedFromWindow(true);
        topAnimFive.setInterceptDetachedFromWindow(true);
        topAnimSix.setInterceptDetachedFromWindow(true);
        intimateTopAnim.setInterceptDetachedFromWindow(true);

        bottomAnimOne.setInterceptDetachedFromWindow(true);
        bottomAnimTwo.setInterceptDetachedFromWindow(true);
        bottomAnimThree.setInterceptDetachedFromWindow(true);
        bottomAnimFour.setInterceptDetachedFromWindow(true);
        bottomAnimFive.setInterceptDetachedFromWindow(true);
        bottomAnimSix.setInterceptDetachedFromWindow(true);
        intimateBottomAnim.setInterceptDetachedFromWindow(true);

        // 默认隐藏动画
        topAnimOne.setVisibility(GONE);
        topAnimTwo.setVisibility(GONE);
        topAnimThree.setVisibility(GONE);
        topAnimFour.setVisibility(GONE);
        topAnimFive.setVisibility(GONE);
        topAnimSix.setVisibility(GONE);
        intimateTopAnim.setVisibility(GONE);
        bottomAnimOne.setVisibility(GONE);
        bottomAnimTwo.setVisibility(GONE);
        bottomAnimThree.setVisibility(GONE);
        bottomAnimFour.setVisibility(GONE);
        bottomAnimFive.setVisibility(GONE);
        bottomAnimSix.setVisibility(GONE);
        intimateBottomAnim.setVisibility(GONE);

        // Only the host seat is flagged; the host and intimate seats are added first so that
        // broadcasts and getAllClickView reach them before seats 1 to 8.
        hostUserView.setIsHost(true);
        mikeUserViews.add(hostUserView);
        mikeUserViews.add(intimateUserView);
        mikeUserViews.add(mikeUserView1);
        mikeUserViews.add(mikeUserView2);
        mikeUserViews.add(mikeUserView3);
        mikeUserViews.add(mikeUserView4);
        mikeUserViews.add(mikeUserView5);
        mikeUserViews.add(mikeUserView6);
        mikeUserViews.add(mikeUserView7);
        mikeUserViews.add(mikeUserView8);

        // The order here is the order in which mikeUserInfos entries are assigned: entry 0 goes to
        // seat 1, entry 7 to seat 8.
        mikeUserViewsNoHost.add(mikeUserView1);
        mikeUserViewsNoHost.add(mikeUserView2);
        mikeUserViewsNoHost.add(mikeUserView3);
        mikeUserViewsNoHost.add(mikeUserView4);
        mikeUserViewsNoHost.add(mikeUserView5);
        mikeUserViewsNoHost.add(mikeUserView6);
        mikeUserViewsNoHost.add(mikeUserView7);
        mikeUserViewsNoHost.add(mikeUserView8);

        // The lambda reads the roomId field when the button is clicked, so a later setRoomId takes
        // effect; before setRoomId it passes null.
        gameButton.setOnClickListener(v -> LiveAudioRoomController.getInstance().openGameList(gameButton.getContext(), roomId));

        // 顶部区域下移，包含状态栏高度
        ViewGroup.MarginLayoutParams topLayout = (ViewGroup.MarginLayoutParams) topMarginView.getLayoutParams();
        // 18 + 31 + 22 + 12 = 83 dp plus the status bar height in pixels. For example, at density
        // 3.0 with a 72 px status bar the margin is 249 + 72 = 321 px. The outside PK container
        // below uses 91 dp, which places it 8 dp lower.
        topLayout.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, (18 + 31 + 22 + 12)) + DeviceUiUtils.getStatusBarHeight();
        topMarginView.setLayoutParams(topLayout);

        ViewGroup.MarginLayoutParams pkOutsideLayout = (ViewGroup.MarginLayoutParams) pkOutsideContainer.getLayoutParams();
        pkOutsideLayout.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, (18 + 31 + 22 + 12 + 8)) + DeviceUiUtils.getStatusBarHeight();
        pkOutsideContainer.setLayoutParams(pkOutsideLayout);


        ViewHelper.getInstance().applyLayout(getContext(), topMarginView, pkTopBar, pkBottomBar, relationBarLeft, relationBarRight);

        // A null client_conf_ids gives "", which is not "0", so measuring runs by default; only an
        // explicit "0" turns it off, leaving pkViewHeight at -1 and disabling every height report.
        String measureMsgHeight = ApplicationBase.getAfterBean().getClient_conf_ids() != null ? ApplicationBase.getAfterBean().getClient_conf_ids().getMeasure_message_height() : "";
        if (!"0".equals(measureMsgHeight)) {
            // post defers the work until after the avatar has been laid out, so
            // getLocationOnScreen and getHeight return real values. For example, an avatar whose
            // top is at y = 640 px and whose height is 150 px gives pkViewHeight 790, reported
            // once with 0 as the first argument if a callback is already set. Any exception is
            // swallowed and pkViewHeight stays -1.
            mikeUserView5.getUserAvatarView().post(new Runnable() {
                @Override
                public void run() {
                    // 说明麦位已经初始化完成
                    try {
                        int[] location = new int[2];
                        mikeUserView5.getUserAvatarView().getLocationOnScreen(location);
                        int mikeAvatarY5 = location[1];
                        int finalRoomInfoHeight = mikeAvatarY5 + mikeUserView5.getUserAvatarView().getHeight();
                        pkViewHeight = finalRoomInfoHeight;
                        if (heightCallback != null) {
                            heightCallback.callback(0, finalRoomInfoHeight);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Does nothing when the layout was never found, and releases only a player created for a local
     * video. The field is set to null so that later surface callbacks and playVideo skip the
     * released instance; the Surface itself is released in onSurfaceTextureDestroyed.
     */
    public void releasePlayer() {
        if (playerLayout == null) {
            return;
        }
        if (hasLocalVideo) {
            if (aliListPlayer != null) {
                aliListPlayer.setSurface(null);
                aliListPlayer.release();
                aliListPlayer = null;
            }
        }
    }

    /**
     * Forwards to whichever PK views exist: resumePk on the outside view and pausePk on the inside
     * view.
     */
    public void pausePkViews() {
        if (pkOutsideView != null) {
            pkOutsideView.resumePk();
        }
        if (pkInsideView != null) {
            pkInsideView.pausePk();
        }
    }

    /**
     * 刷新麦位及麦位之间的关系展示
     */
    public void updateMikeList(List<CommonAudioRoomUserBean> mikeListUserInfos, List<AudioRoomRelationBean> userRelations) {
        // The flag and the queue are consumed before the null check, so a null list still ends
        // queueing, and the queued gifts held in temList are then discarded.
        micListLoaded = true;
        List<AudioRoomHistoryGiftBean> temList = new ArrayList<>(pendingGiftList);
        pendingGiftList.clear();
        if (mikeListUserInfos == null) return;
        mikeUserInfos.clear();

        // Normalizes to eight seats. With 5 users, three placeholders are appended; with 10, only
        // the first eight are kept, and addAll copies them out of the subList view.
        if (mikeListUserInfos.size() == 8) {
            mikeUserInfos.addAll(mikeListUserInfos);
        } else {
            if (mikeListUserInfos.size() < 8) {
                mikeUserInfos.addAll(mikeListUserInfos);
                for (int i = 0; i < 8 - mikeListUserInfos.size(); i++) {
                    CommonAudioRoomUserBean audioRoomUserBean = new CommonAudioRoomUserBean();
                    // Integer addition happens before the string is appended: with 5 users and i =
                    // 0 this gives 5 + 1 = 6, so the labels are "6号麦", "7号麦" and "8号麦".
                    audioRoomUserBean.setMike_desc(mikeListUserInfos.size() + (i + 1) + "号麦");
                    mikeUserInfos.add(audioRoomUserBean);
                }
            } else {
                mikeUserInfos.addAll(mikeListUserInfos.subList(0, 8));
            }
        }

        // Both lists hold eight entries, so every seat receives an entry; placeholder entries
        // carry only a mic label and no user id.
        for (int i = 0; i < mikeUserInfos.size(); i++) {
            if (i < mikeUserViewsNoHost.size()) {
                mikeUserViewsNoHost.get(i).setUserInfo(mikeUserInfos.get(i));
            }
        }

        // 补发麦位加载前收到的礼物
        if (ListUtils.isNotEmpty(temList)) {
            // Each queued gift with a receiver is offered to all ten seat views with count 0 and
            // hideTip false, and each view decides by receiver id. The PK views receive the whole
            // temList, including entries without a receiver.
            for (AudioRoomHistoryGiftBean audioRoomHistoryGiftBean : temList) {
                if (StringUtils2.isNotEmpty(audioRoomHistoryGiftBean.getReceiverId())) {
                    for (LiveAudioRoomUserView view : mikeUserViews) {
                        view.addGiftForUser(audioRoomHistoryGiftBean.getReceiverId(), 0, audioRoomHistoryGiftBean.getGift(), false);
                    }
                }
            }
        }
        if (pkInsideView != null) {
            pkInsideView.updateUsersAndRelations(mikeUserInfos, userRelations);
            pkInsideView.showHistoryGifts(temList);
        }
        if (pkOutsideView != null) {
            pkOutsideView.setSeatUsers(mikeUserInfos);
            pkOutsideView.sendHistoryGifts(temList);
        }

        // 隐藏所有之前可能存在的两两关系
        relationIconLeft.setVisibility(INVISIBLE);
        relationIconSecond.setVisibility(INVISIBLE);
        relationIconThird.setVisibility(INVISIBLE);
        relationIconFourth.setVisibility(INVISIBLE);
        relationIconFifth.setVisibility(INVISIBLE);
        relationIconSixth.setVisibility(INVISIBLE);

        topAnimOne.setVisibility(GONE);
        topAnimTwo.setVisibility(GONE);
        topAnimThree.setVisibility(GONE);
        topAnimFour.setVisibility(GONE);
        topAnimFive.setVisibility(GONE);
        topAnimSix.setVisibility(GONE);

        bottomAnimOne.setVisibility(GONE);
        bottomAnimTwo.setVisibility(GONE);
        bottomAnimThree.setVisibility(GONE);
        bottomAnimFour.setVisibility(GONE);
        bottomAnimFive.setVisibility(GONE);
        bottomAnimSix.setVisibility(GONE);

        if (ListUtils.isNotEmpty(userRelations)) {
            // The loop pairs seat i with seat i + 1 for i from 0 to 2 and from 4 to 6, which gives
            // the pairs (0,1), (1,2) and (2,3) on the left bar and (4,5), (5,6) and (6,7) on the
            // right bar. Because i is at most 6, i + 1 stays within the eight entries.
            if (mikeUserInfos.size() >= 8) {
                for (int i = 0; i < mikeUserInfos.size(); i++) {
                    CommonAudioRoomUserBean audioRoomUserBean = mikeUserInfos.get(i);
                    if (audioRoomUserBean != null && StringUtils2.isNotEmpty(audioRoomUserBean.getUserid()) && (i <= 2 || (i >= 4 && i <= 6))) { // 索引3、7的麦位不与右侧建立关系
                        CommonAudioRoomUserBean rightUserBean = mikeUserInfos.get(i + 1);
                        if (rightUserBean != null && StringUtils2.isNotEmpty(rightUserBean.getUserid())) {
                            String leftUid = audioRoomUserBean.getUserid(), rightUid = rightUserBean.getUserid();
                            for (AudioRoomRelationBean userRelation : userRelations) {
                                // Matching ignores direction, so either seat can be the relation's
                                // sender. Every matching relation in the list sets the same icon
                                // again, so the last match leaves its click listener bound.
                                if ((leftUid.equals(userRelation.getUserid()) && rightUid.equals(userRelation.getTo_userid()))
                                        || (rightUid.equals(userRelation.getUserid()) && leftUid.equals(userRelation.getTo_userid()))) {
                                    ImageView imageView = null;
                                    long price = StringUtil2.parseLongOrZero(userRelation.getPrice());
                                    AudioRoomRelationLevelConfigBean relationLevelConfigBean = null;
                                    // Takes the first level whose range contains the price. With
                                    // levels 0 to 1000 and 1000 to 5000, a price of 1000 selects
                                    // the second level, and a price of 5000 matches neither, so
                                    // both animations are hidden.
                                    if (ListUtils.isNotEmpty(relationLevelConfigs)) {
                                        for (AudioRoomRelationLevelConfigBean levelConfig : relationLevelConfigs) {
                                            long minValue = StringUtil2.parseLongOrZero(levelConfig.getMin_value());
                                            long maxValue = StringUtil2.parseLongOrZero(levelConfig.getMax_value());
                                            if (price >= minValue && price < maxValue) {
                                                relationLevelConfigBean = levelConfig;
                                                break;
                                            }
                                        }
                                    }
                                    switch (i) {
                                        case 0:
                                            imageView = relationIconLeft;
                                            relationBarLeft.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimOne, bottomAnimOne);
                                            break;
                                        case 1:
                                            imageView = relationIconSecond;
                                            relationBarLeft.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimTwo, bottomAnimTwo);
                                            break;
                                        case 2:
                                            imageView = relationIconThird;
                                            relationBarLeft.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimThree, bottomAnimThree);
                                            break;
                                        case 4:
                                            imageView = relationIconFourth;
                                            relationBarRight.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimFour, bottomAnimFour);
                                            break;
                                        case 5:
                                            imageView = relationIconFifth;
                                            relationBarRight.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimFive, bottomAnimFive);
                                            break;
                                        case 6:
                                            imageView = relationIconSixth;
                                            relationBarRight.setVisibility(VISIBLE);
                                            showRelationAnimations(relationLevelConfigBean, topAnimSix, bottomAnimSix);
                                            break;
                                    }
                                    if (imageView != null) {
                                        imageView.setVisibility(VISIBLE);

                                        // The lambda captures this particular relation, so tapping
                                        // the icon fetches the details of the pair that matched.
                                        imageView.setOnClickListener((v) -> {
                                            showRelationDetail(userRelation);
                                        });
                                        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), userRelation.getRelation_icon(), imageView, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Both bars are hidden when the relation list is empty or fewer than eight seats
                // are present.
                relationBarLeft.setVisibility(GONE);
                relationBarRight.setVisibility(GONE);
            }
        } else {
            relationBarLeft.setVisibility(GONE);
            relationBarRight.setVisibility(GONE);
        }
    }

    /**
     * A null invite is ignored, and an invite that arrives while one is already showing is dropped
     * rather than queued. The countdown comes from refuse_show_time parsed as an int, and the
     * third button text is empty.
     */
    public void showPkInviteDialog(LivePkIntercationInviteBean livePkIntercationInviteBean) {
        if (livePkIntercationInviteBean == null) {
            return;
        }
        if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
            return;
        }
        pkInviteDialog = new AudioRoomPkInviteIntercationDialog(getContext());
        pkInviteDialog.setPlainMessage(livePkIntercationInviteBean.getContent());
        pkInviteDialog.setRemainingSeconds(StringUtil2.parseIntOrZero(livePkIntercationInviteBean.getRefuse_show_time()));
        pkInviteDialog.setButtonTexts(livePkIntercationInviteBean.getAccept_button(), livePkIntercationInviteBean.getRefuse_button(), "");
        // A result of 0 from this listener sends a response of type "1" with the inviter's ids and
        // the current room id from the controller.
        pkInviteDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    sendRelationRespond(livePkIntercationInviteBean.getFrom_userid(), livePkIntercationInviteBean.getFrom_roomid(), LiveAudioRoomController.getInstance().getRoomId(), "1");
                }
            }

            @Override
            public void onResultWithData(int result, Object data) {
            }
        });
        // OK sends a PK invite back to the inviter's user and room; cancel sends a response of
        // type "0". The dialog is dismissed after any pick, including picks other than these two.
        pkInviteDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick, mDialog, data, extraData) -> {

            if (DialogEnum.DialogPick.ok.equals(pick)) {
                sendPkInvite(livePkIntercationInviteBean.getFrom_userid(), livePkIntercationInviteBean.getFrom_roomid(), LiveAudioRoomController.getInstance().getRoomId());
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                sendRelationRespond(livePkIntercationInviteBean.getFrom_userid(), livePkIntercationInviteBean.getFrom_roomid(), LiveAudioRoomController.getInstance().getRoomId(), "0");
            }
            mDialog.dismiss();
        });

        pkInviteDialog.show();
    }

    /**
     * Does nothing unless an outside PK panel exists; it only asks that panel to show its again
     * dialog.
     */
    public void stopPkOutside() {
        if (pkOutsideView != null) {
            pkOutsideView.showAgainPkDialog();
        }
    }

    /**
     * A restart event that arrives while the dialog is showing updates that dialog's data instead
     * of opening a second one.
     */
    public void showPkRestartDialog(LiveAgainBean livePkReStartOrAgainBean) {
        if (pkRestartDialog != null && pkRestartDialog.isShowing()) {
            pkRestartDialog.setAgainBean(livePkReStartOrAgainBean);
        } else {
            pkRestartDialog = new AudioRoomPkReStartOrAgainDialog(getContext());
            pkRestartDialog.setAgainBean(livePkReStartOrAgainBean);
            pkRestartDialog.show();
        }
    }

    /**
     * Like updatePkOutsideStatus below, this does nothing unless an outside PK panel exists.
     */
    public void updatePkOutsideTip(String msg) {
        if (pkOutsideView != null) {
            pkOutsideView.showEffect(msg);
        }
    }

    public void updatePkOutsideStatus(String another_status) {
        if (pkOutsideView != null) {
            pkOutsideView.refreshPkState(another_status);
        }
    }

    /**
     * Gifts with an empty receiver or a count of zero or less are ignored entirely and never
     * queued. Every view is offered the gift and decides by receiverId; the non-short-circuit |=
     * keeps offering it to the remaining views after one has accepted it.
     */
    public void onGiftReceived(String receiverId, int giftCount, Gift gift, boolean hideTip) {
        if (StringUtils2.isNotEmpty(receiverId) && giftCount > 0) {
            boolean sucess = false;
            for (LiveAudioRoomUserView view : mikeUserViews) {
                sucess |= view.addGiftForUser(receiverId, giftCount, gift, hideTip);
            }
            if(pkInsideView!=null){
                sucess|=pkInsideView.sendGift(receiverId, giftCount, gift, hideTip);
            }
            if(pkOutsideView!=null){
                sucess|=pkOutsideView.sendGiftToAll(receiverId, giftCount, gift, hideTip);
            }
            // Each seat view is called in turn and sucess records whether any view accepted the
            // gift. A gift is queued only while the mic list
            // has not loaded yet. It is stored without its count.
            if (!micListLoaded && !sucess) {
                AudioRoomHistoryGiftBean audioRoomHistoryGiftBean = new AudioRoomHistoryGiftBean();
                audioRoomHistoryGiftBean.setReceiverId(receiverId);
                audioRoomHistoryGiftBean.setGift(gift);
                pendingGiftList.add(audioRoomHistoryGiftBean);
            }
        }
    }

    /**
     * The score and uid go to every seat view and to both PK views when present, and each view
     * decides whether the uid is one of its own.
     */
    public void onPkScoreChanged(boolean left, String uid, double score) {
        for (LiveAudioRoomUserView view : mikeUserViews) {
            view.playVadAnimation(left, uid, score);
        }

        if (pkInsideView != null) {
            pkInsideView.updatePkState(left, uid, score);
        }

        if (pkOutsideView != null) {
            pkOutsideView.updateCountdown(left, uid, score);
        }
    }

    public void onPkInterceptStatus(LivePkIntercationStatusBean livePkIntercationStatusBean) {
        if (pkOutsideView != null) {
            pkOutsideView.updateInterceptStatus(livePkIntercationStatusBean);
        }
    }

    /**
     * Builds a new list on each call, so a PK view created later is missing from lists returned
     * earlier.
     */
    public List<View> getAllClickView() {
        List<View> allClickView = new ArrayList<>();
        allClickView.addAll(mikeUserViews);
        allClickView.add(gameButton);
        if (pkInsideView != null) {
            allClickView.add(pkInsideView);
        }
        if (pkOutsideView != null) {
            allClickView.add(pkOutsideView);
        }
        return allClickView;
    }

    public ImageView getIv_all_bg() {
        return backgroundImage;
    }

    public View getShadow() {
        return shadowView;
    }

    /**
     * Only an outside PK panel shows this animation; without one the call does nothing.
     */
    public void showGift(String s, int giftCount, Gift gift) {
        if(pkOutsideView!=null){
            pkOutsideView.showGiftAnim(s, giftCount,gift);
        }
    }

    /**
     * The controller refresh is scheduled only when an outside panel exists to show the send
     * effect.
     */
    public void showSendGift(String s, String s1, String s2, String s3) {
        if (pkOutsideView != null) {
            pkOutsideView.showSendGift(s, s1, s2, s3);
            LiveAudioRoomController.getInstance().scheduleRefresh2();
        }
    }

    /**
     * Closes whichever PK panel is visible and restores the normal bars, top margin and mic bars;
     * it never opens a panel. Closing the outside panel also closes the PK dialogs and posts
     * "audio_EVENT_CODE_026", in addition to the event posted by closeDialogs.
     */
    public void togglePkPanel() {
        boolean shouldResetUI = false;
        if (pkOutsideContainer.getVisibility() == VISIBLE) {
            shouldResetUI = true;
            pkOutsideContainer.removeAllViews();
            pkOutsideContainer.setVisibility(GONE);
            pkOutsideView = null;
            closeDialogs();
            EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_026"));
        }
        if (pkInsideContainer.getVisibility() == VISIBLE) {
            shouldResetUI = true;
            pkInsideContainer.removeAllViews();
            pkInsideContainer.setVisibility(GONE);
            pkInsideView = null;
        }
        pkTopBar.setVisibility(VISIBLE);
        pkBottomBar.setVisibility(VISIBLE);
        topMarginView.setVisibility(VISIBLE);
        micBarTop.setVisibility(VISIBLE);
        micBarBottom.setVisibility(VISIBLE);
        // The baseline height is reported only if a panel was actually closed and seat five has
        // already been measured.
        if (shouldResetUI) {
            if (pkViewHeight > 0 && heightCallback != null) {
                heightCallback.callback(0, pkViewHeight);
            }
        }
    }

    /**
     * The room's private chat entry: the latest chat line, and a badge with the unread count
     * (newMsgNum) that also shows, empty, when there is a service message ("1"). chatNum is the
     * number of chats the line stands for and is not drawn.
     */
    public void updateChatInfo(String hasServiceMsg, String chatListContent, String chatNum, String newMsgNum) {
        // The lookup happens on every call, and the null checks skip either view when the layout
        // has no such id.
        TextView contentText = findViewById(R.id.audio_room_chat_content_text);
        TextView badgeText = findViewById(R.id.audio_room_chat_badge_text);
        if (contentText != null) {
            contentText.setText(StringUtils2.nullToEmpty(chatListContent));
        }
        if (badgeText != null) {
            // For example, newMsgNum "3" shows "3"; newMsgNum "0" with hasServiceMsg "1" shows an
            // empty badge; both zero hides the badge.
            int unread = StringUtil2.toInt(newMsgNum);
            badgeText.setText(unread > 0 ? String.valueOf(unread) : "");
            badgeText.setVisibility(unread > 0 || "1".equals(hasServiceMsg) ? VISIBLE : GONE);
        }
    }

    /**
     * Only hides the layout; the player is neither stopped nor released.
     */
    public void hidePlayer() {
        if (playerLayout != null) {
            playerLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pkRestartDialog != null && pkRestartDialog.isShowing()) {
            pkRestartDialog.dismiss();
            pkRestartDialog = null;
        }
        if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
    }

    /**
     * The event is posted on every call, even when neither dialog was showing.
     */
    public void closeDialogs() {
        if (pkRestartDialog != null && pkRestartDialog.isShowing()) {
            pkRestartDialog.dismiss();
            pkRestartDialog = null;
        }
        if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
    }

    /**
     * An open outside panel is closed first, so at most one PK panel is shown. If an inside view
     * is already in place, only its data is refreshed. Otherwise a new view is built and the PK
     * and mic bars are hidden, while topMarginView stays visible, unlike in showPkOutside.
     */
    public void showPkInside(AudioRoomPkData pkData) {
        if (pkOutsideContainer.getVisibility() == VISIBLE) {
            togglePkPanel();
        }

        if(pkInsideContainer.getVisibility() == VISIBLE&&pkInsideContainer.getChildCount()>0){
            if(pkInsideView!=null){
                pkInsideView.setPkViewData(pkData);
            }
        }else {
            pkInsideContainer.setVisibility(VISIBLE);

            pkTopBar.setVisibility(GONE);
            pkBottomBar.setVisibility(GONE);
            micBarTop.setVisibility(GONE);
            micBarBottom.setVisibility(GONE);
            pkInsideView = new LiveAudioRoomPkInsideView(getContext());
            pkInsideView.setPkViewData(pkData);
            pkInsideContainer.addView(pkInsideView);
            // Waits for a layout pass that places the view at a positive y, then reports y +
            // height - 80 dp. For example, y = 300 and height 900 at density 3 give 300 + 900 -
            // 240 = 960. The listener is removed once y is positive, even if nothing was reported
            // because pkViewHeight was not yet measured.
            pkInsideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (pkInsideView != null) {
                        int[] roomInfoLocation = new int[2];
                        pkInsideView.getLocationOnScreen(roomInfoLocation);
                        int y = roomInfoLocation[1];
                        if (y > 0) {
                            int top = y + pkInsideView.getHeight() - DensityUtils.dpToPx(ApplicationBase.instance, 80);
                            if (pkViewHeight > 0 && heightCallback != null) {
                                heightCallback.callback(0, top);
                            }
                            pkInsideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });

            ViewHelper.getInstance().applyLayout(getContext(), pkInsideView);
        }
    }

    /**
     * Mirrors showPkInside with the roles swapped, and also hides topMarginView because the
     * outside container carries its own top margin.
     */
    public void showPkOutside(AudioRoomPkData pkData) {
        if (pkInsideContainer.getVisibility() == VISIBLE) {
            togglePkPanel();
        }

        if(pkOutsideContainer.getVisibility() == VISIBLE&&pkOutsideContainer.getChildCount()>0){
            if(pkOutsideView!=null){
                pkOutsideView.setPkViewData(pkData);
            }
        }else {
            pkOutsideContainer.setVisibility(VISIBLE);

            pkTopBar.setVisibility(GONE);
            pkBottomBar.setVisibility(GONE);
            topMarginView.setVisibility(GONE);
            micBarTop.setVisibility(GONE);
            micBarBottom.setVisibility(GONE);
            pkOutsideView = new LiveAudioRoomPkOutsideView(getContext());
            pkOutsideView.setPkViewData(pkData);
            pkOutsideContainer.addView(pkOutsideView);
            pkOutsideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (pkOutsideView != null) {
                        int[] roomInfoLocation = new int[2];
                        pkOutsideView.getLocationOnScreen(roomInfoLocation);
                        int y = roomInfoLocation[1];
                        if (y > 0) {
                            int extra = 0;
                            // Adds 18 dp times the scale factor when the layout is scaled up. At
                            // density 3 with scale 1.2 this is 54 * 1.2 = 64.8, truncated to 64;
                            // with y = 250 and height 1000 the reported value is 250 + 1000 - 240
                            // + 64 = 1074.
                            if (ViewHelper.getInstance().getScaleFactor() > 1) {
                                extra = (int) (DensityUtils.dpToPx(getContext(), 18) * ViewHelper.getInstance().getScaleFactor());
                            }
                            int top = y + pkOutsideView.getHeight() - DensityUtils.dpToPx(ApplicationBase.instance, 80) + extra;
                            if (pkViewHeight > 0 && heightCallback != null) {
                                heightCallback.callback(0, top);
                            }
                            pkOutsideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });

            ViewHelper.getInstance().applyLayout(getContext(), pkOutsideView);
        }
    }

    /**
     * PK views created after this call do not receive the callback; only the seat views and the PK
     * views that exist now get it.
     */
    public void setCallBack(RoomUserClickListener callback) {
        for (LiveAudioRoomUserView view : mikeUserViews) {
            view.setCallBack(callback);
        }
        if (pkInsideView != null) {
            pkInsideView.setCallBack(callback);
        }
        if (pkOutsideView != null) {
            pkOutsideView.setCallBack(callback);
        }
    }

    /**
     * An empty value leaves the current image. The result of lastPathSegment is appended to
     * AppStorage.audioRommPath; if that file exists it is decoded locally and a failed decode
     * leaves the old image, otherwise the image is loaded by URL with a default placeholder.
     */
    public void setDefaultBg(String audioRoomBg) {
        if (StringUtils2.isNotEmpty(audioRoomBg)) {
            String imagePath = StringUtil2.lastPathSegment(audioRoomBg);
            File imageFile = new File(AppStorage.audioRommPath + imagePath);
            if (imageFile.exists()) {
                if (imageFile.exists()) {
                    Bitmap bitmap = BitmapUtils.decodeFile(imageFile.getAbsolutePath());
                    if (bitmap != null) {
                        backgroundImage.setImageBitmap(bitmap);
                    }
                }
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), audioRoomBg, backgroundImage, R.mipmap.mc_public_ic_bg_radio);
            }
        }
    }

    /**
     * Must be set before the post in initViews runs to receive the first baseline; if it is set
     * later, that measurement is only stored in pkViewHeight.
     */
    public void setFastCallBack(TaskCallback heightCallback) {
        this.heightCallback = heightCallback;
    }

    /**
     * An offset is reported only when visibility actually changes. With pkViewHeight 790 at
     * density 3, showing reports 790 + 192 = 982 and hiding reports 790 again. The icon is
     * reloaded on every call with a non-empty value.
     */
    public void setGameButton(String gameActIcon) {
        if (StringUtils2.isNotEmpty(gameActIcon)) {
            if (gameButton.getVisibility() == GONE) {
                // 显示之前，向下发送offset
                if (pkViewHeight > 0) {
                    if (heightCallback != null) {
                        heightCallback.callback(0, pkViewHeight + DensityUtils.dpToPx(ApplicationBase.instance, 64));
                    }
                }
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(gameButton.getContext(), gameActIcon, gameButton, 0);
            gameButton.setVisibility(VISIBLE);
        } else {
            if (gameButton.getVisibility() == VISIBLE) {
                // 隐藏之前，恢复原来的offset
                if (pkViewHeight > 0) {
                    if (heightCallback != null) {
                        heightCallback.callback(0, pkViewHeight);
                    }
                }
            }
            gameButton.setVisibility(GONE);
        }
    }

    /**
     * The outside view receives the argument before null is replaced. Null clears the seat with an
     * empty bean and hides it together with all intimate relation visuals. Otherwise the seat
     * shows the given user, while the relation lookup uses the compere and intimate mike from the
     * controller's room info rather than the argument.
     */
    public void setIntimateUserInfo(CommonAudioRoomUserBean audioRoomUserBean) {
        if (pkOutsideView != null) {
            pkOutsideView.setIntimateUserInfo(audioRoomUserBean);
        }
        if (audioRoomUserBean == null) {
            audioRoomUserBean = new CommonAudioRoomUserBean();
            intimateUserView.setUserInfo(audioRoomUserBean);
            intimateUserView.setVisibility(GONE);
            intimateIconView.setVisibility(GONE);
            intimateRelationIcon.setVisibility(GONE);
            intimateTopAnim.setVisibility(GONE);
            intimateBottomAnim.setVisibility(GONE);
        } else {
            intimateUserView.setVisibility(VISIBLE);
            intimateIconView.setVisibility(VISIBLE);
            intimateUserView.setUserInfo(audioRoomUserBean);

            intimateRelationIcon.setVisibility(GONE);
            intimateTopAnim.setVisibility(GONE);
            intimateBottomAnim.setVisibility(GONE);

            AudioRoomInfoBean audioRoomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
            if (audioRoomInfoBean != null && audioRoomInfoBean.getAuction_relation_list() != null && ListUtils.isNotEmpty(audioRoomInfoBean.getAuction_relation_list())) {
                CommonAudioRoomUserBean masterProgramMikeAudioRoomUserBean = audioRoomInfoBean.getCompere_userinfo();
                CommonAudioRoomUserBean intimateMikeAudioRoomUserBean = audioRoomInfoBean.getIntimate_mike();
                for (AudioRoomRelationBean userRelation : audioRoomInfoBean.getAuction_relation_list()) {
                    if (StringUtils2.isNotEmpty(userRelation.getUserid()) && StringUtils2.isNotEmpty(userRelation.getTo_userid())
                            && masterProgramMikeAudioRoomUserBean != null && StringUtils2.isNotEmpty(masterProgramMikeAudioRoomUserBean.getUserid())
                            && intimateMikeAudioRoomUserBean != null && StringUtils2.isNotEmpty(intimateMikeAudioRoomUserBean.getUserid())
                    ) {
                        String compereId = masterProgramMikeAudioRoomUserBean.getUserid(), mikeId = intimateMikeAudioRoomUserBean.getUserid();
                        // Matches in either direction. The relation icon takes the place of the
                        // intimate icon, which is made INVISIBLE so its space is kept; if several
                        // relations match, the last one leaves its icon listener and animations in
                        // place.
                        if ((compereId.equals(userRelation.getUserid()) && mikeId.equals(userRelation.getTo_userid()))
                                || (mikeId.equals(userRelation.getUserid()) && compereId.equals(userRelation.getTo_userid()))) {

                            intimateRelationIcon.setVisibility(VISIBLE);
                            intimateIconView.setVisibility(INVISIBLE);
                            intimateRelationIcon.setOnClickListener((v) -> {
                                showRelationDetail(userRelation);
                            });
                            AudioRoomRelationBean finalRelation = userRelation;
                            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), finalRelation.getRelation_icon(), intimateRelationIcon, 0);

                            long price = StringUtil2.parseLongOrZero(userRelation.getPrice());

                            AudioRoomRelationLevelConfigBean relationLevelConfigBean = null;
                            if (ListUtils.isNotEmpty(relationLevelConfigs)) {
                                for (AudioRoomRelationLevelConfigBean levelConfig : relationLevelConfigs) {
                                    long minValue = StringUtil2.parseLongOrZero(levelConfig.getMin_value());
                                    long maxValue = StringUtil2.parseLongOrZero(levelConfig.getMax_value());
                                    if (price >= minValue && price < maxValue) {
                                        relationLevelConfigBean = levelConfig;
                                        break;
                                    }
                                }
                            }
                            showRelationAnimations(relationLevelConfigBean, intimateTopAnim, intimateBottomAnim);
                        }
                    }
                }
            }
        }
    }

    /**
     * The result goes to whichever PK views exist; with neither present it is dropped.
     */
    public void setPkResultData(LiveAudioRoomEndPKBean liveAudioRoomEndPKBean) {
        if (pkOutsideView != null) {
            pkOutsideView.setPkResultData(liveAudioRoomEndPKBean);
        }
        if (pkInsideView != null) {
            pkInsideView.setPkResultData(liveAudioRoomEndPKBean);
        }
    }

    /**
     * A null user is ignored, so the host seat keeps the previous user.
     */
    public void setRoleUserInfo(CommonAudioRoomUserBean audioRoomUserBean) {
        if (audioRoomUserBean == null) {
            return;
        }
        hostUserView.setUserInfo(audioRoomUserBean);
        if (pkOutsideView != null) {
            pkOutsideView.setRoleUserInfo(audioRoomUserBean);
        }
    }

    /**
     * The stored id is read by the game button's click handler; PK views created after this call
     * do not receive it.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;

        for (LiveAudioRoomUserView view : mikeUserViews) {
            view.setRoomId(roomId);
        }
        if (pkInsideView != null) {
            pkInsideView.setRoomId(roomId);
        }
        if (pkOutsideView != null) {
            pkOutsideView.setRoomId(roomId);
        }
    }

    /**
     * Every seat view and PK view gets the call and decides by animToUserId whether to play the
     * animation.
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean emojiAnimBean, String animToUserId) {
        for (LiveAudioRoomUserView view : mikeUserViews) {
            view.playEmojiAnim(emojiAnimBean, animToUserId);
        }
        if (pkInsideView != null) {
            pkInsideView.playEmojiAnim(emojiAnimBean, animToUserId);
        }
        if (pkOutsideView != null) {
            pkOutsideView.playEmojiAnim(emojiAnimBean, animToUserId);
        }
    }

    /**
     * Marks the video as local so releasePlayer will release it, and releases any previous player
     * before initPlayer creates a new one. The layout is made visible after playback has been set
     * up.
     */
    public void playVideo(File file) {
        hasLocalVideo = true;
        playUrl = file.getAbsolutePath();
        if (aliListPlayer != null) {
            aliListPlayer.setSurface(null);
            aliListPlayer.release();
        }
        initPlayer();
        playLiveUrl();
        playerLayout.setVisibility(VISIBLE);
    }
}
