package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * View for the wedding result page. showWeddingResultPageTag carries back the label given to
 * loadWeddingResultPage, and showWeddingResultTag carries the key given to loadWeddingTags.
 */
public interface WeddingResultPageView extends MsBaseView<MarryContract>{

    /**
     * 显示结婚结果界面
     *
     * @param result 操作结果
     */
    void showWeddingResultPage(MarryWeddingResultPageResult result);

    /**
     * 显示结婚结果界面
     *
     * @param result 操作结果
     */
    void showWeddingResultPageTag(MarryWeddingResultPageResult result, String label);



    /**
     * 结婚状态标签
     * @param tag 实体
     * @param otherKey 用户唯一key
     */
    void showWeddingResultTag(CommonTagBean tag, String otherKey);
}
