package com.obdario.expression.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情模块Presenter
 */
public interface ExpressionPresenter extends BasePresenter {

    /**
     * 发表情
     */
    void sendExpression(String toRid, ExpressionImageInfo image);

    /**
     * 添加表情
     */
    void addExpressions(List<ExpressionImageInfo> expresssionImageInfos);

    /**
     * 移除表情
     */
    void removeExpressions(List<ExpressionImageInfo> expresssionImageInfos);
}
