/*
 * View contract for the live buy scene screen, fed by MarryPresenter: the scene load echoes back
 * the requested incontentid, and wedding check and update results arrive with the same params map
 * the caller passed.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryLiveBuySceneResult;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;

import java.util.HashMap;

public interface LiveBuySceneView extends MsBaseView<MarryContract> {

    /**
     * 显示结果
     * @param result 场景结果
     */
    void showLiveBuyScene(MarryLiveBuySceneResult result, String incontentid);

    /**
     * 显示校验结果
     * @param result
     */
    void showWeddingCheck(MarryWeddingCheckResult result, HashMap<String, String> params);

    void showWeddingUpdate(MarryWeddingUpdateResult result, HashMap<String, String> params);
}
