package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.JoinFamilyEntity;

/**
 * 加入家族信息界面对应的View
 */
public interface JoinFamilyView extends MsBaseView<FamilyView> {

    /**
     * 加入家族结果返回
     * @param baseBean 加入家族结果参数
     */
    void onJoinResult(JoinFamilyEntity baseBean);
}
