/*
 * Finds animation records in the chat database that still need their zip resource, builds one
 * downloader per record, and starts at most three of them on the background thread. The shared map
 * is the pending queue. Each finished or failed download removes its own entry and may start one
 * waiting entry. On success the zip is unpacked into the gift or car folder and the record's state
 * is written back. On failure the record is deleted. Both callbacks lock syncLock so they don't
 * change the map at the same time.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.chat.db.ChatDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.LiveAnimBean;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * <Pre>
 * 动画资源异步任务
 * </Pre>
 */
public class AnimResourceSyncTask extends CallbackAsyncTask<Void, Integer, String> {
    /**
     * Lock shared by the onData and onEvent callbacks of every downloader this task creates, so
     * removing a finished entry and picking the next one happen as one step.
     */
    private final Object syncLock = new Object(); // 线程同步锁
    public AnimResourceSyncTask(AscTaskCallback callback) {
        super(callback);
    }
    /**
     * 检查并下载缺失的动画资源
     */
    private void syncAnimResources() {
        // Pending downloads keyed by local zip path; the callbacks look entries up by the url they
        // receive, so that url must equal the key or the callback does nothing. Created fresh for
        // each run and reachable after this method returns only through the callbacks.
        final ConcurrentHashMap<String,FileDownloader> animDownloaders = new ConcurrentHashMap<>();
        // Needs a logged-in user, since the DAO is opened for that user's id.
        final ChatDao cd = ChatDao.getInstance(ApplicationBase.getCurrentLoginInfo().getUserid());
        
        // 过滤出所有待下载的礼物列表，文件不存在，本地文件夹为空都增加到下载列表
        ArrayList<LiveAnimBean> animBeanArrayList = cd.getAllAnims();
        // Stamp written into each record's state update; "0" when it was never stored.
        final String mTime = PreferenceUtils.getString("anim_list_time", "0");
        for (LiveAnimBean cm : animBeanArrayList) {
            // Records in state 0 are always queued; for the rest only gift and car types are
            // checked on disk, and any other type is skipped.
            if (cm.state == 0) {
                enqueueDownload(cd, animDownloaders, cm, mTime);
            } else {
                if("gift".equals(cm.type)){
                    enqueueIfMissing(cd, animDownloaders, cm, new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + cm.id), mTime);
                }else if("car".equals(cm.type)){
                    enqueueIfMissing(cd, animDownloaders, cm, new File(AppStorage.giftSrcCarsPath + "anim_car_" + cm.id), mTime);
                }
            }
        }
        // Counts started downloads. With five queued entries the first three start, then the
        // fourth pass sees 3 > 2 and breaks, leaving two in the map.
        int startTasks = 0;
        // 开始下载动画资源 3个一批
        for (Map.Entry<String, FileDownloader> entry_di : animDownloaders.entrySet()) {
            if (startTasks > 2) {
                break;
            }
            FileDownloader fd = entry_di.getValue();
            // Once set to 2022 the entry no longer matches the 2024 check in the callbacks, so it
            // is not started a second time from there.
            fd.setState(2022);
            fd.startDownload();
            startTasks++;
        }
    }

    /**
     * Queues the record when its unpacked folder is missing, or exists but lists zero files. When
     * listFiles returns null (the path is not a directory or cannot be read) nothing is queued,
     * and a non-empty folder counts as installed.
     */
    private void enqueueIfMissing(ChatDao cd, ConcurrentHashMap<String, FileDownloader> animDownloaders,
                                  LiveAnimBean cm, File targetDir, String mTime) {
        if (targetDir == null) {
            return;
        }

        if (!targetDir.exists()) {
            enqueueDownload(cd, animDownloaders, cm, mTime);
        } else {
            File[] files = targetDir.listFiles();
            if (files != null && files.length <= 0) {
                enqueueDownload(cd, animDownloaders, cm, mTime);
            }
        }
    }

    /**
     * Builds one downloader for the record's anim_zip url and registers it in the map without
     * starting it; syncAnimResources or a later callback starts it. A second record with the same
     * local path replaces the earlier downloader.
     */
    private void enqueueDownload(final ChatDao cd, final ConcurrentHashMap<String, FileDownloader> animDownloaders,
                                 LiveAnimBean cm, final String mTime) {
        FileDownloader downloader = new FileDownloader(cm.anim_zip, new DownloadCallbacks() {
            @Override
            public void onData(String url) {
                synchronized (syncLock) {
                    // 下载完成
                    FileDownloader fd = animDownloaders.get(url);
                    if (fd != null) {
                        Object data = fd.getPayload();
                        LiveAnimBean cm = (LiveAnimBean) data;
                        // Removed before the search below, so the finished download cannot be
                        // picked as the next one.
                        animDownloaders.remove(url);
                        // 取出最上面一个任务并开始任务
                        Iterator<Map.Entry<String, FileDownloader>> it = animDownloaders.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, FileDownloader> entry = it.next();
                            FileDownloader fdownloader = entry.getValue();
                            // Only one entry in state 2024 is started per completion;
                            // ConcurrentHashMap iteration has no defined order, so which waiting
                            // entry goes next is not fixed.
                            if (fdownloader.getState() == 2024) {
                                fdownloader.setState(2022);
                                fdownloader.startDownload();
                                break;
                            }
                        }
                        //解压
                        boolean isSuc = false;
                        if("gift".equals(cm.type)){
                            isSuc = ZipUtil.upZipFile(new File(url), AppStorage.giftSrcGiftsPath);
                        }else if("car".equals(cm.type)){
                            isSuc = ZipUtil.upZipFile(new File(url), AppStorage.giftSrcCarsPath);
                        }

                        // State 1 marks the record installed; state 0 makes the next run queue it
                        // again through the state 0 branch.
                        if (isSuc) {
                            cd.updateAnimState(cm.id, mTime, 1);
                        } else {
                            cd.updateAnimState(cm.id, mTime, 0);
                        }
                    }
                }
            }

            @Override
            public void onEvent(String url, int error) {
                synchronized (syncLock) {
                    // Only error codes 0 and 1 are handled; any other code leaves the entry in the
                    // map and the record untouched.
                    if (error == 0 || error == 1) {
                        FileDownloader fd = animDownloaders.get(url);
                        if (fd == null) {
                            return;
                        }
                        LiveAnimBean chatMsgs = (LiveAnimBean) fd.getPayload();
                        if (chatMsgs != null)
                        {
                            // A record with a blank id is not deleted, but its entry is still
                            // removed below.
                            if(!StringUtil2.isBlank(chatMsgs.id)){
                                //删除数据库数据
                                cd.deleteAnim(chatMsgs.id);
                            }
                        }
                        animDownloaders.remove(url);
                        // 取出最上面一个任务并开始任务
                        for (Map.Entry<String, FileDownloader> entry : animDownloaders.entrySet()) {
                            FileDownloader fdownloader = entry.getValue();
                            if (fdownloader.getState() == 2024) {
                                fdownloader.setState(2022);
                                fdownloader.startDownload();
                                break;
                            }
                        }
                    }
                }
            }

            // Status updates are ignored.
            @Override
            public void onStatus(int status) {

            }
        }, false);

        // This path is both the map key and the file that onData unzips.
        downloader.setLocalPath(AppStorage.giftSrcPath + "anim_gift_" + cm.id + ".zip");
        // The record rides along as payload so the callbacks can read its id and type.
        downloader.setPayload(cm);
        animDownloaders.put(downloader.getLocalPath(), downloader);
    }


    /**
     * Runs the whole sync on the background thread and always returns null, so no result string
     * reaches the callback.
     */
    @Override
    protected String doInBackground(Void... params) throws JSONException {
        syncAnimResources();
        return null;
    }
}
