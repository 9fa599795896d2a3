/*
 * Callbacks the CP presenter invokes on the home screen when its asynchronous requests return.
 * Extra arguments such as flag, action and clockViewId are the caller's own values echoed back,
 * and showClock may receive a null result after a failed request.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpRemindClockResult;

public interface CpHomeView extends MsBaseView<CpPresenter> {
    void showHomeCover(CpHomeCoverUploadResult result);
    void showHomeData(CpHomeDataResult homeDataResult);
    void showHomeDataFlag(CpHomeDataResult homeDataResult,boolean flag);
    void showRemindClock(CpRemindClockResult result);
    void showClock(CpClockResult result,long clockViewId);

    void showHomeSummary(CpHomeDataResult homeDataResult);

    void showHomeDataFor(CpHomeDataResult homeDataResult,String action);
}
