package com.obdario.expression.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情模块View
 */
public interface ExpressionView extends MsBaseView<ExpressionPresenter>{

    /**
     * 发送了表情
     */
    void onExpressionSent(ExpressionImageInfo expressionImageInfo);

    /**
     * 新添加了表情
     */
    void onExpressionsAdded(List<ExpressionImageInfo> expressionImageInfos);

    /**
     * 删除了表情
     */
    void onExpressionsRemoved();

    /**
     * 加载完了表情列表
     */
    void onExpressionsLoaded(List<ExpressionImageInfo> expressions);
}
