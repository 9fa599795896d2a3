/*
 * Runs chat-background requests for a ChatBgView: each method starts an async task or a download
 * and forwards its outcome to the view. The constructor registers itself as the view's presenter.
 * detachView clears the view, and after that every callback drops its result because each one
 * checks for a null view first. Check and list requests report through AsyncTaskCallback.
 * Background downloads report progress and completion through FileDownloader's QrCallback on one
 * shared BaseBean.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.asynctask.ChatBgCheckTask;
import com.obdario.chat.asynctask.ChatBgImageTask;
import com.obdario.chat.asynctask.ChatBgUploadTask;
import com.obdario.chat.data.CheckChatBgResult;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;

import java.io.File;
import java.io.IOException;

public class ChatBgPresenterImpl implements ChatBgPresenter {

    /**
     * The only view this presenter reports to; it is null after detachView.
     */
    private ChatBgView chatBgView;

    public ChatBgPresenterImpl(ChatBgView chatBgView) {
        this.chatBgView = chatBgView;
        chatBgView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void checkChatBg(String userId,final String targetId,final String token,final String imagePath) {
        new ChatBgCheckTask(new AsyncTaskCallback<CheckChatBgResult>() {
            @Override
            public void doAfterAscTaskSuccess(CheckChatBgResult chatBgResult) {
                if (null != chatBgView) {
                    chatBgView.showCheckChatBgSuccess(targetId,token,imagePath);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != chatBgView) {
                    chatBgView.showCheckChatBgError(netResult,targetId,token,imagePath);
                }
            }
        },userId,targetId,token).execute();
    }

    @Override
    public void loadChatBgImage(String timestamp) {
        ChatBgImageTask task = new ChatBgImageTask(new AsyncTaskCallback<ChatBgImageResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBgImageResult imageBg) {
                if (null != chatBgView) {
                    chatBgView.showChatBgImage(imageBg);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != chatBgView) {
                    chatBgView.showRequestError(netResult);
                }
            }
        },
                timestamp);
        task.execute();
    }

    @Override
    public void detachView() {
        chatBgView = null;
    }

    @Override
    public void saveChatBg(String userId,String filePath) {
        // The task gets a null callback, so no upload result or error reaches the view.
        new ChatBgUploadTask(null,userId,filePath).execute();
    }

    @Override
    public void downloadChatBg(final String imgUrl,final int position) {
        // One BaseBean is reused for every report of this download: its errno carries either the
        // progress value or 200 on completion.
        final BaseBean baseBean = new BaseBean();
        String bgPicName= StringUtil2.lastPathSegment(imgUrl);
        // When this file already exists, the method does nothing: no download starts and the view
        // gets no callback.
        final File fileBg=new File(AppStorage.chatBgPath + bgPicName);
        if(!fileBg.exists()){
            //我的背景图
            final String picPath = AppStorage.tempPath + "/" + bgPicName+ ".temp";
            FileDownloader downloads = new FileDownloader(imgUrl, new QrCallback() {
                @Override
                public void onStatus(int i) {
                    super.onStatus(i);
                    Logger.errorTagged("ChatBgPresenter","进度 = "+i);
                    if(null!=chatBgView){
                        // errno holds the raw value i passed by the downloader.
                        baseBean.errno=i;
                        chatBgView.showBgDownloadResult(baseBean,position);
                    }
                }

                @Override
                public void onData(String strPath) throws IOException {
                    super.onData(strPath);
                    File fileTemp = new File(picPath);
                    // The copy into the background folder runs only if the temp file exists; the
                    // 200 report below does not depend on it.
                    if(fileTemp.exists()){
                        FileUtil.copyFile(fileTemp,fileBg);
                    }
                    if(null!=chatBgView){
                        baseBean.errno=200;
                        chatBgView.showBgDownloadResult(baseBean,position);
                    }


                }

                @Override
                public void onCount(int i) {
                    super.onCount(i);
                    if(null!=chatBgView){
                        // Failure is reported with a fixed code and message, with the list
                        // position set as the result's data so the view can find the affected
                        // item.
                        NetResult netResult=new NetResult(55555,"下载失败，请稍后重试");
                        netResult.setData(position);
                        chatBgView.showRequestError(netResult);
                    }


                }

                @Override
                public void onEvent(String s, int i) {
                    super.onEvent(s, i);
                    if(null!=chatBgView){
                        NetResult netResult=new NetResult(55555,"下载失败，请稍后重试");
                        netResult.setData(position);
                        chatBgView.showRequestError(netResult);
                    }

                }
            }, false);
            // picPath is given to the downloader here and is the same path onData copies from.
            downloads.setLocalPath(picPath);
            downloads.startDownload();
        }
    }
}
