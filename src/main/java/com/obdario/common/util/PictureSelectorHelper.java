/*
 * Launches preset PictureSelector galleries, so callers choose a configuration by method instead
 * of chaining options. Several public presets delegate to one of two private builders, openPicker
 * and openPickerWithRegisterFav, which differ only in the CommonUtils check behind showFav; the
 * rest build their chains directly. openByType and openByTypeWithConfig map the strings "1" to "4"
 * onto private launchers, and any other string opens nothing. Results return under
 * PictureConfig.CHOOSE_REQUEST or a request code the caller passes. Launchers that read a
 * show-camera preference from PreferenceManager2 do so on every call.
 */
package com.obdario.common.util;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;

/**
 * Frequently reused PictureSelector configurations.
 */
public class PictureSelectorHelper {

    /**
     * Picks one image with a 1:1 crop, GIFs allowed, camera off, numbered selection and 4 columns.
     * Image preview is on, and previewVideo is passed through.
     */
    public static void openDefaultPicker(Activity activity, boolean previewVideo) {
        openPicker(activity,
                1,
                previewVideo,
                true,
                false,
                true,
                1,
                1,
                true,
                0,
                0,
                true,
                4);
    }

    /**
     * Passes the same options as openPickerWithFlags, but goes through openPickerWithRegisterFav,
     * so the favourites tab follows CommonUtils.isRegisterAlbumFavShown instead of
     * isAlbumFavShown.
     */
    public static void openPickerWithVideo(Activity activity, boolean isCamera, boolean enableCrop) {
        openPickerWithRegisterFav(activity,
                1,
                false,
                true,
                isCamera,
                enableCrop,
                1,
                1,
                false,
                0,
                0,
                true,
                4);
    }

    /**
     * Builds its own chain, with the theme given as a raw resource id rather than through R.style
     * and no maxSelectNum set. Crop is off, and the result returns under the caller's requestCode.
     */
    public static void openSingleImageForResult(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(2131952341)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forResult(requestCode);
    }

    /**
     * The only caller inputs are the crop output size, passed to cropWH. Selection stays single,
     * with camera on, crop on and a 1:1 ratio.
     */
    public static void openPickerWithCount(Activity activity, int cropWidth, int cropHeight) {
        openPicker(activity,
                1,
                false,
                true,
                true,
                true,
                1,
                1,
                false,
                cropWidth,
                cropHeight,
                true,
                4);
    }

    /**
     * A maxCount above 1 makes openPicker use multiple selection; for example, maxCount 9 with
     * spanCount 3 allows up to nine images in a three-column grid. Image preview is off here,
     * unlike the other openPicker presets.
     */
    public static void openPickerWithSpan(Activity activity,
            boolean isCamera,
            boolean enableCrop,
            int maxCount,
            boolean showNumber,
            int spanCount) {
        openPicker(activity,
                maxCount,
                false,
                false,
                isCamera,
                enableCrop,
                1,
                1,
                false,
                0,
                0,
                showNumber,
                spanCount);
    }

    /** The same as openPickerWithFlags, under the names the profile screens use. */
    public static void openAlbum(Activity activity, boolean isCamera, boolean isNeedCrop) {
        openPickerWithFlags(activity, isCamera, isNeedCrop);
    }

    /**
     * Passes its arguments unchanged to openPickerWithFlags, just as openAlbum does.
     */
    public static void openSelector(Activity activity, boolean isCamera, boolean isNeedCrop) {
        openPickerWithFlags(activity, isCamera, isNeedCrop);
    }

    /**
     * Picks one image with a 1:1 ratio, no GIFs, numbered selection and 4 columns; only the camera
     * entry and cropping come from the caller.
     */
    public static void openPickerWithFlags(Activity activity, boolean isCamera, boolean isNeedCrop) {
        openPicker(activity,
                1,
                false,
                true,
                isCamera,
                isNeedCrop,
                1,
                1,
                false,
                0,
                0,
                true,
                4);
    }

    /**
     * Shared builder for the image-only presets. The favourites tab follows
     * CommonUtils.isAlbumFavShown at call time, and the result returns under
     * PictureConfig.CHOOSE_REQUEST. width and height go to cropWH; they are 0 and 0 for every
     * caller except openPickerWithCount.
     */
    private static void openPicker(Activity activity,
            int maxCount,
            boolean previewVideo,
            boolean previewImage,
            boolean isCamera,
            boolean enableCrop,
            int ratioX,
            int ratioY,
            boolean enableGif,
            int width,
            int height,
            boolean showNumber,
            int spanCount) {
        // A maxCount of 1 or less gives SINGLE; for example, 3 gives MULTIPLE, and maxSelectNum
        // then allows up to 3.
        int selectionMode = maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(maxCount)
                .isGif(enableGif)
                .minSelectNum(1)
                .imageSpanCount(spanCount)
                .selectionMode(selectionMode)
                .previewImage(previewImage)
                .previewVideo(previewVideo)
                .isCamera(isCamera)
                .isZoomAnim(true)
                .enableCrop(enableCrop)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(ratioX, ratioY)
                .cropWH(width, height)
                .fromActivity(activity.getClass().getName())
                .showNumber(showNumber)
                .showFav(CommonUtils.isAlbumFavShown())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Builds the same chain as openPicker except that showFav reads
     * CommonUtils.isRegisterAlbumFavShown; openPickerWithVideo is its only caller, so a change to
     * the shared options belongs in both builders.
     */
    private static void openPickerWithRegisterFav(Activity activity,
            int maxCount,
            boolean previewVideo,
            boolean previewImage,
            boolean isCamera,
            boolean enableCrop,
            int ratioX,
            int ratioY,
            boolean enableGif,
            int width,
            int height,
            boolean showNumber,
            int spanCount) {
        int selectionMode = maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE;
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(maxCount)
                .isGif(enableGif)
                .minSelectNum(1)
                .imageSpanCount(spanCount)
                .selectionMode(selectionMode)
                .previewImage(previewImage)
                .previewVideo(previewVideo)
                .isCamera(isCamera)
                .isZoomAnim(true)
                .enableCrop(enableCrop)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(ratioX, ratioY)
                .cropWH(width, height)
                .fromActivity(activity.getClass().getName())
                .showNumber(showNumber)
                .showFav(CommonUtils.isRegisterAlbumFavShown())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Launches from a Fragment and shows images and videos together (ofAll) in the chat theme. It
     * allows one item, crops at the caller's ratio, and hands requestCode and videoConfig to
     * forMultiResult. fromActivity gets the simple class name here, while most Activity presets
     * pass the full name.
     */
    public static void openChatMediaFromFragment(Fragment fragment,
            VideoConfig videoConfig,
            int requestCode,
            int ratioX,
            int ratioY) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_chat_style)
                .minSelectNum(1)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .multiPicVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .previewImage(false)
                .previewVideo(false)
                .setDefaultTab(0)
                .videoMulti(false)
                .enableCrop(true)
                .compress(true)
                .isUseAspect(true)
                .setNormalChoose(true)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .withAspectRatio(ratioX, ratioY)
                .minimumCompressSize(100)
                .clipStyle(true)
                .showNumber(false)
                .fromActivity(fragment.getClass().getSimpleName())
                .forMultiResult(requestCode, videoConfig);
    }

    /**
     * Uses a fixed 18:39 crop ratio with the camera on. unfold true passes "1" to unfoldScreen and
     * false passes an empty string, while isUnfoldScreen is set to true in both cases.
     */
    public static void openUnfoldScreenPicker(Activity activity, boolean unfold) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(1)
                .isGif(false)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(18, 39)
                .cropWH(0, 0)
                .fromActivity(activity.getClass().getName())
                .showNumber(false)
                .clipStyle(true)
                .isUnfoldScreen(true)
                .unfoldScreen(unfold ? "1" : "")
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Activity counterpart of openChatMediaFromFragment restricted to videos through ofVideo and
     * onlyVideo(true). It allows one item, crops at the caller's ratio, and returns under
     * requestCode with videoConfig.
     */
    public static void openVideoPicker(Activity activity,
            VideoConfig videoConfig,
            int requestCode,
            int ratioX,
            int ratioY) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_chat_style)
                .minSelectNum(1)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .multiPicVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .previewImage(false)
                .previewVideo(false)
                .onlyVideo(true)
                .setDefaultTab(0)
                .videoMulti(false)
                .enableCrop(true)
                .compress(true)
                .isUseAspect(true)
                .setNormalChoose(true)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .withAspectRatio(ratioX, ratioY)
                .minimumCompressSize(100)
                .clipStyle(true)
                .showNumber(false)
                .fromActivity(activity.getClass().getSimpleName())
                .forMultiResult(requestCode, videoConfig);
    }

    /**
     * Picks a single image with a 1:1 crop. defaultTab is 0 from openByType "3" and 1 from type
     * "4" in either dispatcher. config returns through forMultiResult under CHOOSE_REQUEST.
     */
    private static void openImageMultiResult(Activity activity, VideoConfig config, int defaultTab) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .setDefaultTab(defaultTab)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isUseAspect(true)
                .withAspectRatio(1, 1)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getSimpleName())
                .forMultiResult(PictureConfig.CHOOSE_REQUEST, config);
    }

    /**
     * Shows images and videos in multiple mode with no maxSelectNum set and crop off. It is
     * reached only through openByTypeWithConfig "3", with default tab 0.
     */
    private static void openChatAlbum(Activity activity,
            VideoConfig config,
            int defaultTab,
            boolean videoMulti,
            boolean commTitle,
            int requestCode) {
        // The camera entry shows only when the stored value is exactly "1", which is also the
        // default; a stored "0", or any other value, hides it.
        boolean showCamera = "1".equals(PreferenceManager2.getInstance().getString("KEY_SELECT_PIC_SHOW_CAMERA", "1"));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_chat_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .multiPicVideo(true)
                .isCamera(showCamera)
                .isZoomAnim(true)
                .previewVideo(true)
                .setDefaultTab(defaultTab)
                .videoMulti(videoMulti)
                .commTitle(commTitle)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getSimpleName())
                .forMultiResult(requestCode, config);
    }

    /**
     * Target of openByType "1": a single image with a 1:1 crop, no camera, returned under
     * CHOOSE_REQUEST.
     */
    private static void openSingleImageCrop(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isZoomAnim(true)
                .isUseAspect(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Target of openByType "2": videos only, in multiple mode without a maximum count, cropped at
     * 1:1, with config returned through forMultiResult.
     */
    private static void openVideoMulti(Activity activity, VideoConfig config) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_comm_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(false)
                .isZoomAnim(true)
                .previewVideo(true)
                .onlyVideo(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forMultiResult(PictureConfig.CHOOSE_REQUEST, config);
    }

    /**
     * Target of openByTypeWithConfig "2": videos in multiple mode with the chat theme. The camera
     * entry follows KEY_SELECT_VIDEO_SHOW_CAMERA rather than the picture key, and shows only for
     * the value "1", which is the default.
     */
    private static void openChatVideo(Activity activity,
            VideoConfig config,
            boolean videoMulti,
            boolean commTitle,
            int requestCode) {
        boolean showCamera = "1".equals(PreferenceManager2.getInstance().getString("KEY_SELECT_VIDEO_SHOW_CAMERA", "1"));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_chat_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(showCamera)
                .isZoomAnim(true)
                .previewVideo(true)
                .onlyVideo(true)
                .videoMulti(videoMulti)
                .commTitle(commTitle)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forMultiResult(requestCode, config);
    }

    /**
     * Picks a single video with the camera entry on and no crop; it is the only preset that sets
     * no minSelectNum.
     */
    public static void openCameraVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_comm_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getSimpleName())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Picks a single image with the camera on and a crop at the caller's ratio. minWidth and
     * minHeight go to cropMaxMinSize, and multiPicVideo goes to isCpCover.
     */
    public static void openCameraCropGallery(Activity activity,
            int ratioX,
            int ratioY,
            long minWidth,
            long minHeight,
            boolean multiPicVideo) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(1)
                .isGif(false)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(ratioX, ratioY)
                .cropWH(0, 0)
                .cropMaxMinSize(minWidth, minHeight)
                .fromActivity(activity.getClass().getName())
                .showNumber(false)
                .clipStyle(true)
                .isCpCover(multiPicVideo)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Uses the same crop options as openCameraCropGallery, but launches from a Fragment with the
     * camera off and no isCpCover.
     */
    public static void openCropGallery(Fragment fragment,
            int ratioX,
            int ratioY,
            long minWidth,
            long minHeight) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(1)
                .isGif(false)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(ratioX, ratioY)
                .cropWH(0, 0)
                .cropMaxMinSize(minWidth, minHeight)
                .fromActivity(fragment.getClass().getName())
                .showNumber(false)
                .clipStyle(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Works like openCropGallery but from an Activity. It adds setUserId,
     * setCompleteBroadcast(true) and a favourites tab that follows CommonUtils.isAlbumFavShown.
     */
    public static void openCropGalleryWithUser(Activity activity,
            int ratioX,
            int ratioY,
            long minWidth,
            long minHeight,
            String userId) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .maxSelectNum(1)
                .isGif(false)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .withAspectRatio(ratioX, ratioY)
                .cropWH(0, 0)
                .cropMaxMinSize(minWidth, minHeight)
                .fromActivity(activity.getClass().getName())
                .showNumber(false)
                .clipStyle(true)
                .setUserId(userId)
                .setCompleteBroadcast(true)
                .showFav(CommonUtils.isAlbumFavShown())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * maxSelectNum is 9 minus selectedCount; for example, with 4 already chosen up to 5 more can
     * be picked, and a selectedCount of 9 gives a maximum of 0. resultCode is the request code
     * handed to forMultiResult.
     */
    public static void openMultiImageWithCount(Activity activity, int selectedCount, int resultCode) {
        boolean showCamera = "1".equals(PreferenceManager2.getInstance().getString("KEY_SELECT_PIC_SHOW_CAMERA", "1"));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_comm_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(showCamera)
                .isZoomAnim(true)
                .commTitle(true)
                .multiOnlyPic(true)
                .maxSelectNum(9 - selectedCount)
                .setNormalChoose(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forMultiResult(resultCode);
    }

    /**
     * Target of openByTypeWithConfig "1": multiple images only, in the chat theme, with no maximum
     * count; autoFillTitle goes to commTitle.
     */
    private static void openChatImageMulti(Activity activity, boolean autoFillTitle, int resultCode) {
        boolean showCamera = "1".equals(PreferenceManager2.getInstance().getString("KEY_SELECT_PIC_SHOW_CAMERA", "1"));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_chat_style)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(showCamera)
                .isZoomAnim(true)
                .commTitle(autoFillTitle)
                .multiOnlyPic(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .fromActivity(activity.getClass().getName())
                .forMultiResult(resultCode);
    }

    public static void openByType(Activity activity, String type, VideoConfig config, boolean autoFillTitle, boolean videoOnly) {
        // Any type besides "1" to "4" opens nothing, and a null type throws NullPointerException
        // from the string switch.
        switch (type) {
            case "1":
                openSingleImageCrop(activity);
                break;
            case "2":
                openVideoMulti(activity, config);
                break;
            case "3":
                openImageMultiResult(activity, config, 0);
                break;
            case "4":
                openImageMultiResult(activity, config, 1);
                break;
            default:
                break;
        }
    }

    public static void openByTypeWithConfig(Activity activity,
            String type,
            boolean commTitle,
            @Nullable VideoConfig config,
            boolean videoMulti,
            int requestCode) {
        // config may be null and is passed on as given for types "2", "3" and "4". Type "4"
        // returns under PictureConfig.CHOOSE_REQUEST rather than requestCode, and type "1" passes
        // neither config nor videoMulti.
        switch (type) {
            case "1":
                openChatImageMulti(activity, commTitle, requestCode);
                break;
            case "2":
                openChatVideo(activity, config, videoMulti, commTitle, requestCode);
                break;
            case "3":
                openChatAlbum(activity, config, 0, videoMulti, commTitle, requestCode);
                break;
            case "4":
                openImageMultiResult(activity, config, 1);
                break;
            default:
                break;
        }
    }

    /** The CP cover pick (openCameraCropGallery): ratio, the server's size limits and the cover flag. */
    public static void selectCropImage(Activity activity, int ratioX, int ratioY, long maxSize, long minSize, boolean isCpCover) {
        // maxSize lands in openCameraCropGallery's minWidth slot and minSize in its minHeight
        // slot, and both reach cropMaxMinSize in that order.
        openCameraCropGallery(activity, ratioX, ratioY, maxSize, minSize, isCpCover);
    }
}
