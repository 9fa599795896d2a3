/*
 * View bound to ChatPresenter that receives hint content for a chat, such as tags, notices and ad
 * data, plus load errors; friend tags arrive with refresh and to-top flags.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public interface ChatHintView extends MsBaseView<ChatPresenter> {
    /**
     * 显示常用标签
     *
     * @param commonTagBean
     */
    void showCommonTags(CommonTagBean commonTagBean);

    void showEmptyState();

    /**
     * 是否显示公告
     * @param noticeDialogBean
     */
    void showNoticeDialog(NoticeDialogBean noticeDialogBean, String id);

    /**
     * 广告信息采集
     * @param beanResult
     */
    void showAdMessage(AdMessageBean beanResult);

    /**
     * 请求失败的错误回调
     */
    void showLoadError(NetResult error);

    /**
     * 好友查询结果
     */
    void showFriendTags(List<String> userLabel, boolean isRefresh, boolean isToTop);
}
