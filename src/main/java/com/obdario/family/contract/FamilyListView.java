package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyListBean;

/**
 * 家族列表页面对应的接口
 */
public interface FamilyListView extends MsBaseView<FamilyView> {
    /**
     * 家族申请状态返回
     * @param checkbean 家族申请状态服务器返回
     */
    void onFamilyCheck(FamilyCheckbean checkbean);

    /**
     * 家族列表
     * @param familyListBean 家族列表数据
     */
    void onFamilyList(FamilyListBean familyListBean);

    /**
     * 群聊大厅数据获取成功
     * @param chatSquareListBean 群聊大厅数据
     * @param type 搜索结果
     */
    void onChatSquare(ChatSquareListBean chatSquareListBean, String type);

    /**
     * A failed ad request reaches showError with data 2, while a failed family check uses 1, so
     * one handler can tell them apart.
     */
    void onAdFamily(AdFamilyBean adFamilyBean);
}
