/*
 * Fetches the animation list in the background, records each gift or car animation in a per-user
 * LiveAnimDao cache, and downloads and unzips the archives the cache marks as not ready.
 * doInBackground falls back to the cached list when the request or the parse yields nothing. Both
 * paths then queue one FileDownloadTask per animation in a map keyed by save path. Only a few
 * tasks start at first, and each success or failure callback starts one more pending task, so the
 * queue drains as a chain. Cache state 1 marks an animation as unpacked and state 0 as needing a
 * download.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;
import com.dorrerel.tools.ZipUtil;

import app.core.common.util.AppPaths;
import app.core.common.util.FileDownloadTask;
import com.rensavio.android.sdk.utils.StringUtils;
import app.core.common.util.download.DownloadListener;
import app.core.data.dao.LiveAnimDao;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import app.core.parse.live.LiveJsonParser;
import com.obdario.control.init.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnimListAsyncTask extends AsyncTask<String,Integer,String> {

    public Context context;
    /**
     * Monitor held by every download callback, so map updates and queue hand-offs from concurrent
     * callbacks of this task run one at a time.
     */
    public Object lock = new Object();

    public AnimListAsyncTask(Context cxt) {
        this.context = cxt;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... params) {
        String json = null;
        // params[0] is the only argument read and goes straight into the list request, so execute
        // must be given at least one parameter.
        HttpClient.ApiResponse formWrap = ApiRequests.getAnimList(params[0]);
        if (formWrap.success && 200 == formWrap.code) {
            json = formWrap.content;
        }

        // A failed request, a non-200 code or an empty body all lead here, so animations still
        // come from the local cache.
        if (StringUtils.isEmpty(json)) {
            loadCachedAnims();
        } else {
            LiveJsonParser parser = new LiveJsonParser();
            List<LiveAnimBean> animList = parser.parseAnimList(json);
            // A null or empty parsed list is treated the same as a failed request.
            if (animList != null && animList.size() > 0) {
                syncAnimList(animList);
            } else {
                loadCachedAnims();
            }
        }
        // The result carries no data; all work happens through the cache and the download tasks.
        return "";
    }

    /**
     * 同步动画列表与本地缓存，并下载需要更新的动画资源
     */
    private void syncAnimList(List<LiveAnimBean> animList) {
        // Keyed by save path, so each animation id has at most one queued task in this run.
        ConcurrentHashMap<String, FileDownloadTask> giftAnimZipImageRequests = new ConcurrentHashMap<>();
        LiveAnimDao cache = LiveAnimDao.getInstance(ApplicationBase.getUserInfo().getUserid());

        // Every row written in this run gets this same timestamp; it is "0" when the preference
        // was never set.
        String timestamp = PreferenceUtil.getString("anim_list_time", "0");

        for (int i = 0; i < animList.size(); i++) {
            LiveAnimBean animBean = animList.get(i);
            // Entries missing a zip URL, id or type are ignored and never reach the cache.
            if (!StringUtils.isEmpty(animBean.anim_zip) && !StringUtils.isEmpty(animBean.id)&& !StringUtils.isEmpty(animBean.type)) {

                LiveAnimBean cacheAnimBean = cache.getAnim(animBean.id);
                if (null == cacheAnimBean) {
                    if (!StringUtils.isEmpty(animBean.id) && !StringUtils.isEmpty(animBean.type) && !StringUtils.isEmpty(animBean.anim_zip)) {
                        // New rows start in state 0 so the loop below downloads them.
                        cache.insertAnim(animBean.id, animBean.type, animBean.anim_zip, timestamp, 0);
                    }
                }else if (!timestamp.equals(cacheAnimBean.time_stamp)) {
                    // A changed list timestamp resets an existing row to state 0 and forces its
                    // archive to be fetched again; a matching timestamp keeps the row's state.
                    cache.updateAnim(cacheAnimBean.id, timestamp, 0);
                }
            }
        }
        // The whole cache is walked, not only the server list, so rows from earlier runs that are
        // still at state 0 are retried too.
        List<LiveAnimBean> tmpAnimList = cache.getAllAnims();
        for (LiveAnimBean animBean : tmpAnimList) {
            if (animBean.state == 0) {
                startDownload(cache, giftAnimZipImageRequests, animBean, timestamp);
            } else {
                // Rows already at state 1 are downloaded again only if their unpacked folder is
                // missing or empty; types other than gift and car are skipped here.
                if ("gift".equals(animBean.type)) {
                    downloadIfMissing(cache, giftAnimZipImageRequests, animBean, new File(AppPaths.GIFT_ANIM_DIR + "anim_gift_" + animBean.id), timestamp);
                } else if ("car".equals(animBean.type)) {
                    downloadIfMissing(cache, giftAnimZipImageRequests, animBean, new File(AppPaths.CAR_ANIM_DIR + "anim_car_" + animBean.id), timestamp);
                }
            }
        }

        // Only the first entry is started before the method returns; the others start one by one
        // from the callbacks built in startDownload.
        if (giftAnimZipImageRequests.size() > 0) {
            int i = 0;
            for (Map.Entry<String, FileDownloadTask> next : giftAnimZipImageRequests.entrySet()) {
                if (i <= 0) {
                    next.getValue().setState(2022);
                    next.getValue().start();
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * 加载本地缓存的动画，并尝试下载缺失的资源
     */
    private void loadCachedAnims() {
        // Same scan as in syncAnimList, but over cached rows only and without touching their
        // timestamps.
        ConcurrentHashMap<String, FileDownloadTask> imageRequests = new ConcurrentHashMap<>();
        LiveAnimDao cache = LiveAnimDao.getInstance(ApplicationBase.getUserInfo().getUserid());

        List<LiveAnimBean> animList = cache.getAllAnims();
        String timestamp = PreferenceUtil.getString("anim_list_time", "0");

        for (LiveAnimBean animBean : animList) {
            if (animBean.state == 0) {
                startDownload(cache, imageRequests, animBean, timestamp);
            } else {
                if ("gift".equals(animBean.type)) {
                    downloadIfMissing(cache, imageRequests, animBean, new File(AppPaths.GIFT_ANIM_DIR + "anim_gift_" + animBean.id), timestamp);
                } else if ("car".equals(animBean.type)) {
                    downloadIfMissing(cache, imageRequests, animBean, new File(AppPaths.CAR_ANIM_DIR + "anim_car_" + animBean.id), timestamp);
                }
            }
        }

        // Up to three tasks start at once: i takes 0, 1 and 2, then the loop breaks at 3, and the
        // callbacks start the rest.
        int i = 0;
        for (Map.Entry<String, FileDownloadTask> next : imageRequests.entrySet()) {
            if (i > 2) {
                break;
            }
            next.getValue().setState(2022);
            next.getValue().start();
            i++;
        }
    }

    /**
     * Queues a download when dir does not exist or lists no files; an existing path whose
     * listFiles() returns null, such as a plain file, is left alone.
     */
    private void downloadIfMissing(LiveAnimDao cache, ConcurrentHashMap<String, FileDownloadTask> requests, LiveAnimBean animBean, File dir, String timestamp) {
        if (!dir.exists() || (dir.listFiles() != null && dir.listFiles().length <= 0)) {
            startDownload(cache, requests, animBean, timestamp);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test, and the
     * appended separator stops a sibling from matching: with base /data/anim, /data/animx/a.zip
     * fails because the prefix is /data/anim/. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds but does not start a task saving to ANIM_ZIP_DIR as anim_gift_<id>.zip for every
     * type; the bean rides along as the tag so the callbacks know which row and folder to use.
     */
    private void startDownload(LiveAnimDao cache, ConcurrentHashMap<String, FileDownloadTask> requests, LiveAnimBean animBean, String timestamp) {
        String savePath = AppPaths.ANIM_ZIP_DIR + "anim_gift_" + animBean.id + ".zip";
        // An id that resolves outside the zip folder, such as one containing "../", gets no task.
        if (!isInsideDir(new File(AppPaths.ANIM_ZIP_DIR), new File(savePath))) {
            return;
        }
        FileDownloadTask imageRequest = new FileDownloadTask(animBean.anim_zip, new DownloadListener() {

            @Override
            public void onFailure(String path, int status) {
                synchronized (AnimListAsyncTask.this.lock) {
                    // Start the next pending request so the remaining queue keeps running.
                    for (Map.Entry<String, FileDownloadTask> entry : requests.entrySet()) {
                        FileDownloadTask pendingRequest = entry.getValue();
                        // The failed key is skipped so the same task is not restarted, and only
                        // one pending task in state 2024 is promoted per callback.
                        if (!entry.getKey().equals(path) && pendingRequest.getState() == 2024) {
                            pendingRequest.setState(2022);
                            pendingRequest.start();
                            break;
                        }
                    }
                    // For status 0 or 1 the cache row is deleted and the task dropped; any other
                    // status leaves both in place.
                    if (status == 0 || status == 1) {
                        FileDownloadTask request = (FileDownloadTask) requests.get(path);
                        if (request == null) {
                            return;
                        }
                        LiveAnimBean downloadedAnim = (LiveAnimBean) request.getTag();
                        if (downloadedAnim != null && !StringUtils.isEmpty(downloadedAnim.id)) {
                            cache.delete(downloadedAnim.id);
                        }
                        requests.remove(path);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                synchronized (AnimListAsyncTask.this.lock) {
                    // The bean is read before the entry is removed, since the tag is the only link
                    // from the saved path back to the cache row.
                    LiveAnimBean downloadedAnim = (LiveAnimBean) ((FileDownloadTask) requests.get(path)).getTag();
                    requests.remove(path);
                    // The next pending task is started before unzipping, so it downloads while
                    // this archive is extracted.
                    if (requests != null && requests.size() > 0) {
                        for (Map.Entry<String, FileDownloadTask> entry : requests.entrySet()) {
                            FileDownloadTask pendingRequest = entry.getValue();
                            if (pendingRequest.getState() == 2024) {
                                pendingRequest.setState(2022);
                                pendingRequest.start();
                                break;
                            }
                        }
                    }

                    // The folder is chosen by type; thumbnail_gift archives are unpacked too, and
                    // any other type leaves unzipped false.
                    boolean unzipped = false;
                    if ("gift".equals(downloadedAnim.type)) {
                        unzipped = ZipUtil.upZipFile(new File(path), AppPaths.GIFT_ANIM_DIR);
                    } else if ("car".equals(downloadedAnim.type)) {
                        unzipped = ZipUtil.upZipFile(new File(path), AppPaths.CAR_ANIM_DIR);
                    } else if ("thumbnail_gift".equals(downloadedAnim.type)) {
                        unzipped = ZipUtil.upZipFile(new File(path), AppPaths.GIFT_THUMBNAIL_DIR);
                    }

                    // State 1 stops later runs from downloading again unless the folder empties or
                    // the timestamp changes; state 0 makes the next run retry.
                    if (unzipped) {
                        cache.updateAnim(downloadedAnim.id, timestamp, 1);
                    } else {
                        cache.updateAnim(downloadedAnim.id, timestamp, 0);
                    }
                }
            }
        }, false);
        imageRequest.setSavePath(savePath);
        imageRequest.setTag(animBean);
        // A second animation with the same id maps to the same key and replaces the earlier task.
        requests.put(imageRequest.getSavePath(), imageRequest);
    }
}
