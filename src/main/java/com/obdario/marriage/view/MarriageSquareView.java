/*
 * Screen callbacks for a paged square list, given the bean with its paginator, or the NetResult on
 * failure.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.MarriageSquareListBean;

public interface MarriageSquareView extends MsBaseView<MarriageView> {
    void showSquareList(MarriageSquareListBean bean,int paginator);

    void showSquareError(NetResult result);
}
