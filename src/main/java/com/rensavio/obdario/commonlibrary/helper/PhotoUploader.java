/*
 * Uploads a batch of local photos concurrently with a singleton fixed thread pool and reports
 * progress to one UploadListener. uploadPhotos resets state, sizes the pool to the batch and
 * submits one UploadRunnable per photo. Each worker uploads through the module service, or sleeps
 * in mockMode, then posts a Handler message: what 0 means start, 1 success, 2 failure and 3
 * cancelled. The Handler updates the shared lists and pendingCount. When pendingCount reaches 0,
 * it reports the finished batch.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoUploader {
    public static final String TAG = "c";

    public static boolean mockMode ;

    /**
     * Upper bound on workers: three per available processor plus two, so 8 processors give 26
     * threads.
     */
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 3 + 2;

    private static volatile PhotoUploader instance;

    /**
     * 等待上传的数量
     */
    private int pendingCount = 0;

    /**
     * The three result lists are filled only on the Handler's thread; allPhotos holds the whole
     * batch for onUploadFinished.
     */
    private List<PhotoBean> successList = new ArrayList<>();
    private List<PhotoBean> failedList = new ArrayList<>();
    private List<PhotoBean> uploadingList = new ArrayList<>();

    private List<PhotoBean> allPhotos = new ArrayList<>();

    /**
     * 上传线程池
     */
    private ExecutorService executor;

    private UploadListener listener;

    /**
     * 上传的进度监听
     */
    public interface UploadListener {

        /**
         * 开始传图
         */
        void onUploadStart(List<PhotoBean> photos);

        /**
         * 上传结束
         *
         * @param allPhotos  ：所有图片
         * @param successs   ：成功的图片数据
         * @param fails      ：失败的图片数据
         */
        void onUploadFinished(List<PhotoBean> allPhotos, List<PhotoBean> successs, List<PhotoBean> fails);

        /**
         * 图片上传失败
         */
        void onItemFailed(int flag, PhotoBean bean);

        /**
         * 取消上传
         */
        void onItemCancelled(int flag, PhotoBean bean);

        /**
         * 图片上传成功
         */
        void onItemSuccess(int flag, PhotoBean bean);

        /**
         * 开始上传图片
         */
        void onItemStart(int flag, PhotoBean bean);
    }

    /**
     * 排序
     */
    private void sortByFlag(List<PhotoBean> list) {
        // Exchange sort, ascending by upload_flag: position i is compared with every later j and
        // swapped when larger, and m only sets where j starts. Example with flags [2,0,1]: at i=0
        // it swaps with j=1, giving [0,2,1]; at i=1 it swaps with j=2, giving [0,1,2].
        int count = list.size();
        int i = 0;
        int m = 0;
        for (i = 0; i < count - 1; m = ++i) {
            //本次算法是筛选排序 ,把小的数字往前移动
            //假若 i=0 时 ,m=0,遍历 i 后面的数进行比较
            for (int j = m + 1; j < count; j++) {
                //如果 m 位置的值大于遍历后面的数,把最小的数放 m 位置
                if (list.get(i).upload_flag > list.get(j).upload_flag) {
                    PhotoBean temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
    }

    private int threadCount = maxPoolSize;

    private IObdarioModuleSeivice moduleService;

    protected PhotoUploader() {
        // Resolved once through ARouter when the singleton is built; this service performs the
        // real upload.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    private void uploadPhoto(final String path, final int index, final PhotoBean bean) {
        // Mock mode runs on the worker thread: it posts a start message, blocks that worker for 2
        // seconds, then posts success with the same bean.
        if (mockMode) {
            Message msg2 = handler.obtainMessage();
            msg2.arg1 = index;
            msg2.obj = bean;
            msg2.what = 0;
            handler.sendMessage(msg2);
            Logger.errorTagged(TAG, index + "--开始上传中...");
            SystemClock.sleep(2000);
            Logger.errorTagged(TAG, index + "--上传完成...");
            Message msg = handler.obtainMessage();
            msg.arg1 = index;
            msg.obj = bean;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            //传一张图片
            uploadRemote(path, index, bean);
        }
    }

    private void uploadRemote(String path, int tag, final PhotoBean photobean) {
        Logger.debugTagged(TAG, "UploadApi ---- thread" + ClickUtils.getThreadId());
        String filePath = photobean.getLocalPath();
        if (!FileUtil.fileExists(filePath)) {
            // A missing local file counts as a failure (what 2) without calling the service, so
            // pendingCount still drops for this photo.
            handler.sendMessage(handler.obtainMessage(2, tag, tag, photobean));
            return;
        }
        moduleService.uploadPhoto(path, filePath, new ResultCallback<PhotoBean>() {
            // 上传文件失败时调用
            @Override
            public void onError(NetResult result) {
                handler.sendMessage(handler.obtainMessage(2, tag, tag, photobean));
            }

            // 上传文件成功时调用
            @Override
            public void onSuccess(PhotoBean pocobean) {
                // The message carries the bean returned by the service, which may differ from the
                // submitted one, so successList holds the returned beans.
                handler.sendMessage(handler.obtainMessage(1, tag, tag, pocobean));
            }
        });
    }

    public static PhotoUploader getInstance() {
        if (instance == null) {
            synchronized (PhotoUploader.class) {
                if (instance == null) {
                    instance = new PhotoUploader();
                }
            }
        }
        return instance;
    }

    private void initExecutor() {
        if (executor == null) {
            // A pool left from an earlier batch is reused as is; only a null executor gets a new
            // pool of threadCount threads.
            executor = Executors.newFixedThreadPool(threadCount);
        }
        cancelled = false;
    }

    private void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = null;
        // Clearing the listener also makes the Handler ignore later messages, since every case
        // checks it first.
        listener = null;
    }

    /**
     * 重置
     */
    public void reset() {
        pendingCount = 0;
        successList.clear();
        uploadingList.clear();
        failedList.clear();
    }

    /**
     * 释放
     *
     * @param isFinal：是否釋放線程池
     */
    public void release(boolean isFinal) {
        if (isFinal) {
            shutdownExecutor();
        }
    }


    public class UploadRunnable implements Runnable {

        //声明变量
        int index;
        String path;
        PhotoBean photo;

        //自定义构造函数
        public UploadRunnable(String path, int index, PhotoBean photobean) {
            this.index = 0;
            this.path = path;
            this.index = index;
            this.photo = photobean;
            // The photo's upload_flag becomes its index in the batch, which sortByFlag later uses
            // to restore submission order.
            photobean.upload_flag = index;
        }


        @Override
        public void run() {
            Logger.errorTagged(TAG, "UploadRunnable run:" + cancelled);
            // A runnable that starts after the batch has finished, once the Handler has set
            // cancelled, does nothing.
            if (cancelled) {
                return;
            }
            Logger.errorTagged(TAG, "单个图片 位置：flag=" + index + "   确认图片sd_path=" + photo.getPath());
            uploadPhoto(path, index, photo);
    }

}

/**
 * 上传.
 *
 * @param photos:本地图片列表
 */
public void uploadPhotos(String token, List<PhotoBean> photos, UploadListener listener) {
    reset();
    // The listener is checked before the empty case, so an empty list returns with no callback
    // after reset has already cleared the counters.
    if (listener == null)
        throw new IllegalArgumentException("You must to implement imageUploadingListener!");

    if (CollectionUtils.isEmpty(photos))
        return;
    this.listener = listener;
    Log.e(TAG, "初始化 poolcount=" + maxPoolSize);

    // For example, with a limit of 26, a batch of 3 photos gets 3 threads and a batch of 40 gets
    // 26.
    if (photos.size() < maxPoolSize) {
        threadCount = photos.size();
    } else {
        threadCount = maxPoolSize;
    }

    initExecutor();

    this.pendingCount = photos.size();
    this.allPhotos.clear();
    this.allPhotos.addAll(photos);

    Log.e(TAG, "最终 poolcount=" + threadCount + "总共需要上传" + this.pendingCount + "张图片" + ",cancelTask:" + cancelled);

    this.listener.onUploadStart(photos);

    for (int i = 0; i < photos.size(); i++) {
        Logger.errorTagged(TAG, "进来没有");
        UploadRunnable run = new UploadRunnable(token, i, photos.get(i));
        if (executor != null) {

            executor.execute(run);
            // The calling thread sleeps 100 ms after each submission, so submitting n photos
            // blocks it for roughly n tenths of a second.
            SystemClock.sleep(100);
        } else
            Logger.errorTagged(TAG, "executorService为空啊");
    }

}

private boolean cancelled = false;

/**
 * Built with the no-argument constructor, so messages arrive on the looper of the thread that
 * first created the singleton.
 */
private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                if (listener != null) {
                    int flag = msg.arg1;
                    PhotoBean photo = (PhotoBean) msg.obj;
                    uploadingList.add(photo);
                    listener.onItemStart(flag, photo);
                }
                break;
            case 1:
                if (listener != null) {
                    int flag = msg.arg1;
                    PhotoBean photo = (PhotoBean) msg.obj;
                    successList.add(photo);
                    pendingCount--;
                    listener.onItemSuccess(flag, photo);
                }
                break;

            case 2:
                if (listener != null) {
                    int flag = msg.arg1;
                    PhotoBean photo = (PhotoBean) msg.obj;
                    failedList.add(photo);
                    pendingCount--;
                    listener.onItemFailed(flag, photo);
                }
                break;

            case 3:
                if (listener != null) {
                    int flag = msg.arg1;
                    PhotoBean photo = (PhotoBean) msg.obj;
                    failedList.add(photo);
                    pendingCount--;
                    listener.onItemCancelled(flag, photo);
                }
                break;
        }
        // Checked after every message. Once each photo has reported, it sorts by flag, sets
        // cancelled so leftover runnables exit, and hands the lists to the listener. The lists are
        // cleared right after, so the listener must copy any list it keeps.
        if (pendingCount == 0 && listener != null) {
            sortByFlag(uploadingList);
            sortByFlag(successList);
            cancelled = true;
            listener.onUploadFinished(allPhotos, successList, failedList);
            successList.clear();
            uploadingList.clear();
            failedList.clear();
            release(false);
        }

    }
};}
