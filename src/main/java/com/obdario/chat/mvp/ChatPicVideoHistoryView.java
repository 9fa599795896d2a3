/*
 * View contract receiving picture and video history items along with a start time, bound to a
 * ChatHistoryPresenter.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.common.entity.HistoryVideoPicModel;

import java.util.List;

public interface ChatPicVideoHistoryView extends MsBaseView<ChatHistoryPresenter> {

    void showPicVideoHistory(List<HistoryVideoPicModel> resultPicVideo, long startTime);
}
