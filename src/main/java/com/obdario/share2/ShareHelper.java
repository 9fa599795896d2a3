/*
 * Downloads images or a video, stamps them with an invite-code watermark, a QR code or text, saves
 * the result to the gallery or a cache folder, and then sends it to a chosen share target or to a
 * confirmation dialog. A typical run calls the setters, then addWatermark, whose result arrives in
 * doAfterAscTask, stores watermarkBean and lets the page tag pick shareImage, shareVideo,
 * shareBlog, saveImage or saveVideo. The flows chain a FileDownloader callback into an AsyncTask
 * or a video watermark callback and end in showShareDialog, shareToPlatform or a toast. Video
 * progress runs through ShareMessageHandler messages that share progressMax and progressDialog
 * with the download callbacks. The shareChannel field chooses the target platform, while the
 * shareChannel parameters of the flows only choose between the invite-code watermark (0) and the
 * QR/text overlay.
 */
package com.obdario.share2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.dialog.ProgressDialog;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.GalleryUtil;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.PhotosActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.model.bean.InvitePosterBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

/**
 * @description: 分享类，用于分享及保存图片、视频
 *               调用流程：
 *               1.多图片：ShareHelper.shareImages(i, 0) 或 ShareHelper.shareAllImages()（顺序下载所有图片）
 *               2.单图片：ShareHelper.shareImage(0)
 *               3.视频：ShareHelper.shareVideo()
 */
public class ShareHelper implements AscTaskCallback {

    /**
     * A no-arg Handler binds to the Looper of the thread that constructs ShareHelper, so
     * handleMessage runs there; the video flows post to it so the progress dialog is updated on
     * that thread whichever thread the watermark callback uses.
     */
    private ShareMessageHandler handler = new ShareMessageHandler();

    /**
     * Set only in doAfterAscTask. The invite-code flows (shareChannel argument 0) dereference it
     * in saveWatermarkedBitmap, so it has to be in place before they run.
     */
    WatermarkAsyncTask.WatermarkBean watermarkBean;

    /**
     * The most recent dialog from showProgress, read by the download callbacks and by
     * ShareMessageHandler.
     */
    ProgressDialog progressDialog;

    /**
     * Package-private so SaveCompleteConsumer and ShareDialogListener can show the dialog on it
     * and finish it. While it is null, no progress or dialog is shown and the finish step is
     * skipped.
     */
    Activity activity;

    private String wxAppId;
    private String imageUrl;
    private String pageTag;
    private String shareTitle;
    private String watermarkText;
    private String watermarkFont;
    private String videoUrl;
    private List<BlogImageEntity> images;
    private BlogEntity blog;
    /**
     * Target platform read by shareToPlatform and SaveCompleteConsumer. It is separate from the
     * shareChannel parameters and task fields, which only pick the watermark style.
     */
    int shareChannel;
    private String qrContent;
    /**
     * Only the value "1" lets shareToPlatform send the file itself; any other value, null
     * included, just opens the target app.
     */
    private String switchFlag;

    /**
     * Fallback subtitle for the share dialog; setTips keeps it non-null.
     */
    String tips = "";

    //进度条刻度（用于下载视频、添加水印的进度）
    private int progressMax = 80;
    //是否直接分享原图（不加标签二维码）
    private boolean useOriginal = true;

    public ShareHelper() {
    }

    /**
     * Draws the invite code and watermark from watermarkBean onto photo and saves the result to
     * the camera folder as obdario_<millis>.jpg. Callers treat a blank returned path as failure.
     */
    private String saveWatermarkedBitmap(Bitmap photo) {
        Bitmap waterMarkBitmap = CommonUtils.drawWatermark(watermarkBean.getInvite_code(), photo, watermarkBean.getWatermark());
        return AppStorage.saveBitmap(AppStorage.cameraPath + "/", "obdario_" + System.currentTimeMillis() + ".jpg", waterMarkBitmap);
    }

    /**
     * Writes into a "obdario" folder under the session's external dir. mkdir creates only that
     * last level, so the external dir itself must already exist. Output is JPEG at quality 100.
     */
    private String saveBitmapToCache(Bitmap waterMarkBitmap) {
        File appDir = new File(AppSession.getInstance().getExternalDir(), "obdario");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 通过输出流将位图数据写入文件
            waterMarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // 刷新输出流
            fos.flush();
            // 关闭输出流
            fos.close();
        } catch (FileNotFoundException e2) {
            // Both catch branches return "", which the onPostExecute checks of the tasks turn into
            // a failure toast.
            e2.printStackTrace();
            return "";
        } catch (IOException e2) {
            e2.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }


    /**
     * @description: 帖子分享：先判断是否是视频，如果是视频，则分享视频，否则分享图片
     */
    private void shareBlog() {
        // A non-empty videoUrl wins even when images are also set. Otherwise every image is
        // downloaded in turn with the invite-code watermark.
        if (!TextUtils.isEmpty(videoUrl)) {
            shareVideo();
        } else {
            shareAllImages();
        }
    }

    /**
     * Does nothing when the file is absent, and the result of delete is not checked.
     */
    private void deleteFile(String filePath) {
        File oldfile = new File(filePath);
        if (oldfile.exists()) {
            oldfile.delete();
        }
    }

    /**
     * @description 单张图片加水印或二维码后保存
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        /**
         * Shadows the outer shareChannel field. Here 0 means the invite-code watermark and any
         * other value means the QR/text overlay, whatever the target platform is.
         */
        private int shareChannel;

        public SaveImageTask(int shareChannel) {
            this.shareChannel = shareChannel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = "";
            if (params.length > 0) {
                if (shareChannel == 0) {//加个人邀请码水印
                    Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
                    if (bitmap != null) {
                        url = saveWatermarkedBitmap(bitmap);
                        Logger.debugTagged("ShareHelper", "deleteFile==" + params[0]);
                        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")) {
                            deleteFile(params[0]);
                        }
                    }
                } else {//加标签二维码
                    Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
                    if (bitmap != null) {
                        Bitmap waterMarkBitmap = null;
                        if (StringUtils2.isNotEmpty(qrContent)) {
                            Bitmap qrBitmap = QrCodeUtil.createQrBitmap(URLDecoder.decode(qrContent), 246, 246);
                            // Centres the 246x246 QR horizontally with its bottom 120px above the
                            // image bottom. For a 1080x1920 image it lands at x=(1080-246)/2=417,
                            // y=1920-246-120=1554.
                            waterMarkBitmap = BitmapUtils.overlayBitmap(bitmap, qrBitmap, (bitmap.getWidth() - 246) / 2, (bitmap.getHeight() - 246 - 120));
                        }
                        // The text goes onto the QR composite when there is one, else onto the
                        // plain bitmap, so the two overlays can stack.
                        if (StringUtils2.isNotEmpty(watermarkText)) {
                            if (waterMarkBitmap == null) {
                                waterMarkBitmap = bitmap;
                            }
                            waterMarkBitmap = BitmapUtils.drawTextWatermarkSized(waterMarkBitmap, URLDecoder.decode(watermarkText), 60f);
                        }
                        // With neither QR content nor text the decoded image is saved unchanged,
                        // and it goes to the cache folder, not the camera folder.
                        if (waterMarkBitmap == null) {
                            waterMarkBitmap = bitmap;
                        }
                        url = saveBitmapToCache(waterMarkBitmap);
                    }
                }
            }
            // Stays "" when no path was passed or the file could not be decoded.
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            // The "save_image" tag only saves to the gallery; any other tag goes on to share.
            if ("save_image".equals(ShareHelper.this.getPageTag())) {
                if (!StringParseUtil.isBlankOrNullText(result)) {
                    BitmapUtils.saveToGallery(ApplicationBase.instance, result, true);
                    if (activity instanceof MixActivity) {
                        ToastUtils.show("已保存至手机系统相册");
                    } else {
                        ToastUtils.show("保存成功！");
                    }
                } else {
                    ToastUtils.show("保存失败！");
                }
            } else {
                //分享图片
                if (!StringParseUtil.isBlankOrNullText(result)) {
                    // useOriginal (default true) skips the dialog and shares at once. With false
                    // the dialog is shown after saving, and its confirm button performs the
                    // platform step.
                    if (useOriginal) {//使用原图，不加二维码，走原来分享方法
                        BitmapUtils.insertToGallery(ApplicationBase.instance, result);
                        ShareHelper.this.shareToPlatform(result);
                    } else {//显示弹窗
                        BitmapUtils.saveToGallery(ApplicationBase.instance, result, false);
                        showShareDialog(result);
                    }
                } else {
                    ToastUtil.showToast("保存失败！");
                }
            }
        }
    }

    /**
     * Example: channel 0 gives <tempPath>/obdario_<millis>.jpg, a copy the watermark step later
     * replaces; other channels download straight into the camera folder.
     */
    public static String newImagePath(int shareChannel) {
        //0：临时目录，其他：相册目录
        return shareChannel == 0 ? AppStorage.tempPath + "/obdario_" + System.currentTimeMillis() + ".jpg" : AppStorage.cameraPath + "/obdario_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Same split as newImagePath without the obdario_ prefix; saveVideo passes 0 only when an
     * invite code will be stamped into the video.
     */
    public static String newVideoPath(int shareChannel) {
        //0：临时目录，其他：相册目录
        return shareChannel == 0 ? AppStorage.tempPath + "/" + System.currentTimeMillis() + ".mp4" : AppStorage.cameraPath + "/" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 分享到不同平台
     *
     * @param url 已保存的图片路径
     */
    final void shareToPlatform(String url) {
        // Channels 1 and 4 share one path and differ only in the flag shareChannel == 4 passed to
        // ShareUtils.shareImage. Channel 3 always just opens its app, and 0 or any unknown value
        // sends nothing.
        switch (shareChannel) {
            case 1://微信\朋友圈
            case 4:
                // An empty url, as passed by the multi-image and video dialogs, falls to the
                // open-app branch. For example, showShareDialog("") followed by confirm on channel
                // 1 calls ShareUtils.openWeixin.
                if ("1".equals(switchFlag) && StringUtils2.isNotEmpty(url)) {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
                    // The IWXAPI is created and registered with wxAppId on every call, so
                    // setWxAppId has to come before a direct share.
                    wxApi.registerApp(wxAppId);
                    // BitmapFactory decodes the original image and BitmapChecker.decodeBitmap the
                    // overlaid one, and the last shareImage argument mirrors useOriginal.
                    if (useOriginal) {//不加标签二维码图片
                        Bitmap icon = BitmapFactory.decodeFile(url);
                        ShareUtils.shareImage(wxApi, icon, "", shareChannel == 4, true);
                    } else {//加标签二维码图片
                        Bitmap icon = BitmapChecker.decodeBitmap(url);
                        ShareUtils.shareImage(wxApi, icon, "", shareChannel == 4, false);
                    }
                } else {
                    ShareUtils.openWeixin();
                }
                break;
            case 2://QQ
                if ("1".equals(switchFlag) && StringUtils2.isNotEmpty(url)) {
                    ShareUtils.shareImageToQqWithProvider(activity, url, useOriginal);
                } else {
                    ShareUtils.openQq();
                }
                break;
            case 3://微博
                ShareUtils.openWeibo();
                break;
            case 5://QQ空间
                if ("1".equals(switchFlag) && StringUtils2.isNotEmpty(url)) {
                    ShareUtils.publishToQzone2(activity, url);
                } else {
                    ShareUtils.openQq();
                }
                break;
        }
        // Runs after every channel, unmatched ones included, so the sharing screen closes unless
        // the page tag is "web".
        if (activity != null && !"web".equals(getPageTag())) {
            activity.finish();
        }
    }

    /**
     * 下载当前分享的图片，交给WatermarkImageTask处理后再处理下一张
     *
     * @param index        图片序号
     * @param shareChannel 0：加个人邀请码水印
     */
    public void shareImages(final int index, final int shareChannel) {
        AppLogs.e("Jordan", "i==" + index);
        // Walks images recursively, one entry per step. Each download's WatermarkImageTask calls
        // back with index + 1, so downloads run one after another. Null entries or entries without
        // a large URL are skipped at once. For example, with three images where index 1 is empty,
        // the chain goes 0, 1 (skipped), 2, and then 3 ends it.
        if (images != null && images.size() > index) {
            BlogImageEntity entity = images.get(index);
            if (entity != null && !TextUtils.isEmpty(entity.getLarge())) {
                AppLogs.e("ShareHelper", "entity.getLarge()==" + entity.getLarge());
                // The shareChannel argument picks the folder and watermark only for this step;
                // WatermarkImageTask continues with 0 from the second image on.
                String localPath = newImagePath(shareChannel);
                FileDownloader downloaderTask = new FileDownloader(entity.getLarge(), new QrCallback() {

                    @Override
                    public void onData(String downloadComplete) {

                        if (!TextUtils.isEmpty(downloadComplete)) {
                            new WatermarkImageTask(index, shareChannel).execute(downloadComplete);
                        } else {
                            // A failed download stops the chain without opening a dialog.
                            ToastUtil.showToast("分享失败");
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onStatus(int progress) {

                    }

                    @Override
                    public void onCount(int errType) {
                        // Only closes the progress; the chain stops here without a toast.
                        dismissProgress();
                    }
                }, true);
                downloaderTask.setLocalPath(localPath);
                downloaderTask.startDownload();
            } else {
                shareImages(index + 1, shareChannel);
            }
        } else {
            // Past the last entry, or with no images at all, the progress closes and a dialog
            // opens with no file path, so confirming opens the target app instead of sending a
            // file.
            dismissProgress();
            showShareDialog("");
        }
    }

    /**
     * @description 多图片分享
     */
    private class WatermarkImageTask extends AsyncTask<String, String, String> {

        private int index;
        private int shareChannel;

        public WatermarkImageTask(int index, int shareChannel) {
            this.index = index;
            this.shareChannel = shareChannel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = "";
            if (params.length > 0) {
                // Channel 0 replaces the download with a watermarked copy in the camera folder and
                // deletes the download; any other channel keeps the downloaded file as it is.
                if (shareChannel == 0) {//加个人邀请码水印
                    Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
                    if (bitmap != null) {
                        url = saveWatermarkedBitmap(bitmap);
                        deleteFile(params[0]);
                    }
                } else {
                    url = params[0];
                }
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!StringParseUtil.isBlankOrNullText(result)) {
                // Asks the media scanner to index the file so it shows in the gallery before the
                // next image starts.
                ApplicationBase.instance.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                        result))));
                // The pre-increment updates this task's index, and the chain always continues with
                // channel 0.
                shareImages(++index, 0);
            } else {
                //分享图片任一失败，提示并不进行下一步操作
                ToastUtil.showToast("分享失败");
            }
        }
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setBlog(BlogEntity blog) {
        this.blog = blog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public void setWatermarkFont(String watermarkFont) {
        this.watermarkFont = watermarkFont;
    }

    public void setImages(List<BlogImageEntity> images) {
        this.images = images;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setUseOriginal(boolean useOriginal) {
        this.useOriginal = useOriginal;
    }

    public void setSwitchFlag(String switchFlag) {
        this.switchFlag = switchFlag;
    }

    public void setTips(String tips) {
        // Null and empty both become "", so the subtitle concatenation in SaveCompleteConsumer
        // never shows "null".
        this.tips = TextUtils.isEmpty(tips) ? "" : tips;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @param shareChannel 0：加个人邀请码水印
     * @description 分享单张图片：先下载，再加水印，再分享
     */
    public void shareImage(final int shareChannel) {
        // Without storage permission it opens the permission screen and returns; nothing resumes
        // afterwards, so the share has to be started again.
        if (!PermissionUtils.hasPermissions(SdkConfig.AppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            AppLogs.e("ShareHelper", "imageUrl==" + imageUrl);
            showProgress(70);
            if (shareChannel == 0 && imageUrl.startsWith("file://")) {//本地图片，无需下载
                new SaveImageTask(shareChannel).execute(imageUrl.replaceFirst("file://", "/"));
            } else {
                String localPath = newImagePath(shareChannel);
                FileDownloader downloaderTask = new FileDownloader(imageUrl, new QrCallback() {
                    @Override
                    public void onData(String downloadComplete) {

                        if (!TextUtils.isEmpty(downloadComplete)) {
                            new SaveImageTask(shareChannel).execute(downloadComplete);
                        } else {
                            ToastUtil.showToast("分享失败");
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onStatus(int progress) {

                    }

                    @Override
                    public void onCount(int errType) {
                        dismissProgress();
                    }
                }, true);
                downloaderTask.setLocalPath(localPath);
                downloaderTask.startDownload();
            }
        } else {
            ToastUtil.showToast("分享失败");
        }
    }

    /**
     * 多张图片分享：顺序把所有图片下载完成并加水印，再分享
     */
    public void shareAllImages() {
        // Always uses channel 0, so every image gets the invite-code watermark, which needs
        // watermarkBean.
        showProgress(70);
        shareImages(0, 0);
    }

    /**
     * 分享视频（下载并加水印完成，再分享）
     */
    public void shareVideo() {
        if (TextUtils.isEmpty(videoUrl)) return;
        // Uses duration 0 because onStatus below draws download progress only while getDuration()
        // is at most 0.
        showProgress(0);
        FileDownloader downloaderTask = new FileDownloader(videoUrl, new QrCallback() {
            @Override
            public void onData(final String downloadComplete) {
                AppLogs.e("ShareHelper", "视频文件已经下载完成 downloadComplete==" + downloadComplete + "，准备添加水印");

                // Message 2 starts a one-per-second tick from progressMax (80 at first) toward 100
                // while the watermark is being added.
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);

                try {

                    // The callback's outcome is posted to handler: 3 resets the progress and shows
                    // a failure toast, and 1 completes it and opens the share dialog. The
                    // downloaded original is deleted in both cases, and the path for message 1
                    // comes from getValue().
                    CommonUtils.addWatermarkToVideo(downloadComplete, watermarkBean, new ValueHolder() {

                        @Override
                        public void onResult(boolean b) {
                            super.onResult(b);
                            if (!b) {
                                //添加水印失败，删除刚下载的原文件，重置加水印进度条
                                AppStorage.getInstance().deleteFile(downloadComplete);
                                Message message = handler.obtainMessage();
                                message.what = 3;
                                message.obj = getValue();
                                handler.sendMessage(message);
                            } else {
                                //添加完水印，删除刚下载的原文件，通知刷新媒体库并弹出分享框
                                AppLogs.e("ShareHelper", "水印添加完成");
                                AppStorage.getInstance().deleteFile(downloadComplete);
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = getValue();
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                        }
                    });

                } catch (IOException e) {
                    // If the watermark call throws, the unwatermarked download is kept, indexed by
                    // the media scanner and still offered through the dialog.
                    dismissProgress();
                    ApplicationBase.instance.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            downloadComplete))));
                    showShareDialog("");
                }
            }

            @Override
            public void onStatus(int progress) {
                AppLogs.e("ShareHelper", "progress==" + progress);
                // Download progress is drawn only below progressMax, so it never passes the point
                // where the watermark ticks start. With progressMax 80, a reported 85 is ignored.
                if (activity != null && progressDialog != null && progressDialog.getCircleProgress() != null
                        && progressDialog.getDuration() <= 0
                        && progress < progressMax) {
                    progressDialog.getCircleProgress().setValue(progress);
                }
            }

            @Override
            public void onCount(int errType) {
                // Ends the flow with a failure toast and closes the progress.
                ToastUtil.showToast("保存失败！");
                dismissProgress();
            }
        }, true);
        // Unlike saveVideo, the download goes straight into the camera folder.
        String localPath = AppStorage.cameraPath + "/" + System.currentTimeMillis() + ".mp4";
        downloaderTask.setLocalPath(localPath);
        downloaderTask.startDownload();
    }

    /**
     * @description 显示等待条
     */
    public void showProgress(long duration) {
        // Each call replaces progressDialog. A null or finishing activity shows nothing and leaves
        // the previous reference in place.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.showWithDuration(duration);
    }

    /**
     * @param path 已保存的文件路径，继续分享时使用
     */
    public void showShareDialog(final String path) {
        // Sleeps 500 ms on an io thread and delivers one emission on the main thread, where
        // SaveCompleteConsumer builds the dialog. An interrupted sleep still emits, only earlier.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                try {
                    //延时500毫秒
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveCompleteConsumer(this, path));
    }

    /**
     * @description 添加水印
     */
    public void addWatermark(String infoKey, String blogType) {
        // The task reports back through doAfterAscTask, since this helper is its AscTaskCallback;
        // infoKey and blogType are its two string arguments.
        WatermarkAsyncTask asyncTask = new WatermarkAsyncTask(this);
        asyncTask.executeTask(new String[]{infoKey, blogType});
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results of other types are ignored. The page tag, compared with page class names or the
        // literals "save_image" and "save_video", decides which flow runs; an unmatched tag only
        // stores the bean.
        if (result instanceof WatermarkAsyncTask.WatermarkBean) {
            watermarkBean = (WatermarkAsyncTask.WatermarkBean) result;
            if (PhotosActivity.class.getName().equals(getPageTag())) {
                //分享活动图
                shareImage(0);
            } else if (PLVideoTextureViewActivity.class.getName().equals(getPageTag())) {
                //分享视频
                shareVideo();
            } else if (DynamicListFragmentNew.class.getName().equals(getPageTag())) {
                //分享帖子
                shareBlog();
            } else if (Multipic_LookBigImage.class.getName().equals(getPageTag())) {
                //分享帖子图片
                shareImage(0);
            } else if (Dynamic_Details_Activity.class.getName().equals(getPageTag())) {
                //分享帖子
                shareBlog();
            } else if ("save_image".equals(getPageTag())) {
                saveImage(0);
            } else if ("save_video".equals(getPageTag())) {
                saveVideo();
            }
        }
    }

    /**
     * @description 保存图片（分享活动图）
     */
    public void saveImage(final int shareChannel) {
        // Remote URLs are downloaded into the folder chosen by shareChannel and then processed.
        // Since doAfterAscTask calls this with 0, the saved file is the invite-code copy.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")) {
            showProgress(70);
            String localPath = newImagePath(shareChannel);
            FileDownloader downloaderTask = new FileDownloader(imageUrl, new QrCallback() {
                @Override
                public void onData(final String downloadComplete) {

                    if (!TextUtils.isEmpty(downloadComplete)) {
                        new SaveImageTask(shareChannel).execute(downloadComplete);
                    } else {
                        ToastUtil.showToast("保存失败！");
                        dismissProgress();
                    }
                }

                @Override
                public void onStatus(int progress) {
                }

                @Override
                public void onCount(int errType) {
                    dismissProgress();
                }
            }, true);
            downloaderTask.setLocalPath(localPath);
            downloaderTask.startDownload();

        } else if (imageUrl != null && imageUrl.contains("file://")) {
            String url = imageUrl.replace("file://", "");
            if (!TextUtils.isEmpty(url)) {
                new SaveImageTask(shareChannel).execute(url);
            } else {
                ToastUtil.showToast("保存失败！");
                dismissProgress();
            }
        } else {
            ToastUtil.showToast("保存失败！");
        }
    }

    /**
     * @description 保存视频到相册
     */
    public void saveVideo() {
        if (TextUtils.isEmpty(videoUrl)) return;
        // Makes sure the camera folder exists before either target path is used.
        AppStorage.getInstance().initCameraDir();
        showProgress(0);
        // With an invite code the download goes to the temp folder (argument 0) because it is
        // deleted after watermarking. Without one it goes to the camera folder, and the raw
        // download is the saved video.
        String localPath = newVideoPath(watermarkBean != null && !TextUtils.isEmpty(watermarkBean.getInvite_code()) ? 0 : 1);
        FileDownloader downloaderTask = new FileDownloader(videoUrl, new QrCallback() {
            @Override
            public void onData(final String downloadComplete) {
                AppLogs.e("ShareHelper", "视频文件已经下载完成 downloadComplete==" + downloadComplete + "，准备添加水印");
                // Same test as the path choice above: the watermark branch works on the
                // temp-folder download, the plain branch on the camera-folder one.
                if (watermarkBean != null && !TextUtils.isEmpty(watermarkBean.getInvite_code())) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                    try {
                        CommonUtils.addWatermarkToVideo(downloadComplete, watermarkBean, new ValueHolder() {

                            @Override
                            public void onResult(boolean b) {
                                super.onResult(b);
                                if (!b) {
                                    //添加水印失败，删除刚下载的原文件，重置加水印进度条
                                    AppStorage.getInstance().deleteFile(downloadComplete);
                                    Message message = handler.obtainMessage();
                                    message.what = 3;
                                    message.obj = getValue();
                                    handler.sendMessage(message);
                                } else {
                                    //添加完水印，删除刚下载的原文件，通知刷新媒体库
                                    AppLogs.e("ShareHelper", "水印添加完成");
                                    AppStorage.getInstance().deleteFile(downloadComplete);
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = getValue();
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                super.onError(msg);
                            }
                        });
                    } catch (IOException e) {
                        // On an exception the raw download is indexed, but no toast is shown.
                        dismissProgress();
                        ApplicationBase.instance.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                                downloadComplete))));
                    }
                } else {
                    // Without an invite code the download in the camera folder is already the
                    // final video, so it is only indexed and reported as saved.
                    dismissProgress();
                    ApplicationBase.instance.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            downloadComplete))));
                    ToastUtil.showToast("保存成功！");
                }
            }

            @Override
            public void onStatus(int progress) {
                AppLogs.e("ShareHelper", "progress==" + progress);
                // Same guard as in shareVideo: progress is drawn only for a dialog with duration 0
                // and only below progressMax.
                if (activity != null && progressDialog != null && progressDialog.getCircleProgress() != null) {
                    if (progressDialog.getDuration() <= 0
                            && progress < progressMax) {
                        progressDialog.getCircleProgress().setValue(progress);
                    }
                }
            }

            @Override
            public void onCount(int errType) {
                ToastUtil.showToast("保存失败！");
                dismissProgress();
            }
        }, true);
        downloaderTask.setLocalPath(localPath);
        downloaderTask.startDownload();
    }

    public String getPageTag() {
        return pageTag;
    }

    private class ShareMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1: finished. Setting progressMax to 100 also stops a pending tick, since message
                // 2 only advances while it is below 100.
                case 1:
                    if (activity != null && progressDialog != null) {
                        progressMax = 100;
                        progressDialog.getCircleProgress().setValue(progressMax);
                        dismissProgress();
                        //刷新媒体库
                        Object obj = msg.obj;
                        // The path from the watermark callback is added to the gallery only when
                        // it is a String; other values are skipped.
                        if (obj instanceof String) {
                            String saveImagePath = (String) obj;//保存的文件路径（含文件名）
                            GalleryUtil.addToGallery(SdkConfig.AppContext, saveImagePath);
                        }
                        // Video saves end with a toast. Video shares open the dialog with an empty
                        // path, so confirming opens the target app rather than attaching the file.
                        if (!"save_video".equals(getPageTag())) {
                            showShareDialog("");
                        } else {
                            ToastUtil.showToast("保存成功！");
                        }
                    }
                    break;
                case 2:
                    // 2: tick. Each pass raises progressMax by one and posts itself again after
                    // 1000 ms. From 80 it takes 20 ticks, about 20 seconds, to reach 100, and then
                    // it stops. A null activity or dialog also stops the chain.
                    if (progressMax < 100) {
                        if (activity != null && progressDialog != null) {
                            progressMax++;
                            progressDialog.getCircleProgress().setValue(progressMax);
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    break;
                case 3:
                    if (activity != null && progressDialog != null) {
                        // 3: failure. The progress is reset to 0 before the dialog closes and the
                        // failure toast appears.
                        progressMax = 0;
                        progressDialog.getCircleProgress().setValue(0);
                        dismissProgress();
                        ToastUtil.showToast("保存失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Only dismisses the dialog. The progressDialog reference is kept, so the later null checks in
     * the handler still pass.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void savePoster(final InvitePosterBean.DataBean.PosterBean poster, final boolean isSave) {
        // Same permission gate as shareImage. isSave chooses between saving with a toast and
        // opening the share dialog; before that step it only changes the wording of failure
        // toasts.
        if (!PermissionUtils.hasPermissions(SdkConfig.AppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            showProgress(70);
            // Downloads into the temp folder. PosterSaveTask deletes this copy after writing the
            // composed poster to the cache folder.
            String localPath = AppStorage.tempPath + "/obdario_" + System.currentTimeMillis() + ".jpg";
            FileDownloader downloaderTask = new FileDownloader(imageUrl, new QrCallback() {
                @Override
                public void onData(final String downloadComplete) {

                    if (!TextUtils.isEmpty(downloadComplete)) {
                        new PosterSaveTask(downloadComplete, poster, isSave).execute();
                    } else {
                        if (isSave) {
                            ToastUtils.show("保存失败");
                        } else {
                            ToastUtils.show("分享失败");
                        }
                        dismissProgress();
                    }
                }

                @Override
                public void onStatus(int progress) {

                }

                @Override
                public void onCount(int errType) {
                    // Only closes the progress, with no toast.
                    dismissProgress();
                }
            }, true);
            downloaderTask.setLocalPath(localPath);
            downloaderTask.startDownload();
        } else {
            if (isSave) {
                ToastUtils.show("保存失败");
            } else {
                ToastUtils.show("分享失败");
            }
        }
    }

    /**
     * An inner task because it reads the helper's qrContent, watermarkText and watermarkFont and
     * uses its save and delete helpers.
     */
    public class PosterSaveTask extends AsyncTask<Void, Integer, String> {

        private String path;
        private int posterX;
        private int posterY;
        private int posterWidth;
        private int posterHeight;
        private int posterMargin;
        private boolean isSave;


        public PosterSaveTask(String galleryPath, InvitePosterBean.DataBean.PosterBean poster, boolean isSave) {
            this.path = galleryPath;
            // A null poster leaves all geometry at 0, and strings that cannot be parsed also
            // become 0 through parseIntOrZero.
            if (poster != null) {
                posterX = StringParseUtil.parseIntOrZero(poster.getX());
                posterY = StringParseUtil.parseIntOrZero(poster.getY());
                posterWidth = StringParseUtil.parseIntOrZero(poster.getW());
                posterHeight = StringParseUtil.parseIntOrZero(poster.getH());
                posterMargin = StringParseUtil.parseIntOrZero(poster.getM());
            }
            this.isSave = isSave;
        }

        @Override
        protected String doInBackground(Void... params) {

            Bitmap icon = BitmapFactory.decodeFile(path);

            String posterPath = "";
            if (icon != null) {
                Bitmap waterMarkBitmap = null;
                if (StringUtils2.isNotEmpty(qrContent)) {
                    Bitmap qrBitmap = QrCodeUtil.createQrBitmapWithMargin(URLDecoder.decode(qrContent), posterWidth, posterHeight);
                    // posterY is measured from the bottom edge. For a 1334px-tall image with h=200
                    // and y=100, the QR's top is 1334-200-100=1034, while posterX is used directly
                    // as the left offset.
                    waterMarkBitmap = BitmapUtils.overlayBitmap(icon, qrBitmap, posterX, icon.getHeight() - posterHeight - posterY);
                }
                if (StringUtils2.isNotEmpty(watermarkText)) {
                    if (waterMarkBitmap == null) {
                        waterMarkBitmap = icon;
                    }
                    // Failures while drawing the text are swallowed, so the QR-only or plain image
                    // is still saved.
                    try {
                        waterMarkBitmap = BitmapUtils.drawTextWatermark(waterMarkBitmap, URLDecoder.decode(watermarkText), watermarkFont, posterMargin);
                    } catch (Exception e) {
                    }
                }
                if (waterMarkBitmap == null) {
                    waterMarkBitmap = icon;
                }
                posterPath = saveBitmapToCache(waterMarkBitmap);
                // The download is deleted only after a successful decode. If decoding fails, it
                // stays and "" is returned.
                deleteFile(path);
            }
            return posterPath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            if (!StringParseUtil.isBlankOrNullText(result)) {
                // The poster goes into the gallery in both modes. Sharing then opens the dialog
                // with its path, so confirming can send the file.
                BitmapUtils.insertToGallery(ApplicationBase.instance, result);
                if (isSave) {
                    ToastUtils.show("已保存至相册");
                } else {
                    ShareHelper.this.showShareDialog(result);
                }
            } else {
                ToastUtils.show("保存失败！");
            }
        }
    }

    /* The names the blog pages call (api helper). */
    public void setUserId(String userId) {
        // Stores the value as shareTitle. This and setShareUserId overwrite the same field, and
        // getShareTitle returns whichever was set last.
        setShareTitle(userId);
    }

    public void setBlogEntity(BlogEntity blog) {
        setBlog(blog);
    }

    public void setSourceClass(String sourceClass) {
        // setSourceClass and setShareType both write pageTag. The tag has to equal one of the
        // strings doAfterAscTask compares, such as a page class name or "save_video".
        setPageTag(sourceClass);
    }

    public void setPictures(List<BlogImageEntity> images) {
        setImages(images);
    }

    /* The names the chat video screen calls (save a chat video). */
    public void setShareType(String shareType) {
        setPageTag(shareType);
    }

    public void setShareUrl(String shareUrl) {
        // The chat video URL becomes videoUrl, which saveVideo and shareVideo read.
        setVideoUrl(shareUrl);
    }

    public void setShareUserId(String userId) {
        setShareTitle(userId);
    }

    /** Fetches the watermark for the user; the page tag then picks the action (as addWatermark). */
    public void startShare(String userId, String type) {
        // Nothing is shared until the watermark result returns, so the page tag, URLs and activity
        // have to be set before this call.
        addWatermark(userId, type);
    }
}
