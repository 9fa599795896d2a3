/*
 * View contract for the chat's quick-message list: it is told to reload after changes, or given a
 * loaded result with its refresh flag.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.QuickMessageResult;

public interface QuickMessageView extends MsBaseView<QuickMessagePresenter> {
    /**
     * 刷新快速消息列表
     */
    void refreshQuickMessages();

    void showQuickMessages(QuickMessageResult result, boolean refresh);
}
