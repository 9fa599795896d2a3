package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.family.data.bean.GiftReceiveBean;

/**
 * 感谢礼物页面对应的View
 */
public interface GiftReceiveView extends MsBaseView<FamilyView> {

    /**
     * 感谢礼物结果
     */
    void onGiftReceived(GiftReceiveBean baseBean);
}
