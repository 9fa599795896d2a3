/*
 * Receives the rank bean and, separately, a tag result along with the HashMap of string parameters
 * that comes with it.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface CpRankView extends MsBaseView<CpPresenter> {

    void showRankBean(CpRankBean rankBean);

    // 标签
    void showTags(CommonTagBean result, HashMap<String, String> paramsMap);
}
