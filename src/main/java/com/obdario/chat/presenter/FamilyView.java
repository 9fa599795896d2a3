package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 家族 view
 */
public interface FamilyView extends MsBaseView<ChatPresenter> {
    /**
     * 显示家族列表
     * @param resultStr
     */
    void showFamilyList(String resultStr);

    /**
     * 显示聊天结果
     * @param resultStr
     */
    void showChatResult(String resultStr);

    /**
     * 显示家族操作结果
     * @param resultStr
     */
    void showFamilyOperation(String resultStr);

}
