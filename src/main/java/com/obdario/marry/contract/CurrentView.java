package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * function:当前情侣信息主界面的view
 */
public interface CurrentView extends MsBaseView<MarryContract> {

    /**
     * 显示当前配对状态
     *
     * @param result 操作结果
     */
    void showCurrentResult(MarryCurrentResult result);

    /**
     * 显示标签
     * @param bean 实体
     */
    void showTag(CommonTagBean bean);


    /**
     * 显示标签列表
     * @param bean 实体
     */
    void showTagList(CommonTagBean bean);
}
