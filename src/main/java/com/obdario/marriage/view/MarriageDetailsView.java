/*
 * Screen callbacks receiving a MarriageDetailsBean, or the NetResult when the request fails.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.MarriageDetailsBean;

public interface MarriageDetailsView extends MsBaseView<MarriageView> {
    void showDetails(MarriageDetailsBean bean);

    void showDetailsError(NetResult result);
}
