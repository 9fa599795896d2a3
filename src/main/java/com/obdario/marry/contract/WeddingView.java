/*
 * View contract for the wedding screen, fed by MarryPresenter: loadWedding fills showWedding and
 * loadCommonTag fills showTag. checkWedding and updateWedding return results together with the
 * original params map, so the view can tell which id, key and value were sent.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface WeddingView extends MsBaseView<MarryContract>{

    /**
     * 显示婚礼信息
     *
     * @param result 操作结果
     */
    void showWedding(MarryWeddingResult result);

    /**
     * 显示校验结果
     */
    void showWeddingCheck(MarryWeddingCheckResult result, HashMap<String, String> params);


    /**
     * 显示公共标签
     * @param tag
     */
    void showTag(CommonTagBean tag);

    /**
     * 显示更新后的状态
     */
    void showWeddingUpdate(MarryWeddingUpdateResult result, HashMap<String, String> params);
}
