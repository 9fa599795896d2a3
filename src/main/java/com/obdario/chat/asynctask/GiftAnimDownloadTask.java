/*
 * Fetches a gift's animation record from the server and makes sure its unpacked files are present
 * locally. executeInBackground parses the reply and passes the data to handleAnimBean, which reads
 * or inserts the record in ChatDao. Depending on the stored state, it downloads the zip or checks
 * the unpacked folder. downloadAnimZip drives a FileDownloader whose callbacks copy, unzip and
 * update the state under a shared lock. onTaskResult reports a non-null bean as success and a null
 * bean as an error.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.db.ChatDao;
import com.obdario.chat.model.bean.GiftDownloadBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;

/**
 * 获取礼物动画并下载
 */

public class GiftAnimDownloadTask extends BaseAsyncTask<Void, Integer, LiveAnimBean> {

    // 禮物
    private String giftId;

    /**
     * Serialises the downloader's onData and onEvent callbacks, so a state update and a row delete
     * never interleave.
     */
    private final Object lock =new Object();

    public GiftAnimDownloadTask(AsyncTaskCallback<LiveAnimBean> callback, String giftId) {
        super(callback);
        this.giftId   =   giftId;
    }

    private LiveAnimBean handleAnimBean(LiveAnimBean animBean) {
        ChatDao chatDao = ChatDao.getInstance(AppSession.getInstance().getUserId());
        // Stored with each record and each state update; it defaults to "0" when the preference is
        // missing.
        final String animListTime = PreferenceUtils.getString("anim_list_time","0");
        // 根據id查詢數據
        LiveAnimBean bean = chatDao.getAnimById(giftId);
        // A gift not yet in the database is inserted with state 0, which forces the download
        // branch below.
        if (bean  == null ) {
            bean = animBean;
            // 插入數據;
            chatDao.insertAnim(bean.id,bean.type,bean.anim_zip,animListTime,0);
        }

        // Only the "gift" type is handled; any other type makes the task return null and therefore
        // report an error.
        if ("gift".equals(bean.type)) {
            // State 0 means not yet downloaded; other states mean downloaded, so only the unpacked
            // folder is checked.
            if (bean.state == 0) {
                if (!downloadAnimZip(chatDao, bean, animListTime)) {
                    bean = null;
                }
            } else { //已下載完成,判斷文件夾是否存在
                File animPath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + bean.id);
                if (!ensureAnimFiles(chatDao, bean, animPath, animListTime)) {
                    bean = null;
                }
            }
        }else {
            bean = null;
        }
        return bean;
    }

    /**
     * Returns true without downloading when the folder exists and has files; a missing folder, or
     * one whose listFiles is null or empty, triggers a fresh download.
     */
    private boolean ensureAnimFiles(ChatDao chatDao, LiveAnimBean bean, File animPath, String animListTime) {
        boolean isDelete = false;
        if (!animPath.exists()) {
            isDelete = true;
        } else {
            //若存在,判斷文件是否存在
            File[] files = animPath.listFiles();
            if (files == null || files.length <= 0) {
                isDelete = true;
            }
        }
        if (isDelete) {
            return downloadAnimZip(chatDao, bean, animListTime);
        }
        return true;
    }

    /**
     * 下載動畫壓縮包
     * @return
     */
    private boolean downloadAnimZip(ChatDao chatDao, LiveAnimBean animBean, String animListTime) {

        FileDownloader fileDownloader1=  new FileDownloader(animBean.anim_zip, new QrCallback() {
            @Override
            public void onData(String data) {
                // The temp file is copied to a fixed zip path and then unzipped. If that zip
                // already exists, it is replaced by the new download; if copying or unzipping
                // fails, the state is written as 0.
                synchronized (lock) {
                    // 下載完成的文件
                    String zipPath = AppStorage.giftSrcPath + "anim_gift_" + animBean.id + ".zip";
                    File zip = new File(zipPath);
                    File file = new File(data);
                    boolean success = false;
                    //文件已存在,則先刪除舊的壓縮包
                    if (zip.exists() && file.exists()) {
                        zip.delete();
                    }
                    if (file.exists()) {
                        boolean isCopy = FileUtil.copyFile(file, zip);
                        if (isCopy) {
                            // The temp file is deleted only after a successful copy, and only the
                            // "gift" type is unzipped into giftSrcGiftsPath.
                            file.delete();
                            if ("gift".equals(animBean.type)) {
                                success = ZipUtil.upZipFile(zip, AppStorage.giftSrcGiftsPath);
                            }
                        }
                    }
                    if (success) {
                        chatDao.updateAnimState(animBean.id,animListTime,1);
                    }else {
                        //解压失败,状态置为0
                        chatDao.updateAnimState(animBean.id,animListTime,0);
                    }
                }

            }

            @Override
            public void onEvent(String data, int event) {
                synchronized (lock) {
                    // On event 0 or 1 the row is deleted, so the next run finds no record,
                    // re-inserts it with state 0 and downloads again.
                    if (event == 0 || event == 1) {
                        if (StringUtils2.isNotEmpty(animBean.id)) {
                            chatDao.deleteAnim(animBean.id);
                        }
                    }
                }
            }

            @Override
            public void onStatus(int status) {

            }
        },false);
        // A random UUID suffix gives each download its own temp path, for example giftSrcPath +
        // "anim_gift_12_" plus the UUID, so concurrent downloads of one gift do not share a temp
        // file.
        fileDownloader1.setLocalPath(AppStorage.giftSrcPath + "anim_gift_" + animBean.id+"_"+ UUID.randomUUID().toString());
        fileDownloader1.setState(2022);
        // A false result makes handleAnimBean null the bean, so the task reports an error.
        return fileDownloader1.download();
    }

    @Override
    protected LiveAnimBean executeInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getGiftAnimation(giftId);
        String text = "";
        if (response.success && response.statusCode== 200 && response.body != null){
            text = response.body;
        }
        // Only errno 0 with non-null data leads to handleAnimBean; any other reply returns null.
        GiftDownloadBean giftDownloadBean = jsonParser.parse(text, GiftDownloadBean.class);
        if (giftDownloadBean!=null){
            if (giftDownloadBean.errno == 0 && giftDownloadBean.getData() != null) {
                return handleAnimBean(giftDownloadBean.getData());
            }
        }
        return null;
    }

    @Override
    protected void onTaskResult(LiveAnimBean liveAnimBean) {
        // A null bean, from a failed request or a download problem, is reported through
        // doAfterAscTaskError with the inherited error object.
        if (callback!=null  && liveAnimBean != null){
            callback.doAfterAscTaskSuccess(liveAnimBean);
        }else {
            if (callback != null) {
                callback.doAfterAscTaskError(error);
            }
        }
    }
}
