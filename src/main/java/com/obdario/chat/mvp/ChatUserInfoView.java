/*
 * View bound to ChatPresenter that receives a loaded UserInfo to display.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.user.model.UserInfo;

public interface ChatUserInfoView extends MsBaseView<ChatPresenter> {

    /**
     * 显示用户信息
     * @param userInfo 用户信息
     */
    void showUserInfo(UserInfo userInfo);

}
