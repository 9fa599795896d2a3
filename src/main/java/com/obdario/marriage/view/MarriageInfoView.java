/*
 * Screen callbacks receiving a MarriageBean, or the NetResult when loading fails.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.MarriageBean;

public interface MarriageInfoView extends MsBaseView<MarriageView> {
    void showMarriageInfo(MarriageBean bean);

    void showInfoError(NetResult result);
}
