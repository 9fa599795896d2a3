package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.data.bean.FamilyCheckbean;

public interface ChatRoomListView extends MsBaseView<ChatSquarePresenter> {

    void showMyRoomCheck(FamilyCheckbean familyCheckbean);

    /**
     * type is the value passed to loadHallList, returned with its list.
     */
    void showHallList(ChatSquareListBean chatSquareListBean, String type);

    /** A hall request failed; data 1 means the server's message is to be shown. */
    void handleSquareError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        handleSquareError(result);
    }
}
