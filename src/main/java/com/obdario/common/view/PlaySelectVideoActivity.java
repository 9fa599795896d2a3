/*
 * Shows a horizontally paged, full-screen preview of local media (mainly videos), lets the user
 * toggle items into a selection and sends it. previewMedias backs a snapping RecyclerView. Its
 * scroll listener keeps currentPosition, the page counter and the check box current, and moves one
 * shared playerView into the visible item's holder before preparing the list player on that item's
 * path. selectedMedias keeps the picks in order, each numbered through setNum. Every add or remove
 * goes through onSelectNumChange, which repaints the send controls and posts the list on RxBus.
 * onCreate has to run initView, then initComm, then initViewPageAdapterData, because each step
 * reads views, lists or the layout manager set up by the one before.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.adapter.binder.PicSelectBinder;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.VoiceUtils;
import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.binder.VideoPlayBinder;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择视频预览
 */
@Route(path = "/app/PlaySelectVideoActivity")
public class PlaySelectVideoActivity extends PictureBaseActivity implements View.OnClickListener,
        Animation.AnimationListener {
    private View maskView;
    private LinearLayout bottomPanel;
    private View titleBar;
    private RecyclerView videoRecycler;
    /**
     * Starts at -1 and is later set from the "position" intent extra and from the first visible
     * pager item on every scroll, so it can be out of range briefly; getCurrentMedia guards
     * against that.
     */
    private int currentPosition = -1;
    private TextView titleText;
    private TextView sendText;
    private LinearLayout sendLayout;
    private TextView selectCountText;
    private TextView pageIndexText;
    private LinearLayout bottomLayout;
    private TextView checkText;
    /**
     * Both lists are replaced in initView by intent or ImagesObservable data, and the adapters are
     * given these same list objects rather than copies.
     */
    private List<LocalMedia> previewMedias = new ArrayList<>();
    private List<LocalMedia> selectedMedias = new ArrayList<>();
    private MultiTypeAdapter selectAdapter = new MultiTypeAdapter();
    private MultiTypeAdapter previewAdapter = new MultiTypeAdapter();
    private Animation checkAnimation;
    /**
     * Kept so that onAnimationEnd can post the selection event again with the flag from the last
     * onSelectNumChange call.
     */
    private boolean selectChanged;
    /**
     * When true, the bottom strip lists every preview item and marks the selected ones; when false
     * it lists only selectedMedias.
     */
    private boolean bottomSelectPreview = false;
    /**
     * The getPosition value of the media on the current page; updateSelector sends it along with
     * the selection event.
     */
    private int mediaPosition;
    /**
     * Camera-review mode hides the bottom check panel and the selected strip, and makes the
     * confirm button always read as sendable.
     */
    private boolean cameraReview = false;
    /**
     * The original-quality toggle, flipped by cb_original through setIvCheck(true) and passed to
     * PictureUtils.showToast on submit.
     */
    private boolean checkPreview = false;
    private int screenWidth;
    private Handler handler;
    private TextView confirmText;
    /**
     * One inflated player view that is moved from holder to holder, so only one video surface
     * exists at a time.
     */
    private View playerView;
    private AliListPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists; it is created in
     * onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed.
     */
    private Surface videoSurface;
    private LinearLayoutManager videoLayoutManager;
    private RecyclerView selectedRecycler;
    private View titleLayout;
    private LinearLayoutManager bottomLayoutManager;
    private PicSelectBinder picSelectBinder;
    private View checkContainer;
    private ImageView checkIcon;
    private VideoConfig videoConfig;

    /**
     * On RESULT_OK for request code 609, the UCropMulti output list is passed on as this
     * activity's result under the ucrop output key and the screen closes. For result code 96, the
     * serialized crop error, if present, is shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 609) {
                List<CutInfo> resultUris = UCropMulti.getOutput(data);
                setResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUriList", (Serializable) resultUris));
                finish();
            }
        } else if (resultCode == 96) {
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            if (cropError != null) {
                ToastUtils.show(cropError.getMessage());
            }
        }
    }

    /**
     * Back navigation goes through the base class's closeActivity instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * The branches are separate ifs, not else-ifs. ll_check and btnOk both submit the selection,
     * and cb_original toggles the original flag.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            onBackPressed();
        }
        if (id == R.id.ll_check || id == R.id.btnOk) {
            int size = selectedMedias.size();

            // The first selected item's type chooses the wording of the minimum message. With
            // nothing selected the type stays empty, startsWith("image") is false, and the video
            // wording is used.
            String currentType = "";
            if (selectedMedias.size() > 0) {
                currentType = selectedMedias.get(0).getPictureType();
            }
            // 多选模式下未达到最少选择数
            if (config.minSelectNum > 0
                    && size < config.minSelectNum
                    && config.selectionMode == 2) {
                String str = currentType.startsWith("image") ? getString(R.string.selector_min_img_num, config.minSelectNum)
                        : getString(R.string.selector_min_video_num, config.minSelectNum);
                // In commTitle mode the message is suppressed, but the submit is still blocked.
                if (!config.commTitle) {
                    ToastUtils.show(str);
                }
                return;
            }

            // In videoMulti mode, PictureUtils.showToast gets the preview list, the video limits
            // and the original flag, and a true result stops the submit.
            if (config != null && config.videoMulti && PictureUtils.showToast(previewMedias, videoConfig, checkPreview)) {
                return;
            }
            onResult(selectedMedias);
        }
        if (id == R.id.cb_original) {
            setIvCheck(true);
        }
    }

    @Override
    @SuppressLint({"StringFormatMatches","SetTextI18n"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_selector_video_preview);
        // Registration happens once and is paired with the unregister call in onDestroy.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        // initView loads the intent data and views, initComm builds the pager, the player and the
        // commTitle extras, and initViewPageAdapterData then uses videoLayoutManager, which
        // initVideoList creates.
        initView();
        initComm();
        initViewPageAdapterData();
        if (cameraReview) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // The bottom check panel toggles whether the current pager item is in the selection, after
        // the type, format, duration and count rules below.
        bottomLayout.setOnClickListener(v -> {
            if (previewMedias == null || previewMedias.size() == 0) {
                return;
            }
            // Relies on currentPosition being a valid index into previewMedias once the list is
            // non-empty.
            LocalMedia image = previewMedias.get(currentPosition);
            String eqPicType = "";
            if (selectedMedias.size() > 0) {
                eqPicType = selectedMedias.get(0).getPictureType();
            }
            // True when something is already selected and the current item's type differs from the
            // first selected item's, so mixing media types is refused.
            boolean pictureEq = !TextUtils.isEmpty(eqPicType) && !PictureMimeType.mimeToEqual(eqPicType, image.getPictureType());
            if (pictureEq) {
                ToastUtils.show(getString(R.string.picture_rule));
                return;
            }

            // Only items whose getMimeType() is 2 go through the format and duration checks. In
            // commTitle mode they must also pass both video type checks on type and path.
            if (image.getMimeType() == 2) {
                if (config.commTitle && (!PictureMimeType.isPictureTypeVideo(image.getPictureType())
                        || !PictureMimeType.isRequestVideoType(image.getPath()))) {
                    ToastUtils.show("暂不支持发送此格式视频，请重新选择");
                    return;
                }
                // The videoConfig limits are multiplied by 1000 to match the millisecond defaults.
                // For example, durationMax 15 gives 15000, so a 20000 duration is rejected as too
                // long.
                long maxDuration = 60 * 1000;  // 默认最大时长 1 分钟
                long minDuration = 3 * 1000;  // 默认最小时长 3s
                if (videoConfig != null) {
                    maxDuration = videoConfig.getDurationMax() * 1000;
                    minDuration = videoConfig.getDurationMin() * 1000;
                }
                // The comparisons are strict, so a duration exactly equal to the minimum or the
                // maximum is accepted.
                if (image.getDuration() > maxDuration) {
                    ToastUtils.show("视频过长，请重新选择");
                    return;
                }
                if (image.getDuration() < minDuration) {
                    ToastUtils.show("视频太短，请重新选择");
                    return;
                }
            }

            // The check view's current state decides whether this tap adds or removes. It is
            // flipped before the count limit is checked, so the limit branch has to flip it back.
            boolean isChecked;
            if (!checkText.isSelected()) {
                isChecked = true;
                checkText.setSelected(true);
                checkText.startAnimation(checkAnimation);
            } else {
                isChecked = false;
                checkText.setSelected(false);
            }

            // With maxSelectNum 9 and nine items already selected, a tenth add shows the limit
            // toast and resets the box; removing is never limited.
            if (selectedMedias.size() >= config.maxSelectNum && isChecked) {
                ToastUtils.show(getString(R.string.picture_message_max_num, config.maxSelectNum));
                checkText.setSelected(false);
                return;
            }

            if (isChecked) {
                VoiceUtils.playVoice(mContext, config.openClickSound);

                // The new pick gets its 1-based order as its number, so the third pick is numbered
                // 3.
                selectedMedias.add(image);
                image.setNum(selectedMedias.size());
                if (config.checkNumMode || config.commTitle) {
                    checkText.setText(image.getNum() + "");
                }
            } else {
                // Matching is by path. The loop breaks right after remove so it never continues
                // iterating the list it just changed. The remaining items are then renumbered, and
                // the label is refreshed for the removed media.
                for (LocalMedia media : selectedMedias) {
                    if (media.getPath().equals(image.getPath())) {
                        selectedMedias.remove(media);
                        subSelectPosition();
                        notifyCheckChanged(media);
                        break;
                    }
                }
            }
            // Passing true makes the counter animate and posts the selection event.
            onSelectNumChange(true);
        });

        ViewHelper.getInstance().registerViews(maskView,bottomPanel,findViewById(R.id.rlTitle));

    }

    /**
     * Unregisters from RxBus, drops pending handler work and the check animation, then releases
     * the player. stopPlayback runs after player is already null, so at that point it only
     * detaches playerView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault()
                .isRegistered(this)) {
            RxBus.getDefault()
                    .unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        releasePlayer();
        if (checkAnimation != null) {
            checkAnimation.cancel();
            checkAnimation = null;
        }
        stopPlayback();
    }

    /**
     * Sets the check box from whether the item at position is selected, matched by path.
     * setIvCheck(false) then refreshes the original icon and the bottom strip without toggling
     * anything.
     */
    public void onImageChecked(int position) {
        if (previewMedias != null && previewMedias.size() > 0) {
            LocalMedia image = previewMedias.get(position);
            checkText.setSelected(isSelected(image));
        } else {
            checkText.setSelected(false);
        }
        setIvCheck(false);
    }

    /**
     * Pauses playback so nothing keeps playing in the background, and posts event 2773, the same
     * event the player posts on completion and on pause or stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        RxBus.getDefault().post(new EventEntity(2773));
    }

    /**
     * Event 2771 carries the chosen list before this screen either closes (no compression) or
     * shows the waiting dialog (compression on); the base onResult runs after both.
     */
    @Override
    public void onResult(List<LocalMedia> data) {
        RxBus.getDefault().post(new EventEntity(2771, data));
        if (!config.isCompress) {
            //是否压缩
            DebugUtil.i("**** not compress finish");
            onBackPressed();
        } else {
            DebugUtil.i("**** loading compress");
            showPleaseDialog();
        }
        super.onResult(data);
    }

    /**
     * 是否已选中
     */
    public boolean isSelected(LocalMedia image) {
        // Linear search by path equality, so a selected item with a null path would throw here.
        for (LocalMedia media : selectedMedias) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repaints the send text, the counter badge and the confirm button for the current selection
     * size, then posts the selection event if isAddRemove is true.
     */
    @SuppressLint({"StringFormatMatches","SetTextI18n"})
    public void onSelectNumChange(boolean isAddRemove) {
        this.selectChanged = isAddRemove;
        boolean enable = selectedMedias.size() != 0;
        if (enable) {
            sendText.setSelected(true);
            sendLayout.setEnabled(true);
            // In numComplete mode the text shows the "count/max" format; otherwise a separate
            // badge shows the count and animates only when the selection actually changed.
            if (numComplete) {
                sendText.setText(getString(R.string.picture_done_front_num, selectedMedias.size(), config.maxSelectNum));
            } else {
                if (selectChanged) {
                    selectCountText.startAnimation(checkAnimation);
                }
                selectCountText.setVisibility(View.VISIBLE);
                selectCountText.setText(selectedMedias.size() + "");
                sendText.setText(getString(R.string.send_confirm));
            }
        } else {
            sendLayout.setEnabled(false);
            sendText.setSelected(false);
            if (numComplete) {
                sendText.setText(getString(R.string.picture_done_front_num, 0, config.maxSelectNum));
            } else {
                selectCountText.setVisibility(View.INVISIBLE);
                sendText.setText(getString(R.string.picture_send));
            }
        }
        // The selectedMedias null check falls back to a size of 0 for the confirm button.
        bntColor(selectedMedias != null ? selectedMedias.size() : 0);
        updateSelector(selectChanged);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * checkAnimation is shared by the check box and the counter badge. When it ends, the selection
     * event is posted again if the last onSelectNumChange had its flag set, so an animated change
     * posts 2774 twice.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        updateSelector(selectChanged);
    }

    /**
     * The page and media recorded at the last scroll callback where a page was fully visible;
     * updatePlayback compares against them to tell whether the page changed.
     */
    private int lastPosition;
    private LocalMedia lastMedia;

    /**
     * Called on every scroll callback that has a fully visible page, and compares the previous
     * media (pipMedia) with the one now at currentPipPosition. Moving from path A to path B stops
     * playback and prepares B on its holder. Staying on A prepares A again.
     */
    private void updatePlayback(RecyclerView recyclerView, int currentPipPosition, LocalMedia pipMedia, int lastPipPosition) {
        LocalMedia lastvie = previewMedias.get(currentPipPosition);

        if (lastvie == null) {
            return;
        }

        // Playback stops when the previous path is non-empty and differs from the current one.
        if (!StringUtils2.isEmpty(pipMedia.getPath()) && !pipMedia.getPath().equals(lastvie.getPath())) {
            stopPlayback();
        }
        if (!StringUtils2.isEmpty(lastvie.getPath())) {
            if (!StringUtils2.isEmpty(pipMedia.getPath()) && pipMedia.getPath().equals(lastvie.getPath())) {
                if (recyclerView.findViewHolderForAdapterPosition(currentPipPosition) instanceof VideoPlayBinder.ViewHolder) {
                    startPlayback((VideoPlayBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPipPosition), currentPipPosition);
                }
            } else {
                // Only stops again if the previously recorded page had a path; the new page is
                // then started if its holder is a video holder.
                if (!StringUtils2.isEmpty(previewMedias.get(lastPipPosition).getPath())) {
                    stopPlayback();
                }
                if (recyclerView.findViewHolderForAdapterPosition(currentPipPosition) instanceof VideoPlayBinder.ViewHolder) {
                    startPlayback((VideoPlayBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPipPosition), currentPipPosition);
                }
            }
        }
    }

    /**
     * Bounds-checked access that returns null for the initial -1 and for any index past the end,
     * so player callbacks can run before the pager settles.
     */
    private LocalMedia getCurrentMedia() {
        if (currentPosition < 0) {
            return null;
        }
        if (currentPosition >= previewMedias.size()) {
            return null;
        }
        return previewMedias.get(currentPosition);
    }

    /**
     * Builds the single player view and the list player. The texture listener keeps the player's
     * output surface in step with the view's lifetime, and the listeners show or hide each
     * holder's thumbnail and delete icon as playback changes state.
     */
    private void initPlayer() {
        playerView = View.inflate(this, R.layout.layout_player_view, null);
        TextureView videoTextureView = playerView.findViewById(R.id.video_textureview);
        // The texture only becomes available after startPlayback attaches playerView to a holder,
        // which happens after the player below has been created.
        videoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                videoSurface = new Surface(surface);
                if (player != null) {
                    player.setSurface(videoSurface);
                    // Redraws so the current frame appears on the new surface without waiting for
                    // the next decoded frame.
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        player = AliPlayerFactory.createAliListPlayer(this);

        PlayerConfig mPlayerConfig = player.getConfig();
        // 播放器停止后清除画面
        mPlayerConfig.mClearFrameWhenStop = true;
        player.setConfig(mPlayerConfig);

        // With auto-play off, prepare only loads the media. The prepared listener shows the first
        // frame, and playback starts only when the item binder reports a true click.
        player.setLoop(false);
        player.setAutoPlay(false);
        player.setVolume(1f);
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的位置
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        //缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        cacheConfig.mMaxSizeMB = 1024 * 2;
        //设置缓存配置给到player
        player.setCacheConfig(cacheConfig);

        // After the end of a video, the thumbnail and delete icon come back, and the same item is
        // prepared again through startPlayback so it is ready to replay from the start.
        player.setOnCompletionListener(() -> {// 播放结束
            if (videoRecycler.findViewHolderForAdapterPosition(currentPosition) instanceof VideoPlayBinder.ViewHolder) {
                VideoPlayBinder.ViewHolder holder = (VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    if (holder.thumbImage != null) {
                        holder.thumbImage.setVisibility(View.VISIBLE);
                    }
                    if (holder.deleteImage != null) {
                        holder.deleteImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            startPlayback((VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition), currentPosition);

            RxBus.getDefault().post(new EventEntity(2773));
        });
        player.setOnPreparedListener(() -> {// 视频准备完成后的回调

            // Uses the first track whose definition equals VideoQuality.PLAY. A width/height ratio
            // below 0.6 fills the screen, and anything wider fits. For example, 720x1280 gives
            // 0.5625 and fills, while 1920x1080 gives 1.78 and fits. If no track matches, the
            // scale mode is left unchanged.
            List<TrackInfo> mediaTrackInfo = player.getMediaInfo().getTrackInfos();
            for (TrackInfo trackInfo : mediaTrackInfo) {
                if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                    float w = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight();
                    if (w < 0.6f) {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
            }

            // The cover and delete icon stay visible after preparing; the state listener hides
            // them only once playback really starts.
            if (getCurrentMedia() != null && !StringUtils2.isEmpty(getCurrentMedia().getPath())) {
                if (videoRecycler.findViewHolderForAdapterPosition(currentPosition) instanceof VideoPlayBinder.ViewHolder) {
                    VideoPlayBinder.ViewHolder holder = (VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        if (holder.thumbImage != null) {
                            holder.thumbImage.setVisibility(View.VISIBLE);
                        }
                        if (holder.deleteImage != null) {
                            holder.deleteImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // 准备完成时，展示视频
            player.seekTo(0, IPlayer.SeekMode.Accurate);
            // Together with the seek above, the prepared but unstarted video shows its first
            // frame.
            player.redraw();
        });
        player.setOnRenderingStartListener(() -> {//渲染开始

        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() { // 设置缓冲的回调
            @Override
            public void onLoadingBegin() { // 开始缓冲

            }

            @Override
            public void onLoadingProgress(int i, float v) { // 更新缓冲进度

            }

            @Override
            public void onLoadingEnd() { // 结束缓冲

            }
        });
        player.setOnErrorListener(errorInfo -> {

        });
        player.setOnInfoListener(infoBean -> {
            if (infoBean.getCode() == InfoCode.CacheSuccess) {
                //缓存成功

            } else if (infoBean.getCode() == InfoCode.CacheError) {
                //缓存失败

            }
        });

        // The existing comments name the states. Work is done only when the current page has a
        // path and its holder is a video holder.
        player.setOnStateChangedListener(newState -> {
            if (newState == 4 || newState == 5) { // 暂停或停止
                // On pause or stop only the delete icon comes back; the thumbnail stays hidden, so
                // the last frame stays visible. Event 2773 is posted.
                if (null != getCurrentMedia() && !StringUtils2.isEmpty(getCurrentMedia().getPath())) {
                    if (videoRecycler.findViewHolderForAdapterPosition(currentPosition) instanceof VideoPlayBinder.ViewHolder) {
                        VideoPlayBinder.ViewHolder holder = (VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition);
                        if (holder != null) {
                            if (holder.deleteImage != null) {
                                holder.deleteImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    RxBus.getDefault().post(new EventEntity(2773));
                }
            } else if (newState == 3) { // 开始播放
                // On start both overlays are hidden and event 2775 is posted.
                if (null != getCurrentMedia() && !StringUtils2.isEmpty(getCurrentMedia().getPath())) {
                    if (videoRecycler.findViewHolderForAdapterPosition(currentPosition) instanceof VideoPlayBinder.ViewHolder) {
                        VideoPlayBinder.ViewHolder holder = (VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition);
                        if (holder != null) {
                            if (holder.thumbImage != null) {
                                holder.thumbImage.setVisibility(View.GONE);
                            }
                            if (holder.deleteImage != null) {
                                holder.deleteImage.setVisibility(View.GONE);
                            }
                            Logger.log(TAG, "阿里", "封面隐藏");
                        }
                    }

                    RxBus.getDefault().post(new EventEntity(2775));

                }
            }
        });
    }

    /**
     * Sets up the horizontal pager, where PagerSnapHelper settles one page per fling, and its
     * scroll listener, which keeps position, check state and playback in step. It also registers
     * the video item binder whose click starts or pauses the player.
     */
    private void initVideoList() {
        videoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(videoRecycler);
        videoLayoutManager.setInitialPrefetchItemCount(3);
        videoRecycler.setLayoutManager(videoLayoutManager);

        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // During a drag this is the left-most visible page, so currentPosition follows the
                // page being scrolled away from until the next page becomes first.
                currentPosition = videoLayoutManager.findFirstVisibleItemPosition();
                updateCheckState(currentPosition, dx);
                // Playback is only touched once some page is fully visible, meaning the pager has
                // settled or is exactly aligned.
                if (videoLayoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    // On the first settle, lastMedia is still null, so the current page is started
                    // directly.
                    if (lastMedia != null && lastPosition != RecyclerView.NO_POSITION) {
                        updatePlayback(recyclerView, currentPosition, lastMedia, lastPosition);
                    } else if (getCurrentMedia() != null && !StringUtils2.isEmpty(getCurrentMedia().getPath())) {
                        if (videoRecycler.findViewHolderForAdapterPosition(currentPosition) instanceof VideoPlayBinder.ViewHolder) {
                            startPlayback((VideoPlayBinder.ViewHolder) videoRecycler.findViewHolderForAdapterPosition(currentPosition), currentPosition);
                        }
                    }
                    lastPosition = videoLayoutManager.findFirstVisibleItemPosition();
                    // Records the settled page so the next callback can tell whether the page
                    // changed.
                    lastMedia = previewMedias.get(videoLayoutManager.findFirstVisibleItemPosition());
                }

                // The counter is 1-based, so index 0 of 5 items shows "1/5".
                pageIndexText.setText((currentPosition + 1) + "/" + previewMedias.size());
                LocalMedia media = previewMedias.get(currentPosition);
                mediaPosition = media.getPosition();
                // Check-box refresh is skipped when config.previewEggs is set.
                if (!config.previewEggs) {
                    if (config.checkNumMode || config.commTitle) {
                        checkText.setText(media.getNum() + "");
                        notifyCheckChanged(media);
                    }
                    onImageChecked(currentPosition);
                }
            }
        });

        pagerSnapHelper.findSnapView(videoLayoutManager);

        // Pager children are recycled when the RecyclerView detaches, so their holders return to
        // the pool.
        videoLayoutManager.setRecycleChildrenOnDetach(true);
        BaseItemBinder itemBinder = new VideoPlayBinder();
        // The binder reports true to play and false to pause. Before playing, the volume is muted
        // while CommonUtils.checkInterceptBusy("0") or the live room reports busy, and full
        // otherwise.
        itemBinder.setOnItemClickListener((v, item) -> {
            if (item instanceof Boolean) {
                if ((Boolean) item) {
                    if(CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady()){
                        player.setVolume(0f);
                    }else {
                        player.setVolume(1f);
                    }
                    player.start();
                } else {
                    player.pause();
                }
            }
        });

        // The adapter receives the previewMedias object itself, so later changes to that list show
        // up once the adapter is notified.
        previewAdapter.register(LocalMedia.class, itemBinder);
        previewAdapter.setItems(previewMedias);
        videoRecycler.setAdapter(previewAdapter);
    }

    /**
     * In commTitle mode, shows the immersive top and bottom panels and builds the selected strip;
     * otherwise only the plain rlTitle header is used. Both paths then build the pager before the
     * player.
     */
    private void initComm() {
        if (config != null && config.commTitle) {
            checkText.setBackgroundResource(R.drawable.picture_checkbox_bg_game);
            bntColor(selectedMedias != null ? selectedMedias.size() : 0);

            titleLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rlTitle).setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);

            // These views are sent to onClick, which has no branch for their ids, so taps on them
            // are handled here and do nothing further.
            titleLayout.setOnClickListener(this);
            maskView.setOnClickListener(this);
            titleBar.setOnClickListener(this);
            bottomPanel.setOnClickListener(this);

            findViewById(R.id.picture_background).setBackgroundColor(getResources().getColor(R.color.common_c_333333));
            titleBar.setBackgroundColor(getResources().getColor(R.color.common_c_333333));
            setRootViewFitsSystemWindows(false);
            BarHeightUtils.initImmersive(this);
            BarHeightUtils.setBarHeight(findViewById(R.id.titleBarHeight));

            // The service is fetched from PictureUtils only if the base class did not already
            // supply one.
            if (iObdarioModuleSeivice == null) {
                iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
            }
            // The token string, with null turned into empty, becomes the title text; an empty
            // value hides the cb_original toggle.
            String userId = "";
            if (iObdarioModuleSeivice != null) {
                userId = StringUtils2.nullToEmpty(iObdarioModuleSeivice.getUserToken());
            }
            if (StringUtils2.isNotEmpty(userId)) {
                titleText.setText(userId);
                checkContainer.setVisibility(View.VISIBLE);
            } else {
                checkContainer.setVisibility(View.GONE);
            }

            // Only commTitle mode creates picSelectBinder, bottomLayoutManager and the alpha
            // animators. In other modes setIvCheck skips the binder work, and scrollToPosition
            // finds no layout manager.
            initRecyclerview();
        } else {
            bottomPanel.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            findViewById(R.id.rlTitle).setVisibility(View.VISIBLE);
        }

        initVideoList();
        initPlayer();
    }

    /**
     * Builds the bottom strip of thumbnails. Tapping one jumps the main pager to the preview item
     * with the same path; RecyclerView then calls onScrolled with zero deltas after layout, which
     * refreshes the page state.
     */
    private void initRecyclerview() {
        picSelectBinder = new PicSelectBinder();
        picSelectBinder.setDrawableId(R.drawable.picture_image_placeholder);
        picSelectBinder.setOnItemClickListener((v, item) -> {
            if (item instanceof LocalMedia) {
                for (LocalMedia media : previewMedias) {
                    if (media.getPath().equals(((LocalMedia) item).getPath())) {
                        videoRecycler.scrollToPosition(previewMedias.indexOf(media));
                        break;
                    }
                }
            }
        });
        picSelectBinder.setConfig(config);
        selectAdapter.register(LocalMedia.class, picSelectBinder);
        // Both lists are given by reference, so the strip reads the same objects the selection
        // code changes.
        if (bottomSelectPreview) {
            selectAdapter.setItems(previewMedias);
            picSelectBinder.setLocalMedia(selectedMedias);
        } else {
            selectAdapter.setItems(selectedMedias);
        }
        picSelectBinder.setPreView(bottomSelectPreview);
        selectedRecycler.setAdapter(selectAdapter);
        bottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecycler.setLayoutManager(bottomLayoutManager);

        initAlphaDown();
        initAlphaUp();
    }

    @SuppressLint("SetTextI18n")
    private void updateCheckState(int currentPosition, int dx) {
        if (previewMedias.size() > 0) {
            if (dx < screenWidth / 2) {
                LocalMedia image = previewMedias.get(currentPosition);
                // 刷新选择框状态
                checkText.setSelected(isSelected(image));
                if (config.checkNumMode || config.commTitle) {
                    int index = image.getNum();
                    // 刷新图片选择数字
                    checkText.setText(index + "");
                    notifyCheckChanged(image);
                    onImageChecked(currentPosition);
                }
            } else {
                LocalMedia image = previewMedias.get(currentPosition + 1);
                // 刷新选择框状态
                checkText.setSelected(isSelected(image));
                if (config.checkNumMode || config.commTitle) {
                    int index = image.getNum();
                    // 刷新图片选择数字
                    checkText.setText(index + "");
                    notifyCheckChanged(image);
                    onImageChecked(currentPosition + 1);
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private void bntColor(int size) {
        if (size <= 0) {
            confirmText.setText("发送");
            confirmText.setTextColor(Color.parseColor("#33FFFFFF"));
            confirmText.setBackgroundResource(R.drawable.bg_selector_btn_ok_unselect);
        } else {
            confirmText.setText(getString(R.string.send_seleted_count, size));
            confirmText.setTextColor(Color.parseColor("#FFFFFF"));
            confirmText.setBackgroundResource(R.drawable.bg_selector_btn_ok_select_2);
        }
        if (cameraReview) {
            confirmText.setText("发送");
            confirmText.setTextColor(Color.parseColor("#FFFFFF"));
            confirmText.setBackgroundResource(R.drawable.bg_selector_btn_ok_select_2);
        }
        setIvCheck(false);
    }

    /**
     * No duration is set on these animators, so ValueAnimator's default applies; their listeners
     * are attached only in initRecyclerview.
     */
    ValueAnimator alphaDownAnimator = new ValueAnimator();
    ValueAnimator alphaUpAnimator = new ValueAnimator();

    /**
     * Fades the mask, bottom panel and title bar from 1 to 0, then sets them GONE at the end so
     * they stop taking touches.
     */
    private void initAlphaDown() {
        alphaDownAnimator.setFloatValues(1f, 0f);
        alphaDownAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            maskView.setAlpha(alpha);
            bottomPanel.setAlpha(alpha);
            titleBar.setAlpha(alpha);
        });

        alphaDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets the three views VISIBLE at the start so the fade from 0 to 1 can be seen.
     */
    private void initAlphaUp() {
        alphaUpAnimator.setFloatValues(0f, 1f);
        alphaUpAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            maskView.setAlpha(alpha);
            bottomPanel.setAlpha(alpha);
            titleBar.setAlpha(alpha);
        });
        alphaUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskView.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Binds the views and reads every intent extra. It has to run first, because later setup uses
     * previewMedias, selectedMedias, currentPosition and the flags loaded here.
     */
    @SuppressLint("StringFormatMatches")
    private void initView() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here.
        handler = new Handler();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // One animation instance is shared by the check box and the counter, with this activity as
        // its listener.
        checkAnimation = OptAnimationLoader.loadAnimation(this, R.anim.modal_in);
        checkAnimation.setAnimationListener(this);
        ImageView picture_left_back = findViewById(R.id.picture_left_back);
        bottomLayout = findViewById(R.id.llPreviewPanel);
        titleText = findViewById(R.id.tvTitleText);
        sendLayout = findViewById(R.id.ll_check);
        titleText = findViewById(R.id.tvTitleText);
        titleBar = findViewById(R.id.titleBarHeight);
        checkText = findViewById(R.id.check);
        picture_left_back.setOnClickListener(this);
        sendText = findViewById(R.id.tv_img_num);
        sendLayout.setOnClickListener(this);
        selectCountText = findViewById(R.id.select_count_text_recent);
        pageIndexText = findViewById(R.id.picture_title);
        confirmText = findViewById(R.id.btnOk);
        bottomPanel = findViewById(R.id.bottomPanel);
        checkContainer = findViewById(R.id.cb_original);
        maskView = findViewById(R.id.maskView);
        checkIcon = findViewById(R.id.cb_original_image);
        checkContainer.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        titleLayout = findViewById(R.id.topPanel);
        selectedRecycler = findViewById(R.id.selectedRecycler);
        videoRecycler = findViewById(R.id.videoRecycler);
        // Defaults to the first page when no position extra is passed.
        currentPosition = getIntent().getIntExtra("position", 0);
        // May be null, and then the 60 s and 3 s defaults in the check handler apply.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        sendText.setText(numComplete ? getString(R.string.picture_done_front_num, 0, config.maxSelectNum)
                : getString(R.string.picture_send));
        selectCountText.setSelected(config.checkNumMode);
        // Replaces the empty default list with the caller's selection.
        selectedMedias = (List<LocalMedia>) getIntent().getSerializableExtra("selectList");

        // With "bottom_preview" set, the pages come from the previewSelectList extra; otherwise
        // they come from the list held by the ImagesObservable singleton.
        boolean previewEggs = getIntent().getBooleanExtra("bottom_preview", false);
        // A local with the same name as the field; it is copied into the field a few lines below.
        boolean bottomSelectPreview = getIntent().getBooleanExtra("bottom_select_preview", false);

        if (previewEggs) {
            previewMedias = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        } else {
            previewMedias = ImagesObservable.getInstance().readLocalMedias();
        }
        this.bottomSelectPreview = bottomSelectPreview;

        checkPreview = getIntent().getBooleanExtra("bottom_check_preview", false);
        cameraReview = getIntent().getBooleanExtra("camera_review", false); // 相机拍摄后的预览
    }

    /**
     * Applies the starting page to the counter, the pager, the send controls and the check box. It
     * needs videoLayoutManager, which initVideoList creates during initComm.
     */
    @SuppressLint("SetTextI18n")
    private void initViewPageAdapterData() {
        // currentPosition + 1 is added as numbers before the string concatenation, so position 2
        // of 10 shows "3/10".
        pageIndexText.setText(currentPosition + 1 + "/" + previewMedias.size());
        // A zero offset aligns the requested page with the left edge, so it is fully visible and
        // the scroll listener can start playback.
        videoLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
        // false means no counter animation and no selection event on first display.
        onSelectNumChange(false);
        onImageChecked(currentPosition);
        // The index is read only when the list is non-empty; an empty preview leaves the check
        // label alone.
        if (previewMedias.size() > 0) {
            LocalMedia media = previewMedias.get(currentPosition);
            mediaPosition = media.getPosition();
            if (config.checkNumMode || config.commTitle) {
                selectCountText.setSelected(true);
                checkText.setText(media.getNum() + "");
                notifyCheckChanged(media);
            }
        }
    }

    /**
     * Detaches the surface before releasing, and sets player to null so every later null check
     * skips player calls.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setSurface(null);
            player.release();
            player = null;
        }
    }

    /**
     * Paths already added to the list player, each under its own path as the uid, so none is added
     * twice.
     */
    private List<String> addedUrls = new ArrayList<>();

    /**
     * Sets the volume (muted while busy or the live room is ready), registers the path with the
     * list player once, moves playerView into this holder and prepares the path. With a null
     * holder it stops after registering the URL.
     */
    private void startPlayback(VideoPlayBinder.ViewHolder videoHolder, int currentPosition) {
        LocalMedia media = previewMedias.get(currentPosition);
        if (StringUtils2.isEmpty(media.getPath())) {
            return;
        }
        boolean flag = CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady();
        if(flag){
            if(player != null) {
                player.setVolume(0f);
            }
        }else {
            if(player != null) {
                player.setVolume(1f);
            }
        }
        String url = media.getPath();
        // The contains check on addedUrls keeps the list player from getting duplicate entries.
        if (!addedUrls.contains(url)) {
            addedUrls.add(url);
            player.addUrl(url, url);
        }

        if (videoHolder == null) {
            return;
        }
        if (videoHolder.deleteImage != null) {
            videoHolder.deleteImage.setVisibility(View.VISIBLE);
        }
        if (videoHolder.thumbImage != null) {
            videoHolder.thumbImage.setVisibility(View.VISIBLE);
        }
        // Detaches playerView from its previous holder first, since a view can have only one
        // parent.
        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }

        // Index 0 puts the video behind the holder's other children, so the thumbnail and delete
        // icon draw on top of it.
        videoHolder.playLayout.addView(playerView, 0);
        // The source is set directly from the URL, and prepare only loads it because auto-play is
        // off.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
        player.prepare();
    }

    /**
     * Does nothing before initPlayer has run. Otherwise it detaches the shared view and stops the
     * player, and mClearFrameWhenStop clears the last frame.
     */
    private void stopPlayback() {
        if (playerView == null) {
            return;
        }

        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerView);
        }

        if (player != null) {
            player.stop();
            player.setSurface(null);
        }
    }

    /**
     * Clears the label, then copies the number from the selected entry with the same path, so an
     * unselected item shows an empty label. The loop does not break, so the last match wins.
     */
    private void notifyCheckChanged(LocalMedia imageBean) {
        if (config.checkNumMode || config.commTitle) {
            checkText.setText("");
            for (LocalMedia media : selectedMedias) {
                if (media.getPath().equals(imageBean.getPath())) {
                    imageBean.setNum(media.getNum());
                    checkText.setText(String.valueOf(imageBean.getNum()));
                }
            }
        }
    }

    /**
     * Runs after the next layout pass and scrolls the strip only when the target is outside the
     * fully visible range. With items 2 to 5 fully visible, target 7 is scrolled to the start. If
     * nothing is fully visible, both bounds are -1 and any target of 0 or more scrolls.
     */
    private void scrollToPosition(int currentPosition) {
        selectedRecycler.post(() -> {
            if (bottomLayoutManager != null) {
                int firstVisibleItem = bottomLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = bottomLayoutManager.findLastCompletelyVisibleItemPosition();
                if (currentPosition < firstVisibleItem) {
                    bottomLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
                } else if (currentPosition > lastVisibleItem) {
                    bottomLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
                }
            }
        });
    }

    /**
     * Updates the original icon, the strip visibility and the strip's scroll to the current item;
     * with true it also flips checkPreview and posts 2772. Any exception, such as an out-of-range
     * index, is printed and the rest is skipped.
     */
    private void setIvCheck(boolean isSeleted) {
        try {
            LocalMedia media = previewMedias.get(currentPosition);
            if (isSeleted) {
                checkPreview = !checkPreview;
                RxBus.getDefault().post(new EventEntity(2772));
            }

            if (checkPreview) {
                checkIcon.setBackgroundResource(R.drawable.ic_preview_send_orignal);
            } else {
                checkIcon.setBackgroundResource(R.drawable.ic_preview_send_orignal_unselect);
            }

            // The strip and its shadow are shown only while something is selected, and camera
            // review hides them in every case.
            if (ListUtils.isEmpty(selectedMedias)) {
                selectedRecycler.setVisibility(View.GONE);
                findViewById(R.id.bottomShadow).setVisibility(View.GONE);
            } else {
                selectedRecycler.setVisibility(View.VISIBLE);
                findViewById(R.id.bottomShadow).setVisibility(View.VISIBLE);
            }

            if (cameraReview) {
                selectedRecycler.setVisibility(View.GONE);
                findViewById(R.id.bottomShadow).setVisibility(View.GONE);
            }

            // Only runs in commTitle mode. The compressed path is preferred over the original path
            // both for highlighting and for matching.
            if (picSelectBinder != null) {
                String path = media.getCompressPath();
                if (StringUtils2.isEmpty(path)) {
                    path = media.getPath();
                }
                picSelectBinder.setPath(path);
                // Looks for the current path in whichever list the strip shows and scrolls there;
                // without a match the strip does not move.
                if (bottomSelectPreview) {
                    for (int i = 0; i < previewMedias.size(); i++) {
                        LocalMedia data = previewMedias.get(i);
                        String checkPath = data.getCompressPath();
                        if (StringUtils2.isEmpty(checkPath)) {
                            checkPath = previewMedias.get(i).getPath();
                        }
                        if (path.equals(checkPath)) {
                            scrollToPosition(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < selectedMedias.size(); i++) {
                        LocalMedia data = selectedMedias.get(i);
                        String checkPath = data.getCompressPath();
                        if (StringUtils2.isEmpty(checkPath)) {
                            checkPath = selectedMedias.get(i).getPath();
                        }
                        if (path.equals(checkPath)) {
                            scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renumbers the selection 1..n in list order after a removal; for example, removing B from A1,
     * B2, C3 leaves A1, C2.
     */
    private void subSelectPosition() {
        for (int index = 0, len = selectedMedias.size(); index < len; index++) {
            LocalMedia media = selectedMedias.get(index);
            media.setNum(index + 1);
        }
    }

    /**
     * Posts event 2774 with the selection and mediaPosition only when isRefresh is true.
     */
    private void updateSelector(boolean isRefresh) {
        if (isRefresh) {
            EventEntity obj = new EventEntity(2774, selectedMedias, mediaPosition);
            RxBus.getDefault().post(obj);
        }
    }
}
