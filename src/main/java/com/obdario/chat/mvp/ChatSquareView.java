package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.rensavio.android.sdk.net.NetResult;

public interface ChatSquareView extends MsBaseView<ChatSquarePresenter> {

    /**
     * targetPage is the page number requested, echoed back with the list.
     */
    void showSquareList(ChatSquareListBean bean, int targetPage);

    /** The answer of a family join started from the list; its data is a JoinFamilyEntity. */
    void onJoinFamilyResult(NetResult result);
}
