/*
 * Screen callbacks for a paged record list: each page arrives with its paginator value, and
 * failures arrive as a NetResult.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.MarriageRecordListBean;

public interface MarriageRecordListView extends MsBaseView<MarriageView> {
    void showRecordList(MarriageRecordListBean bean,int paginator);

    void showRecordListError(NetResult result);
}
