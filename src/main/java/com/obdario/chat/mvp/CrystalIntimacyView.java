/*
 * View contract with three display callbacks, for crystal flower details, an intimacy
 * identification page result and a user's info, bound to an IntimacyPresenter through
 * setPresenter.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.user.model.UserInfo;

public interface CrystalIntimacyView extends MsBaseView<IntimacyPresenter> {

    void showCrystalFlowerDetails(CrystalFlowerDetailsResult crystalFlowerDetailsResult);

    void showIntimacyIdentification(IntimacyIdentificationPageResult data);

    void showUserInfo(UserInfo userInfo);
}
