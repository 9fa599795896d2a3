/*
 * Presenter contract for loading chat history by date, or media history paged by a time value.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ChatHistoryPresenter extends BasePresenter {

    void loadChatDateHistory(String touserId);

    void loadPicVideoHistory(String touserId, long lastTime);
}
