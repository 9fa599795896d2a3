/*
 * View contract for the quick-phrase editing screen, which is refreshed after a submit succeeds.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface QuickMessageEditView extends MsBaseView<QuickMessagePresenter> {

    /**
     * 刷新快速消息编辑列表
     */
    void refreshQuickEdit();
}
