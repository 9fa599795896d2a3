/*
 * Shows a paged list of CP diary entries and plays the video of the entry nearest the list's
 * center. Playback is muted and looped, and one shared list player is used, with its view moved
 * into whichever row is playing. Data comes from the local cache in loadCache and from the
 * presenter through showDailyList, and both go into addData, which updates dataList, the adapter
 * and the empty state. Scroll-idle events, visibility changes and lifecycle callbacks go through
 * checkPlayPosition and playCenterVideo to playVideoAt, stopPlayer or pausePlayer. Those methods
 * share currentPosition, lastStopPosition, playing, paused and playIcon, which must change
 * together for each row's cover and play icon to stay consistent.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyScrollActivity;
import com.obdario.cp.adapter.binder.CpDailyBinder;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.cp.bean.CpEmptyBntBean;
import com.obdario.cp.bean.result.CpDailyListResult;
import com.obdario.cp.presenter.CpDailyView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * CP日记列表页面
 */
public class CpDailyListFragment extends BaseLazyFragment implements CpDailyView {
    /**
     * Layout positions of the first and last rows the layout manager reports as visible. They are
     * written in onScrolled and playFirstVisibleVideo, and playCenterVideo and
     * hidePlayIconsInvisible read them as the range of rows to check.
     */
    public int                     firstVisiblePosition;
    public int                     lastVisiblePosition;
    //列表可见条目个数
    public int                     visibleItemCount;
    /**
     * True while a page request is in flight. It is set before each request and cleared in
     * showDailyList or onLoadFailed. While set, it blocks duplicate requests from the refresh
     * handlers and skips play checks at scroll idle.
     */
    private boolean                loading;
    /**
     * Single binder for every row. Its maxWidth is filled from the list's visible scroll extent,
     * and its enabled flag follows the fragment's lazy visibility.
     */
    private CpDailyBinder          binder;

    private LinearLayoutManager    layoutManager;
    /**
     * True between onLazyLoadVisible and onLazyLoadInvisible; onResume and updateEmptyButton act
     * only while it is set.
     */
    private boolean                lazyVisible;
    private SmartRefreshLayout     refreshLayout;
    /**
     * Passed unchanged to every list request and to the mark and notice calls on the presenter.
     */
    private String                 queryType;
    /**
     * Empty-state text and button config, read by updateEmptyView and updateEmptyButton.
     */
    private CpEmptyBntBean         emptyBean;
    private TextView               emptyTitle;
    private TextView               emptyButton;
    /**
     * Entry most recently chosen by playVideoAt; it is set even when auto play is then refused.
     */
    private CpDailyListBean        currentBean;
    /**
     * Used as the cache key suffix, given to the binder and sent with every list request; onCreate
     * reads it from the arguments.
     */
    public  String                 rankType;
    private RecyclerView           recyclerView;
    private MultiTypeAdapter       adapter = new MultiTypeAdapter();
    /**
     * The adapter holds this same list instance, so every change must be followed by a notify call
     * on the adapter, as addData does.
     */
    private List<CpDailyListBean>  dataList = new ArrayList<>();
    private View                   emptyView;
    /**
     * Layout position of the row the player was last prepared for, or -1 before any playback.
     */
    private int                     currentPosition = -1;
    /**
     * Position recorded by stopPlayer and pausePlayer; playCenterVideo uses it to restore the
     * cover and play icon of the row that lost the player.
     */
    private int                     lastStopPosition = -1;
    /**
     * One player shared by all rows, created in initPlayer and released in onDestroy.
     */
    private AliListPlayer           listPlayer;
    private TextureView             textureView;
    /**
     * Inflated once; playVideoAt re-parents it into the container of the playing row and
     * stopPlayer detaches it.
     */
    private View                    playerView;
    /**
     * Set by pausePlayer and by player state 4, and cleared when playVideoAt starts a new URL;
     * while set, onPrepared does not call start.
     */
    private boolean                 paused = false;
    /**
     * Private and assigned only here; onPrepared calls start only when it is false.
     */
    private boolean                 holdAutoStart = true;
    /**
     * Play icon of the row last handed to the player, shown again by pausePlayer.
     */
    private ImageView               playIcon;
    /**
     * URLs already given to the list player with addUrl, each added once.
     */
    private List                    addedUrls = new ArrayList<>();
    /**
     * Built from the texture view's SurfaceTexture when it becomes available and released when it
     * is destroyed.
     */
    Surface                         surface;
    private String                  currentVideoUrl;
    /**
     * True from prepare in playVideoAt until stopPlayer or pausePlayer; used to avoid restarting
     * the row that is already playing.
     */
    private boolean                 playing = false;
    /**
     * Holder last passed to the player. It is the fallback when findViewHolderForLayoutPosition no
     * longer returns the stopped row, and it is null if that row had no bound holder.
     */
    private CpDailyBinder.ViewHolder lastHolder = null;
    /**
     * Next page to request; reset to 1 for a reload and increased after each response that carries
     * data.
     */
    private int                     page = 1;
    private GsonParser              gsonParser = new GsonParser();
    private String                  userId = "";
    private CpDetailView            presenter;
    /**
     * Runs the delayed first-video play after a reload; onDestroy clears its queue.
     */
    private final Handler           delayHandler = new Handler();

    /**
     * Picks the visible video row whose content center lies closest to the list's center and moves
     * playback to it. Direction 0 and -1 behave the same; only 1 lets the last visible row win
     * when it has a video.
     */
    private void playCenterVideo(RecyclerView recyclerView, int direction) {
        recyclerView.getLayoutManager();
        int firstVisibleItem = firstVisiblePosition;
        int lastVisibleItem = lastVisiblePosition;
        int visibleCount = visibleItemCount;
        Logger.debugTagged(TAG, "可见visibleCount:" + visibleItemCount);
        Logger.debugTagged(TAG, "firstVisibleItem:" + firstVisiblePosition);
        Logger.debugTagged(TAG, "lastVisibleItem:" + lastVisiblePosition);
        // Approximates the list center in screen coordinates as a 50dp offset, minus the status
        // bar height, plus half the visible extent. With dp2px(50) = 150, a 75 px status bar and
        // an 1800 px extent, the center is 150 - 75 + 900 = 975.
        int recyclerViewCenterY = (dp2px(50) - BarHeightUtils.getStatusBarHeight()) + recyclerView.computeVerticalScrollExtent() / 2;
        Logger.debugTagged(TAG, "centerY:" + recyclerViewCenterY);
        // A row whose center is 1000 px or more from the list center is never chosen; if none is
        // closer, prePosition stays -1.
        int minDistance = 1000;
        int prePosition = -1;
        View view = null;
        // visibleItemCount is set only in onScrolled, so while it is 0 this loop checks nothing.
        for (int i = 0; i < visibleCount; i++) {
            CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(firstVisibleItem + i);
            // Rows without a video URL, and positions without a bound holder, are skipped.
            if (holder != null && holder.getItemBean() != null && StringUtils2.isEmpty(holder.getItemBean().getVideo_url())) {
                continue;
            }
            if (holder != null && holder.getItemBean() != null) {
                view = holder.getView(R.id.fm_video_content);
            } else {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Pic_Size pic_size = new Pic_Size(holder.getItemBean().getWidth(), holder.getItemBean().getHeight());
            pic_size = PicSizeUtil.computeThumbSize(pic_size);
            // The row center is the container's top on screen plus half the thumbnail height,
            // computed from the entry's own width and height rather than the view's laid-out size.
            // With a top at 700 and a thumb height of 500, the center is 950, a distance of 25
            // from a center at 975.
            int itemCenterY = location[1] + StringUtil2.parseIntOrZero(pic_size.getHeight()) / 2;

            int distance;
            if (itemCenterY >= recyclerViewCenterY) {
                distance = itemCenterY - recyclerViewCenterY;
            } else {
                distance = recyclerViewCenterY - itemCenterY;
            }
            // The comparison is strict, so on a tie the earlier row keeps the choice.
            if (minDistance > distance) {
                Logger.debugTagged(TAG, "firstVisibleItem:" + firstVisibleItem + ",i:" + i);
                minDistance = distance;
                prePosition = firstVisibleItem + i;
            }
        }
        Logger.log(TAG, "阿里播放器", "真正需要准备播放的位置 :" + prePosition);
        // At the bottom, the last visible row is preferred whenever it has a video, even if
        // another row is nearer the center.
        if (direction == 1) {
            CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(lastVisibleItem);
            if (holder != null && holder.getItemBean() != null && StringUtils2.isNotEmpty(holder.getItemBean().getVideo_url())) {
                prePosition = lastVisibleItem;//滑到底部，视频为播放，播放最后一个
            }
        }
        Logger.log(TAG, "阿里播放器", "mCurrentPosition:" + currentPosition + ",prePosition:" + prePosition + ",mLastStopPosition:" + lastStopPosition);
        // When the same row is already playing, only its play icon is hidden and the player is
        // left running.
        if (currentPosition == prePosition && (playing)) {
            Logger.log(TAG, "阿里播放器", "重新选中视频不播放");
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            return;
        }
        int oldPosition = currentPosition;
        int oldFirstVisibleItem = firstVisiblePosition;
        // Stopping first copies currentPosition into lastStopPosition, so the block below restores
        // that row's cover before the new row is prepared.
        if (playing) {
            stopPlayer();
        }
        Logger.log(TAG, "阿里播放器", "mLastStopPosition:" + lastStopPosition);
        if (-1 != lastStopPosition) {
            CpDailyBinder.ViewHolder viewHolder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(lastStopPosition);
            if (null == viewHolder) {
                Logger.log(TAG, "阿里播放器", "上一次暂停的为空????");
                // The stopped row's holder may no longer be bound, so the holder kept by
                // playVideoAt is used instead.
                viewHolder = lastHolder;
            }
            if (viewHolder != null) {
                viewHolder.getCoverView().setVisibility(View.VISIBLE);//设置图片可见
                if (null != viewHolder.getPlayIcon() && viewHolder.getItemBean() != null && StringUtils2.isNotEmpty(viewHolder.getItemBean().getVideo_url())) {
                    Logger.log(TAG, "阿里播放器", "当前存在video===" + viewHolder.getItemBean().getVideo_url() + "  mCurrentVideoUrl ： " + currentVideoUrl);
                    // The icon is shown on the stopped row only when currentPosition, which still
                    // names the old row here, lies inside the visible range.
                    if (firstVisiblePosition <= currentPosition && currentPosition <= lastVisiblePosition) {
                        //还能显示获取该view
                        if (viewHolder.getItemBean() != null && StringUtils2.isNotEmpty(viewHolder.getItemBean().getVideo_url())) {
                            viewHolder.getPlayIcon().setVisibility(View.VISIBLE);//显示播放按钮
                        } else {
                            viewHolder.getPlayIcon().setVisibility(View.GONE);//隐藏播放按钮
                        }

                    } else {
                        viewHolder.getPlayIcon().setVisibility(View.GONE);//隐藏
                    }
                }
                Logger.log(TAG, "阿里播放器", "暂停正在播放的地址" + currentVideoUrl);
            }
        }
        // playVideoAt bounds-checks its argument, so a prePosition of -1 does nothing.
        playVideoAt(prePosition);//让最中间的播放
    }

    /**
     * Uses the application context from SdkConfig rather than the fragment's context.
     */
    private int dp2px(int size) {
        return DensityUtils.dpToPx(SdkConfig.AppContext, size);
    }

    /**
     * Shows the last saved first page for this rankType before the network request returns; the
     * key matches the one written by showDailyList. Empty JSON, or a result without data, leaves
     * the list untouched.
     */
    private void loadCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_DAILY_LIST_" + getRankType());
        if (StringUtils2.isNotEmpty(json)) {
            CpDailyListResult result = gsonParser.parse(json, CpDailyListResult.class);
            if (result != null && result.getData() != null) {
                // Passing "1" makes addData clear the list and schedule the first video play.
                addData(result.getData().getList(), "1");
            }
        }
    }

    /**
     * Walks the visible range and hides the play icon of each row whose entry has no video URL and
     * whose icon is showing. Rows with a video are left alone.
     */
    private void hidePlayIconsInvisible() {
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (this.recyclerView != null && this.recyclerView.findViewHolderForLayoutPosition(i) instanceof CpDailyBinder.ViewHolder) {
                CpDailyBinder.ViewHolder viewHolder = (CpDailyBinder.ViewHolder) this.recyclerView.findViewHolderForLayoutPosition(i);
                if (viewHolder != null && viewHolder.getPlayIcon() != null && viewHolder.getItemBean() != null && StringUtils2.isEmpty(viewHolder.getItemBean().getVideo_url()) && viewHolder.getPlayIcon().getVisibility() == View.VISIBLE) {
                    Logger.log(TAG, "阿里播放器", "fixbug 将不应该出现的隐藏 , firstVisibleItem : " + firstVisiblePosition + " i :" + i);
                    viewHolder.getPlayIcon().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the reusable player view and the list player. The texture listener and player
     * callbacks set here drive the surface, scale mode, cover hiding and the paused flag.
     */
    private void initPlayer() {
        playerView = View.inflate(mContext, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The player renders only once it has a surface; redraw shows the current frame on
                // the new surface.
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the surface is released, so it no longer holds it.
                // Returning true lets the SurfaceTexture be released with the view.
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        listPlayer = AliPlayerFactory.createAliListPlayer(mContext);
        PlayerConfig config = listPlayer.getConfig();
        // The last frame is cleared on stop, so the view is blank when it is re-attached to
        // another row.
        config.mClearFrameWhenStop = true;
        listPlayer.setConfig(config);
        // The player loops, auto-plays and is muted; caching is enabled with the limits set below.
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        listPlayer.setVolume(0);
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 1000;
        // Cache files go into the dated icon directory from AppStorage.
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        cacheConfig.mMaxSizeMB = 2048;
        listPlayer.setCacheConfig(cacheConfig);
        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The scale mode is decided from the first track whose definition equals the PLAY
                // quality value. If no track matches, the mode already set stays.
                MediaInfo mediaInfo = listPlayer.getMediaInfo();
                List<TrackInfo> trackInfos = mediaInfo.getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    int videoWidth = trackInfo.getVideoWidth();//视频宽
                    int videoHeight = trackInfo.getVideoHeight();

                    // A width-to-height ratio below 0.60 fills and crops, and any other ratio fits
                    // the whole frame. A 720x1280 stream gives 0.5625 and fills; a 720x1080 stream
                    // gives about 0.667 and fits.
                    if (videoWidth / (float) videoHeight < 0.60f) {
                        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }

                    break;
                }
                // Auto play is also on for the player; this explicit start runs only when neither
                // paused nor holdAutoStart is set.
                if (!paused && !holdAutoStart) {
                    listPlayer.start();
                    Logger.log(TAG, "阿里播放器", "播放 mListPlayer.start()");
                }
            }
        });
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The current row's cover and play icon are hidden only once the first frame
                // renders, so the cover stays up while the video loads. If that row has no bound
                // holder, nothing changes.
                BaseVideoPlayHolder videoPlayHolder = (BaseVideoPlayHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
                if (videoPlayHolder != null) {
                    if (videoPlayHolder.getCoverView() != null) {
                        videoPlayHolder.getCoverView().setVisibility(View.GONE);//隐藏封面
                    }
                    if (videoPlayHolder.getPlayIcon() != null) {
                        videoPlayHolder.getPlayIcon().setVisibility(View.GONE);
                    }
                    Logger.log(TAG, "阿里", "封面隐藏");
                }
            }
        });
        listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });
        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Cache results are only logged; no playback state changes here.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.log(TAG, "阿里播放器", "缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.log(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    String urlCachtPath = listPlayer.getCacheFilePath(currentVideoUrl);
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.log(TAG, "阿里播放器", "urlCachtPath:" + urlCachtPath);
                        Logger.errorTagged(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });

        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // State 4 sets paused, which keeps onPrepared from starting playback until
                // playVideoAt clears it again.
                if (4 == newState) {
                    paused = true;
                }
            }
        });
    }

    /**
     * Wires up the list, its single binder and the scroll listener that triggers video selection.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            // Change animations take zero time, so notifyItemChanged calls update rows without a
            // visible animation.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setHasFixedSize(true);
        adapter.setItems(dataList);
        binder = new CpDailyBinder();
        binder.setListType(getRankType());
        binder.setItemListener(new ResultCallback() {
            @Override
            public void callback(int type, Object data, Object postion, Object result) {
                // The binder reports item events by type code. 106 calls showMarkResult only when
                // the entry's is_like is "1", while 107 calls it unconditionally.
                if (type == 106) {
                    if (presenter != null && (data instanceof CpDailyListBean)) {
                        CpDailyListBean bean = (CpDailyListBean) data;
                        if ("1".equals(bean.getIs_like())) {
                            presenter.showMarkResult(bean.getId(), queryType);
                        }
                    }
                } else if (type == 107) {
                    if (presenter != null && (data instanceof CpDailyListBean)) {
                        CpDailyListBean bean = (CpDailyListBean) data;
                        presenter.showMarkResult(bean.getId(), queryType);
                    }
                } else if (type == 108) {
                    // 108 and 109 both open the scroll page for the tapped entry and differ only
                    // in the curretPage extra: the position for 108 and 0 for 109. The position
                    // argument must be an Integer, or the cast fails.
                    CpDailyListBean bean = (CpDailyListBean) data;
                    if (bean != null) {
                        int positions = (int) postion;
                        Intent intent = new Intent(getActivity(), CpDailyScrollActivity.class);
                        intent.putExtra("data", bean);
                        intent.putExtra("positions", positions);
                        intent.putExtra("userid", userId);
                        intent.putExtra("curretPage", positions);
                        startActivity(intent);
                    }

                } else if (type == 109) {
                    CpDailyListBean bean = (CpDailyListBean) data;
                    if (bean != null) {
                        int positions = (int) postion;
                        Intent intent = new Intent(getActivity(), CpDailyScrollActivity.class);
                        intent.putExtra("data", bean);
                        intent.putExtra("positions", positions);
                        intent.putExtra("userid", userId);
                        intent.putExtra("curretPage", 0);
                        startActivity(intent);
                    }
                } else if (type == 110) {
                    // A dialog needs a live activity, so nothing is shown once it is destroyed.
                    if (DeviceHelper.isContextDestroyed(getActivity())) {
                        return;
                    }
                    //设置对话框
                    CustomObdarioDialogs logoutDialog = new CustomObdarioDialogs(getActivity());
                    logoutDialog.setTitle("温馨提示");
                    logoutDialog.setPlainMessage("确定要删除此条日记吗？");
                    logoutDialog.setCancelable(true);
                    logoutDialog.setButtonTexts("取消", "确定删除", null);
                    logoutDialog.setButtons(DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object contextObj, Object resultObj) {
                                    // An ok pick only dismisses the dialog. A cancel pick passes
                                    // the entry id and queryType to showNoticeResult.
                                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                        dialog.dismiss();
                                    } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                        if (presenter != null) {
                                            CpDailyListBean bean = (CpDailyListBean) data;
                                            presenter.showNoticeResult(bean.getId(), queryType);
                                        }
                                    }
                                }
                            });
                    logoutDialog.show();
                }
            }

            @Override
            public void callback(int operateType, Object result) {
            }
        });
        // Only CpDailyListBean is registered, so every holder in this list is a
        // CpDailyBinder.ViewHolder; the casts elsewhere rely on this.
        adapter.register(CpDailyListBean.class, binder);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        AppLogs.e(TAG, "SCROLL_STATE_TOUCH_SCROLL........");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        AppLogs.e(TAG, "SCROLL_STATE_FLING........");
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Play checks are skipped while a request is in flight. Otherwise the top
                        // case passes 0, the bottom case passes 1 and anything else passes -1.
                        if (!loading) {//是否在加载数据
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                checkPlayPosition(0);
                            } else if (isScrolledToBottom(recyclerView)) {
                                Logger.log(TAG, "动态", "底部");
                                checkPlayPosition(1);
                            } else {
                                checkPlayPosition(-1);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are refreshed on every scroll; with rows 3 to 5 visible,
                // visibleItemCount is 5 - 3 + 1 = 3.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
            }
        });
    }

    /**
     * Neither handler starts a request while loading. l7 resets page to 1 first; Z1 requests the
     * page already held in page, which showDailyList has advanced.
     */
    private void initRefreshLayout() {
        refreshLayout.g(true);
        refreshLayout.G(false);
        refreshLayout.M(new com.scwang.smartrefresh.layout.b.e_2() {
            @Override
            public void l7(@NonNull com.scwang.smartrefresh.layout.a.j_2 layout) {
                if (loading) {
                    return;
                }
                loading = true;
                page = 1;
                presenter.showSaveResult(queryType, String.valueOf(page), rankType);
            }

            @Override
            public void Z1(@NonNull com.scwang.smartrefresh.layout.a.j_2 layout) {
                if (loading) {
                    return;
                }
                loading = true;
                presenter.showSaveResult(queryType, String.valueOf(page), rankType);
            }
        });
    }

    /**
     * Views are looked up before initRecyclerView, which needs recyclerView. updateEmptyView then
     * runs while dataList is still empty and shows the empty view, and the player is created last.
     */
    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        emptyView = mRootView.findViewById(R.id.empty_root);
        refreshLayout = mRootView.findViewById(R.id.refresh_layout);
        emptyTitle = mRootView.findViewById(R.id.empty_title);
        emptyButton = mRootView.findViewById(R.id.empty_btn);
        initRecyclerView();
        initRefreshLayout();
        updateEmptyView();
        initPlayer();
    }

    /**
     * True when the visible extent plus the scrolled offset reaches the total range. With extent
     * 1800, offset 3200 and range 5000 it returns true; with offset 3100 it returns false.
     */
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        int offset = recyclerView.computeVerticalScrollOffset();
        if (extent + offset >= range) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the surface and releases the player; lastHolder is cleared so no row holder is
     * kept.
     */
    private void releasePlayer() {
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
        lastHolder = null;
    }

    /**
     * Unlike stopPlayer, this leaves the player view attached and the source loaded. paused stays
     * true until playVideoAt starts a URL again.
     */
    private void pausePlayer() {
        if (listPlayer == null) {
            return;
        }
        paused = true;
        //暂停播放应该显示view
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
            // The current row has a video, so hidePlayIconsInvisible leaves the icon just shown
            // alone.
            hidePlayIconsInvisible();//隐藏
        }
        listPlayer.pause();
        playing = false;
        // Recorded so the next playCenterVideo restores this row's cover and icon.
        lastStopPosition = currentPosition;//记录上一次暂停播放的位置
    }

    /**
     * After a reload, plays the first entry with a video among positions up to the last visible
     * one. If no rows are laid out yet, lastVisiblePosition is -1 and nothing plays.
     */
    private void playFirstVisibleVideo() {
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i < dataList.size(); i++) {
            if (i <= lastVisiblePosition) {
                if (StringUtils2.isNotEmpty(dataList.get(i).getVideo_url())) {
                    // Stopping first records the playing row in lastStopPosition before the new
                    // source is set.
                    if (playing) {
                        stopPlayer();
                    }
                    playVideoAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Entry point for re-selecting the playing row. If binder.maxWidth is still 0 or less, it is
     * filled from the scroll extent; then the centered row is chosen and stray play icons on rows
     * without video are hidden.
     */
    private void checkPlayPosition(int direction) {
        if (binder == null) {
            return;
        }
        Logger.debugTagged(TAG, "列表可见高度:" + binder.maxWidth);
        Logger.debugTagged(TAG, "屏幕高度:" + DensityUtils.getScreenHeight(mContext));
        Logger.debugTagged(TAG, "标题栏高度:" + DensityUtils.dpToPx(mContext, 50));
        if (binder.maxWidth <= 0) {
            binder.maxWidth = recyclerView.computeVerticalScrollExtent();
            Logger.errorTagged(TAG, "第二次 获取列表可见高度:" + binder.maxWidth);
        }
        playCenterVideo(recyclerView, direction);
        hidePlayIconsInvisible();//隐藏正在显示，又不应该显示的playicon
    }

    /**
     * Acts only while the page is visible, when emptyBean has a button and the host is
     * CpDailyActivity. With an empty tag, or one starting with the edit-diary prefix checked here,
     * the float button shows only when the list has entries; any other tag always shows it.
     */
    private void updateEmptyButton() {
        if (lazyVisible && emptyBean != null && emptyBean.getButton() != null) {
            if (getActivity() instanceof CpDailyActivity) {
                if (StringUtils2.isEmpty(emptyBean.getButton().getTag()) || emptyBean.getButton().getTag().startsWith("obdario://cp_edit_diary")) {
                    ((CpDailyActivity) getActivity()).setFloatButtonVisible(ListUtils.isNotEmpty(dataList));
                } else {
                    ((CpDailyActivity) getActivity()).setFloatButtonVisible(true);
                }
            }
        }
    }

    /**
     * Hands the entry at position to the player, and out-of-range positions do nothing.
     * currentBean is set before the auto-play check, so it changes even when nothing plays.
     */
    private void playVideoAt(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        currentBean = dataList.get(position);
        if (!CommonUtils.isVideoAutoPlayAllowed()) {
            return;
        }
        if (StringUtils2.isEmpty(currentBean.getVideo_url())) {
            return;
        }
        String video_url = currentBean.getVideo_url();
        Logger.log(TAG, "阿里播放器", "position：" + position + "，videoUrl:" + video_url);
        // Each URL is added to the list player once, with the URL also used as its id.
        if (!addedUrls.contains(video_url)) {
            addedUrls.add(video_url);
            listPlayer.addUrl(video_url, video_url);
        }
        // If this URL is already playing, only the icon is hidden. Otherwise paused is cleared so
        // that onPrepared may start playback.
        if (video_url.equals(currentVideoUrl) && playing) {
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            return;
        } else {
            paused = false;
        }
        CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        lastHolder = holder;
        // With no bound holder there is no container for the video, so the method returns with
        // playing, currentPosition and currentVideoUrl unchanged.
        if (holder == null) {
            Logger.debugTagged(TAG, "holder null:");
            return;
        }
        playIcon = holder.getPlayIcon();
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        // A view can have only one parent, so the player view is removed from the previous row
        // before being added here.
        ViewParent parent = playerView.getParent();
        if (parent != null && (parent instanceof FrameLayout)) {
            ((ViewGroup) parent).removeView(playerView);
        }
        if (holder != null) {
            ViewGroup container = holder.getContainerView();
            // Index 0 places the player view first in the container, so the cover and icon drawn
            // after it sit on top until rendering starts.
            container.addView(playerView, 0);
        }
        UrlSource mUrlSource = new UrlSource();
        mUrlSource.setUri(video_url);
        // prepare loads the source, and onPrepared and onRenderingStart then finish the switch.
        // The state fields are updated only after prepare is requested.
        listPlayer.setDataSource(mUrlSource);
        listPlayer.prepare();
        currentVideoUrl = video_url;
        playing = true;
        currentPosition = position;
    }

    /**
     * Detaches the player view, stops playback and drops the surface. currentPosition is kept and
     * copied into lastStopPosition for playCenterVideo.
     */
    private void stopPlayer() {
        if (playerView == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent != null && (parent instanceof FrameLayout)) {
            ((FrameLayout) parent).removeView(playerView);
        }
        if (listPlayer != null) {
            listPlayer.stop();
            listPlayer.setSurface(null);
        }
        playing = false;
        lastStopPosition = currentPosition;
    }

    /**
     * Lets callers check whether a page request is in flight.
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onLoadFailed(NetResult netResult) {
        // Clears loading so a new request may start, then resets the refresh layout.
        loading = false;
        refreshLayout.g(true);
        refreshLayout.G(true);
        refreshLayout.s();
        refreshLayout.x();
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override
    public void showDailyOpResult(BaseBean result, String id) {
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        refreshData();
    }

    /**
     * Reloads page 1. loading stays true until showDailyList or onLoadFailed clears it, and with
     * no presenter no request is sent.
     */
    public void refreshData() {
        loading = true;
        page = 1;
        if (presenter != null) {
            presenter.showSaveResult(queryType, String.valueOf(page), rankType);
        }
    }

    /**
     * A refreshType of "1" replaces the list and anything else appends. Appending 10 entries to 20
     * existing ones announces rows 20 to 29 as inserted.
     */
    public void addData(List<CpDailyListBean> resultBeans, String refreshType) {
        if ("1".equals(refreshType)) {
            dataList.clear();//刷新，清除数据
            // The visible extent is stored for the binder before the new rows are bound. The first
            // video is played 500 ms later, when playFirstVisibleVideo reads the layout manager's
            // positions.
            binder.maxWidth = recyclerView.computeVerticalScrollExtent();
            delayHandler.postDelayed(() -> playFirstVisibleVideo(), 500);
        }
        int startPos = dataList.size();
        dataList.addAll(resultBeans);
        //没有更多日记
        if (ListUtils.isEmpty(resultBeans)) {
            // An empty page calls G(false) on the refresh layout and sends no adapter
            // notification.
            refreshLayout.G(false);
        } else {
            if ("1".equals(refreshType)) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(startPos, resultBeans.size());
            }
        }
        // The empty view is re-evaluated after every add.
        updateEmptyView();
    }

    public List<CpDailyListBean> getDataList() {
        return dataList;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setEmptyBean(CpEmptyBntBean bean) {
        emptyBean = bean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // rankType comes from the KEY_RANK_TYPE argument when arguments exist; otherwise it keeps
        // any value given through setRankType.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("KEY_RANK_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused. A reused view is first removed from its old
        // parent, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_daily_list, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // A new presenter object is created on every call. loadCache shows cached data first, and
        // refreshData then requests page 1.
        new CpPresenterImpl(this);
        loadCache();
        refreshData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed plays are cleared before the player is released, so none runs on a
        // released player.
        delayHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // Stops the player and detaches its view, then marks it paused; the binder is disabled
        // while the page is hidden.
        lazyVisible = false;
        stopPlayer();
        pausePlayer();
        binder.enabled = false;
    }

    @Override
    public void onLazyLoadVisible() {
        // Re-enables the binder and selects the centered video again when the page becomes
        // visible.
        lazyVisible = true;
        binder.enabled = true;
        checkPlayPosition(-1);
        updateEmptyButton();
    }

    @Override
    public void onPause() {
        // Pauses without detaching the player view; onResume re-checks playback only while the
        // page is visible.
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyVisible) {
            checkPlayPosition(-1);
        }
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRequestError(NetResult netResult) {
        // Only shows the message; loading and the refresh layout are left as they are.
        if (StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    @Override
    public void showDailyBaseResult(BaseBean r, String user_id) {
        // The id parameter is compared with each entry's id, and only the first match is updated.
        // The LIKE_TYPE payload goes to the binder with that row.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId().equals(user_id)) {
                adapter.notifyItemChanged(i, "LIKE_TYPE");
                break;
            }
        }
    }

    public void updateEmptyView() {
        // Shows either the empty view or the list. The empty title and button come from emptyBean
        // and are left unchanged when it is null.
        if (ListUtils.isEmpty(dataList)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (emptyBean != null) {
                if (emptyTitle != null) {
                    emptyTitle.setText(emptyBean.getText());
                }
                if (emptyButton != null) {
                    if (emptyBean.getButton() != null) {
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyButton.setText(emptyBean.getButton().getButton_text());
                        // An empty tag opens the editor in CpDailyActivity, and any other tag is
                        // opened as a link through ConfigResponseParser. emptyBean is read at
                        // click time, so a later setEmptyBean takes effect.
                        emptyButton.setOnClickListener(v -> {
                            if (StringUtils2.isEmpty(emptyBean.getButton().getTag())) {
                                if (getActivity() instanceof CpDailyActivity) {
                                    ((CpDailyActivity) getActivity()).openEditPage();
                                }
                            } else {
                                ConfigResponseParser.openLink(emptyBean.getButton().getTag(), v.getContext());
                            }
                        });
                    } else {
                        emptyButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        updateEmptyButton();
    }

    @Override
    public void showDailyList(CpDailyListResult result, String refreshType, String id) {
        // Handles each list response: clears loading, resets the refresh layout, caches page 1 for
        // this rankType and then adds the entries.
        loading = false;
        refreshLayout.s();
        refreshLayout.x();
        refreshLayout.g(true);
        refreshLayout.G(true);
        // Caching depends on page, not on refreshType, so the first response after a reload is the
        // one saved.
        if (page == 1) {
            AppCacheDao.getInstance().saveJson("KEY_CP_DAILY_LIST_" + getRankType(), gsonParser.toJsonString(result));
        }
        if (result != null && result.getData() != null) {
            List<CpDailyListBean> list = result.getData().getList();
            addData(list, refreshType);
            // When the first page leaves the list empty, CpDailyActivity is asked to run
            // refreshIfAllEmpty.
            if (ListUtils.isEmpty(dataList) && page == 1) {
                if (getActivity() instanceof CpDailyActivity) {
                    ((CpDailyActivity) getActivity()).refreshIfAllEmpty();
                }
            }
            // Advanced only when the response has data, so Z1 asks for the following page; after
            // page 1 it requests "2".
            page = page + 1;
        }
    }
}
