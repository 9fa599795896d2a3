/*
 * View callback for the outcome of a family request, with the reason or status string sent.
 */
package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * 家族相关请求返回
 */
public interface FamilyActionView extends MsBaseView<FamilyView> {
    void onActionResult(BaseBean baseBean, String reason);
}
