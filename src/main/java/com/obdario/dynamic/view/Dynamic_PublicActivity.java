/*
 * Screen for composing and publishing a post made of text plus either up to nine photos or one
 * video, with an optional voice recording, location, share choices and, for videos, a
 * server-configured label. Input comes from the launching intent, the stored draft, the gallery
 * picker, the photo browser, the video player and a local broadcast, and each change is mirrored
 * into userPhotos, blogImages and the adapter's imageEntities and saved to the draft. Recorder and
 * player callbacks become Handler messages so views change on the main thread. Publishing hands a
 * video to a background task, or writes photo and voice upload records and broadcasts to a
 * service, then closes.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.sound.SoundManager;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.ScrollViewEditText;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureLibraryCallBack;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.TimeFormatter;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.DynamicMultilImageAdapter;
import com.obdario.dynamic.asynctask.DynamicVideoPublishTask;
import com.obdario.dynamic.bean.DynamicPublishInitResult;
import com.obdario.dynamic.cache.BlogCache;
import com.obdario.dynamic.cache.TaskUploadCache;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.comment.DynamicDraftUtil;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.presenter.BlogPublishInitView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.view.dialog.DynamicPublicContentBottomDialog;
import com.obdario.dynamic.view.dialog.DynamicPublicLabelTipsDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 多媒体动态
 */
@Route(path = "/app/Dynamic_PublicActivity")
public class Dynamic_PublicActivity extends BaseActivity implements View.OnClickListener, DataCallback,
        PictureLibraryCallBack, MultiImageView.OnItemClickListener, BlogPublishInitView {
    private TextView                             tagText;
    /**
     * Album infos whose m_saveName paths become upload tasks in saveDraftToDb and are stored in
     * the draft; removeImage and the drag-end handler keep it index-aligned with blogImages.
     */
    private UserPhotos                           userPhotos          = null;
    /**
     * Photo list behind the grid: refreshImageList copies it into imageEntities, and its size
     * decides whether the add cell is shown (not at nine) and the spacer height. An entry with an
     * empty local path stands for the add placeholder.
     */
    private List<BlogImageEntity>                blogImages          = null;
    private RelativeLayout                       contentLayout;
    private TextView                             cancelButton;
    private ScrollViewEditText                   contentEdit;
    private TextView                             publishButton;
    private TextView                             timerText;
    private DynamicView                          presenter;
    private RelativeLayout                       videoLayout;
    /**
     * Passed to setSpeakerOn when the recorder is created and again before each playback.
     */
    private boolean                              recordEnabled       = true;
    private SoundManager.RecordThread            currentRecordEvent  = null;
    private SoundManager                         soundManager        = null;
    /**
     * Saved recording file, empty when there is no voice. It is set only by message 1 (recorder
     * reported a saved file) or from the draft, and cleared by the delete actions and by removing
     * the video.
     */
    private String                               voicePath           = "";
    private boolean                              isVoicePlaying      = false;                                     //是否正在播放
    /**
     * Set true when message 12 starts recording and false when it stops, when a recording is too
     * short, or on message 10; publishAndFinish waits for the file while it is true.
     */
    private boolean                              isRecordPaused      = false;                                     //是否正在录音
    private TextView                             textCountText;
    private ImageView                            videoCoverView;
    private RecyclerView                         imageRecyclerView;
    private TextView                             voiceTipText;
    private VideoView                            videoView;
    private ImageView                            videoPlayButton;
    private RelativeLayout                       locationLayout;
    private ImageView                            locationIcon;
    private ImageView                            locationClearButton;
    private TextView                             locationText;
    private NestedScrollView scrollView;
    private LinearLayout                         contentContainer;
    private View                                 bottomSpacer;
    private String                               locationLabel;
    private DynamicPositionEntity                dynamicPosition;
    private RelativeLayout                       voiceLayout;
    private TextView                             voiceHintText;
    private TextView                             deleteVoiceText;                                                 //删除录音
    private TextView                             sendVoiceButton;                                                 //发送录音
    private ImageView                            recordStartButton    = null;                                     //点击后开始录音
    private ImageView recordIcon = null;
    private ImageView recordingHint = null;
    private ImageView                            playPauseButton      = null;                                     //录音过程中播放、暂停
    private ImageView                            voiceWaveLeft        = null, voiceWaveRight = null;              //播放声音时动态效果
    private AnimationDrawable                    waveLeftAnim         = null, waveRightAnim = null;               //播放声音效果
    private RoundProgressBar                     recordProgress       = null;                                     //录音时间
    private LinearLayout deleteVoiceLayout = null;                                     //删除按钮框架
    private LinearLayout publishLayout = null;                                     //发布按钮框架
    private RelativeLayout                       recordButtonLayout;
    private RelativeLayout recordPanel = null;

    /**
     * Holds milliseconds while the recorder timer is running and whole seconds once message 1
     * stores a saved recording or loadDraft restores one; readers after saving assume seconds.
     */
    private long                                 voiceDuration;                                          //这一段语音的总时长
    /**
     * Voice panel state set by updateViewState: 0 idle, 1 recording, 2 recorded or playing, 3
     * playback stopped. The iv_record tap toggles recording in states 0 and 1 and playback
     * otherwise.
     */
    private int                                  recordState          = 0;
    /**
     * RecordTimerChange compares whole elapsed seconds with this and posts message 12 to stop
     * recording once it is reached.
     */
    private long                                 maxVoiceSeconds      = 180;                                      //最大录音时间 单位:秒
    /**
     * When non-blank, saveDraftToDb flags the task whose path equals it as the first image;
     * otherwise the entry at index 0 is flagged.
     */
    private String                               firstImagePath       = null;
    /**
     * Time of the last message accepted by sendMessageThrottled; 0 lets the first one through.
     */
    private long                                 lastSendTime         = 0;
    private ViewGroup bottomPanel;
    private DynamicPicReceiver picReceiver;
    /**
     * 0 when the text fits, otherwise textMax minus the text length (negative); publish refuses a
     * photo post while it is negative.
     */
    private int                                  textOverflow         = 0;
    /**
     * Each share toggle has a TextView and a flag; getShareTotal turns the flags into a digit code
     * and initShareOptions restores them from it.
     */
    private TextView                             shareOptionOne;
    private boolean                              shareOneSelected     = false;
    private TextView                             shareOptionTwo;
    private boolean                              shareTwoSelected     = false;
    private TextView                             shareOptionThree;
    private boolean                              shareThreeSelected   = false;
    private CustomizecLoadingProgress            savingProgress;
    /**
     * Set when publishAndFinish had to wait for the recorder's file; message 1 then calls
     * publishAndFinish again.
     */
    private boolean                              pendingPublish      = false;
    // 视频信息
    private String                               videoPath           = "";
    /**
     * Parsed from index 1 of videoPath at publish time, in milliseconds.
     */
    private long                                 videoDurationMs;
    private int                                  videoWidth;
    private int                                  videoHeight;
    /**
     * Read by setVideoSource from the file's metadata; 90 or 270 also swaps videoWidth and
     * videoHeight.
     */
    private int                                  videoRotation;
    private int                                  videoBitrate;
    private String                               coverPath;
    /**
     * Text limit, replaced by text_max from the topic init entity in topic mode.
     */
    private int                                  textMax              = 140;
    /**
     * Longest video length in milliseconds sent to the server; taken from the video config in
     * onCreate and, in topic mode, from video_time_max.
     */
    private int                                  videoMaxMs           = 60 * 1000;
    /**
     * A non-empty topic_type extra switches on topic mode: visible counter, truncation at textMax,
     * a taller text box and different hints and toasts.
     */
    private String                               topicType;
    private BlogPosterInitEntity                 topicInitEntity;
    private VideoConfig                          videoConfig;
    private ViewGroup tagLayout;
    /**
     * Adapter's backing list; refreshImageList clears and refills this same object so the adapter
     * keeps seeing it, and dragging reorders it in place.
     */
    private List<DynamicImageEntity>             imageEntities        = new ArrayList<>();
    private DynamicMultilImageAdapter            imageAdapter;
    private LinearLayout                         dragTipLayout;
    private ImageView                            dragTipCloseView;
    /**
     * Spacer height used when content overflows the scroll view; set to 32 dp in onCreate and
     * raised to 132 dp by adjustSpacerHeight when three or fewer photos overflow.
     */
    int                                          coverMinHeight       = 32;
    private View                                 footerView;
    /**
     * True while photo delete icons are shown; turned on by the first drag and off by tapping the
     * mask or the list.
     */
    private boolean                              deleteModeEnabled    = false;
    private View                                 dismissMask;                                                     //蒙层
    /**
     * Publish-init data from the presenter; the label row and both label dialogs do nothing until
     * it arrives.
     */
    private DynamicPublishInitResult publishInitResult;
    /**
     * Passed to every gallery launch to allow or hide the camera cell.
     */
    private boolean                              cameraEnabled       = false;

    /**
     * Validates and dispatches the post. With a video it goes through the video task; otherwise it
     * needs at least one real photo. Recording is stopped before publishAndFinish so the recorder
     * can deliver its saved file, and publishAndFinish defers itself if the file has not arrived
     * yet.
     */
    private void publish() {
        // Rejects a post with no video, no text, no album infos and no voice. A text-only or
        // voice-only post passes this check but still stops at the empty-list prompt in the photo
        // branch below.
        if (TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(contentEdit.getText().toString())
                && (userPhotos == null || userPhotos.getAlbumInfos() == null
                        || userPhotos.getAlbumInfos().size() <= 0)
                && TextUtils.isEmpty(voicePath)) {
            ToastUtil.showToast("请添加照片或视频");
            return;
        }
        if (!StringUtil2.isBlank(videoPath)) {
            // When the server enabled labels the row is visible only in video mode, and its tag
            // stays null until a label button is picked, so the tips dialog is shown and
            // publishing resumes from its callback.
            if (tagLayout.getVisibility() == View.VISIBLE && tagLayout.getTag() == null) {
                showLabelTipsDialog();
                return;
            }
            AppLogs.logTagged("Dynamic_PublicActivity", "待发布的视频路径:" + videoPath);
            videoView.pause();
            // Index 1 of the '#'-separated videoPath holds the length in milliseconds and index 2
            // the file path; parseLongOrZero yields 0 for text it cannot parse.
            videoDurationMs = StringUtil2.parseLongOrZero(videoPath.split("#")[1]);
            String videoSeconds;
            // The seconds sent are capped at videoMaxMs: with the default 60000, a 75000 ms clip
            // gives "60" and a 42500 ms clip gives "42" through integer division.
            if (videoDurationMs > videoMaxMs) {
                videoSeconds = (videoMaxMs / 1000) + "";
            } else {
                videoSeconds = (videoDurationMs / 1000) + "";
            }
            Logger.debugTagged("Dynamic_PublicActivity", "videPath:" + videoPath);
            if (isTopicType()) {
                ToastUtils.showToast("话题发布中，请稍候....");
            } else {
                ToastUtils.showToast("动态发布中，请稍候....");
            }

            // The picked label type is stored as the row's tag; anything that is not a String,
            // null included, is sent as an empty statement.
            String statement = tagLayout.getTag() instanceof String ? (String) tagLayout.getTag() : "";
            // The task gets the size, rotation and bitrate read by setVideoSource, the cover saved
            // by loadVideoCover and the chosen position; the screen finishes right after starting
            // it and nothing here waits for its outcome.
            DynamicVideoPublishTask dynamicPublishTask = new DynamicVideoPublishTask(topicType, videoWidth, videoHeight,
                    videoSeconds, contentEdit.getText().toString().trim(), videoRotation, videoBitrate,
                    videoPath.split("#")[2], coverPath, dynamicPosition, statement, null);
            dynamicPublishTask.executeTask(new String[0]);
            notifyListRefresh(null);
            finish();
        } else {
            int size = blogImages != null ? blogImages.size() : 0;
            if (size > 0) {
                // A single entry with an empty local path is only the add placeholder, so it
                // counts as no photo.
                if (size == 1 && TextUtils.isEmpty(blogImages.get(0).getLocal())) {
                    getDialog(Boolean.TRUE).setAutoDismiss(true);
                    DialogUtil dialog = getDialog(Boolean.TRUE);
                    dialog.setMessage("请添加照片或视频");
                    dialog.show(3);
                } else if (textOverflow >= 0) {
                    //停止播放暂停录音
                    if (soundManager != null) {
                        soundManager.stopRecord();
                    }
                    stopRecording();
                    publishAndFinish();
                } else {
                    showTextOverflowDialog();
                }
            } else {

                getDialog(Boolean.TRUE).setAutoDismiss(true);
                DialogUtil dialog = getDialog(Boolean.TRUE);
                dialog.setMessage("请添加照片或视频");
                dialog.show(3);
            }
        }
    }

    /**
     * Posted so it runs after the next layout pass with current measured heights. The spacer fills
     * what the scroll view has left below the content and voice panel, e.g. 1800 - 1200 - 400 =
     * 200 px. When content overflows it uses coverMinHeight, which becomes 132 dp with three or
     * fewer photos and keeps that value afterwards. blogImages must be non-null when the runnable
     * runs.
     */
    private void adjustSpacerHeight() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int remainingHeight = scrollView.getMeasuredHeight() - contentContainer.getHeight() - voiceLayout.getHeight();
                if (remainingHeight < 0) {
                    if (blogImages.size() <= 3) {
                        coverMinHeight = DensityUtils.dp2px(Dynamic_PublicActivity.this, 132);
                    }
                    bottomSpacer.getLayoutParams().height = coverMinHeight;
                } else {
                    bottomSpacer.getLayoutParams().height = remainingHeight;
                }
                bottomSpacer.invalidate();
                bottomSpacer.requestLayout();
            }
        });
    }

    /**
     * With true, copies deleteModeEnabled into every entity and rebinds the whole list, which
     * hides icons after delete mode ends and reapplies them after refreshImageList rebuilds
     * entities. With false, it only makes the delete views of bound items visible and leaves
     * adapter data untouched, which the drag-start handler uses while a drag is in progress.
     */
    private void setDeleteMode(boolean visible){
        if(visible){
            List<DynamicImageEntity> data = imageAdapter.getData();
            for (DynamicImageEntity entity:data){
                entity.setShowDel(deleteModeEnabled);
            }
            imageAdapter.notifyDataSetChanged();
        }else{
            // Footer views are excluded from the count so only photo positions are looked up;
            // items without a bound view are skipped.
            for (int i=0;i<imageAdapter.getItemCount() - imageAdapter.getFooterLayoutCount();i++){
                View viewByPosition = imageAdapter.getViewByPosition(imageRecyclerView, i, R.id.delImageView);
                if(viewByPosition!=null){
                    viewByPosition.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds imageEntities from blogImages, then updates the add cell, delete icons, spacer and
     * label row. Any change to blogImages needs this call because the adapter only reads
     * imageEntities.
     */
    private void refreshImageList() {
        imageEntities.clear();
        if (CollectionUtils.isNotEmpty(blogImages)) {
            for (int i = 0; i < blogImages.size(); i++) {
                BlogImageEntity blogImage = blogImages.get(i);
                DynamicImageEntity multilImageEntity = new DynamicImageEntity();
                if (StringUtils2.isEmpty(blogImage.getLocal())) {
                    // An empty local path becomes item type 1, the placeholder cell.
                    multilImageEntity.setItemType(1);
                } else {
                    multilImageEntity.setLocal(blogImage.getLocal());
                }
                imageEntities.add(multilImageEntity);
            }
            if(blogImages.size()>1){
                // The drag hint appears with two or more photos until the user closes it, which
                // stores false under this key.
                if(PreferenceManager2.getInstance().getBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", true)){
                    dragTipLayout.setVisibility(View.VISIBLE);
                }
            }else{
                dragTipLayout.setVisibility(View.GONE);
            }
        }

        if(imageAdapter!=null){
            // The add cell stays while there are fewer than nine photos and no video.
            // blogImages.size() is read without a null check, so blogImages must exist whenever
            // the adapter does.
            if(blogImages.size()!=9 && StringUtil2.isBlank(videoPath)){
                addPickFooter();
            }else{
                imageAdapter.removeAllFooterView();
            }
            imageAdapter.notifyDataSetChanged();
            // Rebuilt entities start without delete icons, so delete mode is applied again.
            if(deleteModeEnabled) {
                setDeleteMode(true);
            }
        }
        adjustSpacerHeight();
        // refreshTagView clears any picked label, so each list refresh resets the label choice.
        refreshTagView();
    }

    /**
     * On API 23 and later, coarse and then fine location are checked one at a time; a missing one
     * opens the permission screen with request code 9911 and returns, so the picker opens only on
     * a later call. The picker uses request code 1, whose result onActivityResult turns into
     * dynamicPosition and the location text.
     */
    private void openLocationPicker(){
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionHelper.hasPermissions(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withString("KEY_PERMISSION_DESC",
                                getResources().getString(R.string.text_location_permission))
                        .navigation(this, 9911);
                return;
            }
            if (!PermissionHelper.hasPermissions(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION)
                        .withString("KEY_PERMISSION_DESC",
                                getResources().getString(R.string.text_location_permission))
                        .navigation(this, 9911);
                return;
            }
        }

        ARouter.getInstance().build("/app/DynamicBaiDuLoactionActivity").navigation(this, 1);
    }

    /**
     * Needs a videoPath with at least three '#'-parts, index 2 being the file. It sizes
     * videoLayout from the bitmap through PicSizeUtil, shows it, and saves it as the file name
     * plus .jpg under giftCachePath so coverPath can go to the publish task. A null path, too few
     * parts or no bitmap leave the view and coverPath unchanged; an IOException keeps the earlier
     * coverPath.
     */
    private void loadVideoCover() {
        if (videoPath == null) {
            return;
        }

        String[] split = videoPath.split("#");
        if(split.length<3){
            return;
        }

        Bitmap bitmap = BitmapUtils2.loadLocalBitmap(videoPath.split("#")[2]);
        if (bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        Pic_Size newSize = new Pic_Size();
        newSize.setWidth(String.valueOf(width));
        newSize.setHeight(String.valueOf(height));
        newSize = PicSizeUtil.adjustPicSize(newSize);
        p.height = Integer.parseInt(newSize.getHeight());
        p.width = Integer.parseInt(newSize.getWidth());
        videoLayout.setLayoutParams(p);

        videoCoverView.setImageBitmap(bitmap);
        try {
            String str = videoPath.split("#")[2];
            Logger.debugTagged("Dynamic_PublicActivity", "videoPathLocal:" + str);
            String fileName = MediaManager.getFileName(str);
            String path1 = AppStorage.giftCachePath + "/";
            File file = FileUtil.saveBitmap(bitmap, fileName + ".jpg", path1);
            coverPath = file.getAbsolutePath();
            Logger.debugTagged("Dynamic_PublicActivity", "coverPath:" + coverPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Intent notifyListRefresh(Intent intent) {
        // The list is told to refresh only when the picker was last opened from
        // DynamicListActivity; the intent argument is returned as given, and both callers pass
        // null.
        if (DynamicListActivity.class.getName().equals(PictureSelectionConfig.getInstance().fromActivity)) {//动态列表刷新
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.dynamicRefresh));
        }
        return intent;
    }

    /**
     * 录音播放进度
     */
    private void updateRecordProgress(long progress) {
        // Called by message 9 with the player position in milliseconds. The ring shows whole
        // elapsed seconds as a percentage of voiceDuration in seconds: 4500 ms of an 8 s clip
        // gives 4 * 100 / 8 = 50. The timer shows elapsed seconds while playing and the total
        // length otherwise. Zero or negative positions and a zero duration change nothing.
        if(recordProgress==null){
            return;
        }
        if (progress <= 0) {
            return;
        }
        if (voiceDuration > 0) {
            recordProgress.setProgress((int) ((progress / 1000) * 100 / voiceDuration));
            try {
                //播放已播时长同步
                timerText.setText(TimeFormatter.formatDuration(isVoicePlaying ? (progress / 1000) : voiceDuration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Redraws toggle 1, 2 or 3 from its flag: black text with a checked 30 dp icon when selected,
     * dark gray with an empty icon when not, each with 4 dp padding. Any other argument does
     * nothing.
     */
    private void updateShareOption(int whichSelected){
        if(whichSelected==1){
            if(shareOneSelected){
                shareOptionOne.setTextColor(ResourceUtil.getColor2(com.kwad.sdk.R.color.black));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_param_item_checkbox);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionOne.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionOne.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }else{
                shareOptionOne.setTextColor(ResourceUtil.getColor2(R.color.colorgraydark));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_param_item_checkbox_empty);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionOne.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionOne.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }
        }else if(whichSelected==2){
            if(shareTwoSelected){
                shareOptionTwo.setTextColor(ResourceUtil.getColor2(com.kwad.sdk.R.color.black));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_param_item_checkbox_more);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionTwo.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionTwo.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }else{
                shareOptionTwo.setTextColor(ResourceUtil.getColor2(R.color.colorgraydark));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_param_item_checkbox_more_empty);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionTwo.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionTwo.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }
        }else if(whichSelected==3){
            if(shareThreeSelected){
                shareOptionThree.setTextColor(ResourceUtil.getColor2(com.kwad.sdk.R.color.black));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_share_item_checkbox_more);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionThree.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionThree.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }else{
                shareOptionThree.setTextColor(ResourceUtil.getColor2(R.color.colorgraydark));
                Drawable lockDrawable = getResources().getDrawable(R.mipmap.content_share_item_checkbox_more_empty);
                lockDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this,30), DeviceUiUtils.dipToPx(this,30));
                shareOptionThree.setCompoundDrawables(lockDrawable,null,null,null);
                shareOptionThree.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this,4));
            }
        }
    }

    /**
     * Opens the label picker from the publish-init data and does nothing before that data arrives.
     * Type 0 comes from tapping the label row; type 1 comes from the tips dialog and uses the
     * confirm button text. A picked ButtonBean sets the row text to select_tag_title plus the
     * button text and stores the button type as the row's tag, which publish and saveDraftToDb
     * read.
     */
    private void showTagDialog(final int type){
        if(publishInitResult==null || publishInitResult.getData()==null){
            return;
        }

        DynamicPublicContentBottomDialog contentBottomDialog = new DynamicPublicContentBottomDialog(this);
        contentBottomDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int which) {

            }

            @Override
            public void onResultWithData(int which, Object data) {
                if(data instanceof DynamicPublishInitResult.ButtonBean){
                    DynamicPublishInitResult.ButtonBean buttonBean = (DynamicPublishInitResult.ButtonBean) data;
                    String content = StringUtils2.nullToEmpty(publishInitResult.getData().getSelect_tag_title())
                            + StringUtils2.nullToEmpty(buttonBean.getText());
                    tagText.setText(content);
                    tagLayout.setTag(buttonBean.getType());
                }
                // Result 1 publishes at once with the label just picked.
                if(which == 1){
                    publish();
                }
            }
        });
        String btnText = publishInitResult.getData().getSelect_label_button_text();
        if(type==1){
            btnText = publishInitResult.getData().getConfirm_button_text();
        }
        contentBottomDialog.bindPublishData(type,publishInitResult.getData().getTag_popup(),publishInitResult.getData().getEmpty_type(),btnText);
        contentBottomDialog.show();
    }

    /**
     * Always clears the picked label first. The row shows tag_title only when init data exists,
     * show_tag is "1" and a video is set; otherwise it is hidden and publish skips the label
     * check.
     */
    private void refreshTagView(){
        tagLayout.setTag(null);
        if(publishInitResult==null || publishInitResult.getData()==null
                || !"1".equals(publishInitResult.getData().getShow_tag())
                || !StringUtils2.isNotEmpty(videoPath)){
            tagLayout.setVisibility(View.GONE);
            return;
        }

        tagText.setText(publishInitResult.getData().getTag_title());
        tagLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when a video would be published without a label. Result 0 opens the picker in confirm
     * mode (type 1). Any other result applies the ButtonBean if one came with it and calls publish
     * again, which shows this dialog once more if the label is still missing.
     */
    private void showLabelTipsDialog(){
        if(publishInitResult==null || publishInitResult.getData()==null){
            return;
        }
        DynamicPublicLabelTipsDialog labelTipsDialog = new DynamicPublicLabelTipsDialog(this);
        labelTipsDialog.bindPopupData(publishInitResult.getData().getPre_popup(),publishInitResult.getData().getEmpty_type());
        labelTipsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int which) {

            }

            @Override
            public void onResultWithData(int which, Object data) {
                if(which==0){
                    showTagDialog(1);
                }else{
                    if(data instanceof DynamicPublishInitResult.ButtonBean){
                        DynamicPublishInitResult.ButtonBean buttonBean = (DynamicPublishInitResult.ButtonBean) data;
                        String title = StringUtils2.nullToEmpty(publishInitResult.getData().getSelect_tag_title()) + StringUtils2.nullToEmpty(buttonBean.getText());
                        tagText.setText(title);
                        tagLayout.setTag(buttonBean.getType());
                    }
                    publish();
                }
            }
        });
        labelTipsDialog.show();
    }
    /**
     * 显示保存录音的进度框
     */
    private void showSavingProgress(){
        // Non-cancelable spinner shown while publishAndFinish waits for the recorder's file; the
        // later successful pass removes it through dismissSavingProgress.
        savingProgress=new CustomizecLoadingProgress(this);
        savingProgress.setTitle("正在保存录音...");
        savingProgress.showIconOnly();
        savingProgress.setCancelable(false);
        savingProgress.setCanceledOnTouchOutside(false);
        savingProgress.showLoading();
    }
    private void publishAndFinish() {
        // Two passes when recording was running: with isRecordPaused set and no file yet, it shows
        // the spinner, sets pendingPublish and returns, and message 1 calls it again once
        // voicePath is filled. Otherwise it writes the upload records, refreshes the list, shows a
        // toast and closes.
        if (isRecordPaused && StringUtil2.isEmpty2(voicePath)) {
            showSavingProgress();
            pendingPublish = true;
            return;
        }
        dismissSavingProgress();
        // saveDraftToDb assigns blogTaskId, so it must run before the broadcast that carries the
        // id.
        saveDraftToDb();
        notifyListRefresh(null);
        if(isTopicType()){
            ToastUtils.showToast("话题发布中，请稍候....");
        }else{
            ToastUtils.showToast("动态发布中，请稍候....");
        }
        finish();
        // Broadcasts event_tag 9 with blogTaskId as a string, the same id used as the blog's local
        // id and every task's type in the caches.
        Intent broadcast = new Intent(BroadcastActions.callServiceNotice);
        broadcast.putExtra("event_tag", 9);
        broadcast.putExtra("blogTaskId", "" + blogTaskId);
        ApplicationBase.instance.sendBroadcast(broadcast);
    }

    private void saveDraftToDb(){
        // Stores the post for upload rather than as a draft. A fresh blogTaskId (current millis)
        // becomes the BlogEntity's local id and each TaskEntity's task type, and also keys the
        // saved position and statement. Both caches are per user, found by the stored userid.
        // Nothing is written when userPhotos is null or has no album infos.
        Logger.debugTagged("Dynamic_PublicActivity", "先写入数据库");
        TaskUploadCache taskUploadCache = TaskUploadCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));//获取缓存对象
        BlogCache blogCache = BlogCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));

        blogTaskId = System.currentTimeMillis();
        if (userPhotos != null) {
            int size = userPhotos.getAlbumInfos().size();

            if (size > 0) {
                BlogEntity blogEntity = new BlogEntity();
                blogEntity.setLocalid(String.valueOf(blogTaskId));
                blogEntity.setPic_nums(size);
                blogEntity.setSharetotal(getShareTotal());
                blogEntity.setIsUploadSuccess(1);
                blogEntity.setTopicType(topicType);
                AppLogs.log("===Pic_nums====" + size + "  =写声音文件数据voicePath====" + voicePath);
                //声音文件
                if (StringUtil2.isNotBlank(voicePath)) {
                    TaskEntity soundEntity = new TaskEntity();
                    soundEntity.setTaskType(String.valueOf(blogTaskId));
                    soundEntity.setLocalPath(voicePath);
                    soundEntity.setFilelengh(String.valueOf(voiceDuration));
                    soundEntity.setFiletype(1);
                    //存到数据库
                    if (taskUploadCache != null) {
                        taskUploadCache.saveTask(soundEntity);
                    }
                    blogEntity.setSoundtime(String.valueOf(voiceDuration));
                    blogEntity.setSoundPath(voicePath);
                }
                UserAlbumInfo albumInfo = null;
                for (int i = 0; i < size; i++) {
                    UserAlbumInfo entity = userPhotos.getAlbumInfos().get(i);
                    // Entries with blank paths are skipped but still advance i, so without
                    // firstImagePath only a usable entry at index 0 is flagged first.
                    if (entity != null && StringUtil2.isNotBlank(entity.m_saveName)) {
                        TaskEntity taskEntity = new TaskEntity();
                        taskEntity.setTaskType(String.valueOf(blogTaskId));
                        taskEntity.setLocalPath(entity.m_saveName);
                        taskEntity.setFiletype(0);
                        // picture_size is filled only for a single-photo post, from that photo's
                        // file.
                        if (size == 1) {
                            albumInfo = entity;
                        }
                        if (StringUtil2.isNotBlank(firstImagePath)) {
                            if (firstImagePath.equals(entity.m_saveName)) {
                                taskEntity.setIsFirstBlog(1);
                            } else {
                                taskEntity.setIsFirstBlog(0);
                            }
                        } else {
                            if (i == 0) {
                                taskEntity.setIsFirstBlog(1);
                            } else {
                                taskEntity.setIsFirstBlog(0);
                            }
                        }
                        //存到数据库
                        if (taskUploadCache != null) {
                            taskUploadCache.saveTask(taskEntity);
                        }
                    }
                }
                if (albumInfo != null) {
                    blogEntity.setPicture_size(BitmapChecker.getPictureSize(albumInfo.m_saveName));
                }

                String blogContent = contentEdit.getText().toString();
                // Blank text leaves the description unset.
                if (StringUtil2.isNotBlank(blogContent)) {
                    blogEntity.setDescription(blogContent);
                }

                if (blogEntity.getPicture_size() != null) {
                    Logger.debugTagged("Dynamic_PublicActivity", "先写入数据库，Width:"+blogEntity.getPicture_size().getWidth() + ",Height:"+blogEntity.getPicture_size().getHeight());
                }

                blogCache.saveBlog(blogEntity);
                DynamicConfigManager.getInstance().saveDynamicPosition(String.valueOf(blogTaskId),dynamicPosition);

                String statement = tagLayout.getTag() instanceof String ? (String) tagLayout.getTag() : "";
                DynamicConfigManager.getInstance().saveStatement(String.valueOf(blogTaskId),statement);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Binds views and wires listeners. It reads videoPath, topicType and topicInitEntity, so
        // parseIntentData must run first; in topic mode textMax and videoMaxMs come from the topic
        // init entity and override the config value set in onCreate.
        textCountText = (TextView) findViewById(R.id.tv_textCount);
        contentEdit = (ScrollViewEditText) findViewById(R.id.et_content);
        contentEdit.setOnClickListener(this);
        voiceTipText = (TextView)findViewById(R.id.tv_voiceTip);
        if (isTopicType()) {
            textCountText.setVisibility(View.VISIBLE);
            textCountText.setTextColor(Color.parseColor("#aeaeae"));
            if (topicInitEntity != null) {
                // Both values are parsed as integers; video_time_max is in seconds, so 30 gives
                // 30000 ms.
                textMax = Integer.parseInt(topicInitEntity.getText_max());
                videoMaxMs = Integer.parseInt(topicInitEntity.getVideo_time_max()) * 1000;
            }
            textCountText.setText("0/" + textMax);
            textCountText.setTextSize(11);
            contentEdit.setHint("此时的想法...");
            voiceTipText.setText("点击按钮录音，说说你们的幸福故事");
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
            contentParams.height = DensityUtils.dp2px(this, 105);
            contentEdit.setLayoutParams(contentParams);
        } else {
            textCountText.setVisibility(View.INVISIBLE);
            String hintText = UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender()) ? "记录这一刻，晒给懂你的人" : "此时此地，想和大家分享什么...";
            contentEdit.setHint(hintText);
        }

        tagText = (TextView) findViewById(R.id.tv_tag);
        tagLayout = (ViewGroup) findViewById(R.id.ll_let_start);
        // Tapping the label row opens the picker in normal mode (type 0).
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagDialog(0);
            }
        });

        scrollView = findViewById(R.id.sv_container);
        contentContainer = findViewById(R.id.ll_content_container);
        bottomSpacer = findViewById(R.id.bottom_placeholder);

        dismissMask = findViewById(R.id.v_dismiss_mask);

        // 语音录音框架
        voiceLayout = (RelativeLayout) findViewById(R.id.layout3);
        voiceHintText = (TextView)findViewById(R.id.tv_recordHint);

        // 小视频框架
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        videoCoverView = (ImageView) findViewById(R.id.ivVideoCover);
        videoView = (VideoView)findViewById(R.id.vvVideo);


        videoPlayButton = (ImageView) findViewById(R.id.iv_play_btn);

        // 录音文字
        timerText = (TextView) findViewById(R.id.tv_timer);
        deleteVoiceLayout = (LinearLayout) findViewById(R.id.layout1);
        publishLayout = (LinearLayout) findViewById(R.id.layout2);
        recordPanel = (RelativeLayout) findViewById(R.id.layout5);

        //录音背景按钮
        recordButtonLayout = (RelativeLayout) findViewById(R.id.iv_record);
        recordStartButton = (ImageView) findViewById(R.id.iv_record2);
        recordIcon = (ImageView)findViewById(R.id.recordIcon);
        recordingHint = (ImageView)findViewById(R.id.im_statue);
        imageRecyclerView = (RecyclerView) findViewById(R.id.rv_dynamic_images);
        playPauseButton = (ImageView) findViewById(R.id.iv_record3);
        voiceWaveLeft = (ImageView) findViewById(R.id.vWave_left);
        voiceWaveRight = (ImageView) findViewById(R.id.vWave_right);

        waveLeftAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.pd_voice_wave_anim);
        waveRightAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.pd_voice_wave_anim);
        recordProgress = (RoundProgressBar) findViewById(R.id.app_circle_progress_bar);

        dragTipLayout = (LinearLayout) findViewById(R.id.ll_DragTip);
        dragTipCloseView = (ImageView) findViewById(R.id.ivTipClose);
        locationLayout = findViewById(R.id.rl_location);
        locationText = findViewById(R.id.tv_location);
        locationIcon = findViewById(R.id.iv_location_icon);
        locationClearButton = findViewById(R.id.v_location_clear);

        bottomPanel = findViewById(R.id.fl_bottom_operation);
        dragTipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceManager2.getInstance().putBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", false);
                dragTipLayout.setVisibility(View.GONE);
            }
        });
        // The trailing icon both clears and adds: with a location picked it resets the text, icons
        // and dynamicPosition; with none it opens the picker.
        locationClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当前位置
                if(StringUtils2.isNotEmpty(locationLabel)){
                    locationLabel = "";
                    locationIcon.setImageResource(R.mipmap.content_map_icon);
                    locationClearButton.setImageResource(R.mipmap.content_item_plus);
                    locationText.setText("所在位置");
                    dynamicPosition = null;
                }else{//切换位置
                    openLocationPicker();
                }
            }
        });

        // Server flags decide whether the voice and location sections exist; any value but "1"
        // hides them.
        if(!"1".equals(ApplicationBase.getAfterBean().getShow_push_blog_voice())){
            voiceLayout.setVisibility(View.GONE);
        }
        if(!"1".equals(ApplicationBase.getAfterBean().getShow_push_blog_location())){
            locationLayout.setVisibility(View.GONE);
        }
        contentEdit.requestFocus();
        // Counts and limits the text. In topic mode, input longer than textMax is cut to textMax
        // and the cursor kept within range; setText re-enters this listener with the shorter text,
        // which resets textOverflow to 0. Outside topic mode nothing is cut: textOverflow becomes
        // textMax minus length, e.g. 140 - 150 = -10, shown as "-10", and publish refuses photos
        // while it is negative.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Editable editable = contentEdit.getText();

                if (isTopicType()) {
                    if (s != null && s.length() > 0) {
                        if (s.length() > textMax) {
                            textOverflow = textMax - s.length();
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            String str = editable.toString();
                            //新字符串
                            String newStr = str.substring(0, textMax);
                            contentEdit.setText(newStr);
                            editable = contentEdit.getText();

                            //新字符串的长度
                            int newLen = editable.length();
                            //旧光标位置超过字符串长度
                            if (selEndIndex > newLen) {
                                selEndIndex = editable.length();
                            }
                            //设置新光标所在的位置
                            Selection.setSelection(editable, selEndIndex);
                            textCountText.setText(textMax + "/" + textMax);
                        } else {
                            textOverflow = 0;
                            textCountText.setText(s.length() + "/" + textMax);
                        }
                    } else {
                        textOverflow = 0;
                        textCountText.setText(s.length() + "/" + textMax);
                    }
                } else {
                    if (s != null && s.length() > 0) {
                        if (s.length() > textMax) {
                            textCountText.setVisibility(View.VISIBLE);
                            textOverflow = textMax - s.length();
                            textCountText.setText("" + textOverflow);
                        } else {
                            textOverflow = 0;
                            textCountText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        textOverflow = 0;
                        textCountText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written to the draft, including the text restored by loadDraft.
                DynamicDraftUtil.saveDraftDesc(s.toString());
            }

        });
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        publishButton = (TextView) findViewById(R.id.tv_publish);


        cancelButton.setText(ResourceUtil.getString3(R.string.cancel));
        publishButton.setText(ResourceUtil.getString3(R.string.publish));
        //声音
        sendVoiceButton = (TextView) findViewById(R.id.tv_send);
        deleteVoiceText = (TextView) findViewById(R.id.tv_delete);

        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(this);

        deleteVoiceLayout.setOnClickListener(this);
        // The voice panel starts idle; loadDraft may switch it to the recorded state.
        updateViewState(0, false);
        // In video mode the grid and voice panel are hidden and the play button opens the player.
        if (!StringUtil2.isBlank(videoPath)) {
            videoLayout.setVisibility(View.VISIBLE);
            imageRecyclerView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            videoPlayButton.setOnClickListener(this);
        } else {
            imageRecyclerView.setVisibility(View.VISIBLE);

        }
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocationPicker();
            }
        });

        // Tapping the mask leaves delete mode and rebinds all items without delete icons.
        dismissMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消图片删除
                deleteModeEnabled = false;
                setDeleteMode(true);
            }
        });

        // A screen scale above 1 multiplies the drag tip's top margin, e.g. 20 px at 1.5 becomes
        // 30 px.
        float statusHeight = ViewHelper.getInstance().getScreenScale();
        if(statusHeight>1){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)dragTipLayout.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin* statusHeight);
            dragTipLayout.setLayoutParams(layoutParams);
        }
        ViewHelper.getInstance().adjustVideoLayout(videoLayout);
        ViewHelper.getInstance().adjustBottomLayout(bottomPanel,contentContainer,dragTipLayout,voiceLayout);
    }

    private void addPickFooter(){
        // Adds the add cell after the photos and makes blogImages non-null, which refreshImageList
        // relies on. The footer view is inflated once and reused. Its tap opens the gallery: with
        // photos chosen, only 9 minus their count may be added (4 chosen allows 5) and results
        // return as 188; with none, up to 9 with the video config and results as 189. A null
        // userPhotos is first created empty.
        if(blogImages==null){
            blogImages = new ArrayList<>();
        }
        imageAdapter.setFooterViewAsFlow(true);
        if(footerView==null){
            footerView = View.inflate(this, R.layout.layout_adapter_dynamic_foot, null);
            footerView.findViewById(R.id.iv_alert_upload).setVisibility(View.VISIBLE);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userPhotos == null) {
                        userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                        userPhotos.setAlbumInfos(list);
                    }
                    String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
                    if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                        PictureSelector.create(Dynamic_PublicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(com.luck.picture.lib.R.style.picture_comm_style)
                                .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(cameraEnabled)
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(true)
                                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                                .selectionMedia(null)///  是否传入已选图片
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .isDynamic(true)
                                .fromActivity(fromActivity)
                                .forResult(188);//结果回调onActivityResult code
                    } else {
                        PictureSelector.create(Dynamic_PublicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(com.luck.picture.lib.R.style.picture_comm_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .previewImage(true)
                                .previewVideo(true)
                                .isCamera(cameraEnabled)
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(true)
                                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                                .selectionMedia(null)///  是否传入已选图片
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .isDynamic(true)
                                .fromActivity(fromActivity)
                                .forMultiResult(189,videoConfig);//结果回调onActivityResult code
                    }
                }
            });
        }
        // Removing first keeps exactly one footer when this runs again.
        imageAdapter.removeAllFooterView();
        imageAdapter.addFooterView(footerView);
        if(imageRecyclerView.getVisibility() != View.VISIBLE){
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void sendMessageThrottled(Message message){
        // Drops a message when the last accepted one was at most 500 ms earlier, so quick repeated
        // taps do not toggle recording or playback twice: sends at 1000 and 1600 ms pass, one at
        // 1300 ms is dropped. The first call always passes because lastSendTime starts at 0.
        if(lastSendTime==0 || System.currentTimeMillis()-lastSendTime>500){
            lastSendTime = System.currentTimeMillis();
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Request code stored by onRequestPermissionsResult and handled in onResume; -1 means none
     * pending.
     */
    private int pendingPermissionRequest = -1;

    private void handlePendingPermission() {
        // Request 1 toggles recording when storage and microphone are both granted, and otherwise
        // shows the settings dialog for the microphone. The code goes back to -1 so later resumes
        // do nothing.
        if (pendingPermissionRequest == 1) {
            //存储、录音权限
            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    ) {
                //存储、录音权限 都允许
                sendMessageThrottled(messageHandler.obtainMessage(12));
            } else {
                String strDeny = "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限";
                PermissionUtils.showPermissionDialog(this, 1, strDeny, new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }
        pendingPermissionRequest = -1;
    }

    private void removeImage(int imageIp){
        // 同步修改选中图片
        if (blogImages != null && blogImages.size() > imageIp) {
            blogImages.remove(imageIp);
            if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > imageIp){
                userPhotos.getAlbumInfos().remove(imageIp);
            }
            refreshImageList();
            DynamicDraftUtil.saveDraftPhotos(userPhotos);
        }
    }

    private String getShareTotal(){
        // Builds the share code from the selected toggles in order, e.g. one and three give "13"
        // and none gives "". It is stored so initShareOptions restores the same choice next time.
        StringBuilder stringBuilder = new StringBuilder();
        if(shareOneSelected){
            stringBuilder.append("1");
        }
        if(shareTwoSelected){
            stringBuilder.append("2");
        }
        if(shareThreeSelected){
            stringBuilder.append("3");
        }
        PreferenceUtils.putString("dynamic_share_total",stringBuilder.toString());
        return stringBuilder.toString();
    }

    private void showExitDialog() {
        // With a stored draft, asks whether to keep it: keep just closes, the other choice deletes
        // the draft read here and then closes. Without a draft it only confirms leaving.
        final DynamicDraftEntity draft = DynamicDraftDao.getInstance().getFirstDraft();
        if (draft != null) {
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            customObdarioDialogs.setTitle("提示");
            customObdarioDialogs.setPlainMessage("保留此次编辑？");
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonTexts("保留", "不保留", null);
            customObdarioDialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogPick event, CustomObdarioDialogs dialog, Object data2, Object data)
                {
                    if (DialogPick.ok.equals(event)) {
                        finish();
                    } else if (DialogPick.cancel.equals(event)) {
                        DynamicDraftDao.getInstance().deleteDraft(draft);
                        finish();
                    }
                }
            });
            customObdarioDialogs.show();
        } else {
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            customObdarioDialogs.setTitle("提示");
            if(isTopicType()){
                customObdarioDialogs.setPlainMessage("要放弃发布话题吗？");
            }else{
                customObdarioDialogs.setPlainMessage("要放弃发布动态吗？");
            }
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonTexts("确定", "取消", null);
            customObdarioDialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogPick event, CustomObdarioDialogs dialog, Object data2, Object data) {
                    if (DialogPick.ok.equals(event)) {
                        finish();
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    private void dismissSavingProgress(){
        // Does nothing when no spinner exists, so publishAndFinish calls it on every pass.
        if(savingProgress!=null){
            savingProgress.dismiss();
            savingProgress=null;
        }
    }

    private void loadDraft(){
        // Restores text, voice path and voice length from the first stored draft, or from an empty
        // entity when there is none. The voice panel switches to the recorded state only when both
        // a path and a positive length exist; the stored length is in seconds, as written after
        // message 1.
        DynamicDraftEntity dynamicDraft = DynamicDraftDao.getInstance().getFirstDraft();

        if(dynamicDraft==null){
            dynamicDraft = new DynamicDraftEntity();
        }
        contentEdit.setText(StringUtil2.nullToEmpty(dynamicDraft.getDynamicDesc()));
        if (StringUtil2.isNotBlank(dynamicDraft.getVoicePath())) {
            voicePath = dynamicDraft.getVoicePath();
        }
        if (dynamicDraft.getVoiceTime() > 0) {
            voiceDuration = dynamicDraft.getVoiceTime();
        }
        if (StringUtil2.isNotBlank(voicePath) && voiceDuration > 0) {
            updateViewState(1, true);
        }
    }

    private void initImageAdapter() {
        // Builds the adapter over imageEntities once, with drag-to-reorder attached, then sets a
        // 3-column grid with 5 dp gaps. addPickFooter runs before refreshImageList so blogImages
        // exists when the list is rebuilt.
        if (imageAdapter == null) {
            imageAdapter = new DynamicMultilImageAdapter(R.layout.layout_adapter_dynamic_foot, imageEntities);
            final ItemTouchHelper.Callback callback = new RensaVioItemDragAndSwipeCallback(imageAdapter);
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

            itemTouchHelper.attachToRecyclerView(imageRecyclerView);

            imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The child position indexes blogImages and userPhotos directly, since both
                    // are aligned with imageEntities.
                    if(view.getId()==R.id.delImageView){
                        //删除图片
                        removeImage(position);
                    }
                }
            });
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // An empty path marks the placeholder cell, which opens the gallery like the
                    // add cell; other cells open the photo browser.
                    if(StringUtils2.isEmpty(((BlogImageEntity)adapter.getData().get(position)).getLocal())){
                        if (userPhotos == null) {
                            userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                            userPhotos.setAlbumInfos(list);
                        }
                        String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
                        if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                            PictureSelector.create(Dynamic_PublicActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(com.luck.picture.lib.R.style.picture_comm_style)
                                    .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(cameraEnabled)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                                    .selectionMedia(null)///  是否传入已选图片
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .fromActivity(fromActivity)
                                    .forResult(188);//结果回调onActivityResult code
                        } else {
                            PictureSelector.create(Dynamic_PublicActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(com.luck.picture.lib.R.style.picture_comm_style)
                                    .maxSelectNum(9)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .previewVideo(true)
                                    .isCamera(cameraEnabled)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                                    .selectionMedia(null)///  是否传入已选图片
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .isDynamic(true)
                                    .fromActivity(fromActivity)
                                    .forMultiResult(189,videoConfig);//结果回调onActivityResult code
                        }
                    }else{
                        // userPhotos is rebuilt in the grid's current order so the browser shows
                        // the same sequence; a delete there returns as request 1000 with the
                        // index.
                        userPhotos.getAlbumInfos().clear();
                        for (DynamicImageEntity blogPoster : imageEntities) {
                            DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            userAlbumInfo.m_saveName = blogPoster.getLocal();
                            userPhotos.getAlbumInfos().add(userAlbumInfo);
                        }
                        PhotoBrowser.open(Dynamic_PublicActivity.this, 1000, userPhotos, position, 2, 0, null);
                    }
                }
            });
            imageAdapter.setOnItemDragListener(new OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                    Logger.debugTagged("Dynamic_PublicActivity","POS:"+pos);
                    viewHolder.itemView.setScaleX(1.1F);
                    viewHolder.itemView.setScaleY(1.1F);
                    //开启删除图片模式
                    if(!deleteModeEnabled){
                        deleteModeEnabled = true;
                        setDeleteMode(false);
                    }
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    viewHolder.itemView.setScaleX(1.0F);
                    viewHolder.itemView.setScaleY(1.0F);
                    // After a reorder both userPhotos and blogImages are rebuilt from
                    // imageEntities, whose order the drag helper changed, and the new order is
                    // saved to the draft.
                    userPhotos.getAlbumInfos().clear();
                    blogImages.clear();
                    for (DynamicImageEntity blogPoster : imageEntities) {
                        DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                        userAlbumInfo.m_saveName = blogPoster.getLocal();
                        userPhotos.getAlbumInfos().add(userAlbumInfo);

                        BlogImageEntity blogImage = new BlogImageEntity();
                        blogImage.setLocal(blogPoster.getLocal());
                        blogImage.setLarge(blogPoster.getLocal());
                        blogImages.add(blogImage);
                    }

                    DynamicDraftUtil.saveDraftPhotos(userPhotos);
                }
            });
            imageAdapter.enableDragItem(itemTouchHelper);
        }


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 5),
                false, false);
        imageRecyclerView.addItemDecoration(itemDecoration);
        imageRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭删除图片模式
                deleteModeEnabled = false;


                setDeleteMode(true);
            }
        });

        addPickFooter();
        refreshImageList();
    }

    private void initShareOptions(){
        shareOptionOne = (TextView) findViewById(R.id.tv_shareOne);
        shareOptionTwo = (TextView) findViewById(R.id.tv_shareTwo);
        shareOptionThree = (TextView) findViewById(R.id.tv_shareThree);
        // The default "0" selects only option one; otherwise each digit present selects its
        // option, e.g. "23" selects two and three. An empty stored code leaves all three off.
        String share_config = PreferenceUtils.getString("dynamic_share_total","0");
        if(StringUtil2.isNotBlank(share_config)){
            if("0".equals(share_config)){
                shareOneSelected = true;
            }else{
                shareOneSelected = share_config.indexOf("1")>-1;
            }
            shareTwoSelected =  share_config.indexOf("2")>-1;
            shareThreeSelected =  share_config.indexOf("3")>-1;
        }

        updateShareOption(1);
        updateShareOption(2);
        updateShareOption(3);
        shareOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOneSelected = !shareOneSelected;
                updateShareOption(1);
            }
        });
        shareOptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTwoSelected = !shareTwoSelected;
                updateShareOption(2);
            }
        });
        shareOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareThreeSelected = !shareThreeSelected;
                updateShareOption(3);
            }
        });
    }

    private boolean isTopicType(){
        return StringUtils2.isNotEmpty(topicType);
    }

    private void setVideoSource(String path){
        // Stores the '#'-separated path and reads rotation, bitrate and size from the file at
        // index 2. For 90 or 270 degrees width and height are swapped, so a 1920x1080 stream
        // tagged 90 is stored as 1080 wide and 1920 high. Any failure is reported and keeps the
        // earlier values; the retriever is released in every case.
        videoPath = path;
        AppLogs.logTagged("devuser", "传过来的视频信息:" + videoPath);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath.split("#")[2]);
            videoRotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            videoBitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            if (videoRotation == 90 || videoRotation == 270) {//旋转了90度或270度
                videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            } else {
                videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
            Logger.debugTagged("Dynamic_PublicActivity","height:"+videoHeight+",width:"+videoWidth+",rotation:"+videoRotation);

        } catch (Exception e) {
            BuglyHelper.reportTagged("动态","获取宽高失败:"+e.getMessage());
        } finally {
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********************录音相关-开始************************/
    /**
     * 创建SoundManager并设置回调
     */
    public void initRecorder() {
        // One recorder for the whole screen; its listener only posts to messageHandler, and
        // onDestroy clears the listener.
        soundManager = new SoundManager();
        soundManager.setSpeakerOn(recordEnabled);
        soundManager.listener = recorderListener;
    }


    /**
     * 播放录音文件
     */
    public void startPlayback(String path) {
        // Does nothing before initRecorder or after onDestroy. The proximity wake lock is held
        // during playback and released by stopRecording.
        if (soundManager != null) {
            soundManager.setSpeakerOn(recordEnabled);
            soundManager.startPlay(path);

            ProximityWakeLockManager.getInstance().acquire();
            onPlayStarted();
        }
    }

    /**
     * 停止播放和录音
     */
    public void stopRecording() {
        // Stops playback only: it clears isVoicePlaying, stops the player, turns the speaker back
        // on and releases the wake lock. Callers that also need recording stopped call
        // soundManager.stopRecord() before it.
        isVoicePlaying = false;
        if (soundManager != null) {
            soundManager.stopPlay();
            soundManager.setSpeakerOn(true);

            ProximityWakeLockManager.getInstance().release();
            onPlayStopped();
        }
    }

    /**
     * Recorder and player callbacks; they update fields and post messages, and all view changes
     * happen in messageHandler.
     */
    SoundManager.SoundListener recorderListener = new SoundManager.SoundListener() {

        @Override
        public void RecordEventActivated(SoundManager.RecordThread except, boolean saved) {
            currentRecordEvent = except;
            if (saved) {
                // voiceDuration is the last timer value in milliseconds. Above 1000 ms the file
                // and length go to message 1; one second or less clears isRecordPaused and posts
                // message 10 with the short-recording tip; an unsaved recording posts message 6.
                long duration = voiceDuration;
                if (duration > 1000) {
                    Object[] varray = {currentRecordEvent.getFilePath(), duration};
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, varray));
                } else {
                    isRecordPaused = false;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = ResourceUtil.getString3(R.string.pd_blog_share_sound_hint_tip_short);
                    messageHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = ResourceUtil.getString3(R.string.pd_blog_share_sound_hint_tip);
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread except, long timer, float power) {
            // Each tick stores elapsed milliseconds and posts the formatted time as message 0. At
            // the first whole second, message 2 with true shows the recording panel through
            // updateViewState(1, false); at maxVoiceSeconds, message 12 stops recording because
            // isRecordPaused is set.
            voiceDuration = timer;

            long seconds = voiceDuration / 1000;
            messageHandler.sendMessage(messageHandler.obtainMessage(0, TimeFormatter.formatDuration(seconds)));
            if (seconds == 1) {
                messageHandler.sendMessage(messageHandler.obtainMessage(2, true));
            } else if (seconds >= maxVoiceSeconds) {
                messageHandler.sendMessage(messageHandler.obtainMessage(12, false));
            }
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread except, int event) {
            // Event -1 or 2 ends playback and posts message 3 with false, which shows the stopped
            // panel; event 1 marks playback running.
            switch (event) {
                case -1:
                case 2:
                    isVoicePlaying = false;
                    Message notice = new Message();
                    notice.what = 3;
                    notice.obj = false;
                    messageHandler.sendMessage(notice);
                    break;
                case 1:
                    isVoicePlaying = true;
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread except, long trackPostion, float power) {
            // The playback position in milliseconds goes to message 9 for the ring.
            messageHandler.sendMessage(messageHandler.obtainMessage(9, trackPostion));
        }
    };

    /**
     * Local id of the post; saveDraftToDb assigns it on each save and publishAndFinish broadcasts
     * it.
     */
    long blogTaskId = 0;

    /**
     * UI界面按钮状态
     */
    public void updateViewState(int state, boolean isFirst) {

        // 0 and 4 reset to idle. 1 with isFirst shows a finished recording, and with false shows
        // recording with the wave animation. 2 with isFirst shows playback stopped, and with false
        // shows playback running. 3 publishes. recordState is set for each so the iv_record tap
        // can choose between recording and playback.
        switch (state) {
            case 0: //正常初始化
                recordState = 0;
                timerText.setText("点击开始录音");
                recordStartButton.setBackgroundResource(R.mipmap.icon_bg_yuyin);
                recordIcon.setBackgroundResource(R.drawable.content_voice_record_icon);
                recordIcon.setVisibility(View.VISIBLE);
                recordStartButton.setVisibility(View.VISIBLE);
                recordingHint.setVisibility(View.GONE);
                recordPanel.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
                playPauseButton.setBackgroundResource(R.drawable.content_voice_state_icon);
                voiceHintText.setVisibility(View.INVISIBLE);
                sendVoiceButton.setSelected(false);
                sendVoiceButton.setClickable(false);
                sendVoiceButton.setVisibility(View.GONE);
                publishLayout.setVisibility(View.INVISIBLE);
                deleteVoiceText.setVisibility(View.GONE);
                deleteVoiceLayout.setVisibility(View.INVISIBLE);
                voiceWaveLeft.setVisibility(View.GONE);
                voiceWaveRight.setVisibility(View.GONE);
                break;
            case 1:
                if (isFirst) {
                    recordState = 2;
                    deleteVoiceLayout.setVisibility(View.VISIBLE);
                    deleteVoiceText.setVisibility(View.VISIBLE);
                    publishLayout.setVisibility(View.VISIBLE);
                    sendVoiceButton.setVisibility(View.VISIBLE);

                    waveLeftAnim.stop();
                    waveRightAnim.stop();
                    voiceWaveLeft.setImageDrawable(ResourceUtil.getDrawable2(R.drawable.pd_voice_wave));
                    voiceWaveRight.setImageDrawable(ResourceUtil.getDrawable2(R.drawable.pd_voice_wave));

                    recordIcon.setBackgroundResource(R.drawable.content_voice_state_icon);
                    recordingHint.setVisibility(View.GONE);
                    recordIcon.setVisibility(View.VISIBLE);
                    voiceHintText.setVisibility(View.VISIBLE);
                    // Play and send are enabled only when a file exists; otherwise send stays
                    // unselected and unclickable.
                    if (StringUtil2.isNotBlank(voicePath)) {
                        voiceWaveLeft.setVisibility(View.VISIBLE);
                        voiceWaveRight.setVisibility(View.VISIBLE);
                        try {
                            // voiceDuration is in seconds here, as set by message 1 or loadDraft.
                            if (voiceDuration > 0) {
                                timerText.setText(TimeFormatter.formatDuration(voiceDuration));
                            }
                        } catch (Exception e) {
                        }

                        playPauseButton.setClickable(true);
                        sendVoiceButton.setSelected(true);
                        sendVoiceButton.setClickable(true);
                    } else {
                        sendVoiceButton.setSelected(false);
                        sendVoiceButton.setClickable(false);
                    }
                } else {
                    recordIcon.setVisibility(View.GONE);
                    recordIcon.setBackgroundResource(R.drawable.content_voice_state_icon);
                    recordState = 1;
                    recordingHint.setVisibility(View.VISIBLE);
                    voiceHintText.setVisibility(View.INVISIBLE);

                    playPauseButton.setClickable(false);
                    sendVoiceButton.setVisibility(View.GONE);
                    publishLayout.setVisibility(View.INVISIBLE);
                    deleteVoiceText.setVisibility(View.GONE);
                    deleteVoiceLayout.setVisibility(View.INVISIBLE);
                    voiceWaveLeft.setImageDrawable(waveLeftAnim);
                    voiceWaveRight.setImageDrawable(waveRightAnim);
                    voiceWaveLeft.setVisibility(View.VISIBLE);
                    voiceWaveRight.setVisibility(View.VISIBLE);

                    waveLeftAnim.start();
                    waveRightAnim.start();
                }

                break;
            case 2:
                playPauseButton.setBackgroundResource(isFirst ? R.drawable.content_voice_play_btn : R.drawable.content_voice_pause_btn);
                playPauseButton.setVisibility(View.GONE);
                if (isFirst) {
                    recordState = 3;
                    sendVoiceButton.setVisibility(View.VISIBLE);
                    publishLayout.setVisibility(View.VISIBLE);
                    deleteVoiceText.setVisibility(View.VISIBLE);
                    deleteVoiceLayout.setVisibility(View.VISIBLE);
                    recordProgress.setVisibility(View.INVISIBLE);
                    recordIcon.setVisibility(View.VISIBLE);
                    recordIcon.setBackgroundResource(R.drawable.content_voice_state_icon);
                    voiceHintText.setVisibility(View.VISIBLE);
                } else {
                    voiceHintText.setVisibility(View.INVISIBLE);
                    recordIcon.setVisibility(View.VISIBLE);
                    recordIcon.setBackgroundResource(R.drawable.content_voice_pause_icon);
                    recordingHint.setVisibility(View.GONE);
                    recordState = 2;
                    sendVoiceButton.setVisibility(View.GONE);
                    publishLayout.setVisibility(View.INVISIBLE);
                    deleteVoiceText.setVisibility(View.GONE);
                    deleteVoiceLayout.setVisibility(View.INVISIBLE);
                    recordProgress.setProgress(0);
                    recordProgress.setVisibility(View.INVISIBLE);
                }
                break;
            case 3://发送录音
                publish();
                break;
            case 4://删除录音
                recordState = 0;
                timerText.setText("点击开始录音");
                recordStartButton.setBackgroundResource(R.mipmap.icon_bg_yuyin);
                recordIcon.setBackgroundResource(R.drawable.content_voice_record_icon);
                recordIcon.setVisibility(View.VISIBLE);
                recordStartButton.setVisibility(View.VISIBLE);
                recordingHint.setVisibility(View.GONE);
                recordPanel.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
                playPauseButton.setBackgroundResource(R.drawable.content_voice_state_icon);
                voiceHintText.setVisibility(View.INVISIBLE);
                sendVoiceButton.setSelected(false);
                sendVoiceButton.setClickable(false);
                sendVoiceButton.setVisibility(View.GONE);
                publishLayout.setVisibility(View.INVISIBLE);
                deleteVoiceText.setVisibility(View.GONE);
                deleteVoiceLayout.setVisibility(View.INVISIBLE);
                voiceWaveLeft.setVisibility(View.GONE);
                voiceWaveRight.setVisibility(View.GONE);
                break;

        }
    }

    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dispatch on what: 0 timer text, 1 saved recording, 2 and 3 panel states, 6 recording
            // failed, 7 start or stop recording, 8 play or stop, 9 playback progress, 10 too
            // short, 11 stop playback, 12 toggle recording, 13 toggle playback, 14 delete voice.
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        String val = (String) msg.obj;
                        if(timerText!=null) timerText.setText(val);
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        Object[] keys = (Object[]) msg.obj;
                        voicePath = keys[0].toString();
                        // Milliseconds become whole seconds, e.g. 5300 becomes 5; later readers of
                        // voiceDuration and the draft assume seconds.
                        voiceDuration = (int) ((Long)keys[1] / 1000);
                        updateViewState(1, true);
                        // Completes a publish that publishAndFinish deferred while the file was
                        // still pending.
                        if(pendingPublish && StringUtil2.isNotBlank(voicePath)){
                            publishAndFinish();
                        }
                        DynamicDraftUtil.saveDraftVoice(voicePath,voiceDuration);
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        boolean val = (Boolean) msg.obj;
                        // obj true from the recorder's first second gives updateViewState(1,
                        // false), the recording panel.
                        updateViewState(1, !val);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        boolean val = (Boolean) msg.obj;
                        updateViewState(2, !val);
                    }
                    break;
                case 6:
                    String tip = (String) msg.obj;
                    if (tip != null) {
                        getDialog(Boolean.TRUE).setAutoDismiss(true);
                        DialogUtil dialog = getDialog(Boolean.TRUE);
                        dialog.setMessage(tip);
                        dialog.show(3);
                    }
                    updateViewState(0, false);
                    break;
                case 7:
                    if (msg.obj != null) {
                        boolean val = (Boolean) msg.obj;
                        if (val) {
                            if (isVoicePlaying) {
                                stopRecording();
                            }
                            if (soundManager != null) {
                                soundManager.startRecord();
                            }
                        } else {
                            if (soundManager != null) {
                                soundManager.stopRecord();
                            }
                        }
                    }
                    break;
                case 8:
                    if (msg.obj != null) {
                        boolean val = (Boolean) msg.obj;
                        if (val) {
                            if (!StringUtil2.isBlank(voicePath)) {
                                startPlayback(voicePath);
                            } else {
                                isVoicePlaying = false;
                                getDialog(Boolean.TRUE).setAutoDismiss(true);
                                DialogUtil dialog = getDialog(Boolean.TRUE);
                                dialog.setMessage("录音播放失败");
                                dialog.show(3);
                            }
                        } else {
                            stopRecording();
                        }
                    }
                    break;
                case 9:
                    if (msg.obj != null) {
                        long time = (Long) msg.obj;
                        updateRecordProgress(time);
                    }
                    break;
                case 10:
                    isRecordPaused = false;

                    updateViewState(0, false);
                    if (soundManager != null) {
                        soundManager.stopRecord();
                    }
                    if (msg.obj != null) {
                        String val = (String) msg.obj;
                        if (val != null) {
                            getDialog(Boolean.TRUE).setAutoDismiss(true);
                            DialogUtil dialog = getDialog(Boolean.TRUE);
                            dialog.setMessage(val);
                            dialog.show(3);
                        }
                    }
                    break;
                case 11:
                    stopRecording();
                    break;
                case 12:
                    // isRecordPaused true means recording is running, so this stops it, lets the
                    // screen sleep again and shows the finished panel; otherwise it starts
                    // recording and keeps the screen on. The message's obj is not read.
                    if (isRecordPaused) {
                        isRecordPaused = false;
                        if (soundManager != null) {
                            soundManager.stopRecord();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        updateViewState(1, true);
                    } else {
                        isRecordPaused = true;
                        if (soundManager != null) {
                            soundManager.startRecord();
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        updateViewState(1, false);
                    }
                    break;
                case 13:
                    // Toggles playback of voicePath; pausing also stops the recorder before
                    // stopRecording and shows the stopped panel.
                    if (!isVoicePlaying) {//播放
                        isVoicePlaying = true;
                        if (!StringUtil2.isBlank(voicePath)) {
                            startPlayback(voicePath);
                            updateViewState(2, false);
                        } else {
                            isVoicePlaying = false;
                            updateViewState(2, false);
                            getDialog(Boolean.TRUE).setAutoDismiss(true);
                            DialogUtil dialog = getDialog(Boolean.TRUE);
                            dialog.setMessage("录音播放失败");
                            dialog.show(3);
                        }
                    } else {//暂停
                        isVoicePlaying = false;
                        if (soundManager != null) {
                            soundManager.stopRecord();
                        }
                        stopRecording();
                        updateViewState(2, true);
                    }
                    break;
                case 14://删除录音
                    // Stops recorder and player and resets the panel; callers clear voicePath and
                    // the draft voice themselves.
                    if (soundManager != null) {
                        soundManager.stopRecord();
                    }
                    stopRecording();
                    updateViewState(4, false);
                    break;
                default:
                    break;
            }
        }

    };

    /**********************录音相关-结束************************/

    //更改文字
    protected void showTextOverflowDialog() {
        // Shown only as a notice; the OK handler leaves the text for the user to shorten.
        final CustomObdarioDialogs confirmDia = new CustomObdarioDialogs(this);
        confirmDia.setPlainMessage("你输入的文字超过了规定的字数,请重新编辑");
        confirmDia.setCancelable(true);
        confirmDia.setButtonTexts(getString(R.string.confirm), null, null);
        confirmDia.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick event, CustomObdarioDialogs dialog,
                                       Object data2, Object data) {
                if (DialogPick.ok.equals(event)) {

                }
            }
        });
        confirmDia.show();
    }

    @Override
    public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataLoaded(int requestId, Map<String, Object> paramsMap) {
        // Request 1 reads resultStr as JSON: errno "0" refreshes blog lists and closes, any other
        // errno shows content as a toast. Missing or unparsable JSON is ignored.
        if (requestId == 1 && paramsMap != null) {//创建动态
            String strJson = (String) paramsMap.get("resultStr");
            if (StringUtil2.isNotBlank(strJson)) {
                JSONObject object = JsonUtils.parseJsonObject(strJson, false);
                if (object != null) {
                    String errno = object.optString("errno");
                    String content = object.optString("content");
                    if (errno.equals("0")) {
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.blogListRefresh));
                        finish();
                    } else {
                        ToastUtil.showToast(content);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    public void finish() {
        // Every path that closes this screen, the publish paths included, also stops recording and
        // playback here.
        super.finish();
        if (soundManager != null) {
            soundManager.stopRecord();
        }
        stopRecording();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 1 location, 1000 photo deleted in the browser, 2000 video
        // deleted in the player, 188 and 189 gallery picks.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //选择位置
                DynamicPositionEntity positionEntity = (DynamicPositionEntity) data.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION");
                if (positionEntity == null) {
                    return;
                }
                dynamicPosition = positionEntity;
                locationIcon.setImageResource(R.mipmap.content_map_icon_selected);
                locationClearButton.setImageResource(R.mipmap.content_location_clear);
                // The text is city and name joined by " • ", and the clear icon replaces the plus.
                locationLabel = positionEntity.getCity() + " • " + positionEntity.getName();
                locationText.setText(locationLabel);
            } else if (requestCode == 1000) {
                //图片预览删除
                if (data != null) {
                    // current_num is the index to remove; -1 or a missing extra removes nothing.
                    int currentNum = data.getIntExtra("current_num", -1);
                    if (currentNum != -1) {
                        removeImage(currentNum);
                    }
                }
            } else if (requestCode == 2000) {
                //视频预览删除
                if (data != null) {
                    String deletedVideo = data.getStringExtra("video_path");
                    // The player returns the file path, which is compared with index 2 of
                    // videoPath so only the shown video is cleared.
                    if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(deletedVideo) && videoPath.split("#").length > 2
                            && deletedVideo.equals(videoPath.split("#")[2])) {
                        // Dropping the video also discards any voice recording and its draft
                        // entry.
                        if (!StringUtil2.isBlank(voicePath)) {
                            voicePath = "";
                            voiceDuration = 0;
                            messageHandler.sendMessage(messageHandler.obtainMessage(14));
                            DynamicDraftUtil.saveDraftVoice(voicePath, voiceDuration);
                        }
                        videoPath = "";
                        videoLayout.setVisibility(View.GONE);
                        imageRecyclerView.setVisibility(View.VISIBLE);
                        if (!"1".equals(ApplicationBase.getAfterBean().getShow_push_blog_voice())) {
                            voiceLayout.setVisibility(View.GONE);
                        } else {
                            voiceLayout.setVisibility(View.VISIBLE);
                        }
                        // blogImages must exist before refreshImageList reads its size.
                        if (blogImages == null) {
                            blogImages = new ArrayList<>();
                        }
                        refreshImageList();
                        DynamicDraftUtil.saveDraftVideo(videoPath);
                    }
                }
            } else if (requestCode == 188 || requestCode == 189) {
                //图片、视频选择结果
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first item's type is checked; a video switches to video mode
                    // through onNewIntent with the path under videPath.
                    if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                        setVideoSource(selectList.get(0).getPath());
                        Intent videoIntent = new Intent();
                        videoIntent.putExtra("videPath", selectList.get(0).getPath());
                        onNewIntent(videoIntent);
                    } else {
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia media = selectList.get(i);
                            String fileName = MediaManager.getFileName(media.getPath());
                            String savePath = AppStorage.giftCachePath + "/" + fileName;
                            // Each pick is compressed into giftCachePath under its own file name;
                            // only successful compressions are added, to userPhotos and
                            // blogImages.
                            if (MediaManager.compressImage(media.getPath(), savePath,
                                    new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50)
                                    && !StringUtil2.isBlank(savePath)) {
                                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                userAlbumInfo.m_saveName = savePath;
                                if (userPhotos != null && userPhotos.getAlbumInfos() != null) {
                                    userPhotos.getAlbumInfos().add(userAlbumInfo);
                                }
                                BlogImageEntity blogImageEntity = new BlogImageEntity("", savePath, savePath);
                                if (blogImages != null) {
                                    // With nine already present, the entry at index 8 is replaced
                                    // so the count stays nine, while userPhotos above is appended
                                    // in any case.
                                    if (blogImages.size() == 9) {
                                        blogImages.remove(8);
                                        blogImages.add(blogImageEntity);
                                    } else {
                                        blogImages.add(blogImageEntity);
                                    }
                                }
                            }
                        }
                        refreshImageList();
                        DynamicDraftUtil.saveDraftPhotos(userPhotos);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel asks before leaving, publish and the voice send buttons publish, the delete
        // buttons clear the voice, the play button opens the player, and the record controls go
        // through sendMessageThrottled.
        switch (v.getId()) {
            case R.id.tv_cancel:
                showExitDialog();
                break;
            case R.id.et_content:
                contentEdit.setCursorVisible(true);
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_send://发送
            case R.id.layout2://发送
                AppLogs.log("========点击发布了=========");
                updateViewState(3, false);
                break;
            case R.id.layout1:
            case R.id.tv_delete:
                // Fields are cleared before message 14 runs, so the panel resets with no file.
                voicePath = "";
                voiceDuration = 0;
                messageHandler.sendMessage(messageHandler.obtainMessage(14));
                DynamicDraftUtil.saveDraftVoice(voicePath,voiceDuration);
                break;
            case R.id.iv_play_btn:
                // The player gets the file path and a delete button; a delete returns as request
                // 2000.
                if (!TextUtils.isEmpty(videoPath) && videoPath.split("#").length > 2) {
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    intent.putExtra("video_path", videoPath.split("#")[2]);
                    intent.putExtra("show_delete", true);
                    startActivityForResult(intent, 2000);
                }
                break;
            case R.id.recordIcon:
            case R.id.layout5:
            case R.id.iv_record3:// 播放声音、停止
                sendMessageThrottled(messageHandler.obtainMessage(13));
                break;
            case R.id.iv_record:
                //未录音或录音中时开关录音，否则播放、停止
                if(recordState==0||recordState==1){
                    if(Build.VERSION.SDK_INT>22){
                        if(!PermissionHelper.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE+"-"+Manifest.permission.RECORD_AUDIO)){
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION",
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                    + "-" + Manifest.permission.RECORD_AUDIO)
                                    .navigation();
                        } else {
                            //存储、录音权限
                            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    && PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                //都不允许、请求多权限
                                PermissionUtils
                                        .requestSystemPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
                            } else
                            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                //存储卡权限
                                PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else
                            if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                //请求录音权限
                                PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            } else {
                                //存储、录音权限 都允许
                                sendMessageThrottled(messageHandler.obtainMessage(12));
                            }
                        }
                    }else{
                        sendMessageThrottled(messageHandler.obtainMessage(12));
                    }

                }else{

                    sendMessageThrottled(messageHandler.obtainMessage(13));
                }

                break;
            case R.id.iv_record2://点击开始录音
                // Same permission flow as the record background, but it always toggles recording,
                // never playback.
                if (Build.VERSION.SDK_INT > 22) {
                    if (!PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO)
                                .navigation();
                    } else {
                        //存储、录音权限
                        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                                ) {
                            //请求多权限
                            PermissionUtils
                                    .requestSystemPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
                        } else
                        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                ) {
                            //存储卡权限
                            PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else
                        if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                                ) {
                            //请求录音权限
                            PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        } else {
                            //存储、录音权限 都允许
                            sendMessageThrottled(messageHandler.obtainMessage(12));
                        }
                    }
                } else {
                    sendMessageThrottled(messageHandler.obtainMessage(12));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter is created before parseIntentData, which may call it; the
        // config sets videoMaxMs before initView may override it for topics; parseIntentData fills
        // videoPath and photos before initView and initImageAdapter read them; loadDraft needs
        // views from initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pd_blog_share_new);
        new DynamicPresenter(this);
        videoConfig = DynamicConfigManager.getInstance().getVideoConfig();
        if(videoConfig != null){
            videoMaxMs = videoConfig.getDurationMax()*1000;
        }
        // Registers this screen in the static callback list, which onDestroy clears entirely.
        PictureLibraryCallBack.PictureLibraryCallBacks.add(this);
        coverMinHeight = DensityUtils.dp2px(this, 32);
        cameraEnabled = DynamicConfigManager.getInstance().isCameraOpened();
        initWakeLock();
        parseIntentData();
        initView();
        initShareOptions();
        initRecorder();
        loadDraft();
        initImageAdapter();
        picReceiver = new DynamicPicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicPicChoose);
        // Receives crop and delete events for photos; registered as not exported, so broadcasts
        // from other apps are not delivered.
        ContextCompat.registerReceiver(this, picReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if(!StringUtil2.isBlank(videoPath)){
            loadVideoCover();
        }else{
            videoLayout.setVisibility(View.GONE);
        }
        this.presenter.showEmptyView();
    }

    @Override
    protected void onDestroy() {
        // Stops playback, releases the wake lock, detaches the recorder listener so late callbacks
        // post nothing, unregisters the receiver and detaches the presenter. The photo lists are
        // dropped, so no list method may run after this.
        super.onDestroy();
        PictureLibraryCallBack.PictureLibraryCallBacks.clear();
        stopRecording();
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        if (soundManager != null) {
            soundManager.listener = null;
        }
        soundManager = null;

        userPhotos = null;
        if(blogImages!=null){
            blogImages.clear();
            blogImages = null;
        }

        if(picReceiver!=null){
            unregisterReceiver(picReceiver);
            picReceiver = null;
        }
        System.gc();
        if(this.presenter!=null){
            this.presenter.detach();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 100 is the add request and opens the gallery like the add cell; any other
        // position opens the browser at that index with request 1000.
        if (position == 100) {
            if (userPhotos == null) {
                userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                userPhotos.setAlbumInfos(list);
            }
            String fromActivity = PictureSelectionConfig.getInstance().fromActivity;
            if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
                PictureSelector.create(Dynamic_PublicActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(com.luck.picture.lib.R.style.picture_comm_style)
                        .maxSelectNum(9 - userPhotos.getAlbumInfos().size())
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(cameraEnabled)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                        .selectionMedia(null)///  是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .isDynamic(true)
                        .fromActivity(fromActivity)
                        .forResult(188);//结果回调onActivityResult code
            } else {
                PictureSelector.create(Dynamic_PublicActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(com.luck.picture.lib.R.style.picture_comm_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(cameraEnabled)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越模糊
                        .selectionMedia(null)///  是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .isDynamic(true)
                        .fromActivity(fromActivity)
                        .forMultiResult(189,videoConfig);//结果回调onActivityResult code
            }
        } else {
            PhotoBrowser.open(Dynamic_PublicActivity.this, 1000, userPhotos, position, 2, 0, null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows the exit dialog instead of closing, and super is not called for
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Also called from onActivityResult with a built intent. A non-blank videPath switches to
        // video mode, builds the cover, saves the draft video and refreshes the list, which drops
        // the add cell and shows the label row when enabled.
        videoPath = intent.getStringExtra("videPath");
        if (!StringUtil2.isBlank(videoPath)) {
            videoLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            videoPlayButton.setOnClickListener(this);
            loadVideoCover();
            DynamicDraftUtil.saveDraftVideo(videoPath);
            refreshImageList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限结果在onResume中处理
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handlePendingPermission();
    }

    public void parseIntentData() {
        // Chooses video or photo mode, intent extras first and the draft second. A video path from
        // either goes to setVideoSource and back into the draft; otherwise the userPhotos extra or
        // the draft photos fill blogImages with each non-blank path and are saved to the draft. In
        // topic mode without an init entity, the entity is requested through the presenter.
        Intent intent = getIntent();
        topicType = intent.getStringExtra("topic_type");

        if (isTopicType()) {
            topicInitEntity = (BlogPosterInitEntity) getIntent().getSerializableExtra("topic_init");
            if (topicInitEntity == null)
                this.presenter.onNoticeRead(topicType);
        }

        String videoExtra = intent.getStringExtra("videPath");
        if (StringUtil2.isBlank(videoExtra)) {
            videoExtra = DynamicDraftUtil.getDraftVideoPath();
        }
        if (!StringUtil2.isBlank(videoExtra)) {
            AppLogs.logTagged("devuser", "传过来的视频信息:" + videoPath);
            setVideoSource(videoExtra);
            DynamicDraftUtil.saveDraftVideo(videoPath);
        } else {
            userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
            if (userPhotos == null) {
                userPhotos = DynamicDraftUtil.getDraftPhotos();
            }

            if (userPhotos != null && userPhotos.getAlbumInfos() != null) {
                DynamicDraftUtil.saveDraftPhotos(userPhotos);

                if (userPhotos.getAlbumInfos().size() > 0) {
                    ArrayList<DragUserAlbumInfo> albumInfos = userPhotos.getAlbumInfos();
                    if (albumInfos != null) {
                        int picNums = albumInfos.size();
                        if (picNums > 0) {
                            if(blogImages==null){
                                blogImages = new ArrayList<>();
                            }
                            for (int i = 0; i < picNums; i++) {
                                UserAlbumInfo albumInfo = albumInfos.get(i);
                                if (albumInfo != null && StringUtil2.isNotBlank(albumInfo.m_saveName)) {
                                    BlogImageEntity blogImageEntity = new BlogImageEntity("", albumInfo.m_saveName, albumInfo.m_saveName);
                                    blogImages.add(blogImageEntity);
                                }
                            }
                        }
                        if (picNums < 9) {
                            //上传图标
                            BlogImageEntity blogImageEntity = new BlogImageEntity("", "", "");
                        }
                    }
                }
            } else {
                if(blogImages==null){
                    blogImages = new ArrayList<>();
                }
                //上传图标
                BlogImageEntity blogImageEntity = new BlogImageEntity("", "", "");
            }
        }
    }

    @SuppressLint("Wakelock")
    private void initWakeLock() {

    }

    @Override
    public void onPosterInit(BlogPosterInitEntity blogPosterInitEntity) {
        // Stores the topic init entity and applies its text_max to the limit and counter; a null
        // entity keeps the limit. video_time_max is not applied here, unlike initView.
        topicInitEntity = blogPosterInitEntity;
        if (blogPosterInitEntity != null) {
            textMax = Integer.parseInt(blogPosterInitEntity.getText_max());
            textCountText.setText("0/" + textMax);
        }
    }

    @Override
    public void onPublishInit(DynamicPublishInitResult publishInitResult) {
        // Keeps the data used by the label row and both label dialogs and redraws the row, which
        // also clears any picked label.
        this.publishInitResult = publishInitResult;
        refreshTagView();
    }

    @Override
    public void showDialog(final PictureVideoPlayActivity pictureVideoPlayActivity) {
        // Runs on the player screen: confirming sets RESULT_OK with the file path from index 2 of
        // videoPath, which onActivityResult matches under request 2000, and closes the player.
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(pictureVideoPlayActivity);
        customObdarioDialogs.setTitle("提示");
        customObdarioDialogs.setPlainMessage("确定删除这段视频吗？");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确定", "取消", null);
        customObdarioDialogs.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick event, CustomObdarioDialogs dialog, Object data2, Object data)
            {
                if (DialogPick.ok.equals(event)) {
                    if (!TextUtils.isEmpty(videoPath) && videoPath.split("#").length > 2) {
                        Intent intent = new Intent();
                        intent.putExtra("video_path", videoPath.split("#")[2]);
                        pictureVideoPlayActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    pictureVideoPlayActivity.finish();
                }
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * Handles photo events from other screens: event_tag 1 adds a cropped image, 2 removes one by
     * path. A blank path or a null blogImages makes it ignore the broadcast.
     */
    private class DynamicPicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(BroadcastActions.dynamicPicChoose.equals(intent.getAction())){
                int tag = intent.getIntExtra("event_tag",-1);
                String picPath = intent.getStringExtra("pic_path");
                if(StringUtil2.isNotBlank(picPath)){
                    if(blogImages==null){
                        return;
                    }
                    // For tag 1 a cropped image is added. At nine images the last one is replaced;
                    // otherwise the new image is appended at the end.
                    if(tag==1){
                        //图片裁剪完成
                        BlogImageEntity blogImageEntity = new BlogImageEntity("",picPath,picPath);
                        if(blogImages.size()==9){
                            blogImages.remove(8);
                            blogImages.add(blogImageEntity);
                        }else{
                            blogImages.add(blogImageEntity);
                        }
                        //刷新图片列表
                        refreshImageList();

                        //存入全局临时变量
                        if (userPhotos != null) {
                            DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            userAlbumInfo.m_saveName = picPath;
                            userPhotos.getAlbumInfos().add(userAlbumInfo);
                        }

                    }else if(tag==2){
                        //预览界面删除图片
                        int cacheSize = blogImages.size();
                        if (cacheSize > 0) {
                            for (int i = 0; i < cacheSize; i++) {
                                BlogImageEntity blogImageEntity = blogImages.get(i);
                                if (blogImageEntity != null && blogImageEntity.getLarge().equals(picPath)) {
                                    blogImages.remove(i);
                                    //刷新图片列表
                                    refreshImageList();
                                    break;
                                }
                            }
                        }
                        //删除全局临时变量
                        if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
                            ArrayList<DragUserAlbumInfo> proAlbumInfos = userPhotos.getAlbumInfos();
                            if (proAlbumInfos != null) {
                                int picNums = proAlbumInfos.size();
                                if (picNums > 0) {
                                    for (int i = 0; i < picNums; i++) {
                                        UserAlbumInfo albumInfo = proAlbumInfos.get(i);
                                        if (albumInfo != null && StringUtil2.isNotBlank(albumInfo.m_saveName)
                                                && albumInfo.m_saveName.equals(picPath)) {
                                            proAlbumInfos.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
