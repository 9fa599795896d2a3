/*
 * Callbacks for the diary screen. The list arrives with its selected type and action type, and
 * operation and base results each come with a type string. Request errors and list load failures
 * each arrive as a NetResult.
 */
package com.obdario.cp.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpDailyListResult;

public interface CpDailyView extends MsBaseView<CpDetailView> {
    //日记基类
    void showDailyBaseResult(BaseBean result, String type);
    //日记列表
    void showDailyList(CpDailyListResult result, String selectType, String actionType);
    //request请求错误提示
    void showRequestError(NetResult result);
    //日记操作结果
    void showDailyOpResult(BaseBean result, String type);
    //日记列表加载失败
    void onLoadFailed(NetResult result);
}
