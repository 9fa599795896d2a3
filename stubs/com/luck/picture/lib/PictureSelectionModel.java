// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the settings of one pick, written into PictureSelectionConfig as the real
// library does. Only the kind of media, the number of items and the request code reach the system
// picker; crop and compress settings shape the result (PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.config = PictureSelectionConfig.getCleanInstance();
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    public PictureSelectionModel fromActivity(String fromActivity) {
        config.fromActivity = fromActivity;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspect_ratio_x = x;
        config.aspect_ratio_y = y;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel showNumber(boolean showNumber) {
        return this;
    }

    public PictureSelectionModel isDynamic(boolean dynamic) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        config.cropWidth = width;
        config.cropHeight = height;
        return this;
    }

    public PictureSelectionModel cropMaxMinSize(long minWidth, long minHeight) {
        return this;
    }

    public PictureSelectionModel clipStyle(boolean clipStyle) {
        return this;
    }

    public PictureSelectionModel videoMulti(boolean videoMulti) {
        config.videoMulti = videoMulti;
        return this;
    }

    public PictureSelectionModel setDefaultTab(int defaultTab) {
        return this;
    }

    public PictureSelectionModel isUseAspect(boolean useAspect) {
        return this;
    }

    public PictureSelectionModel commTitle(boolean commTitle) {
        config.commTitle = commTitle;
        return this;
    }

    public PictureSelectionModel setNormalChoose(boolean normalChoose) {
        return this;
    }

    public PictureSelectionModel onlyVideo(boolean onlyVideo) {
        return this;
    }

    public PictureSelectionModel multiPicVideo(boolean multiPicVideo) {
        return this;
    }

    public PictureSelectionModel multiOnlyPic(boolean multiOnlyPic) {
        return this;
    }

    public PictureSelectionModel showFav(boolean showFav) {
        return this;
    }

    public PictureSelectionModel unfoldScreen(String unfoldScreen) {
        return this;
    }

    public PictureSelectionModel isUnfoldScreen(boolean unfoldScreen) {
        return this;
    }

    public PictureSelectionModel isCpCover(boolean cpCover) {
        return this;
    }

    public PictureSelectionModel setUserId(String userId) {
        return this;
    }

    public PictureSelectionModel setCompleteBroadcast(boolean completeBroadcast) {
        return this;
    }

    /** Opens the system picker; the result comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType == 1 ? "image/*" : mimeType == 2 ? "video/*" : "*/*");
        if (mimeType == 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == PictureConfig.MULTIPLE && config.maxSelectNum > 1);
        selector.startForResult(intent, requestCode);
    }

    public void forMultiResult(int requestCode) {
        forResult(requestCode);
    }

    public void forMultiResult(int requestCode, VideoConfig videoConfig) {
        forResult(requestCode);
    }
}
