package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;

public interface ChatSquareView extends MsBaseView<ChatSquarePresenter> {

    /**
     * targetPage is the page number requested, echoed back with the list.
     */
    void showSquareList(ChatSquareListBean bean, int targetPage);
}
