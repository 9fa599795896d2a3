// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the settings of one pick. Only the kind of media, the number
// of items and the request code reach the system picker; the look and crop settings are kept.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private VideoConfig videoConfig;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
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
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel fromActivity(String fromActivity) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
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
        return this;
    }

    public PictureSelectionModel cropMaxMinSize(long minWidth, long minHeight) {
        return this;
    }

    public PictureSelectionModel clipStyle(boolean clipStyle) {
        return this;
    }

    public PictureSelectionModel videoMulti(boolean videoMulti) {
        return this;
    }

    public PictureSelectionModel setDefaultTab(int defaultTab) {
        return this;
    }

    public PictureSelectionModel isUseAspect(boolean useAspect) {
        return this;
    }

    public PictureSelectionModel commTitle(boolean commTitle) {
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
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        selector.startForResult(intent, requestCode);
    }

    public void forMultiResult(int requestCode) {
        forResult(requestCode);
    }

    public void forMultiResult(int requestCode, VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        forResult(requestCode);
    }
}
