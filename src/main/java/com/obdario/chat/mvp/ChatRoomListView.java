package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.data.bean.FamilyCheckbean;

public interface ChatRoomListView extends MsBaseView<ChatSquarePresenter> {

    void showMyRoomCheck(FamilyCheckbean familyCheckbean);

    /**
     * type is the value passed to loadHallList, returned with its list.
     */
    void showHallList(ChatSquareListBean chatSquareListBean, String type);
}
