/*
 * Screen callbacks reporting a record submission, either the resulting bean or the failing
 * NetResult.
 */
package com.obdario.marriage.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;

public interface MarriageRecordSubmitView extends MsBaseView<MarriageView> {

    void showSubmitResult(MarriageRecordSubmitBean bean);

    void showSubmitError(NetResult result);
}
