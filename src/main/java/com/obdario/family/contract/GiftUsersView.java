package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.family.entity.GiftUsersMember;

/**
 * 礼物用户成员页面视图接口
 */
public interface GiftUsersView extends MsBaseView<FamilyView> {
    /**
     * 礼物用户成员列表
     */
    void onGiftUsers(GiftUsersBean giftUsersBean);

    /**
     * 删除成功回调
     * @param data 被删除的用户成员
     */
    void onGiftUserMember(GiftUsersMember data);
}
