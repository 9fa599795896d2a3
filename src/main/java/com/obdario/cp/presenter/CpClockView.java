/*
 * Callbacks a clock-in screen receives: the clock-in page list, each day's clock-in result, the
 * one-tap reminder result, and the clock-in data for a chosen date, which arrives paired with a
 * clockDate string. Clock-in failures and reminder failures each have their own error callback
 * taking a BaseBean.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpRemindClockResult;

public interface CpClockView extends MsBaseView<CpDetailView> {
    /**
     * 展示打卡列表数据
     *
     * @param data
     */
    void showClockInPage(CpClockInPageResult data);

    /**
     * 展示每日打卡结果数据
     *
     * @param data
     */
    void showClockResult(CpClockResult data);

    /**
     * 展示打卡错误提示信息
     *
     * @param errorData
     */
    void showClockError(BaseBean errorData);

    /**
     * 展示首页一键提醒结果数据
     *
     * @param data
     */
    void showRemindClock(CpRemindClockResult data);

    /**
     * 展示打卡错误提示信息
     *
     * @param errorData
     */
    void showRemindError(BaseBean errorData);

    /**
     * 展示日期跳转打卡数据
     *
     * @param data
     * @param clockDate
     */
    void showClockDate(CpClockDateResult data, String clockDate);
}
