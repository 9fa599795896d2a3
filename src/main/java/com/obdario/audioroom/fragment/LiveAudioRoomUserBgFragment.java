/*
 * Shows one room background slot for the current user, taken from the first entry of a supplied
 * list, with its in-use or in-review badge, lock message, preview image and expiry text. Tapping
 * the slot opens a media picker, for video when the type is "1" and for a cropped image otherwise,
 * unless the entry is locked or under review. The picked file is not uploaded here:
 * onActivityResult and uploadVideo hand local paths to the ResultCallback set by the host, with
 * code 0 for images and 1 for videos. The loading dialog shown for a video stays open until
 * refresh or setBgList runs, because refreshView dismisses it first.
 */
package com.obdario.audioroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomBgBean;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.MediaManager;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LiveAudioRoomUserBgFragment extends BaseFragment {

    /**
     * Only element 0 is ever displayed. The host supplies the list through setBgList, either
     * before or after the view exists.
     */
    private List<AudioRoomBgBean> bgList;
    private ViewGroup lockLayout;
    private ImageView bgImage;
    private ImageView lockIcon;
    private TextView lockDescText;
    private TextView statusText;
    private TextView bgUrlTimeText;
    private CommonRoundFrameLayout bgFrame;
    private View auditMask;
    private ViewGroup uploadLayout;
    /**
     * The entry currently drawn; the same object is stored as bgFrame's tag so the click listener
     * can read its flags.
     */
    private AudioRoomBgBean selectedBg;
    /**
     * Never 0 once setMaxVideoDuration has run; it is passed twice into the VideoConfig used by
     * the video picker.
     */
    private int maxVideoDuration;
    /**
     * "1" selects video backgrounds; any other value, including null, selects images.
     */
    private String bgType;
    /**
     * A new dialog is created for each video pick and cleared again by dismissLoading.
     */
    private CustomizecLoadingProgress loadingDialog;
    private ResultCallback callback;

    private void initViews() {
        bgFrame = mRootView.findViewById(R.id.bg_root_layout);
        // A 10dp corner radius converted to pixels for the current screen density.
        bgFrame.setRadius(DensityUtils.dp2px(bgFrame.getContext(), 10));
        bgImage = mRootView.findViewById(R.id.bg_iv);
        lockLayout = mRootView.findViewById(R.id.lock_desc_layout);
        lockIcon = mRootView.findViewById(R.id.iv_lock);
        lockDescText = mRootView.findViewById(R.id.tv_lock_desc);
        statusText = mRootView.findViewById(R.id.status_tv);
        bgUrlTimeText = mRootView.findViewById(R.id.bg_url_time_tv);
        auditMask = mRootView.findViewById(R.id.audit_mask);
        uploadLayout = mRootView.findViewById(R.id.upload_layout);

        bgFrame.setOnClickListener(view -> {
            // Only refreshView sets the tag, so taps before a non-empty list has been drawn do
            // nothing.
            if (view.getTag() instanceof AudioRoomBgBean) {
                AudioRoomBgBean bg = (AudioRoomBgBean) view.getTag();
                if ("1".equals(bg.getIs_lock())) {
                    // 未解锁
                    ToastUtils.showMessage(bg.getLock_toast());
                    return;
                }

                if ("2".equals(bg.getIn_use())) {
                    // 自定义审核中
                    ToastUtils.showMessage("您已上传背景，请耐心等待系统审核");
                    return;
                }

                openPictureSelector();
            }
        });
    }

    private void openPictureSelector() {
        // Screen size is reduced by integer division when both sides exceed 100 px; for example,
        // 1080 by 2340 becomes 10 by 23. These values go to the picker helper as the minimum width
        // and height.
        int minWidth = CommonUtils.getScreenWidth();
        int minHeight = CommonUtils.getScreenHeight();
        if (minWidth > 100 && minHeight > 100) {
            minWidth /= 100;
            minHeight /= 100;
        }
        if ("1".equals(bgType)) {
            // Request code 188 is the only code that onActivityResult handles.
            PictureSelectorHelper.openChatMediaFromFragment(this, new VideoConfig(0, maxVideoDuration, 1, maxVideoDuration), 188, minWidth, minHeight);
        } else {
            PictureSelectorHelper.openCropGallery(this, minWidth, minHeight, 0L, 0L);
        }

    }

    private void refreshView() {
        // Closes any video loading dialog first, so a refresh with a null or empty list still ends
        // the wait.
        dismissLoading();

        if (ListUtils.isEmpty(bgList)) {
            return;
        }
        // Later entries in the list are ignored.
        selectedBg = bgList.get(0);
        bgFrame.setTag(selectedBg);

        // The mask is reset on every refresh, and only the in-review state turns it back on.
        auditMask.setVisibility(View.GONE);
        // 使用中/审核中
        if ("1".equals(selectedBg.getIn_use())) {
            // 使用中
            statusText.setVisibility(View.VISIBLE);
            statusText.setBackgroundResource(R.drawable.bg_radius4_gradient_using);
            statusText.setText("使用中");
        } else if ("2".equals(selectedBg.getIn_use())) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setBackgroundResource(R.drawable.bg_radius4_gradient_audit);
            statusText.setText("审核中");
            auditMask.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        // 展示背景
        if (StringUtils2.isNotEmpty(selectedBg.getB_bg())) {
            lockLayout.setVisibility(View.GONE);
            bgFrame.setBackgroundColor(Color.TRANSPARENT);
            ImageLoaderManager.getInstance().loadImage(bgImage.getContext(), selectedBg.getB_bg(), bgImage, 0);
        } else {
            // 自定义背景
            bgFrame.setBackgroundColor(Color.parseColor("#F2EBFC"));
            // Clears any previously loaded image so that the plain colour shows through.
            bgImage.setImageDrawable(null);
        }

        // 解锁描述文字
        lockDescText.setText(selectedBg.getLock_desc());
        // 上传背景区域
        if (!"2".equals(selectedBg.getIn_use())) {
            if ("1".equals(selectedBg.getIs_lock())) {
                // 背景已锁定
                lockIcon.setImageResource(R.drawable.icon_lock);
                lockLayout.setVisibility(View.VISIBLE);
                uploadLayout.setVisibility(View.GONE);
            } else if (StringUtils2.isEmpty(selectedBg.getB_bg())) {
                // 背景已解锁
                if ("1".equals(bgType)) {
                    lockIcon.setImageResource(R.drawable.icon_bg_video_upload);
                } else {
                    lockIcon.setImageResource(R.drawable.icon_bg_img_upload);
                }
                lockLayout.setVisibility(View.VISIBLE);
                uploadLayout.setVisibility(View.GONE);
            } else if (StringUtils2.isNotEmpty(selectedBg.getB_bg())) {
                // 自定义背景
                uploadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            uploadLayout.setVisibility(View.GONE);
        }

        // 过期描述文字
        if (StringUtils2.isNotEmpty(selectedBg.getBg_url_time())) {
            bgUrlTimeText.setVisibility(View.VISIBLE);
            bgUrlTimeText.setText(selectedBg.getBg_url_time());
        } else {
            bgUrlTimeText.setVisibility(View.GONE);
        }

    }

    public void setBgList(List<AudioRoomBgBean> bgList) {
        this.bgList = bgList;
        // Before onCreateView, mRootView is null and the views do not exist; the stored list is
        // drawn later by the refreshView call in onCreateView.
        if (mRootView != null) {
            refreshView();
        }
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public void setMaxVideoDuration(String maxVideoDuration) {
        // Only a parsed value of exactly 0 falls back to 5; for example, "0" gives 5 and "15"
        // gives 15.
        this.maxVideoDuration = StringUtil2.parseIntOrZero(maxVideoDuration);
        if (this.maxVideoDuration == 0) {
            this.maxVideoDuration = 5;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and request codes other than 188 are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                if (data == null) {
                    return;
                }
                List<LocalMedia> tempList = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(tempList)) {
                    return;
                }
                LocalMedia media = tempList.get(0);
                // Video results go to uploadVideo with the raw path; any other media is treated as
                // a cropped image.
                if (media.getMimeType() == PictureMimeType.ofVideo()) {
                   //视频
                    if (StringUtils2.isEmpty(tempList.get(0).getPath())) {
                        return;
                    }
                    String mediaPath = media.getPath();
                    uploadVideo(mediaPath);
                } else {
                    //图片
                    String croppedPath = media.getCutPath();
                    File imageFile = new File(croppedPath);
                    Uri uri = Uri.fromFile(imageFile);
                    if (uri == null) {
                        return;
                    }
                    String path = FileUtil.getPathFromUri(getContext(), uri);
                    // Previews the picked image at once and hides the lock prompt, before the host
                    // has handled the file.
                    ImageLoaderManager.getInstance().loadImage(mContext, path, bgImage, 0);
                    lockLayout.setVisibility(View.GONE);
                    if (callback != null) {
                        // Image results use code 0, a null cover and "0" as the duration, with the
                        // local path last.
                        callback.callback(0, null, "0", path);
                    }
                }
            }
        }
    }
    private void uploadVideo(String mediaPath) {
        // The network is checked before the path, so an offline user gets a toast even when the
        // path is unusable.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (StringUtils2.isEmpty(mediaPath)) {
            return;
        }
        // The path must have three or more '#'-separated parts: part 1 is a duration in
        // milliseconds and part 2 is the file path, while part 0 is unused. For
        // "x#15500#/a/v.mp4", the duration becomes 15 seconds by integer division and the url
        // becomes "/a/v.mp4".
        if (mediaPath.split("#").length < 3) {
            return;
        }
        long video_second = StringUtil2.parseLong(mediaPath.split("#")[1])/1000;
        String video_cover = "";
        String video_time = video_second + "";
        String video_url = mediaPath.split("#")[2];
        // A cover frame is saved as the file name plus ".jpg" in the audio room storage folder. If
        // the bitmap cannot be loaded or saving throws, the cover stays an empty string and the
        // video is still passed on.
        Bitmap bitmap = BitmapUtils2.loadLocalBitmap(video_url);
        if (bitmap != null) {
            try {
                String fileName = MediaManager.getFileName(video_url);
                String file = AppStorage.audioRommPath + "/";
                String coverName = fileName + ".jpg";
                File imageFile = FileUtil.saveBitmap(bitmap, coverName, file);
                Uri uri = Uri.fromFile(imageFile);
                if (uri != null) {
                    video_cover = FileUtil.getPathFromUri(getContext(), uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            // The dialog is shown only when there is a callback to receive the video, and it stays
            // open until refreshView runs through refresh or setBgList.
            loadingDialog = new CustomizecLoadingProgress(mContext);
            loadingDialog.showIconOnly();
            loadingDialog.showLoading();
            // Video results use code 1, followed by the cover path, the file path and the duration
            // in whole seconds as text.
            callback.callback(1, video_cover, video_url, video_time);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.live_audio_room_user_bg_fragment, container, false);

        // The views must be looked up before refreshView, which writes into all of them.
        initViews();

        refreshView();

        ViewHelper.getInstance().initCornerLayout(bgFrame);

        ViewHelper.getInstance().initRootView(mRootView);

        return mRootView;
    }
    public void dismissLoading() {
        // Setting the field to null makes repeated calls do nothing; any exception thrown while
        // dismissing is only logged.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void refresh() {
        // Redraws from the stored list and also closes the video loading dialog.
        refreshView();
    }
    public void setCallback(ResultCallback resultCallback){
        callback = resultCallback;
    }
}
