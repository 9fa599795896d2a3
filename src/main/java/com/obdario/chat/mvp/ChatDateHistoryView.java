/*
 * View contract that receives another user's chat history grouped by date, bound to a
 * ChatHistoryPresenter through setPresenter.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.ChatHistoryDateBean;

import java.util.List;

public interface ChatDateHistoryView extends MsBaseView<ChatHistoryPresenter> {

    void showChatDateHistory(List<ChatHistoryDateBean> chatHistoryResult);
}
