/*
 * Presenter contract for submitting, loading and adding quick phrases; both quick-message views
 * bind to it through setPresenter.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface QuickMessagePresenter extends BasePresenter {

    /**
     * 提交快捷短语
     */
    void submitQuickMessage(String type, String ID, String content);

    void loadQuickMessages(String chatPageFlag, boolean refresh);

    void addQuickMessage(String type, String id, String con, String chat_page, String page_content);
}
