/*
 * Callbacks a ChatBgPresenter uses to report chat-background check results, the background image
 * list and download progress; check callbacks receive back the target id, name and path they
 * started with.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatBgImageResult;

public interface ChatBgView extends MsBaseView<ChatBgPresenter> {

    void showCheckChatBgSuccess(String targetId,String bgName, String filePath);

    void showCheckChatBgError(NetResult netResult,String targetId,String bgName, String filePath);

    /**
     * 显示聊天室背景图片列表获取结果
     * @param chatBgImageResult 结果
     */
    void showChatBgImage(ChatBgImageResult chatBgImageResult);

    void showBgDownloadResult(BaseBean baseBean,int position);
}
