package com.obdario.dynamic.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicCommentResult;

/**
 * 回复评论view
 */
public interface CommentReplyView extends MsBaseView<DynamicView> {
    /**
     * 动态评论回复结果
     *
     * @param s 动态评论信息
     */
    void onReplyResult(DynamicCommentResult s);
}
