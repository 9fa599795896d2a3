/*
 * Callbacks a family follow screen gets from FamilyPresenter: the join check result or its
 * failure, the join outcome, and the follow data. FamilyPresenter calls each one only while this
 * view is attached.
 */
package com.obdario.family.contract;

import com.rensavio.android.sdk.net.NetResult;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;

public interface FamilyFollowView extends MsBaseView<FamilyView> {

    /**
     * 加入家族检查
     */
    void onJoinCheck(CheckJoinFamilyBean checkJoinFamilyBean);

    /** The join check failed; its data may hold families to recommend. */
    void onCheckJoinFailed(NetResult result);

    /**
     * 加入家族
     */
    void onJoinFamily(JoinFamilyEntity joinFamilyEntity);

    void onFamilyFollow(FamilyFollowBean familyFollowBean);
}
