/*
 * Keeps the in-memory list of saved expression images in step with a server list and a local
 * database table, and gates adding, deleting and reordering on limits read from the app's
 * expression config. An add runs checkAlreadyAdded, may fetch a fresh server list, and then either
 * registers a known file with the server directly or downloads the image, re-renders it on white,
 * uploads the original and a thumbnail, and registers the result. Changes made by setExpressions
 * and by successful add, delete and move-to-top callbacks post the list-change event carrying the
 * list object itself. All paths reach the shared state through getInstance, and the network
 * callbacks change the shared list.
 */
package com.obdario.expression;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.dao.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageDownloader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.expression.presenter.ExpressionPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 彩信表情管理器.
 */

public class ExpressionManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built instance.
     */
    private static volatile ExpressionManager instance;
    /**
     * The same list object is kept for the instance's lifetime and is only cleared and refilled.
     * References from getExpressions and from posted events therefore stay live. New entries are
     * inserted at index 0, so the newest comes first.
     */
    private List<ExpressionImageInfo> expressions;
    /**
     * Default cap used until config is present; getMaxNum overwrites it with each parsed config
     * value.
     */
    private int maxNum;
    /** 表情最大限制 */
    private int maxSize;
    private ExpressionPresenterImpl expressionService;
    /**
     * ORed with a stored preference in isRemoteListEnabled, so setting this to false alone does
     * not switch to the local path.
     */
    private boolean requestEnabled = true;

    public ExpressionManager() {
        this.expressions = new ArrayList<>();
        // Defaults apply until ApplicationBase's expression config supplies values through
        // getMaxNum and updateMaxSize.
        this.maxNum = 300;
        this.maxSize = 5;
        expressionService = new ExpressionPresenterImpl();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check under the class lock
     * makes racing threads create only one instance.
     */
    public static ExpressionManager getInstance() {
        if (instance == null) {
            synchronized (ExpressionManager.class) {
                if (instance == null) {
                    instance = new ExpressionManager();
                }
            }
        }
        return instance;
    }

    private boolean isRequestEnabled() {
        return requestEnabled;
    }

    public void setRequestEnabled(boolean requestEnabled) {
        this.requestEnabled = requestEnabled;
    }

    /**
     * The list is cleared and refilled rather than replaced, so null or empty data leaves it
     * empty. The event is posted even in that case.
     */
    public void setExpressions(List<ExpressionImageInfo> data) {
        this.expressions.clear();
        if (CollectionUtils.isNotEmpty(data)) {
            this.expressions.addAll(data);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", expressions));
    }

    /**
     * Linear scan comparing md5 strings. An empty md5 or an empty list returns false without
     * scanning.
     */
    public boolean containsFileMd5(String fileMd5) {
        if (StringUtils2.isNotEmpty(fileMd5) && CollectionUtils.isNotEmpty(getInstance().getExpressions())) {
            for (ExpressionImageInfo info : getInstance().getExpressions()) {
                if (fileMd5.equals(info.fileMd5)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds a face from a URL. An empty url does nothing. A duplicate or a full list stops early.
     * If the list request fails, the error is passed to the callback. Exceptions thrown while starting
     * the add are reported under a tag and not rethrown.
     */
    public void addExpressionByUrl(final String url, final DataCallback<ExpressionImageInfo> callback) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Besides the duplicate test, this may fill an empty list from the database and
                // reports a full list to the callback with code 104.
                if (checkAlreadyAdded(url, callback)) {
                    return;
                }
                // The server list replaces the in-memory one before the download starts, so the
                // later insert at index 0 lands on the fresh list. The arguments 2 and 300 match
                // the type used in the database query and the default cap.
                if (isRemoteListEnabled()) {
                    expressionService.requestExpressionList(2, 0, 300, new DataCallback<List<ExpressionImageInfo>>() {
                        @Override
                        public void onSuccess(List<ExpressionImageInfo> data) {
                            setExpressions(data);
                            downloadExpression(url, callback);
                        }

                        @Override
                        public void onError(NetResult result) {
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    });
                } else {
                    downloadExpression(url, callback);
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while the add starts are caught here; later callbacks run
            // after this try block has already returned.
            BuglyHelper.reportTagged("闪萌收藏", "添加闪萌异常：" + e.getLocalizedMessage());
        }
    }

    /**
     * 上传表情原图和缩略图，然后添加到服务器
     *
     * @param thumbPath
     * @param filePath
     * @param fileMd5
     * @param imageInfoCallback
     */
    private void uploadExpression(final String thumbPath, final String filePath, final String fileMd5, final DataCallback<ExpressionImageInfo> imageInfoCallback) {
        // The thumbnail key is this key plus a suffix. For a key K the thumbnail goes to
        // "K.thumb.jpg", so both objects share a prefix.
        final String orginalObjectKey = AliOssHelper.getInstance().buildObjectKey("expression", filePath);
        AliOssHelper.getInstance().uploadFile("type_expression", orginalObjectKey, filePath, new AliOssHelper.UploadCallback() {
            @Override
            public void onFailure(String objectKey, String filePath) {
            }

            @Override
            public void onSuccess(String objectKey, String url, String file) {
                // Holds the file name returned by the original upload and the md5 of the
                // downloaded bytes. It is registered only after the thumbnail upload also
                // succeeds.
                final ExpressionImageInfo info = new ExpressionImageInfo();
                info.fileName = file;
                info.fileMd5 = fileMd5;

                final String thumbObjectKey = orginalObjectKey + ".thumb.jpg";
                AliOssHelper.getInstance().uploadFile("type_expression", thumbObjectKey, thumbPath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(String objectKey, String file) {
                        ToastUtils.show("表情添加失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(String objectKey, String url, String file) {
                        expressionService.sendExpressionImage("1", info, new DataCallback<ExpressionImageInfo>() {
                            @Override
                            public void onError(NetResult result) {
                                // A null result or one with an empty message is dropped without
                                // calling the callback.
                                if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
                                    if (imageInfoCallback != null) {
                                        imageInfoCallback.onError(result);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(ExpressionImageInfo data) {
                                // Inserted at the front so the newest expression comes first in
                                // the shared list and in the event.
                                ExpressionManager.getInstance().getExpressions().add(0, data);
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionManager.getInstance().getExpressions()));
                                if (imageInfoCallback != null) {
                                    imageInfoCallback.onSuccess(data);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Skips downloading and uploading; the server is given the existing URL, name and md5, and the
     * returned entry is inserted at the front.
     */
    private void addExpressionFromServer(String faceUrl, String fileName, String fileMd5, final DataCallback<ExpressionImageInfo> callback) {
        expressionService.sendFileExpression(faceUrl, fileName, fileMd5, new DataCallback<ExpressionImageInfo>() {
            @Override
            public void onSuccess(ExpressionImageInfo data) {
                expressions.add(0, data);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", expressions));
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            }
        });
    }

    /**
     * 下载表情并添加到列表中
     *
     * @param callback
     * @param url
     */
    private void downloadExpression(final String url, final DataCallback<ExpressionImageInfo> callback) {
        // Two stages: first the file is downloaded to get its md5 and the original for upload,
        // then that local path is decoded to a bitmap to build the thumbnail.
        ImageDownloader.getInstance().downloadFile(url, new ImageLoadCallback<File>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onSuccess(String imageUri, File file, View view) {
                if (file != null && file.exists()) {
                    Logger.debugTagged("ExpressModuleManager", "filePath==" + file.getAbsolutePath());
                    // The md5 is taken from the downloaded file before any re-render, so it
                    // identifies the original, which is the value containsFileMd5 compares.
                    final String fileMd5 = FileUtil.getFileMd5(new File(file.getAbsolutePath()));

                    ImageDownloader.getInstance().downloadBitmap(file.getAbsolutePath(), new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onSuccess(String imageUri, @NonNull Bitmap loadedImage, View view) {
                            Logger.debugTagged("ExpressModuleManager", "downloadOnlyImageToBitmap 下载完成_imageUri==" + imageUri);
                            // The thumbnail path is named from the current time in milliseconds
                            // under the app's images directory.
                            final String expressImagePath = AppStorage.imagesPath + "/" + System.currentTimeMillis() + ".jpg";
                            final File expressImageFile = new File(expressImagePath);

                            if (null != loadedImage) {
                                //绘制到白色背景上再保存
                                Bitmap imageBitmap = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                // The new bitmap has the source's size, so drawing at 0,0 covers
                                // it exactly over the white fill.
                                Canvas canvas = new Canvas(imageBitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(loadedImage, 0, 0, null);
                                PictureFileUtils.saveBitmapFile(imageBitmap, expressImageFile);
                            }
                            // Upload goes on only if saving produced a file. The re-rendered JPEG
                            // is sent as the thumbnail and the downloaded file as the original.
                            if (expressImageFile.exists()) {
                                uploadExpression(expressImageFile.getAbsolutePath(), file.getAbsolutePath(), fileMd5, callback);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 添加前检查是否已经添加过
     *
     * @param callback 添加数量达到最大值时回调错误
     * @return 已经添加过或数量满了时返回true
     */
    private boolean checkAlreadyAdded(String faceUrl, DataCallback<ExpressionImageInfo> callback) {
        boolean exist = false;
        // When the list is empty it is filled from the database first, so the full and duplicate
        // checks work before loadExpressions has run.
        if (!CollectionUtils.isNotEmpty(expressions)) {
            List<ExpressionEntity> list = ExpressionDao.getInstance().listByType(2);
            if (CollectionUtils.isNotEmpty(list)) {
                this.expressions.clear();
                for (ExpressionEntity expressionEntity : list) {
                    this.expressions.add(ExpressionPresenterImpl.toImageInfo(expressionEntity));
                }
            }

        }
        // Fullness is checked before duplicates. With the default cap of 300 and 300 entries, the
        // callback gets error 104, no duplicate scan runs, and no toast is shown.
        if (isFull()) {
            if (callback != null) {
                callback.onError(new NetResult(104, ""));
            }
            return true;
        } else {
            for (ExpressionImageInfo expressionImageInfo : expressions) {
                // Matching is exact string equality on faceUrl; the first match stops the scan.
                if (expressionImageInfo.faceUrl.equals(faceUrl)) {
                    exist = true;
                    break;
                }
            }
        }
        if (exist) {
            // A duplicate is reported only by a toast; the callback is not called, and the caller
            // just sees true.
            ToastUtils.show("已添加过该表情");
            return true;
        }
        return false;
    }

    /**
     * Same flow as addExpressionByUrl, but the server is told about an already uploaded file.
     * There is no empty-url check and no catch around the start.
     */
    public void addExpressionWithDetails(final String faceUrl, final String fileName, final String fileMd5, final DataCallback<ExpressionImageInfo> callback) {
        if (checkAlreadyAdded(faceUrl, callback)) {
            return;
        }
        if (isRemoteListEnabled()) {
            expressionService.requestExpressionList(2, 0, 300, new DataCallback<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> data) {
                    setExpressions(data);
                    addExpressionFromServer(faceUrl, fileName, fileMd5, callback);
                }

                @Override
                public void onError(NetResult result) {
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            });
        } else {
            addExpressionFromServer(faceUrl, fileName, fileMd5, callback);
        }
    }

    public void deleteExpressionById(String expressId) {
        if (StringUtils2.isEmpty(expressId)) {
            return;
        }
        // The server call is given a one-item list holding an entry that has only faceId set.
        final List<ExpressionImageInfo> list = new ArrayList<>();
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        expressionImageInfo.faceId = expressId;
        list.add(expressionImageInfo);
        expressionService.removeExpressions(list, new DataCallback<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> data) {
                if (CollectionUtils.isNotEmpty(getInstance().getExpressions())) {
                    // Removes whatever entries the server returns, using the list's equality on
                    // ExpressionImageInfo. The event is posted only when the list was non-empty.
                    getInstance().getExpressions().removeAll(data);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", getInstance().getExpressions()));
                }
            }

            @Override
            public void onError(NetResult result) {
            }
        });
    }

    /**
     * Unlike deleteExpressionById, this needs a full entry with a non-empty faceId and goes
     * through the remote removal call with a true flag.
     */
    public void deleteExpression(final ExpressionImageInfo info) {
        if (info != null && !StringUtils2.isEmpty(info.faceId)) {
            List<ExpressionImageInfo> list = new ArrayList<>();
            list.add(info);
            expressionService.removeExpressionsRemote(list, new DataCallback<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> data) {
                    if (CollectionUtils.isNotEmpty(expressions)) {
                        expressions.removeAll(data);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", expressions));
                    }
                }

                @Override
                public void onError(NetResult result) {
                }
            }, true);
        }
    }

    /**
     * Every entry is logged, then the live list is returned; callers such as uploadExpression
     * change it directly.
     */
    public List<ExpressionImageInfo> getExpressions() {
        if (CollectionUtils.hasItems(expressions)) {
            for (ExpressionImageInfo info : expressions) {
                Logger.debugTagged("ExpressModuleManager", "id:" + info._id + "," + info.faceUrl);
            }
        }
        return expressions;
    }

    /**
     * Config is read on each call. The parsed value is cached in maxNum, so if config later turns
     * null the last parsed cap is still returned. A non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getMaxNum() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return maxNum;
        }
        maxNum = Integer.parseInt(ApplicationBase.getAfterBean().getExpression_conf().getMax_num());
        return maxNum;
    }

    /**
     * Runs only when the list is empty. On the remote path the database rows fill the list at
     * once, then the server list replaces them through setExpressions. The local path uses only
     * the database and posts no event.
     */
    public void loadExpressions() {
        if (!CollectionUtils.isNotEmpty(expressions)) {
            if (isRemoteListEnabled()) {
                List<ExpressionEntity> list = ExpressionDao.getInstance().listByType(2);
                if (CollectionUtils.isNotEmpty(list)) {
                    this.expressions.clear();
                    for (ExpressionEntity expressionEntity : list) {
                        this.expressions.add(ExpressionPresenterImpl.toImageInfo(expressionEntity));
                    }
                }

                expressionService.requestExpressionList(2, 0, 300, new DataCallback<List<ExpressionImageInfo>>() {
                    @Override
                    public void onSuccess(List<ExpressionImageInfo> data) {
                        setExpressions(data);
                    }

                    @Override
                    public void onError(NetResult result) {
                    }
                });
            } else {
                List<ExpressionEntity> list = ExpressionDao.getInstance().listByType(2);
                if (CollectionUtils.isNotEmpty(list)) {
                    this.expressions.clear();
                    for (ExpressionEntity expressionEntity : list) {
                        this.expressions.add(ExpressionPresenterImpl.toImageInfo(expressionEntity));
                        Logger.debugTagged("ExpressModuleManager", "EX:" + expressionEntity.getExpressId() + "," + expressionEntity.get_id());
                    }
                }
            }
        }
    }

    /**
     * 彩信列表走服务器是否开启
     *
     * @return true：走服务器，false：走本地数据库
     */
    public boolean isRemoteListEnabled() {
        // Returns false only when both the stored preference, which defaults to true, and
        // requestEnabled are false.
        return PreferenceManager2.getInstance().getBoolean("express_SP_KEY_REQUEST_LIST", true) || isRequestEnabled();
    }

    public boolean isFull() {
        // Calls getMaxNum, so config is parsed on every check. With the default cap, 299 entries
        // is not full and 300 is full.
        return expressions.size() >= getMaxNum();
    }

    /**
     * Each of the three feature flags is on only when config exists and its value is exactly "1";
     * missing config means off.
     */
    public boolean isChatEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        }
        return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getChat_enable());
    }

    public boolean isRoomEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        }
        return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getRoom_enable());
    }

    public boolean isFamilyEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        }
        return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getFamily_enable());
    }

    public void moveExpressionToTop(final ExpressionImageInfo info) {
        if (info != null && !StringUtils2.isEmpty(info.faceId)) {
            List<ExpressionImageInfo> list = new ArrayList<>();
            list.add(info);
            // Reordering is done through the remote add call with a true flag; the list is changed
            // only on success.
            expressionService.addExpressionsRemote(list, new DataCallback<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> data) {
                    // Removing then inserting at 0 moves the entry to the front. If it was not in
                    // the list, it is simply added there.
                    expressions.remove(info);
                    expressions.add(0, info);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", expressions));
                }

                @Override
                public void onError(NetResult result) {
                }
            }, true);
        }
    }

    /**
     * Without config the previous maxSize is kept, but the current value is still written to
     * preferences in both cases.
     */
    public void updateMaxSize() {
        if (ApplicationBase.getAfterBean().getExpression_conf() != null) {
            this.maxSize = Integer.parseInt(ApplicationBase.getAfterBean().getExpression_conf().getMax_size());
        }
        PreferenceManager2.getInstance().putInt("common_key_max_express_size", this.maxSize);
    }

    /**
     * No event is posted here. The next loadExpressions or checkAlreadyAdded call refills the
     * empty list from the database.
     */
    public void clearExpressions() {
        expressions.clear();
    }
}
